<html><head><meta charset="UTF-8"><title>专业分流审核(学院)</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<p>批次: ${(majorShuntConfig.name)!} 已生效: ${configEffect}</p>
<table border="1">
  <tr><th>id</th><th>学号</th><th>姓名</th><th>绩点</th><th>学分</th><th>课程/学分/绩点</th><th>志愿</th><th>学院审核</th><th>教务处审核</th><th>录取专业</th><th>班级</th><th></th></tr>
  <#list majorShuntAduits as aduit>
  <tr><td>${aduit.id?c}</td><td>${aduit.stdApply.student.code!}</td><td>${aduit.stdApply.student.name!}</td><td>${(aduit.stdApply.stdGpa?c)!}</td><td>${(aduit.stdApply.totalCredit?c)!}</td>
    <td>${(aduit.stdApply.passCourse!false)?string("是","否")}/${(aduit.stdApply.passCredit!false)?string("是","否")}/${(aduit.stdApply.passGpa!false)?string("是","否")}</td>
    <td><#list volunteStrMap.get(aduit.id)![] as v>${v} </#list></td>
    <td>${aduit.collageAuditStatus.fullName}</td><td>${aduit.auditStatus.fullName}</td><td>${(aduit.stdVolunte.major.name)!}</td><td>${(aduit.stdApply.adminclasss.name)!}</td>
    <td><a href="major-shunt-collage-aduit!aduitRecord.action?majorShuntAduitId=${aduit.id?c}">审核记录</a>
      <a href="major-shunt-collage-aduit!aduitInfo.action?majorShuntAduitId=${aduit.id?c}">审核</a>
      <a href="major-shunt-collage-aduit!courseGradeInfo.action?majorShuntAduitId=${aduit.id?c}">成绩</a>
      <a href="major-shunt-collage-aduit!courseGradePassInfo.action?majorShuntAduitId=${aduit.id?c}&amp;type=1">有效成绩</a>
      <a href="major-shunt-collage-aduit!remove.action?majorShuntAduitIds=${aduit.id?c}">删除</a></td></tr>
  </#list>
</table>
</body></html>
