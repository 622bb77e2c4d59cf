<#-- Stand-in for the host's error page: the messages and errors of the action. -->
<html><head><meta charset="UTF-8"><title>错误</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<#list actionErrors as m><p>${m}</p></#list>
</body></html>
