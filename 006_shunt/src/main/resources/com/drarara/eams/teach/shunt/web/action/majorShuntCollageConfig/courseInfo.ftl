<html><head><meta charset="UTF-8"><title>课程</title></head><body>
<#if exist??><p>课程 ${exist.code!} ${exist.name!} 学分 ${(exist.credits?c)!} id=${exist.id?c}</p></#if>
<#if notexist??><p>课程不存在</p></#if>
</body></html>
