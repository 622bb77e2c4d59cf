<#-- Stand-in for Beangle's import error page: the rows refused and why. -->
<html><head><meta charset="UTF-8"><title>导入错误</title></head><body>
<p>导入有错误</p>
<#list (importResult.errs)![] as m><p>第${m.index}行 ${m.message} <#list m.values as v>${v!}</#list></p></#list>
</body></html>
