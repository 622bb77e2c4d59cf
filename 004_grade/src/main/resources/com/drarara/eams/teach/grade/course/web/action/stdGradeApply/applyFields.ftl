<#-- 一个成绩修改申请 (courseGradeApply) 及其各类成绩 -->
<h3>${courseGradeApply.std.code} ${courseGradeApply.std.name} ${courseGradeApply.course.name} — ${courseGradeApply.auditStatus!}</h3>
<p>申请人 ${courseGradeApply.applyer!} (${courseGradeApply.operator!}) ${(courseGradeApply.applyTime?datetime)!};
课程类别 ${(courseGradeApply.courseType.name)!}; 修读类别 ${(courseGradeApply.courseTakeType.name)!}; 记录方式 ${(courseGradeApply.markStyle.name)!};
总成绩 ${courseGradeApply.scoreText!} (${(courseGradeApply.score?c)!}); 绩点 ${(courseGradeApply.gp?string("0.##"))!}</p>
<table border="1"><tr><th>成绩类型</th><th>分数</th><th>成绩</th><th>百分比</th><th>考试情况</th><th>记录方式</th></tr>
<#list courseGradeApply.examGrades as eg><#if eg.persisted>
<tr><td>${eg.gradeType.name}</td><td>${(eg.score?c)!}</td><td>${eg.scoreText!}</td><td>${(eg.percent?c)!}</td><td>${(eg.examStatus.name)!}</td><td>${(eg.markStyle.name)!}</td></tr>
</#if></#list></table>
<p>记录方式: <#list markStyles as m>${m.name}<#if markStyleId2RateConfig[m.id?c]??>(有换算)</#if> </#list>; 成绩状态: ${(gradeState.id)???string("已设置", "未设置")}</p>
