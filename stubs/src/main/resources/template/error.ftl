<html><head><meta charset="UTF-8"><title>出错了</title></head><body>
<h2>出错了</h2>
<#list actionErrors as e><p>${e}</p></#list>
<#list actionMessages as m><p>${m}</p></#list>
</body></html>
