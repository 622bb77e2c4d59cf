<html><head><meta charset="UTF-8"><title>学生成绩申请 (任课教师审核)</title></head><body>
<#assign sa = stdGradeApply/>
<h3>${sa.student.code} ${sa.student.name} ${sa.course.name} ${sa.gradeType.name}: 原成绩 ${(sa.examGrade.scoreText)!}</h3>
<p>理由: ${sa.temp!}<#if sa.attachment??>; 证明材料 <a href="std-grade-apply-teacher!download.action?stdGradeApplyNew.id=${sa.id?c}">${sa.attachment.fileName}</a></#if></p>
<form action="std-grade-apply-teacher!save.action" method="post">
  <input type="hidden" name="stdGradeApplyNew.id" value="${sa.id?c}"/>
  申请分数 <input name="stdGradeApplyNew.score" value="${(sa.score?c)!}"/>
  <button type="submit">保存</button>
</form>
</body></html>
