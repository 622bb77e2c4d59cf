<html><head><meta charset="UTF-8"><title>导入录取名单</title></head><body>
<form action="major-shunt-aduit!importData.action" method="post" enctype="multipart/form-data">
  文件(xls) <input type="file" name="importFile"/> <button type="submit">导入</button>
</form>
<a href="major-shunt-aduit!downloadTemplate.action?template=template/excel/import/majorShuntImport.xls">下载模板</a>
</body></html>
