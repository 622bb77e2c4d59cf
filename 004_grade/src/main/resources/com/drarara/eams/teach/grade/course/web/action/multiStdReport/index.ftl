<html><head><meta charset="UTF-8"><title>班级学生成绩统计</title></head><body>
<h2>班级学生成绩统计</h2>
<form action="multi-std-report!classGradeReport.action" method="get">
  学期 <select name="semester.id"><#list semesters as s><option value="${s.id?c}">${s.schoolYear} ${s.name}</option></#list></select>
  班级 <select name="adminclass.ids"><#list adminclasses as c><option value="${c.id?c}">${c.name}</option></#list></select>
  比例 <input name="ratio" value="0.15"/> 排序 <input name="reportSetting.order.property" value="stdGpa.gpa"/>
  <button type="submit">统计</button>
  <button type="submit" formaction="multi-std-report!exportStatistics.action">导出</button>
</form>
</body></html>
