<html><head><meta charset="UTF-8"><title>专业分流申请</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<h2>专业分流申请 ${(project.name)!}</h2>
<a href="major-shunt-std-apply!innerIndex.action">开放的分流批次</a> <a href="major-shunt-std-apply!myApplies.action">我的申请</a> <a href="major-shunt-std-apply!myInfos.action">我的信息</a>
</body></html>
