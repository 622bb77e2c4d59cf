<html><head><meta charset="UTF-8"><title>考场安排方案</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>名称</th><th>教室</th><th></th></tr>
  <#list examRoomPrograms as p>
  <tr><td>${p.name!}</td><td><#list p.rooms as r>${r.name!}<#if r_has_next>, </#if></#list></td>
    <td><a href="exam-room-program!edit.action?examRoomProgram.id=${p.id}">修改</a> <a href="exam-room-program!remove.action?examRoomProgram.id=${p.id}">删除</a></td></tr>
  </#list>
</table>
<a href="exam-room-program!edit.action">新增</a>
</body></html>
