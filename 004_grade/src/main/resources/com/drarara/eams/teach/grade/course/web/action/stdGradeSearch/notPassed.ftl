<#-- 考试未通过统计: map holds the counts by course, by cohort_course, by major_cohort_course and by class_course -->
<p>${grade!"全部年级"} ${semester}</p>
<table border="1">
<tr><th>课程</th><th>未通过人数</th><th>按年级</th><th>按专业</th><th>按班级</th></tr>
<#list courseSet as code>
<tr><td>${code}</td><td>${map[code]}</td>
<td><#assign done = []/><#list courseGrades as g><#if g.course.code == code><#assign k = g.std.grade + "_" + code/><#if !done?seq_contains(k)><#assign done = done + [k]/>${g.std.grade}: ${map[k]}; </#if></#if></#list></td>
<td><#assign done = []/><#list courseGrades as g><#if g.course.code == code><#assign k = g.std.major.code + "_" + g.std.grade + "_" + code/><#if !done?seq_contains(k)><#assign done = done + [k]/>${g.std.major.name} ${g.std.grade}: ${map[k]}; </#if></#if></#list></td>
<td><#assign done = []/><#list courseGrades as g><#if g.course.code == code><#assign k = g.std.adminclass.code + "_" + code/><#if !done?seq_contains(k)><#assign done = done + [k]/>${g.std.adminclass.name}: ${map[k]}; </#if></#if></#list></td></tr>
</#list>
</table>
<table border="1"><tr><th>学号</th><th>姓名</th><th>班级</th><th>课程</th><th>成绩</th></tr>
<#list courseGrades as g><tr><td>${g.std.code}</td><td>${g.std.name}</td><td>${g.std.adminclass.name}</td><td>${g.course.code} ${g.course.name}</td><td>${g.scoreText!}</td></tr></#list>
</table>
