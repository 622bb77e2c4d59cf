<html><head><meta charset="UTF-8"><title>学生成绩申请</title></head><body>
<h3>${courseGrade.course.code} ${courseGrade.course.name}: ${courseGrade.scoreText!}</h3>
<form action="std-grade-apply-new!save.action" method="post" enctype="multipart/form-data">
  <#if stdGradeApply??><input type="hidden" name="stdGradeApplyNew.id" value="${stdGradeApply.id?c}"/><#else><input type="hidden" name="courseGrade.id" value="${courseGrade.id?c}"/></#if>
  成绩类型 <select name="stdGradeApplyNew.gradeType.id"><#list courseGrade.examGrades as eg><option value="${eg.gradeType.id?c}"<#if eg.gradeType.id == ((stdGradeApply.gradeType.id)!0)> selected</#if>>${eg.gradeType.name} (${eg.scoreText!})</option></#list></select>
  申请分数 <input name="stdGradeApplyNew.score" value="${(stdGradeApply.score?c)!}"/><br/>
  理由 <textarea name="stdGradeApplyNew.temp">${(stdGradeApply.temp)!}</textarea><br/>
  证明材料 (PDF, JPG, 不超过10M) <input type="file" name="attachment"/><#if (stdGradeApply.attachment)??> 已上传 ${stdGradeApply.attachment.fileName}</#if><br/>
  <button type="submit">保存</button>
</form>
</body></html>
