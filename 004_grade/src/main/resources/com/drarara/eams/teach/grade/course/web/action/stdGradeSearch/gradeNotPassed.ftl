<html><head><meta charset="UTF-8"><title>考试未通过统计</title></head><body>
<#include "notPassed.ftl"/>
</body></html>
