<html><head><meta charset="UTF-8"><title>成绩修改详情</title></head><body>
<#include "act.ftl"/>
<#include "applyFields.ftl"/>
</body></html>
