<html><head><meta charset="UTF-8"><title>点名册</title></head><body>
<#list lessons as lesson>
<h3>${school!} 点名册 ${lesson.no!} ${(lesson.course.name)!} ${(lesson.teachClass.name)!}</h3>
<table border="1">
  <tr><th>序号</th><th>学号</th><th>姓名</th><th>行政班</th><th>签到</th></tr>
  <#list courseTakes.get(lesson) as take>
  <tr><td>${take_index + 1}</td><td>${take.std.code}</td><td>${take.std.name}</td><td>${(take.std.adminclass.name)!}</td><td></td></tr>
  </#list>
</table>
</#list>
</body></html>
