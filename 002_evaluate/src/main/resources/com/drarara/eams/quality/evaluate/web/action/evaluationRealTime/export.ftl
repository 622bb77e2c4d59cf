<#ftl attributes={"content_type":"application/vnd.ms-excel;charset=UTF-8"}>
<html><head><meta charset="UTF-8"></head><body>
<p>${school!} 实时测评数据(行政班)</p>
<#include "table.ftl"/>
</body></html>
