<#-- 调课申请查询条件; adjustAction: the action's URL name -->
<form action="${adjustAction}!search.action" method="get">
  课程序号 <input name="adjustCourseApply.lesson.no"/>
  状态 <select name="adjustCourseApply.status"><option value=""></option><#list ["SUBMITTED", "DEPARTACCEPTED", "ACCEPTED"] as s><option value="${s}"<#if (defaultStatus!"")?string == s> selected</#if>>${s}</option></#list></select>
  类型 <select name="adjustCourseApply.type"><option value=""></option><#list ["STOP", "SUPPLY", "STOPALL"] as t><option value="${t}">${t}</option></#list></select>
  是否已补课 <select name="fake.supplyStatus"><option value=""></option><option value="true">已补课</option><option value="false">未补课</option></select>
  冲突学生数不少于 <input name="fake.conflictStdCount" value="${conflictStds!}"/>
  <button type="submit">查询</button>
</form>
