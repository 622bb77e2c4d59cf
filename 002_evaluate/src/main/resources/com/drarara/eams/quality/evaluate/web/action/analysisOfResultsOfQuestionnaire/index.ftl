<html><head><meta charset="UTF-8"><title>问卷调查分析</title></head><body>
<h2>问卷调查分析</h2>
<form action="analysis-of-results-of-questionnaire!search.action" method="get">
  学院 <select name="department.id"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  问卷 <select name="questionnaire.id"><#list questionnaireList as q><option value="${q.id?c}">${q.name!}</option></#list></select>
  <label><input type="checkbox" name="print" value="1"/>打印</label>
  <button type="submit">查询</button>
  <button type="submit" formaction="analysis-of-results-of-questionnaire!reporttoExcel.action">导出</button>
</form>
</body></html>
