<html><head><meta charset="GBK"><title>历年工作量记录表</title></head><body>
<h3>历年工作量记录表</h3>
<#include "/com/drarara/eams/teach/workload/historyStats.ftl"/>
</body></html>
