<html><head><meta charset="UTF-8"><title>专业分流审核(教务处)</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<p>批次: ${(majorShuntConfig.name)!} 已生效: ${configEffect}</p>
<table border="1">
  <tr><th>id</th><th>学号</th><th>姓名</th><th>绩点</th><th>学分</th><th>课程/学分/绩点</th><th>志愿</th><th>学院审核</th><th>教务处审核</th><th>录取专业</th><th>班级</th><th>录取</th><th></th></tr>
  <#list majorShuntAduits as aduit>
  <tr><td>${aduit.id?c}</td><td>${aduit.stdApply.student.code!}</td><td>${aduit.stdApply.student.name!}</td><td>${(aduit.stdApply.stdGpa?c)!}</td><td>${(aduit.stdApply.totalCredit?c)!}</td>
    <td>${(aduit.stdApply.passCourse!false)?string("是","否")}/${(aduit.stdApply.passCredit!false)?string("是","否")}/${(aduit.stdApply.passGpa!false)?string("是","否")}</td>
    <td><#list volunteStrMap.get(aduit.id)![] as v>${v} </#list></td>
    <td>${aduit.collageAuditStatus.fullName}</td><td>${aduit.auditStatus.fullName}</td><td>${(aduit.stdVolunte.major.name)!}</td><td>${(aduit.stdApply.adminclasss.name)!}</td><td><#if auditStatusMap.get(aduit.id)!true>未录取<#else>已录取</#if></td>
    <td><a href="major-shunt-aduit!aduitRecord.action?majorShuntAduitId=${aduit.id?c}">审核记录</a>
      <a href="major-shunt-aduit!aduitInfo.action?majorShuntAduitId=${aduit.id?c}">审核</a>
      <a href="major-shunt-aduit!courseGradeInfo.action?majorShuntAduitId=${aduit.id?c}">成绩</a>
      <a href="major-shunt-aduit!courseGradePassInfo.action?majorShuntAduitId=${aduit.id?c}&amp;type=1">有效成绩</a>
      <a href="major-shunt-aduit!remove.action?majorShuntAduitIds=${aduit.id?c}">删除</a></td></tr>
  </#list>
</table>

<form action="major-shunt-aduit!batchAudit.action" method="post">批量审核 <input name="majorShuntAduitIds"/> <input type="hidden" name="configId" value="${(majorShuntConfig.id?c)!}"/>
  <select name="isAduit"><option value="true">通过</option><option value="false">不通过</option></select> <button type="submit">审核</button></form>
<form action="major-shunt-aduit!directConfirmVolunte.action" method="post">直接通过 <input name="majorShuntAduitId"/> <input type="hidden" name="configId" value="${(majorShuntConfig.id?c)!}"/> <button type="submit">通过</button></form>
<form action="major-shunt-aduit!backAudit.action" method="post">退回 <input name="majorShuntAduitIds"/> <select name="type"><option value="1">退回教务处审核</option><option value="2">退回学院审核</option></select> <button type="submit">退回</button></form>
<form action="major-shunt-aduit!updateShunt.action" method="post">更新成绩信息 <input name="majorShuntAduitIds"/> <input type="hidden" name="configId" value="${(majorShuntConfig.id?c)!}"/> <button type="submit">更新</button></form>
</body></html>
