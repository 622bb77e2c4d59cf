<html><head><meta charset="UTF-8"><title>错误</title></head><body>
<#list actionErrors as error><p>${error}</p></#list>
</body></html>
