<#-- Stand-in for the host's page of manual arranging: the form that loads !searchRooms. -->
<html><head><meta charset="UTF-8"><title>手工排课</title></head><body>
<h2>手工排课</h2>
<form action="manual-arrange!searchRooms.action" method="get">
  教学任务 id <input name="lesson.id"/> 周次 <input name="fake.weeks"/> (如 3-4)
  时间 <input name="fake.times" size="40"/> (如 [{"unit":1,"weekday":1}])
  <select name="fake.free"><option value="true">空闲教室</option><option value="false">已占用教室</option></select>
  <button type="submit">查找教室</button>
</form>
</body></html>
