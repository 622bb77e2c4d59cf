<html><head><meta charset="UTF-8"><title>审核记录</title></head><body>
<p>${majorShuntAduit.stdApply.student.code!} ${majorShuntAduit.stdApply.student.name!} 学院审核: ${majorShuntAduit.collageAuditStatus.fullName} 教务处审核: ${majorShuntAduit.auditStatus.fullName}
  审核时间: ${(majorShuntAduit.auditAt?string("yyyy-MM-dd HH:mm"))!} 录取专业: ${(majorShuntAduit.stdVolunte.major.name)!}</p>
<table border="1"><tr><th>志愿</th><th>专业</th><th>学院审核</th><th>教务处审核</th></tr>
<#list stdVoluntes as v><tr><td>${v.volunte.fullName}</td><td>${v.major.name!}</td><td>${v.collageAuditStatus.fullName}</td><td>${v.auditStatus.fullName}</td></tr></#list>
</table>
</body></html>
