<#-- Stand-in for the host's page of a lesson's grades: publish, reset, remove students' grades. -->
<html><head><meta charset="UTF-8"><title>教学任务成绩</title></head><body>
<#include "act.ftl"/>
<h3>${lesson.no} ${lesson.course.name}</h3>
<table border="1">
<tr><th>id</th><th>学号</th><th>姓名</th><th>各类成绩 (状态)</th><th>总成绩</th><th>状态</th></tr>
<#list grades as grade>
<tr><td>${grade.id?c}</td><td>${grade.std.code}</td><td>${grade.std.name}</td>
<td><#list grade.examGrades as eg>${eg.gradeType.name} ${eg.scoreText!} (${eg.status}); </#list></td><td>${grade.scoreText!}</td><td>${grade.status}</td></tr>
</#list>
</table>
<form method="post">
  <input type="hidden" name="lesson.id" value="${lesson.id?c}"/><input type="hidden" name="back2info" value="true"/>
  <button type="submit" formaction="${act}!publishExamGrade.action">发布考试成绩</button>
  <button type="submit" formaction="${act}!publishCourseGrade.action">发布总评成绩</button>
  <button type="submit" formaction="${act}!resetAllStatus.action">重置状态</button>
</form>
<form action="${act}!remove.action" method="post">
  <input type="hidden" name="lesson.id" value="${lesson.id?c}"/>
  删除学生成绩 (成绩id, 逗号分隔) <input name="courseGradeIds"/> <button type="submit">删除</button>
</form>
</body></html>
