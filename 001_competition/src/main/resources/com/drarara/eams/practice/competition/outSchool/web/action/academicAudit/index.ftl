<html><head><meta charset="UTF-8"><title>校外竞赛教务处审核</title></head><body>
<h2>校外竞赛教务处审核</h2>
<#assign awardAction = "academic-audit"/>
<#include "../awardSearch.ftl"/>
</body></html>
