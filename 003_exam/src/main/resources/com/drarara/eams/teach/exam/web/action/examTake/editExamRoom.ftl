<html><head><meta charset="UTF-8"><title>调整考场</title></head><body>
<p>${examTake.std.code} ${examTake.std.name!} ${(examTake.lesson.course.name)!} 现考场 ${(examTake.examRoom.room.name)!}</p>
<form action="exam-take!saveExamRoom.action" method="post">
  <input type="hidden" name="examTake.id" value="${examTake.id}"/>
  <table border="1">
    <tr><th></th><th>教室</th><th>时间</th><th>考试容量</th><th>人数</th></tr>
    <#list examRooms as room>
    <tr><td><input type="radio" name="examRoom.id" value="${room.id}"/></td><td>${(room.room.name)!}</td>
      <td>${(room.startAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${examCapacityMap[room.id?c]!}</td><td>${room.examTakes?size}</td></tr>
    </#list>
  </table>
  <button type="submit">保存</button>
</form>
</body></html>
