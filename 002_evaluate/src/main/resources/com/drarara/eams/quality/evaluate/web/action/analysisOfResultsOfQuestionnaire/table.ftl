<#-- 问卷各部分平均分, 按院系 -->
<table border="1">
  <tr><th>院系</th><th>问卷</th><th>课程数</th><th>第一部分</th><th>第二部分</th><th>第三部分</th><th>总平均分</th></tr>
  <#list quesResultClasslist as r>
  <tr><td>${r.departName!}</td><td>${r.qusName!}</td><td>${r.count}</td>
    <td>${(r.myQuesnaire.qus1Name)!} ${r.sumavg1!}</td><td>${(r.myQuesnaire.qus2Name)!} ${r.sumavg2!}</td><td>${(r.myQuesnaire.qus3Name)!} ${r.sumavg3!}</td>
    <td>${r.sumtotalavg1!}</td></tr>
  </#list>
</table>
