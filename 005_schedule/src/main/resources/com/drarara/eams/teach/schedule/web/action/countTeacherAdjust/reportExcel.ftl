<html><head><meta charset="UTF-8"></head><body>
<#include "teacherTable.ftl"/>
</body></html>
