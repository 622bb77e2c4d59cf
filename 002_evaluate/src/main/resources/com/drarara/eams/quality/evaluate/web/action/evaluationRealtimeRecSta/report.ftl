<html><head><meta charset="UTF-8"><title>任务实时回收情况统计</title></head><body>
<h2>任务实时回收情况统计</h2>
<#include "table.ftl"/>
</body></html>
