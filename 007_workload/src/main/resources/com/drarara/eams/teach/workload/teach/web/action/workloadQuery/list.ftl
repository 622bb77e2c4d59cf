<html><head><meta charset="UTF-8"><title>工作量查询</title></head><body>
<form action="workload-query!newPrintWorkload.action" method="post">
  <#assign box = "teachWork.id"/>
  <#include "/com/drarara/eams/teach/workload/workloads.ftl"/>
  <button type="submit">打印所选教师工作量统计</button>
  <button type="submit" formaction="workload-query!checkinStat_excel.action">导出所选教师工作量统计</button>
</form>
</body></html>
