<html><head><meta charset="UTF-8"><title>教学任务成绩</title></head><body>
<#include "act.ftl"/>
<h3>${lesson.no} ${lesson.course.name} (状态: ${GRADE_STATUS_NEW}新录入 ${GRADE_STATUS_SUBMITED}已提交 ${GRADE_STATUS_PUBLISHED}已发布; 总评类型 ${GA_ID})</h3>
<table border="1">
<tr><th>学号</th><th>姓名</th><#list allGradeTypes as g><th>${g.name}</th></#list><th>总成绩</th><th>绩点</th><th>状态</th><th>申请</th><th></th></tr>
<#list grades as grade>
<tr><td>${grade.std.code}</td><td>${grade.std.name}</td>
<#list allGradeTypes as g><td>${(grade.getExamGrade(g).scoreText)!}</td></#list>
<td>${grade.scoreText!}</td><td>${(grade.gp?string("0.##"))!}</td><td>${grade.status}</td>
<td><#if statusMap??><#list statusMap?keys as k><#if k == grade.id>${statusMap.get(k)}</#if></#list></#if></td>
<td><a href="${act}!edit.action?courseGrade.id=${grade.id?c}">修改</a> <a href="${act}!detail.action?courseGrade.id=${grade.id?c}">修改详情</a></td></tr>
</#list>
</table>
<p>成绩材料: <#if lessonFile??>${lessonFile.fileName} (${lessonFile.fileSize} 字节)<#else>未上传</#if></p>
<form action="${act}!uploadFile.action" method="post" enctype="multipart/form-data">
  <input type="hidden" name="lesson.id" value="${lesson.id?c}"/>
  <input type="file" name="fileName"/> <button type="submit">上传成绩材料</button>
</form>
<p>可发布的成绩类型: <#list publishableGradeTypes as g>${g.name} </#list></p>
</body></html>
