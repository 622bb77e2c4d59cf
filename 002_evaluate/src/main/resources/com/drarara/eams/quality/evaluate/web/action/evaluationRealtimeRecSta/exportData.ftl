<#ftl attributes={"content_type":"application/vnd.ms-excel;charset=UTF-8"}>
<html><head><meta charset="UTF-8"></head><body>
<#include "table.ftl"/>
</body></html>
