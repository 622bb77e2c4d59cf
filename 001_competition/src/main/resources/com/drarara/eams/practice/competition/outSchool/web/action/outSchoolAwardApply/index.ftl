<html><head><meta charset="UTF-8"><title>校外竞赛申请</title></head><body>
<h2>校外竞赛申请</h2>
<#assign awardAction = "out-school-award-apply"/>
<#include "../awardSearch.ftl"/>
<a href="out-school-award-apply!edit.action">新增</a>
</body></html>
