<html><head><meta charset="UTF-8"><title>课表</title></head><body>
<h3>${lesson.no!} ${(lesson.course.name)!} 课表</h3>
<#assign tableHtml><table border="1">
  <tr><th>节次</th><#list weekdays as day><th>${day.name}</th></#list></tr>
  <#if unitCount gt 0><#list 1..unitCount as unit>
  <tr><td>${unit}</td><#list weekdays as day><td><#list activities as a><#if a.time.weekday == day.id && a.time.startUnit lte unit && a.time.endUnit gte unit>${digests.get(a)}<br></#if></#list></td></#list></tr>
  </#list></#if>
</table></#assign>
${tableHtml}
<form action="courseTable!exportExcel1.action" method="post">
  <input type="hidden" name="divContent" value="${tableHtml?html}"/>
  文件名 <input name="filename" value="${lesson.no!}课表"/>
  <button type="submit">导出Excel</button>
</form>
<a href="courseTable!courseTableOfTask.action?lesson.id=${lesson.id?c}&amp;type=2">按活动列出</a>
</body></html>
