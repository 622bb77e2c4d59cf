<html><head><meta charset="UTF-8"><title>全校调课统计</title></head><body>
<#include "countTable.ftl"/>
</body></html>
