<html><head><meta charset="UTF-8"><title>错误</title></head><body>
<#list actionErrors as e><p>${e}</p></#list>
</body></html>
