<html><head><meta charset="UTF-8"><title>我的申请</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<table border="1">
  <tr><th>批次</th><th>提交状态</th><th>志愿</th><th>申请时间</th><th></th></tr>
  <#list shuntStdApplys as apply>
  <tr><td>${apply.config.name!}</td><td>${submitStatusMap.get(apply.config.id)!}</td>
    <td><#list volunteMap.get(apply.id)![] as v>${v.volunte.fullName}:${v.major.name!} </#list></td>
    <td>${(apply.applyAt?string("yyyy-MM-dd HH:mm"))!}</td>
    <td><#if cancelStatusMap.get(apply.id)!false><a href="major-shunt-std-apply!editApply.action?majorShuntStdApplyId=${apply.id?c}">撤回</a></#if></td></tr>
  </#list>
</table>
<a href="major-shunt-std-apply!innerIndex.action">开放的分流批次</a>
</body></html>
