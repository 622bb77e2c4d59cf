<html><head><meta charset="UTF-8"><title>校外竞赛院系审核</title></head><body>
<#assign outSchoolAwards = [outSchoolAward]/>
<#include "../awards.ftl"/>
<form action="depart-audit!saveAudit.action" method="post">
  <input type="hidden" name="outSchoolAward.id" value="${outSchoolAward.id?c}"/>
  审核结果 <select name="outSchoolAward.state"><#list states as s><#if s?string?starts_with("DEPART")><option value="${s}">${s.fullname}</option></#if></#list></select><br/>
  院系意见 <textarea name="outSchoolAward.departSuggest">${outSchoolAward.departSuggest!}</textarea><br/>
  <button type="submit">保存</button>
</form>
</body></html>
