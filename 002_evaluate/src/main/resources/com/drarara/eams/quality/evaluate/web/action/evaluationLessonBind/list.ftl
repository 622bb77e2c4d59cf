<html><head><meta charset="UTF-8"><title>已选课程</title></head><body>
<h2>${(config.semester.code)!} ${config.evaluationType!} 已选课程 <#if open4Evaluate>(评教中)<#else>(未开放)</#if></h2>
<#list actionMessages as m><p>${m}</p></#list>
<form action="evaluation-lesson-bind!addLessonRosters.action" method="post">
<input type="hidden" name="evaluationConfig.id" value="${config.id?c}"/>
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程</th><th>教师</th><th>问卷</th><th>评教人数</th></tr>
  <#list evaluationLessons as el>
  <#assign lesson = lessonMap.get(el.id)/>
  <tr><td><input type="checkbox" name="evaluationLessonIds" value="${el.id?c}"/></td><td>${lesson.no!}</td><td>${lesson.course.name!}</td>
    <td><#list lesson.teachers as t>${t.name} </#list></td><td>${(el.questionnaire.name)!}</td><td>${rosterNumMap.get(el.id)}</td></tr>
  </#list>
</table>
<button type="submit">添加评教人</button>
<button type="submit" formaction="evaluation-lesson-bind!remove.action">取消选择</button>
</form>
<a href="evaluation-lesson-bind!search.action?evaluationConfigId=${config.id?c}">选择课程</a>
</body></html>
