<html><head><meta charset="UTF-8"><title>禁止缓考的课程</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<form action="exam-delay-not-allow-course!choose.action" method="post">
<table border="1">
  <tr><th></th><th>代码</th><th>名称</th><th>状态</th></tr>
  <#list courses as c>
  <tr><td><input type="checkbox" name="course.id" value="${c.id}"/></td><td>${c.code!}</td><td>${c.name!}</td><td>${status[c.id?c]!"未选择"}</td></tr>
  </#list>
</table>
<button type="submit">选择</button> <button type="submit" formaction="exam-delay-not-allow-course!cancel.action">取消</button>
</form>
<p>院系: <#list departments as d>${d.name!} </#list>; 课程类别: <#list courseTypes as t>${t.name!} </#list>; ${state!}</p>
</body></html>
