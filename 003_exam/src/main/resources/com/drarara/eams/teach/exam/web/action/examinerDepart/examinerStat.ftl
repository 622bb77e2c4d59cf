<#assign act="examiner-depart"/>
<html><head><meta charset="UTF-8"><title>监考统计</title></head><body>
<h3>${(examBatch.name)!} 监考统计</h3>
<table border="1">
  <tr><th>监考</th><th>考场</th><th>时间</th></tr>
  <#list monitorTeachers as mt>
  <tr><td>${(mt.monitor.teacher.name)!(mt.monitor.name)!(mt.teacher.name)!}</td><td>${(mt.examRoom.room.name)!}</td><td>${schedulesMap[mt.examRoom.id?c]!}</td></tr>
  </#list>
</table>
</body></html>
