<#-- 课程成绩列表 (courseGrades) -->
<table border="1">
<tr><th>id</th><th>学号</th><th>姓名</th><th>年级</th><th>学期</th><th>课程</th><th>修读类别</th><th>各类成绩</th><th>总成绩</th><th>绩点</th><th>是否通过</th></tr>
<#list courseGrades as grade>
<tr><td>${grade.id?c}</td><td>${grade.std.code}</td><td>${grade.std.name}</td><td>${grade.std.grade!}</td><td>${grade.semester.schoolYear} ${grade.semester.name}</td>
<td>${grade.course.code} ${grade.course.name}</td><td>${(grade.courseTakeType.name)!}</td>
<td><#list grade.examGrades as eg>${eg.gradeType.name} ${eg.scoreText!}; </#list></td><td>${grade.scoreText!}</td><td>${(grade.gp?string("0.##"))!}</td><td>${grade.passed?string("是", "否")}</td></tr>
</#list>
</table>
