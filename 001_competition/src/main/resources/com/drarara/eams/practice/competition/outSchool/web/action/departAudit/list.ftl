<html><head><meta charset="UTF-8"><title>校外竞赛院系审核</title></head><body>
<form method="post">
<#include "../awards.ftl"/>
<button type="submit" formaction="depart-audit!audit.action">审核</button>
</form>
</body></html>
