<html><head><meta charset="UTF-8"><title>课程</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<table border="1"><tr><th>课程代码</th><th>名称</th><th>学分</th></tr>
<#list courses as course><tr><td>${course.code}</td><td>${course.name}</td><td>${(course.credits?c)!}</td></tr></#list>
</table>
<p>课时类别: <#list courseHourTypes as t>${t.name} </#list></p>
</body></html>
