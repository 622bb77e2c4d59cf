<html><head><meta charset="UTF-8"><title>测评统计成绩</title></head><body>
<h2>测评统计成绩</h2>
<#list actionMessages as m><p>${m}</p></#list>
<#include "table.ftl"/>
</body></html>
