<#-- Stand-in for Beangle's import form: uploads importFile to the same action's importData, with the query it was opened with. -->
<html><head><meta charset="UTF-8"><title>导入</title></head><body>
<form action="${request.requestURI?replace("!importForm", "!importData")}<#if request.queryString??>?${request.queryString}</#if>" method="post" enctype="multipart/form-data">
  文件(xls: 第一行为说明, 第二行为属性名, 其后每行一条) <input type="file" name="importFile"/> <button type="submit">导入</button>
</form>
</body></html>
