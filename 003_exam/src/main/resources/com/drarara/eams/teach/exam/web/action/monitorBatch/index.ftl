<html><head><meta charset="UTF-8"><title>监考场次限制</title></head><body>
<form action="monitor-batch!search.action" method="get">批次id <input name="monitorBatch.batch.id"/> <button type="submit">查询</button></form>
<a href="monitor-batch!edit.action">新增</a> <a href="monitor-batch!importForm.action">导入</a>
</body></html>
