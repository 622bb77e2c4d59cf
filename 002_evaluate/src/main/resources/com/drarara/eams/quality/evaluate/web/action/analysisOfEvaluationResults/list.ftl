<html><head><meta charset="UTF-8"><title>成绩分析</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<#assign rows = countDepAvgLists/>
<#include "table.ftl"/>
<a href="analysis-of-evaluation-results!search.action?print=1&amp;department.id=${(Parameters['department.id'])!}">打印</a>
<a href="analysis-of-evaluation-results!reportExcel.action?department.id=${(Parameters['department.id'])!}">导出</a>
</body></html>
