<html><head><meta charset="UTF-8"><title>监考人员</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<form action="monitor!batchSetting.action" method="post">
<input type="hidden" name="examBatch.id" value="${examBatchId!}"/>
<table border="1">
  <tr><th></th><th>编号</th><th>姓名</th><th>部门</th><th>最大场次</th><th>已监考</th><th>巡视场次</th><th></th></tr>
  <#list monitors as m>
  <tr><td><input type="checkbox" name="monitor.id" value="${m.id}"/></td><td>${(m.teacher.code)!(m.code)!}</td><td>${(m.teacher.name)!(m.name)!}</td>
    <td>${(m.department.name)!}</td><td>${m.examMointorNum!}</td><td>${dataMap.get(m)!}</td><td>${dataMap1.get(m)!}</td>
    <td><a href="monitor!edit.action?monitor.id=${m.id}">修改</a> <a href="monitor!remove.action?monitor.id=${m.id}">删除</a></td></tr>
  </#list>
</table>
<button type="submit">设置场次</button>
</form>
</body></html>
