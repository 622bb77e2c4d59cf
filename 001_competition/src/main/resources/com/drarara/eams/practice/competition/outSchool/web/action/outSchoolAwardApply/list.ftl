<html><head><meta charset="UTF-8"><title>校外竞赛申请</title></head><body>
<form method="post">
<#assign editAction = "out-school-award-apply"/>
<#include "../awards.ftl"/>
<button type="submit" formaction="out-school-award-apply!confim.action">提交</button>
</form>
<a href="out-school-award-apply!edit.action">新增</a>
</body></html>
