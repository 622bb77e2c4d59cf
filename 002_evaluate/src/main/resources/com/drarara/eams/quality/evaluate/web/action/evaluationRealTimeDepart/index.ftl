<html><head><meta charset="UTF-8"><title>实时测评进度（学院）</title></head><body>
<h2>实时测评进度（学院）</h2>
<form action="evaluation-real-time-depart!search.action" method="get">
  学院 <select name="department.id"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  <label><input type="checkbox" name="print" value="1"/>打印</label>
  <button type="submit">查询</button>
</form>
<form action="evaluation-real-time-depart!checkinStatExcel.action" method="get">
  学院 <select name="department"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  <button type="submit">导出</button>
</form>
</body></html>
