<html><head><meta charset="UTF-8"><title>可选监考</title></head><body>
<table border="1">
  <tr><th>id</th><th>编号</th><th>姓名</th><th>部门</th><th>最大场次</th></tr>
  <#list monitors as m>
  <tr><td>${m.id}</td><td>${(m.teacher.code)!(m.code)!}</td><td>${(m.teacher.name)!(m.name)!}</td><td>${(m.department.name)!}</td><td>${m.examMointorNum!}</td></tr>
  </#list>
</table>
</body></html>
