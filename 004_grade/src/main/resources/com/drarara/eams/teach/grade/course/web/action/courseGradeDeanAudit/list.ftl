<html><head><meta charset="UTF-8"><title>有成绩修改申请的教学任务</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<table border="1">
<tr><th>课程序号</th><th>课程</th><th>申请数</th><th></th></tr>
<#list lessons as lesson>
<tr><td>${lesson.no}</td><td>${lesson.course.code} ${lesson.course.name}</td><td><#list map?keys as l><#if l.id == lesson.id>${map?values[l_index]}</#if></#list></td>
<td><a href="${act}!info.action?lesson.id=${lesson.id?c}">申请</a> <a href="${act}!log.action?lesson.id=${lesson.id?c}">日志</a><#if lessonFile> <a href="${act}!download.action?lesson.id=${lesson.id?c}">成绩材料</a></#if></td></tr>
</#list>
</table>
<p>成绩类型: <#list gradeTypes as g>${g.name} </#list>; 可发布: <#list publishableGradeTypes as g>${g.name} </#list>; 校验码 ${validateToken?c}</p>
</body></html>
