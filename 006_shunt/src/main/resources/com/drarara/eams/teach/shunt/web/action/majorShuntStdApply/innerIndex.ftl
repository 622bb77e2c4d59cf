<html><head><meta charset="UTF-8"><title>开放的分流批次</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<table border="1">
  <tr><th>批次</th><th>学年学期</th><th>开始</th><th>结束</th><th>状态</th><th></th></tr>
  <#list configs as config>
  <tr><td>${config.name!}</td><td>${(config.semester.name)!}</td><td>${(config.beginAt?string("yyyy-MM-dd HH:mm"))!}</td>
    <td>${(config.endAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${submitStatusMap.get(config.id)!}</td>
    <td><a href="major-shunt-std-apply!apply.action?majorShuntConfigId=${config.id?c}">申请</a></td></tr>
  </#list>
</table>
<a href="major-shunt-std-apply!myApplies.action">我的申请</a>
</body></html>
