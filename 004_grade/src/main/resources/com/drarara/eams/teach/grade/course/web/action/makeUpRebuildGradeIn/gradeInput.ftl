<html><head><meta charset="UTF-8"><title>补考/重修成绩录入</title></head><body>
<form action="make-up-rebuild-grade-in!save.action" method="post">
<input type="hidden" name="cGradeIds" value="${cGradeIds?string}"/>
<table border="1">
<tr><th>学号</th><th>姓名</th><th>年级</th><th>课程</th><th>各类成绩</th><th>成绩</th></tr>
<#list courseGrades as grade>
<tr><td>${grade.std.code}</td><td>${grade.std.name}</td><td>${grade.std.grade!}</td><td>${grade.course.name}</td>
<td><#list grade.examGrades as eg>${eg.gradeType.name} ${eg.scoreText!}; </#list></td><td><input name="score${grade.id?c}"/></td></tr>
</#list>
</table>
<button type="submit">保存</button>
</form>
<p>记录方式: <#list markStyles as m>${m.name}<#if markStyleId2RateConfig[m.id?c]??>(有换算)</#if> </#list></p>
</body></html>
