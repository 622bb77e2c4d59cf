<html><head><meta charset="UTF-8"><title>成绩查询</title></head><body>
<h2>成绩查询</h2>
<#assign act = "std-grade-search"/>
<#include "../stdGrade/searchForm.ftl"/>
<h2>考试未通过统计</h2>
<form action="std-grade-search!gradeNotPassed.action" method="get">
  年级 <input name="grade"/> 学期 <input name="semester" value="全部学期"/> (全部学期, 或如 2026-2027学年1学期)
  <button type="submit">统计</button>
  <button type="submit" formaction="std-grade-search!exportData.action">导出</button>
</form>
</body></html>
