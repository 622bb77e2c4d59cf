<html><head><meta charset="UTF-8"></head><body>
<#include "countTable.ftl"/>
</body></html>
