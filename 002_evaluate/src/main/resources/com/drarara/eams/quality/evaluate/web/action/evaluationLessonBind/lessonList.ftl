<html><head><meta charset="UTF-8"><title>选择课程</title></head><body>
<h2>${(config.semester.code)!} ${config.evaluationType!} 选择课程 <#if open4Evaluate>(评教中)<#else>(未开放)</#if></h2>
<form action="evaluation-lesson-bind!search.action" method="get">
  <input type="hidden" name="evaluationConfigId" value="${config.id?c}"/>
  课程序号 <input name="lesson.no"/> 教师 <input name="teacher.name"/> 已上课周数 <input name="lessonWeek"/>
  <button type="submit">查询</button>
</form>
<form action="evaluation-lesson-bind!save.action" method="post">
<input type="hidden" name="evaluationConfig.id" value="${config.id?c}"/>
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程</th><th>开课院系</th><th>教师</th></tr>
  <#list lessons as lesson>
  <tr><td><input type="checkbox" name="lesson.id" value="${lesson.id?c}"/></td><td>${lesson.no!}</td><td>${lesson.course.name!}</td>
    <td>${(lesson.teachDepart.name)!}</td><td><#list lesson.teachers as t>${t.name} </#list></td></tr>
  </#list>
</table>
问卷id(空则取该评教类型的问卷) <input name="questionnaire.id"/>
<button type="submit">选择</button>
</form>
<a href="evaluation-lesson-bind!search.action?status=1&amp;evaluationConfigId=${config.id?c}">已选课程</a>
</body></html>
