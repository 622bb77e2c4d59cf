<html><head><meta charset="UTF-8"><title>学生考试冲突</title></head><body>
<h3>考试与考试冲突</h3>
<table border="1">
  <tr><th>学号</th><th>姓名</th><th>冲突的考试</th></tr>
  <#list exam2examConflictInfos as info>
  <tr><td>${(info.std.code)!}</td><td>${(info.std.name)!}</td>
    <td><#list info.examActivities as a>${(a.lesson.course.name)!} ${(a.startAt?string("yyyy-MM-dd HH:mm"))!}<#if a_has_next>; </#if></#list></td></tr>
  </#list>
</table>
<h3>考试与上课冲突</h3>
<table border="1">
  <tr><th>学号</th><th>姓名</th><th>考试时间</th><th>考试</th><th>课程安排</th></tr>
  <#list exam2courseConflictInfos as info>
  <tr><td>${(info.std.code)!}</td><td>${(info.std.name)!}</td><td>${info.timeString}</td>
    <td><#list info.examActivities as a>${(a.lesson.course.name)!}<#if a_has_next>; </#if></#list></td>
    <td><#list info.courseActivities as c>${(c.lesson.course.name)!}<#if c_has_next>; </#if></#list></td></tr>
  </#list>
</table>
</body></html>
