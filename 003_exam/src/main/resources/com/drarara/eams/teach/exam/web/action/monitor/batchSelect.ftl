<html><head><meta charset="UTF-8"><title>分配场次</title></head><body>
<table border="1"><tr><th>场次</th><th>开始</th><th>结束</th><th>人数</th></tr>
<#list takeOfTurn as t><tr><td>${t_index + 1}</td><td>${t[0]?string("yyyy-MM-dd HH:mm")}</td><td>${t[1]?string("HH:mm")}</td><td>${t[2]}</td></tr></#list>
</table>
<form action="monitor!saveBatch.action" method="post">
  <input type="hidden" name="monitorids" value="${monitorids!}"/>
  <input type="hidden" name="mBatchIds" value="${mBatchIds}"/>
  <input type="hidden" name="examBatch.id" value="${examBatchId}"/>
  巡视场次(如 1,3-5) <input name="limitField"/> <button type="submit">保存</button>
</form>
</body></html>
