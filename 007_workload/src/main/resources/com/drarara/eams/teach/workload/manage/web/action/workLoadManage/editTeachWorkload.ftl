<html><head><meta charset="UTF-8"><title>修改工作量</title></head><body>
<table border="1">
  <tr><th>工号</th><th>姓名</th><th>课程名称</th><th>工作量类型</th><th>核算工作量</th></tr>
  <#list teachWorks as w>
  <tr><td>${(w.teacher.code)!}</td><td>${(w.teacher.name)!}</td><td>${w.courseName!}</td><td>${(w.type.name)!}</td>
    <td><form action="work-load-manage!editDepartWorkload.action" method="post"><input type="hidden" name="workloadId" value="${w.id?c}"/>
      <input name="departWorkload" value="${(w.departWorkload?c)!}"/><button type="submit">保存</button></form></td></tr>
  </#list>
</table>
</body></html>
