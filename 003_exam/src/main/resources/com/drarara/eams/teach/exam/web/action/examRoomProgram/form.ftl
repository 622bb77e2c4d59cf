<html><head><meta charset="UTF-8"><title>考场安排方案</title></head><body>
<form action="exam-room-program!save.action" method="post">
  <input type="hidden" name="examRoomProgram.id" value="${(examRoomProgram.id)!}"/>
  名称 <input name="examRoomProgram.name" value="${(examRoomProgram.name)!}"/><br/>
  已选教室: <#list (examRoomProgram.rooms)![] as r>${r.name!} </#list><br/>
  可选教室(考试容量):<#list classrooms as r> ${r.id}:${r.name!}(${examCapacityMap[r.id?c]!})</#list><br/>
  教室id(逗号分隔) <input name="selectedRoomIds" value="<#list (examRoomProgram.rooms)![] as r>${r.id}<#if r_has_next>,</#if></#list>"/>
  <button type="submit">保存</button>
</form>
</body></html>
