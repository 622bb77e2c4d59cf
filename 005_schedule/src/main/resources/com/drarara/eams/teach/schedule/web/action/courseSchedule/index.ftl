<html><head><meta charset="UTF-8"><title>排课进度</title></head><body>
<h2>排课进度</h2>
<form action="courseSchedule!search.action" method="get">
  学期 <select name="semester.id"><#list semesters as s><option value="${s.id?c}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!s.code}</option></#list></select>
  <button type="submit">查询</button>
</form>
</body></html>
