<html><head><meta charset="UTF-8"><title>成绩单</title></head><body>
<#-- maps keyed by student: the value of a student -->
<#function of m std><#list m?keys as k><#if k.id == std.id><#return m?values[k_index]></#if></#list><#return ""></#function>
<p>${(school.name)!} 成绩单<#if num??> (${num} 份)</#if>; 制表人: ${userName!user}; 重修类别 ${RESTUDY}; ${GA.id?c}/${MAKEUP.id?c}<#if printFlag> 打印</#if></p>
<#list students as std>
<h3>${std.code} ${std.name} ${std.grade!}</h3>
<#if grades??>
<table border="1"><tr><th>学期</th><th>课程</th><th>学分</th><th>成绩</th><th>绩点</th><th>修读类别</th><th>必修</th></tr>
<#list of(grades, std) as g><tr><td>${g.semester.schoolYear} ${g.semester.name}</td><td>${g.course.name}</td><td>${(g.course.credits?c)!}</td><td>${g.scoreText!}</td><td>${(g.gp?string("0.00"))!}</td><td>${(g.courseTakeType.name)!}</td>
<td><#if plans??><#assign plan = of(plans, std)/><#if plan?is_hash><#list plan?keys as c><#if c.id == g.course.id>${plan?values[c_index]?string("必修", "选修")}</#if></#list></#if></#if></td></tr></#list>
</table>
</#if>
<#if studentGaMap??><p>获得学分 ${of(totalCredit, std)}; 平均分 ${of(studentScoreMap, std)}; 绩点和 ${of(studentGaMap, std)}; 平均绩点 ${of(studentAvgGaMap, std)}</p>
<p>各学期平均绩点: <#assign sems = of(semesterAvgGaMap, std)/><#list sems?keys as s>${s.schoolYear} ${s.name}: ${sems?values[s_index]?string("0.00")}; </#list></p>
<#assign credit = of(credits, std)/><#if credit?is_hash && credit?keys?size gt 0><p>计划学分 ${credit.totalCredits!}, 必修 ${credit.requiredCredits!}, 选修 ${credit.electiveCredits!}</p></#if></#if>
<#if gpas??><#assign gpa = of(gpas, std)/><#if gpa?is_hash><p>GPA ${(gpa.gpa?string("0.00"))!}, 平均分 ${(gpa.ga?string("0.0"))!}, 学分 ${(gpa.credits?c)!}</p></#if></#if>
<p>学期: <#assign sems = of(ownDemo, std)/><#if sems?is_enumerable><#list sems as s>${s.schoolYear} ${s.name}; </#list></#if></p>
</#list>
</body></html>
