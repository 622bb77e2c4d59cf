<html><head><meta charset="UTF-8"><title>调课审核</title></head><body>
<h2>调课审核</h2>
<#assign adjustAction = "adjust-audit"/>
<#include "../adjustSearch.ftl"/>
<#include "../adjustApplies.ftl"/>
</body></html>
