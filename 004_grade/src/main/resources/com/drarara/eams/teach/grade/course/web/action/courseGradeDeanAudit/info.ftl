<html><head><meta charset="UTF-8"><title>成绩修改申请</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<#include "applies.ftl"/>
<p>成绩材料: <#if lessonFile??><a href="${act}!download.action?lesson.id=${lesson.id?c}">${lessonFile.fileName}</a><#else>未上传</#if></p>
</body></html>
