<html><head><meta charset="UTF-8"><title>总评成绩录入</title></head><body>
<h3>${lesson.no} ${lesson.course.name} 总评成绩录入</h3>
<p>行政班: <#list adminclasses as c>${c.name} </#list>; 可发布: <#list setting.publishableTypes as g>${g.name} </#list></p>
<table border="1"><tr><th>学号</th><th>姓名</th><th>总评</th></tr>
<#list grades as grade><tr><td>${grade.std.code}</td><td>${grade.std.name}</td><td><#list stdId2ga?keys as k><#if k == grade.std.id?c>${stdId2ga?values[k_index].scoreText!}</#if></#list></td></tr></#list>
</table>
</body></html>
