<#-- Stand-in for the host's lesson list: publish, reset or open the lessons' grades. -->
<html><head><meta charset="UTF-8"><title>课程成绩</title></head><body>
<#include "act.ftl"/>
<form method="post">
<table border="1">
<tr><th></th><th>课程序号</th><th>课程</th><th></th></tr>
<#list lessons as lesson>
<tr><td><input type="checkbox" name="lesson.id" value="${lesson.id?c}"/></td><td>${lesson.no}</td><td>${lesson.course.name}</td>
<td><a href="${act}!info.action?lesson.id=${lesson.id?c}">成绩</a></td></tr>
</#list>
</table>
成绩类型id <input name="gradeTypeId"/>
<button type="submit" formaction="${act}!publishExamGrade.action">发布考试成绩</button>
<button type="submit" formaction="${act}!publishCourseGrade.action">发布总评成绩</button>
<button type="submit" formaction="${act}!resetAllStatus.action">重置状态</button>
</form>
</body></html>
