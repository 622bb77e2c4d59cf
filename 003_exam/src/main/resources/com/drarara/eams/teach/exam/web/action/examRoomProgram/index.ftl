<html><head><meta charset="UTF-8"><title>考场安排方案</title></head><body>
<form action="exam-room-program!search.action" method="get">名称 <input name="examRoomProgram.name"/> <button type="submit">查询</button></form>
<a href="exam-room-program!edit.action">新增</a>
</body></html>
