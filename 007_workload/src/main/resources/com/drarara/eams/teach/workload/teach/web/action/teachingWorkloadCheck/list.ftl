<html><head><meta charset="UTF-8"><title>院系核算工作量</title></head><body>
<#assign rowForm = "teaching-workload-check!editDepartWorkload.action" rowField = "departWorkload" rowLink = "teaching-workload-check!removeDepartWorkload.action"/>
<#include "/com/drarara/eams/teach/workload/workloads.ftl"/>
</body></html>
