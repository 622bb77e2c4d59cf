<html><head><meta charset="UTF-8"><title>学院调课审核</title></head><body>
<h2>学院调课审核</h2>
<#assign adjustAction = "college-adjust-audit"/>
<#include "../adjustSearch.ftl"/>
<#include "../adjustApplies.ftl"/>
</body></html>
