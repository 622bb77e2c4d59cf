<html><head><meta charset="UTF-8"><title>课程成绩</title></head><body>
<table border="1">
  <tr><th>学年学期</th><th>课程</th><th>学分</th><th>成绩</th><th>绩点</th><th>通过</th></tr>
  <#list courseGrades as grade>
  <tr><td>${(grade.semester.name)!}</td><td>${grade.course.name!}(${grade.course.code!})</td><td>${(grade.course.credits?c)!}</td>
    <td>${grade.scoreText!}</td><td>${(grade.gp?c)!}</td><td>${grade.passed?string("是","否")}</td></tr>
  </#list>
</table>
</body></html>
