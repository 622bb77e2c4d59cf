<html><head><meta charset="UTF-8"><title>监考场次限制</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>监考</th><th>批次</th><th>场次</th><th></th></tr>
  <#list monitorBatchs as mb>
  <tr><td>${(mb.monitor.teacher.name)!(mb.monitor.name)!}</td><td>${(mb.batch.name)!}</td><td>${mb.limitField!}</td>
    <td><a href="monitor-batch!edit.action?monitorBatch.id=${mb.id}">修改</a> <a href="monitor-batch!remove.action?monitorBatch.id=${mb.id}">删除</a></td></tr>
  </#list>
</table>
</body></html>
