<html><head><meta charset="UTF-8"><title>分流操作日志</title></head><body>
<table border="1">
  <tr><th>操作人</th><th>姓名</th><th>学生学号</th><th>学生姓名</th><th>操作</th><th>IP</th><th>时间</th></tr>
  <#list logs as log>
  <tr><td>${log.oprationObjCode!}</td><td>${log.oprationObjName!}</td><td>${log.targetObjCode!}</td><td>${log.targetObjName!}</td>
    <td>${log.oprationType!}</td><td>${log.oprationClientIp!}</td><td>${(log.oprationTime?string("yyyy-MM-dd HH:mm:ss"))!}</td></tr>
  </#list>
</table>
</body></html>
