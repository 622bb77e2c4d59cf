<html><head><meta charset="UTF-8"><title>排课信息</title></head><body>
<h3>${school!} ${(semester.name)!} 排课信息</h3>
<#assign activities = courseActivityList/>
<#include "activities.ftl"/>
</body></html>
