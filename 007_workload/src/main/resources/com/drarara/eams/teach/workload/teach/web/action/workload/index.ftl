<html><head><meta charset="UTF-8"><title>教学工作量计算</title></head><body>
<h2>教学工作量计算 ${(semester.schoolYear)!} 第${(semester.name)!}学期</h2>
<form action="workload!search.action" method="get">
  <#assign statuses = workloadStatus/>
  <#include "/com/drarara/eams/teach/workload/searchFields.ftl"/>
  开课院系id <input name="teachDepart.id" size="4"/>
  <button type="submit">查询</button>
</form>
<a href="workload!calcWorkload.action?semester.id=${(semester.id?c)!}">计算本学期工作量</a>
<a href="workload!removeAllTeachWL.action?semester.id=${(semester.id?c)!}">清空本学期工作量</a>
</body></html>
