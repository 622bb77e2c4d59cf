<html><head><meta charset="UTF-8"><title>成绩信息</title></head><body>
<p>${stdApply.student.code!} ${stdApply.student.name!} 绩点 ${(stdApply.stdGpa?c)!} 学分 ${(stdApply.totalCredit?c)!}</p>
<p>要求课程: <#list courses as c>${c.name!}(${coursePassMap.get(c.id)?string("已通过","未通过")}) </#list></p>
<table border="1">
  <tr><th>学年学期</th><th>课程</th><th>学分</th><th>成绩</th><th>绩点</th><th>通过</th></tr>
  <#list courseGrades as grade>
  <tr><td>${(grade.semester.name)!}</td><td>${grade.course.name!}</td><td>${(grade.course.credits?c)!}</td><td>${grade.scoreText!}</td><td>${(grade.gp?c)!}</td><td>${grade.passed?string("是","否")}</td></tr>
  </#list>
</table>
</body></html>
