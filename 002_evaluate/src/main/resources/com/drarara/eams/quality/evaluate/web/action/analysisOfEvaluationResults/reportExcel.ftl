<#ftl attributes={"content_type":"application/vnd.ms-excel;charset=UTF-8"}>
<html><head><meta charset="UTF-8"></head><body>
<#assign rows = countDepAvgList/>
<#include "table.ftl"/>
</body></html>
