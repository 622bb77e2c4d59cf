<html><head><meta charset="UTF-8"><title>历年工作量</title></head><body>
<form action="history-workload!printHistoryWorkLoad.action" method="post">
  <#assign box = "teacherIds"/>
  <#include "/com/drarara/eams/teach/workload/historyStats.ftl"/>
  <button type="submit">打印所选</button>
  <button type="submit" formaction="history-workload!exportHistoryWorkLoad.action">导出所选</button>
</form>
</body></html>
