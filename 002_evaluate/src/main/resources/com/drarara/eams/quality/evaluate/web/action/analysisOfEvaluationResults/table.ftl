<#-- 院系评教成绩分析表; rows: the CountDepAvg list -->
<p>${school!} 分档: 低于 ${(fractionSetting.startScore)!} 分, ${(fractionSetting.startScore)!}–${(fractionSetting.endScore)!} 分, 不低于 ${(fractionSetting.endScore)!} 分</p>
<table border="1">
  <tr><th>院系</th><th>课程数</th><th>平均分</th><th>标准差</th><th>低档占比</th><th>中档占比</th><th>高档占比</th></tr>
  <#list rows as row>
  <tr><td>${row.departName!}</td><td>${row.gateCount!}</td><td>${row.departavg!}</td><td>${row.departstddev!}</td>
    <td>${(row.countGateNumberInterval.countavgmin)!}</td><td>${(row.countGateNumberInterval.countavgmid)!}</td><td>${(row.countGateNumberInterval.countavgmax)!}</td></tr>
  </#list>
</table>
