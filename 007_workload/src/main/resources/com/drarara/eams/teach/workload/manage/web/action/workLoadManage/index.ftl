<html><head><meta charset="UTF-8"><title>工作量管理</title></head><body>
<h2>工作量管理(教务处审核通过) ${(semester.schoolYear)!} 第${(semester.name)!}学期</h2>
<form action="work-load-manage!search.action" method="get">
  <#include "/com/drarara/eams/teach/workload/searchFields.ftl"/>
  开课院系 <select name="teachDepart.id"><option value="">全部</option><#list departments as d><option value="${d.id?c}">${d.name!}</option></#list></select>
  <button type="submit">查询</button>
</form>
<a href="work-load-manage!edit.action">添加工作量</a>
<a href="work-load-manage!importForm.action">导入工作量</a>
</body></html>
