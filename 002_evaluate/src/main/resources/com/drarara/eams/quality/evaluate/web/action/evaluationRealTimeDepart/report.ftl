<html><head><meta charset="UTF-8"><title>实时测评进度（学院）</title></head><body>
<h2>${school!} 实时测评进度（学院）</h2>
<#include "table.ftl"/>
</body></html>
