<#-- Stand-in for the host's page of timetables: the form that loads a lesson's timetable (!courseTableOfTask). -->
<html><head><meta charset="UTF-8"><title>课表</title></head><body>
<h2>课表</h2>
<form action="courseTable!courseTableOfTask.action" method="get">
  教学任务 id <input name="lesson.id"/>
  <select name="type"><option value="">按节次</option><option value="2">按活动列出</option></select>
  <button type="submit">查看</button>
</form>
</body></html>
