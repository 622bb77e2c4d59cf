<#-- 班级学生每学期成绩 (multiStdGrades): courses taken by enough of the class, each student's grades and GPA -->
<p>${(school.name)!} 学期 ${semesterId?c}; 班级 ${adminclassIds}; 每页 ${setting.pageSize}</p>
<#list multiStdGrades as multi>
<h3>${multi.adminclass.name} ${multi.semester.schoolYear} ${multi.semester.name}</h3>
<table border="1">
<tr><th>名次</th><th>学号</th><th>姓名</th><#list multi.courses as c><th>${c.name}</th></#list><th>平均绩点</th><th>平均分</th><th>学分</th></tr>
<#list multi.stdGrades as sg>
<tr><td>${sg_index + 1}</td><td>${sg.std.code}</td><td>${sg.std.name}</td><#list multi.courses as c><td>${(sg.getGrade(c).scoreText)!}</td></#list>
<td>${(sg.stdGpa.gpa?string("0.00"))!}</td><td>${(sg.stdGpa.ga?string("0.0"))!}</td><td>${(sg.stdGpa.credits?c)!}</td></tr>
</#list>
</table>
</#list>
