<html><head><meta charset="UTF-8"><title>学生成绩申请 (任课教师审核)</title></head><body>
<h2>我的教学任务上的学生成绩申请</h2>
<#assign act = "std-grade-apply-teacher" select = "stdGradeApplyNew.id" download = "stdGradeApplyNew.id"/>
<form method="post">
<#include "../stdGradeApplyNew/applies.ftl"/>
<button type="submit" formaction="std-grade-apply-teacher!edit.action">审核</button>
<button type="submit" formaction="std-grade-apply-teacher!submit.action">提交学院</button>
</form>
</body></html>
