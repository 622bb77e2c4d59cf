<html><head><meta charset="UTF-8"><title>教务处审核工作量</title></head><body>
<h2>教务处审核工作量 ${(semester.schoolYear)!} 第${(semester.name)!}学期</h2>
<form action="dean-audit-work-load!search.action" method="get">
  <#assign statuses = workloadStatusEnums/>
  <#include "/com/drarara/eams/teach/workload/searchFields.ftl"/>
  开课院系 <select name="teachDepart.id"><option value="">全部</option><#list teachDeparts!departments as d><option value="${d.id?c}">${d.name!}</option></#list></select>
  <button type="submit">查询</button>
</form>
</body></html>
