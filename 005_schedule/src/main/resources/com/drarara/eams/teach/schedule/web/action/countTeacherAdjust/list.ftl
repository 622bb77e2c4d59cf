<html><head><meta charset="UTF-8"><title>教师调课统计</title></head><body>
<#include "teacherTable.ftl"/>
<form action="count-teacher-adjust!reportExcel.action" method="post">
  <input type="hidden" name="semester.id" value="${(Parameters["semester.id"])!}"/>
  教师 <input name="teacherIds" value="<#list results as row>${row[0]?c}<#if row_has_next>,</#if></#list>"/>
  教师_院系 <input name="teacherDepartIds" value="<#list results as row>${row[0]?c}_${row[3]?c}<#if row_has_next>,</#if></#list>"/>
  <button type="submit">导出Excel</button>
</form>
</body></html>
