<html><head><meta charset="UTF-8"><title>工作量计算公式</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>名称</th><th>公式</th><th>学时变量</th><th>扣除停课学时</th><th></th></tr>
  <#list formulas as f>
  <tr><td>${f.name!}</td><td>${f.express!}</td><td>${f.secretExpress!}</td><td><#if f.periodStatus?? && f.periodStatus>是<#else>否</#if></td>
    <td><a href="formula!edit.action?formula.id=${f.id?c}">修改</a> <a href="formula!remove.action?formula.id=${f.id?c}">删除</a></td></tr>
  </#list>
</table>
<a href="formula!edit.action">新增公式</a>
</body></html>
