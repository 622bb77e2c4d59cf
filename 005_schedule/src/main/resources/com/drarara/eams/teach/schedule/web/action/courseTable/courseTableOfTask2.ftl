<html><head><meta charset="UTF-8"><title>课表</title></head><body>
<h3>${lesson.no!} ${(lesson.course.name)!} 课表</h3>
<table border="1">
  <tr><th>星期</th><th>节次</th><th>教师 周次 教室</th></tr>
  <#list activities as a>
  <tr><td><#list weekdays as day><#if day.id == a.time.weekday>${day.name}</#if></#list></td><td>${a.time.startUnit}-${a.time.endUnit}</td><td>${digests.get(a)}</td></tr>
  </#list>
</table>
<a href="courseTable!courseTableOfTask.action?lesson.id=${lesson.id?c}">按节次排列</a>
</body></html>
