<html><head><meta charset="UTF-8"><title>添加结果</title></head><body>
<p>已添加 ${examGrades?size} 个成绩</p>
<table border="1"><tr><th>学号</th><th>课程</th><th>成绩类型</th><th>成绩</th><th>是否通过</th></tr>
<#list examGrades as eg><tr><td>${eg.courseGrade.std.code}</td><td>${eg.courseGrade.course.code}</td><td>${eg.gradeType.name!}</td><td>${eg.scoreText!}</td><td>${eg.passed?string("是", "否")}</td></tr></#list>
</table>
<#list errors as e><p>${e}</p></#list>
</body></html>
