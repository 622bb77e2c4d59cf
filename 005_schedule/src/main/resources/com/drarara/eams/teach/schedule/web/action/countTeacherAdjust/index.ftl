<html><head><meta charset="UTF-8"><title>教师调课统计</title></head><body>
<h2>教师调课统计</h2>
<form action="count-teacher-adjust!search.action" method="get">
  学期 <select name="semester.id"><#list semesters as s><option value="${s.id?c}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!s.code}</option></#list></select>
  开课院系 <select name="adjustCourseApply.lesson.teachDepart.id"><option value=""></option><#list departs as d><option value="${d.id?c}">${d.name}</option></#list></select>
  工号 <input name="teacherCode"/> 姓名 <input name="teacherName"/>
  <button type="submit">统计</button>
</form>
</body></html>
