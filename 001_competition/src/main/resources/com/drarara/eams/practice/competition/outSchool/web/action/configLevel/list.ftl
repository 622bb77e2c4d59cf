<html><head><meta charset="UTF-8"><title>校外各级奖项补助</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>名称</th><th>教师补助</th><th>学生补助</th><th></th></tr>
  <#list configLevels as level>
  <tr><td>${level.name!}</td><td>${level.teachMoney}</td><td>${level.studentMoney}</td>
    <td><a href="config-level!edit.action?configLevel.id=${level.id?c}">修改</a>
      <a href="config-level!remove.action?configLevel.id=${level.id?c}">删除</a></td></tr>
  </#list>
</table>
<a href="config-level!edit.action">新增</a>
</body></html>
