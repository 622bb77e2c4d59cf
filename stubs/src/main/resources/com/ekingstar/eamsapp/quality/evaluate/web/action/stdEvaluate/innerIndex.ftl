<#-- Stand-in for the EAMS host page: a student's lessons to evaluate -->
<html><head><meta charset="UTF-8"><title>学生评教</title></head><body>
<h2>学生评教</h2>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>教师</th><th>批次</th><th></th></tr>
  <#list evaluationLessons as el>
  <#assign lesson = lessonMap.get(el.id)/>
  <tr><td>${lesson.no!}</td><td>${lesson.course.name!}</td><td><#list lesson.teachers as t>${t.name} </#list></td>
    <td>${el.evaluationConfig.evaluationType}</td>
    <td><#if finished?seq_contains(el.id)>已评<#else><a href="std-evaluate!loadQuestionnaire.action?evaluationLesson.id=${el.id?c}">评教</a></#if></td></tr>
  </#list>
</table>
</body></html>
