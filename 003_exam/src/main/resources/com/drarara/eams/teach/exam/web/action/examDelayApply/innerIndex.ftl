<html><head><meta charset="UTF-8"><title>缓考申请</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<p><a href="exam-delay-apply!examTable.action">申请缓考</a> <a href="exam-delay-apply!innerApplyTable.action">我的申请</a></p>
</body></html>
