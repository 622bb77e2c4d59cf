<html><head><meta charset="UTF-8"><title>历年工作量</title></head><body>
<h2>教师历年工作量(前五年)</h2>
<form action="history-workload!search.action" method="get">
  工号(多个用逗号分隔) <input name="teachWorkload.teacher.code"/>
  教师院系 <select name="teacher.department.id"><option value="">全部</option><#list departments as d><option value="${d.id?c}">${d.name!}</option></#list></select>
  教师类型 <select name="teacherType.name"><option value="">全部</option><#list teacherTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select>
  <button type="submit">查询</button>
</form>
</body></html>
