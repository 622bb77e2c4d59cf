<html><head><meta charset="UTF-8"><title>测评统计成绩</title></head><body>
<h2>测评统计成绩</h2>
<form action="evaluation-statistic-result!removeDatas.action" method="post">
  前(%) <input name="start" size="3"/> 后(%) <input name="end" size="3"/>
  <button type="submit">初始化数据(重新统计本学期成绩)</button>
</form>
<form action="evaluation-statistic-result!search.action" method="get">
  开课院系 <select name="department.id"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  教师所在院系 <select name="teacher.department.id"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  前(%) <input name="start" size="3"/> 后(%) <input name="end" size="3"/>
  <label><input type="checkbox" name="print" value="1"/>打印</label>
  <button type="submit">查询</button>
</form>
<form action="evaluation-statistic-result!checkinStatExcel.action" method="get">
  开课院系 <select name="department"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  教师所在院系 <select name="teacherDepartment"><option value=""></option><#list departmentList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  前(%) <input name="start" size="3"/> 后(%) <input name="end" size="3"/>
  <button type="submit">导出</button>
</form>
</body></html>
