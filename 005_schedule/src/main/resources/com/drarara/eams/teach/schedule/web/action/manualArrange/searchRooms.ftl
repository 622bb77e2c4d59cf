<html><head><meta charset="UTF-8"><title>手工排课 查找教室</title></head><body>
<form action="manual-arrange!searchRooms.action" method="get">
  <input type="hidden" name="lesson.id" value="${(Parameters["lesson.id"])!}"/>
  教室名称 <input name="classroom.name"/> 容量不少于 <input name="classroom.capacity"/>
  校区 <select name="classroom.campus.id"><option value=""></option><#list campuses as c><option value="${c.id?c}">${c.name}</option></#list></select>
  周次 <input name="fake.weeks" value="${(Parameters["fake.weeks"])!}"/>
  时间 <input name="fake.times" value="${(Parameters["fake.times"])!?html}" size="40"/> (如 [{"unit":1,"weekday":1}])
  <select name="fake.free"><option value="true">空闲教室</option><option value="false">已占用教室</option></select>
  实验室 <select name="lab"><option value=""></option><option value="true">是</option><option value="false">否</option></select>
  <button type="submit">查找</button>
</form>
<p>教室类型: <#list classroomTypes as t>${t.name} </#list> 实验中心: <#list labCenters as d>${d.name} </#list> 用途: ${FOR_COURSE_USAGE.id}</p>
<table border="1">
  <tr><th>代码</th><th>名称</th><th>容量</th><th>教学楼</th><th>校区</th></tr>
  <#list classrooms as room>
  <tr><td>${room.code!}</td><td>${room.name!}</td><td>${room.capacity!}</td><td>${(room.building.name)!}</td><td>${(room.campus.name)!}</td></tr>
  </#list>
</table>
</body></html>
