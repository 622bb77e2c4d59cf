<html><head><meta charset="UTF-8"><title>排课信息查询</title></head><body>
<form method="post">
<#assign activities = courseActivityList/>
<#include "activities.ftl"/>
<button type="submit" formaction="scheduleSearchActivity!newExport.action">导出</button>
<button type="submit" formaction="scheduleSearchActivity!print.action">打印</button>
</form>
</body></html>
