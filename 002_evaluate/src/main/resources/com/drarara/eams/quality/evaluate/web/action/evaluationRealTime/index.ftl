<html><head><meta charset="UTF-8"><title>实时测评进度（行政班）</title></head><body>
<h2>实时测评进度（行政班）</h2>
<form action="evaluation-real-time!search.action" method="get">
  院系id <input name="department.id"/> 专业id <input name="major.id"/> 班级名称 <input name="adminclass.name"/>
  <button type="submit">查询</button>
</form>
<form action="evaluation-real-time!export.action" method="get">
  院系id <input name="department"/> 专业id <input name="major"/> 班级id <input name="adminclass"/>
  <select name="fake.adminclass.valid"><option value=""></option><option value="1">有效</option><option value="0">无效</option></select>
  <button type="submit">导出</button>
</form>
<form action="evaluation-real-time!getAdminclassByMajor.action" method="get">
  按专业id <input name="majorId"/> 或院系id <input name="departmentId"/> 列出班级 <button type="submit">列出</button>
</form>
</body></html>
