<html><head><meta charset="UTF-8"><title>问卷结果分析</title></head><body>
<h2>问卷结果分析</h2>
<#include "table.ftl"/>
</body></html>
