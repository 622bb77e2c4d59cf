<#-- Stand-in for the EAMS host page: evaluation batches -->
<html><head><meta charset="UTF-8"><title>评教批次</title></head><body>
<h2>评教批次</h2>
<form action="evaluation-config!search.action" method="get">
  评教类型 <input name="evaluationConfig.evaluationType"/> <button type="submit">查询</button>
</form>
<a href="evaluation-config!edit.action">新增</a>
</body></html>
