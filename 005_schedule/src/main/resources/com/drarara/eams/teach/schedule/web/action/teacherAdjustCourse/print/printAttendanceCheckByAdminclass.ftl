<html><head><meta charset="UTF-8"><title>自然班签到表</title></head><body>
<#list lessons as lesson>
<#assign adminclassTakes = lessonAdminclassCourseTakeMap.get(lesson)/>
<#list adminclassTakes.keySet() as adminclass>
<h3>${(school.institution.name)!} 签到表 ${lesson.no!} ${(lesson.course.name)!} ${(adminclass.name)!"无行政班"}</h3>
<table border="1">
  <tr><th>序号</th><th>学号</th><th>姓名</th><th>签到</th></tr>
  <#list adminclassTakes.get(adminclass) as take>
  <tr><td>${take_index + 1}</td><td>${take.std.code}</td><td>${take.std.name}</td><td></td></tr>
  </#list>
</table>
</#list>
</#list>
</body></html>
