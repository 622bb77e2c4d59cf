<html><head><meta charset="UTF-8"><title>缓考审核</title></head><body>
<#include "act.ftl"/>
<#list actionMessages as m><p>${m}</p></#list>
<form action="${act}!batchAudit.action" method="post">
<table border="1">
  <tr><th></th><th>学号</th><th>姓名</th><th>课程</th><th>考试类型</th><th>原因</th><th>状态</th><th>意见</th><th></th></tr>
  <#list delayApplise as a>
  <tr><td><input type="checkbox" name="delayApply.id" value="${a.id}"/></td><td>${(a.std.code)!}</td><td>${(a.std.name)!}</td><td>${(a.course.name)!}</td>
    <td>${(a.examType.name)!}</td><td>${a.applyReason!}</td><td>${a.status.fullName}</td><td>${a.reason!}</td>
    <td><a href="${act}!info.action?delayApply.id=${a.id}">详情</a> <a href="${act}!checkAudit.action?apply.id=${a.id}">审核</a>
      <a href="${act}!download.action?delayApply.id=${a.id}">附件</a></td></tr>
  </#list>
</table>
<button type="submit">批量审核</button> <button type="submit" formaction="${act}!batchNotAudit.action">批量不通过</button>
</form>
</body></html>
