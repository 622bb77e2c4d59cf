<#-- 教学任务列表 (search / list) -->
<#include "act.ftl"/>
<table border="1">
<tr><th>课程序号</th><th>课程</th><th>课程类别</th><th>学期</th><th></th></tr>
<#list lessons as lesson>
<tr><td>${lesson.no}</td><td>${lesson.course.code} ${lesson.course.name}</td><td>${(lesson.courseType.name)!}</td><td>${lesson.semester.schoolYear} ${lesson.semester.name}</td>
<td><a href="${act}!info.action?lesson.id=${lesson.id?c}">成绩</a></td></tr>
</#list>
</table>
<p>成绩类型: <#list gradeTypes as g>${g.name} </#list>; 可发布: <#list publishableGradeTypes as g>${g.name} </#list>; 校验码 ${validateToken?c}</p>
