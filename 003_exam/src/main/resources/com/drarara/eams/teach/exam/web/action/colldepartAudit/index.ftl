<html><head><meta charset="UTF-8"><title>缓考审核</title></head><body>
<#include "act.ftl"/>
<h2>缓考审核 ${(semester.name)!}</h2>
<form action="${act}!search.action" method="get">
  状态 <select name="delayApply.status"><#list applyStatus as s><option value="${s.engName}"<#if s == defaultStatus> selected</#if>>${s.fullName}</option></#list></select>
  考试类型 <select name="delayApply.examType.id"><option value="">全部</option><#list exanTypes as t><option value="${t.id}">${t.name!}</option></#list></select>
  学号 <input name="delayApply.std.code"/>
  <button type="submit">查询</button>
</form>
<p>院系: <#list departs as d>${d.name!} </#list>; 课程类别: <#list courseTypes as t>${t.name!} </#list>; 学历层次: <#list educations as e>${e.name!} </#list></p>
</body></html>
