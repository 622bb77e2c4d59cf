<html><head><meta charset="UTF-8"><title>成绩分析</title></head><body>
<h2>成绩分析</h2>
<form action="analysis-of-evaluation-results!search.action" method="get">
  开课院系 <select name="department.id"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  <label><input type="checkbox" name="print" value="1"/>打印</label>
  <button type="submit">查询</button>
  <button type="submit" formaction="analysis-of-evaluation-results!reportExcel.action">导出</button>
</form>
<a href="analysis-of-evaluation-results!edit.action?fractionSetting.id=1">分档设置</a>
</body></html>
