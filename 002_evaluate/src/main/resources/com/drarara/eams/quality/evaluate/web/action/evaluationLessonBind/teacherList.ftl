<html><head><meta charset="UTF-8"><title>选择评教人</title></head><body>
<form action="evaluation-lesson-bind!teacherList.action" method="get">
  <input type="hidden" name="evaluationLessonIds" value="${(Parameters.evaluationLessonIds)!}"/>
  工号 <input name="teacher.code"/> 姓名 <input name="teacher.name"/>
  院系 <select name="teacher.department.id"><option value=""></option><#list teachDeparts as d><option value="${d.id?c}">${d.name}</option></#list></select>
  <button type="submit">查询</button>
</form>
<form action="evaluation-lesson-bind!addBatchRoster.action" method="post">
<input type="hidden" name="evaluationLessonIds" value="${(Parameters.evaluationLessonIds)!}"/>
<table border="1">
  <tr><th></th><th>工号</th><th>姓名</th><th>院系</th></tr>
  <#list teachers as t>
  <tr><td><input type="checkbox" name="teacherIds" value="${t.id?c}"/></td><td>${t.code!}</td><td>${t.name!}</td><td>${(t.department.name)!}</td></tr>
  </#list>
</table>
<button type="submit">添加所选教师</button>
</form>
<form action="evaluation-lesson-bind!addBatchRoster.action" method="post">
  <input type="hidden" name="evaluationLessonIds" value="${(Parameters.evaluationLessonIds)!}"/>
  <input type="hidden" name="teacherIds" value="${teacherIds}"/>
  <button type="submit">添加查询到的全部教师</button>
</form>
</body></html>
