<html><head><meta charset="UTF-8"><title>全校调课统计</title></head><body>
<h2>全校调课统计</h2>
<form action="count-adjust!search.action" method="get">
  学期 <select name="semester.id"><#list semesters as s><option value="${s.id?c}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!s.code}</option></#list></select>
  开课院系 <select name="adjustCourseApply.lesson.teachDepart.id"><option value=""></option><#list departs as d><option value="${d.id?c}">${d.name}</option></#list></select>
  类型 <select name="aca.type"><option value=""></option><#list ["STOP", "SUPPLY", "STOPALL"] as t><option value="${t}">${t}</option></#list></select>
  <button type="submit">统计</button>
  <button type="submit" formaction="count-adjust!reportExcel.action">导出Excel</button>
</form>
</body></html>
