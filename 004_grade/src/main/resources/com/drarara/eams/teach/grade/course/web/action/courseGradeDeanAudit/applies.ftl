<#-- 教学任务的成绩修改申请 (grades: CourseGradeApply) -->
<h3>${lesson.no} ${lesson.course.name} (状态: ${GRADE_STATUS_NEW}新录入 ${GRADE_STATUS_SUBMITED}已提交 ${GRADE_STATUS_PUBLISHED}已发布; 总评类型 ${GA_ID}; 考试情况 ${NORMAL.name})</h3>
<table border="1">
<tr><th>学号</th><th>姓名</th><#list gradeTypes as g><th>${g.name}</th></#list><th>总成绩</th><th>申请人</th><th>审核状态</th><th></th></tr>
<#list grades as grade>
<tr><td>${grade.std.code}</td><td>${grade.std.name}</td><#list gradeTypes as g><td>${grade.getScoreText(g)!}</td></#list>
<td>${grade.scoreText!}</td><td>${grade.applyer!}</td><td>${grade.auditStatus!}</td>
<td><a href="${act}!edit.action?courseGradeApply.id=${grade.id?c}">审核</a> <a href="${act}!detail.action?courseGradeApply.id=${grade.id?c}">详情</a></td></tr>
</#list>
</table>
<p>可发布的成绩类型: <#list publishableGradeTypes as g>${g.name} </#list>; 所有成绩类型: <#list allGradeTypes as g>${g.name} </#list>; 成绩状态: ${(gradeState.id)???string("已设置", "未设置")}</p>
