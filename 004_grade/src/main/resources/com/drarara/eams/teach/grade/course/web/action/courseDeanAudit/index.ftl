<html><head><meta charset="UTF-8"><title>学生成绩审核 (教务处)</title></head><body>
<h2>学生成绩审核 (教务处)</h2>
<form action="course-dean-audit!search.action" method="get">
  状态 <select name="stdGradeApplyNew.approvedStatus"><#list states as s><option value="${s}"<#if s == defaultState> selected</#if>>${s.fullname}</option></#list></select>
  学号 <input name="stdGradeApplyNew.student.code"/> 姓名 <input name="stdGradeApplyNew.student.name"/>
  <button type="submit">查询</button>
</form>
</body></html>
