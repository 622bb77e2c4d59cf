<html><head><meta charset="UTF-8"><title>分流操作日志</title></head><body>
<h2>分流操作日志</h2>
<form action="major-shunt-log!search.action" method="get">
  操作类型 <select name="log.oprationType"><option value="">全部</option><#list oprationTypeList as t><option value="${t}">${t}</option></#list></select>
  操作人 <input name="log.oprationObjCode"/> 学生学号 <input name="log.targetObjCode"/> <button type="submit">查询</button>
</form>
</body></html>
