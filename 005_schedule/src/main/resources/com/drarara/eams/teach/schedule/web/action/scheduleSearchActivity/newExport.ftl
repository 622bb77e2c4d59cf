<html><head><meta charset="GBK"></head><body>
<#assign activities = courseActivity/>
<#include "activities.ftl"/>
</body></html>
