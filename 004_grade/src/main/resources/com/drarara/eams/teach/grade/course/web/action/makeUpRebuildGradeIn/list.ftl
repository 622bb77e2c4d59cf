<html><head><meta charset="UTF-8"><title>重修成绩录入</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<#if courseTypeName??><p>课程类别: ${courseTypeName}</p></#if>
<form action="make-up-rebuild-grade-in!gradeInput.action" method="post">
<table border="1">
<tr><th></th><th>学号</th><th>姓名</th><th>年级</th><th>课程</th><th>各类成绩</th><th>总成绩</th></tr>
<#list courseGrades as grade>
<tr><td><input type="checkbox" name="courseGrade.id" value="${grade.id?c}"/></td><td>${grade.std.code}</td><td>${grade.std.name}</td><td>${grade.std.grade!}</td>
<td>${grade.course.code} ${grade.course.name}</td><td><#list grade.examGrades as eg>${eg.gradeType.name} ${eg.scoreText!}; </#list></td><td>${grade.scoreText!}</td></tr>
</#list>
</table>
<button type="submit">录入成绩</button>
</form>
</body></html>
