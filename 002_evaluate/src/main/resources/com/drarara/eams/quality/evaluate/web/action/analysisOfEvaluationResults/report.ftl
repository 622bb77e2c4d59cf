<html><head><meta charset="UTF-8"><title>评测结果分析</title></head><body>
<h2>${school!} 评测结果分析</h2>
<#assign rows = countDepAvgLists/>
<#include "table.ftl"/>
</body></html>
