<html><head><meta charset="UTF-8"><title>教师工作量统计表</title></head><body>
<#include "/com/drarara/eams/teach/workload/teachWorkStats.ftl"/>
</body></html>
