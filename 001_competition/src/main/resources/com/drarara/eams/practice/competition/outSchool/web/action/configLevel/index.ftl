<html><head><meta charset="UTF-8"><title>校外各级奖项补助</title></head><body>
<h2>校外各级奖项补助</h2>
<form action="config-level!search.action" method="get">
  名称 <input name="configLevel.name"/> <button type="submit">查询</button>
</form>
<a href="config-level!edit.action">新增</a>
</body></html>
