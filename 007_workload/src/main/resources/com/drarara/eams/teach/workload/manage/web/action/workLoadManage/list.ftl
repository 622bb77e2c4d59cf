<html><head><meta charset="UTF-8"><title>工作量管理</title></head><body>
<form action="work-load-manage!editTeachWorkload.action" method="post">
  <#assign box = "teachWork.id"/>
  <#include "/com/drarara/eams/teach/workload/workloads.ftl"/>
  <button type="submit">修改所选工作量</button>
</form>
</body></html>
