<html><head><meta charset="UTF-8"><title>实时测评进度（学院）</title></head><body>
<#include "table.ftl"/>
<a href="evaluation-real-time-depart!checkinStatExcel.action?department=${(Parameters['department.id'])!}">导出</a>
</body></html>
