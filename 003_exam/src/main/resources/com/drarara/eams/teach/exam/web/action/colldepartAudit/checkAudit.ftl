<html><head><meta charset="UTF-8"><title>缓考审核</title></head><body>
<#include "act.ftl"/>
<p>${(delayApply.std.code)!} ${(delayApply.std.name)!} ${(delayApply.course.name)!} ${(delayApply.examType.name)!} ${delayApply.status.fullName}</p>
<#if pass??><p>${pass}</p></#if>
<form action="${act}!audit.action" method="post">
  <input type="hidden" name="apply.id" value="${delayApply.id}"/>
  <select name="passed"><#if !(pass??)><option value="true">通过</option></#if><option value="false">不通过</option></select>
  意见 <input name="unReason" value="${pass!}"/> <button type="submit">提交</button>
</form>
</body></html>
