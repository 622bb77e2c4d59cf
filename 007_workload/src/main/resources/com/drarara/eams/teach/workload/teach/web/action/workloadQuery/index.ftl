<html><head><meta charset="UTF-8"><title>工作量查询</title></head><body>
<h2>工作量查询(教务处审核通过) ${(semester.schoolYear)!} 第${(semester.name)!}学期</h2>
<form action="workload-query!search.action" method="get">
  <#include "/com/drarara/eams/teach/workload/searchFields.ftl"/>
  开课院系 <select name="teachDepartId"><option value="">全部</option><#list teachDeparts as d><option value="${d.id?c}">${d.name!}</option></#list></select>
  <button type="submit">查询</button>
</form>
</body></html>
