<html><head><meta charset="UTF-8"><title>缓考申请开关</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>学期</th><th>开始</th><th>结束</th><th>按选课申请</th><th>考试类型</th><th></th></tr>
  <#list examDelaySwitchs as s>
  <tr><td>${(s.semester.name)!}</td><td>${(s.applyBegin?string("yyyy-MM-dd HH:mm"))!}</td><td>${(s.applyEnd?string("yyyy-MM-dd HH:mm"))!}</td>
    <td>${s.enable?string("是","否")}</td><td><#list s.gaDelayTypes as t>${t.name!} </#list></td>
    <td><a href="exam-delay-switch!edit.action?examDelaySwitch.id=${s.id}">修改</a> <a href="exam-delay-switch!remove.action?examDelaySwitch.id=${s.id}">删除</a></td></tr>
  </#list>
</table>
<a href="exam-delay-switch!edit.action">新增</a>
</body></html>
