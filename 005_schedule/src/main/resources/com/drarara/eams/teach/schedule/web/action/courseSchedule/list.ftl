<html><head><meta charset="UTF-8"><title>排课进度</title></head><body>
<h3>${school!} ${(project.name)!} ${(semester.name)!} 排课进度</h3>
<table border="1">
  <tr><th>开课院系</th><th>教学任务</th><th>待排课</th><th>已排课</th><th>不排课</th></tr>
  <#list teachDepartList as d>
  <tr><td>${d.name}</td><td>${map.get(d.id?c + "_all")}</td><td>${map.get(d.id?c + "_NEED_ARRANGE")}</td>
    <td>${map.get(d.id?c + "_ARRANGED")}</td><td>${map.get(d.id?c + "_DONT_ARRANGE")}</td></tr>
  </#list>
</table>
</body></html>
