<html><head><meta charset="UTF-8"><title>禁止缓考的课程类别</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<form action="exam-delay-not-allow-type!choose.action" method="post">
<table border="1">
  <tr><th></th><th>代码</th><th>名称</th><th>状态</th></tr>
  <#list courseTypes as t>
  <tr><td><input type="checkbox" name="courseType.id" value="${t.id}"/></td><td>${t.code!}</td><td>${t.name!}</td><td>${status[t.id?c]!"未选择"}</td></tr>
  </#list>
</table>
<button type="submit">选择</button> <button type="submit" formaction="exam-delay-not-allow-type!cancel.action">取消</button>
</form>
<p>${state!}</p>
</body></html>
