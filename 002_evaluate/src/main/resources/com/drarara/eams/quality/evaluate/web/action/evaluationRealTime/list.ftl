<html><head><meta charset="UTF-8"><title>实时测评进度（行政班）</title></head><body>
<form action="evaluation-real-time!batchPrint.action" method="post">
<#assign check = true/>
<#include "table.ftl"/>
<button type="submit">打印所选</button>
<button type="submit" formaction="evaluation-real-time!export.action">导出所选</button>
</form>
</body></html>
