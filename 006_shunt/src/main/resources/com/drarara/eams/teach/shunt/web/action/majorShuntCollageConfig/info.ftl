<html><head><meta charset="UTF-8"><title>学院分流批次管理</title></head><body>
<h2>${majorShuntCfg.name!}</h2>
<p>学年学期: ${(majorShuntCfg.semester.name)!} 年级: ${majorShuntCfg.grades!} 最低学分: ${(majorShuntCfg.credit?c)!} 最低绩点: ${(majorShuntCfg.gp?c)!}</p>
<p>开始: ${(majorShuntCfg.beginAt?string("yyyy-MM-dd HH:mm"))!} 结束: ${(majorShuntCfg.endAt?string("yyyy-MM-dd HH:mm"))!} 生效: ${(majorShuntCfg.effectiveAt?string("yyyy-MM-dd HH:mm"))!} 已生效: ${(majorShuntCfg.isEffect()?string("是","否"))!}</p>
<p>原专业: ${majorString}</p>
<p>计算成绩的学年学期: <#list semesters as s>${s.name!} </#list></p>
<p>要求课程: <#list reqCourses as c>${c.code!} ${c.name!} </#list></p>
<p>备注: ${majorShuntCfg.remark!}</p>
<table border="1"><tr><th>招生专业</th><th>已申请人数</th></tr>
<#list majors as major><tr><td>${major.name!}</td><td>${majorToNum.get(major.id)!0}</td></tr></#list>
</table>
</body></html>
