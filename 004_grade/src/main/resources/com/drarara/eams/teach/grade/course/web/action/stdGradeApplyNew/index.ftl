<html><head><meta charset="UTF-8"><title>学生成绩申请</title></head><body>
<h2>我的成绩</h2>
<table border="1">
<tr><th>学期</th><th>课程</th><th>成绩</th><th>各类成绩</th><th></th></tr>
<#list courseGrades as grade>
<tr><td>${grade.semester.schoolYear} ${grade.semester.name}</td><td>${grade.course.code} ${grade.course.name}</td><td>${grade.scoreText!}</td>
<td><#list grade.examGrades as eg>${eg.gradeType.name} ${eg.scoreText!}; </#list></td>
<td><a href="std-grade-apply-new!edit.action?courseGrade.id=${grade.id?c}">申请</a></td></tr>
</#list>
</table>
<h2>我的申请</h2>
<#assign act = "std-grade-apply-new" select = "stdGradeApplyNew.id" download = "stdGradeApplyNew.id"/>
<form method="post">
<#include "applies.ftl"/>
<button type="submit" formaction="std-grade-apply-new!edit.action">修改</button>
<button type="submit" formaction="std-grade-apply-new!submit.action">提交</button>
<button type="submit" formaction="std-grade-apply-new!remove.action">删除</button>
</form>
</body></html>
