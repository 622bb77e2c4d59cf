<html><head><meta charset="UTF-8"><title>成绩查询</title></head><body>
<#if courseTypeName??><p>课程类别: ${courseTypeName}</p></#if>
<#include "../stdGrade/grades.ftl"/>
<p>项目: <#list projects as p>${p.name} </#list></p>
</body></html>
