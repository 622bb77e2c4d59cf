<html><head><meta charset="UTF-8"><title>有效成绩</title></head><body>
<table border="1">
  <tr><th>学年学期</th><th>课程</th><th>成绩</th><th>计入</th></tr>
  <#list courseGrades as grade>
  <tr><td>${(grade.semester.name)!}</td><td>${grade.course.name!}</td><td>${grade.scoreText!}</td><td>${gradeExistMap.get(grade.id)?string("是","否")}</td></tr>
  </#list>
</table>
</body></html>
