<#-- Stand-in for the host's lesson grade management page: the lesson search of a semester. -->
<html><head><meta charset="UTF-8"><title>课程成绩</title></head><body>
<#include "act.ftl"/>
<h2>课程成绩 ${(semester.schoolYear)!} ${(semester.name)!}</h2>
<form action="${act}!search.action" method="get">
  <input type="hidden" name="semester.id" value="${(semester.id?c)!}"/>
  课程序号 <input name="lesson.no"/> <button type="submit">查询</button>
</form>
</body></html>
