<html><head><meta charset="UTF-8"><title>同行/督导评教</title></head><body>
<h2>同行/督导评教</h2>
<#list actionMessages as m><p>${m}</p></#list>
<form action="teacher-evaluate!innerIndex.action" method="get">
  评教类型 <select name="evaluationLesson.evaluationConfig.evaluationType"><option value=""></option><#list evaluationTypes as t><option<#if (e_type!) == t> selected</#if>>${t}</option></#list></select>
  教师 <select name="teacher.code"><option value=""></option><#list teacherList as t><option value="${t.code}"<#if (teacherCode!) == t.code> selected</#if>>${t.name}</option></#list></select>
  课程 <select name="lesson.course.code"><option value=""></option><#list courses as c><option value="${c.code}"<#if (courseCode!) == c.code> selected</#if>>${c.name}</option></#list></select>
  <button type="submit">查询</button>
</form>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>评教类型</th><th>待评教师</th></tr>
  <#list evaluationLessons as el>
  <#assign lesson = lessonMap.get(el.id)/>
  <tr><td>${lesson.no!}</td><td>${lesson.course.name!}</td><td>${el.evaluationConfig.evaluationType}</td>
    <td><#list .vars["lesson$teachersMap"].get(el.id) as t><a href="teacher-evaluate!loadQuestionnaire.action?evaluationLesson.id=${el.id?c}&amp;teacher.id=${t.id?c}">${t.name}</a> </#list></td></tr>
  </#list>
</table>
</body></html>
