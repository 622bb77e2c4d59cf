<html><head><meta charset="UTF-8"><title>校外竞赛院系审核</title></head><body>
<h2>校外竞赛院系审核</h2>
<#assign awardAction = "depart-audit"/>
<#include "../awardSearch.ftl"/>
</body></html>
