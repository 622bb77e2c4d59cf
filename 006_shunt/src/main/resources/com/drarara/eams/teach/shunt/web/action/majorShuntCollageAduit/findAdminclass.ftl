<html><head><meta charset="UTF-8"><title>可选班级</title></head><body>
<table border="1"><tr><th>id</th><th>班级</th><th>代码</th><th>计划人数</th><th>现有人数</th></tr>
<#list adminclasses as a><tr><td>${a.id}</td><td>${a.name!}</td><td>${a.code!}</td><td>${a.planCount}</td><td>${a.students?size}</td></tr></#list>
</table>
</body></html>
