<html><head><meta charset="UTF-8"><title>教学工作量</title></head><body>
<form action="workload!removeWork.action" method="post">
  <#assign box = "teachWork.id"/>
  <#include "/com/drarara/eams/teach/workload/workloads.ftl"/>
  <button type="submit">删除所选</button>
</form>
</body></html>
