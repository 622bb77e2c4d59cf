<html><head><meta charset="UTF-8"><title>教务处审核工作量</title></head><body>
<form action="dean-audit-work-load!audit.action" method="post">
  <#assign box = "workloadIds"/>
  <#include "/com/drarara/eams/teach/workload/workloads.ftl"/>
  <input type="radio" name="passed" value="true" checked/>通过 <input type="radio" name="passed" value="false"/>不通过
  不通过原因 <input name="unReason"/> <button type="submit">审核所选</button>
</form>
</body></html>
