<html><head><meta charset="UTF-8"><title>调课申请</title></head><body>
<h2>调课申请</h2>
<#list actionMessages as m><p>${m}</p></#list>
<form action="adjust-course!allStop.action" method="post">
  全校停课: 第 <input name="weekAdjust" size="3"/> 周
  <select name="dayAdjust"><#list 1..7 as d><option value="${d}">星期${["一","二","三","四","五","六","日"][d-1]}</option></#list></select>
  原因 <select name="reasonAdjust"><#list adjustCourseReasons as r><option value="${r.id?c}">${r.name}</option></#list></select>
  备注 <input name="remark"/>
  <button type="submit">停课</button>
</form>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>开课院系</th><th>教师</th></tr>
  <#list lessons as lesson>
  <tr><td>${lesson.no!}</td><td>${(lesson.course.name)!}</td><td>${(lesson.teachDepart.name)!}</td><td><#list lesson.teachers as t>${t.name} </#list></td></tr>
  </#list>
</table>
</body></html>
