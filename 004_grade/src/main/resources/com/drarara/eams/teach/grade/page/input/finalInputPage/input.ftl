<html><head><meta charset="UTF-8"><title>期末成绩录入</title></head><body>
<h3>${lesson.no} ${lesson.course.name} 期末成绩录入</h3>
<p>可发布: <#list setting.publishableTypes as g>${g.name} </#list></p>
<table border="1"><tr><th>学号</th><th>姓名</th><th>各类成绩</th></tr>
<#list grades as grade><tr><td>${grade.std.code}</td><td>${grade.std.name}</td>
<td><#list stdId_gradeTypeId2examGrade?keys as k><#if k?starts_with(grade.std.id?c + "-")><#assign eg = stdId_gradeTypeId2examGrade?values[k_index]/>${eg.gradeType.name} ${eg.scoreText!}; </#if></#list></td></tr></#list>
</table>
</body></html>
