<html><head><meta charset="UTF-8"><title>学生成绩</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<#if courseTypeName??><p>课程类别: ${courseTypeName}</p></#if>
<#if courseGrades??><#include "grades.ftl"/></#if>
<p>项目: <#list projects as p>${p.name} </#list>; <a href="${act}!back.action">返回</a></p>
</body></html>
