<html><head><meta charset="UTF-8"><title>导入失败</title></head><body>
<p>导入失败</p>
<#list (importResult.errs)![] as m><p>第${m.index}行 ${m.message} <#list m.values as v>${v!}</#list></p></#list>
</body></html>
