<html><head><meta charset="UTF-8"><title>实时测评进度（行政班）</title></head><body>
<h2>${school!} 实时测评进度（行政班）</h2>
<#include "table.ftl"/>
</body></html>
