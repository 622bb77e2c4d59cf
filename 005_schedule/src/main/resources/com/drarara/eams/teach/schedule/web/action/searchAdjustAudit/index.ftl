<html><head><meta charset="UTF-8"><title>调课查询</title></head><body>
<h2>调课查询</h2>
<form action="search-adjust-audit!search.action" method="get">
  学期 <select name="adjustCourseApply.lesson.semester.id"><option value=""></option><#list semesters as s><option value="${s.id?c}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!s.code}</option></#list></select>
  开课院系 <select name="adjustCourseApply.lesson.teachDepart.id"><option value=""></option><#list departs as d><option value="${d.id?c}">${d.name}</option></#list></select>
  状态 <select name="adjustCourseApply.status"><option value=""></option><#list adjustStatus as s><option value="${s}"<#if s == defaultStatus> selected</#if>>${s}</option></#list></select>
  类型 <select name="adjustCourseApply.type"><option value=""></option><#list adjustTypes as t><option value="${t}">${t}</option></#list></select>
  原因 <select name="adjustCourseApply.reason.id"><option value=""></option><#list reasons as r><option value="${r.id?c}">${r.name}</option></#list></select>
  是否已补课 <select name="fake.supplyStatus"><option value=""></option><option value="true">已补课</option><option value="false">未补课</option></select>
  冲突学生数不少于 <input name="fake.conflictStdCount" value="${conflictStds}"/>
  排序 <input name="orderBy"/>
  <button type="submit">查询</button>
</form>
</body></html>
