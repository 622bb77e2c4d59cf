<#-- Stand-in for Beangle's import result page. -->
<html><head><meta charset="UTF-8"><title>导入结果</title></head><body>
<p>导入完成</p>
<#list (importResult.msgs)![] as m><p>第${m.index}行 ${m.message} <#list m.values as v>${v!}</#list></p></#list>
</body></html>
