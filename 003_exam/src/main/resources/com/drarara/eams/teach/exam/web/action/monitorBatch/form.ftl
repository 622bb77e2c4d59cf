<html><head><meta charset="UTF-8"><title>监考场次限制</title></head><body>
<form action="monitor-batch!save.action" method="post">
  <input type="hidden" name="monitorBatch.id" value="${(monitorBatch.id)!}"/>
  监考id <input name="monitorBatch.monitor.id" value="${(monitorBatch.monitor.id)!}"/> 批次id <input name="monitorBatch.batch.id" value="${(monitorBatch.batch.id)!}"/>
  场次 <input name="monitorBatch.limitField" value="${(monitorBatch.limitField)!}"/> <button type="submit">保存</button>
</form>
</body></html>
