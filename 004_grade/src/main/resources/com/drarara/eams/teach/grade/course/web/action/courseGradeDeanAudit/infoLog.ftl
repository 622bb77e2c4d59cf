<html><head><meta charset="UTF-8"><title>成绩修改日志</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<#include "applies.ftl"/>
<p>申请数: <#list map?keys as l>${l.no}: ${map?values[l_index]} </#list></p>
</body></html>
