<html><head><meta charset="UTF-8"><title>考试未通过情况</title></head><body>
<#include "notPassed.ftl"/>
</body></html>
