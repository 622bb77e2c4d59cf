<html><head><meta charset="UTF-8"><title>审核</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<p>${majorShuntAduit.stdApply.student.code!} ${majorShuntAduit.stdApply.student.name!} 理由: ${majorShuntAduit.stdApply.reason!} 录取专业: ${(majorShuntAduit.stdVolunte.major.name)!}</p>
<table border="1"><tr><th>志愿</th><th>专业</th><th></th></tr>
<#list stdVoluntes as v><tr><td>${v.volunte.fullName}</td><td>${v.major.name!}(${v.major.code!})</td>
  <td><a href="major-shunt-aduit!confirmVolunte.action?stdVolunteId=${v.id?c}&amp;majorShuntAduitId=${majorShuntAduit.id?c}">录取</a>
    <a href="major-shunt-aduit!getAdminclass.action?stdVolunteId=${v.id?c}&amp;majorShuntAduitId=${majorShuntAduit.id?c}">录取并指定班级</a></td></tr></#list>
</table>
<a href="major-shunt-aduit!unConfirmVolunte.action?majorShuntAduitId=${majorShuntAduit.id?c}">不录取</a>
</body></html>
