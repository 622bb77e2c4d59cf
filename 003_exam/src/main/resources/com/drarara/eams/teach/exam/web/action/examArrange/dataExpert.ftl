<html><head><title>未安排任务信息</title></head><body>
<table border="1">
  <tr><th colspan="6">${(examBatch.name)!} 未安排任务</th></tr>
  <tr><th>课程序号</th><th>课程代码</th><th>课程名称</th><th>教学班</th><th>人数</th><th>开课院系</th></tr>
  <#list lessons as lesson>
  <tr><td>${lesson.no!}</td><td>${(lesson.course.code)!}</td><td>${(lesson.course.name)!}</td><td>${(lesson.teachClass.name)!}</td>
    <td>${lesson.teachClass.stdCount}</td><td>${(lesson.teachDepart.name)!}</td></tr>
  </#list>
</table>
</body></html>
