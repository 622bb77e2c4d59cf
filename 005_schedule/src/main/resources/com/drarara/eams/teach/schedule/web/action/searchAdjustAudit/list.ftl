<html><head><meta charset="UTF-8"><title>调课查询</title></head><body>
<form action="search-adjust-audit!newExport.action" method="post">
<#include "../adjustApplies.ftl"/>
<button type="submit">导出选中的调课日志</button>
</form>
</body></html>
