<html><head><meta charset="UTF-8"><title>校外竞赛教务处审核</title></head><body>
<#assign outSchoolAwards = [outSchoolAward]/>
<#include "../awards.ftl"/>
<form action="academic-audit!saveAudit.action" method="post">
  <input type="hidden" name="outSchoolAward.id" value="${outSchoolAward.id?c}"/>
  审核结果 <select name="outSchoolAward.state"><#list states as s><#if s?string == "PASS" || s?string == "UNPASS"><option value="${s}">${s.fullname}</option></#if></#list></select><br/>
  补助级别 <select name="outSchoolAward.configLevel.id"><option value=""></option><#list configLevels as level>
    <option value="${level.id?c}"<#if (outSchoolAward.configLevel.id)?? && outSchoolAward.configLevel.id == level.id> selected</#if>>${level.name} 教师${level.teachMoney} 学生${level.studentMoney}</option></#list></select><br/>
  审核备注 <textarea name="outSchoolAward.suggest">${outSchoolAward.suggest!}</textarea><br/>
  <button type="submit">保存</button>
</form>
</body></html>
