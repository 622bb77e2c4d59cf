<#-- 学生成绩申请列表 (stdGradeApplys); act: the action's URL name, select: the name of the checkboxes -->
<#list actionMessages as m><p>${m}</p></#list>
<#list actionErrors as e><p>${e}</p></#list>
<table border="1">
<tr><th></th><th>学号</th><th>姓名</th><th>课程</th><th>成绩类型</th><th>原成绩</th><th>申请分数</th><th>理由</th><th>证明材料</th><th>申请时间</th><th>状态</th></tr>
<#list stdGradeApplys as sa>
<tr><td><input type="checkbox" name="${select}" value="${sa.id?c}"/></td><td>${sa.student.code}</td><td>${sa.student.name}</td><td>${sa.course.code} ${sa.course.name}</td>
<td>${sa.gradeType.name}</td><td>${(sa.examGrade.scoreText)!}</td><td>${(sa.score?c)!}</td><td>${sa.temp!}</td>
<td><#if sa.attachment??><a href="${act}!download.action?${download}=${sa.id?c}">${sa.attachment.fileName}</a></#if></td>
<td>${(sa.applyDate?datetime)!}</td><td>${sa.approvedStatus.fullname}</td></tr>
</#list>
</table>
