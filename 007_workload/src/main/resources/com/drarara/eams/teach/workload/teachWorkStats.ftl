<#-- 按教师汇总的工作量统计表 -->
<h3>${(school.name)!} 教师工作量统计表</h3>
<table border="1">
  <tr><th>工号</th><th>姓名</th><th>教研室</th><#list workloadTypes as t><th>${t.name!}</th></#list><th>合计</th></tr>
  <#list teachWorks as stat>
  <tr><td>${stat.teacher.code!}</td><td>${stat.teacher.name!}</td><td>${(stat.teachDepart.name)!}</td>
    <#list workloadTypes as t><td>${(stat.teacheMap[stat.teacher.code + "_" + t.code])!}</td></#list>
    <td>${(teacherTotalMap[stat.teacher.code])!}</td></tr>
  </#list>
  <tr><td colspan="3">合计</td><#list workloadTypes as t><td>${(typeTotalMap[t.code])!}</td></#list><td>${total}</td></tr>
</table>
<p>制表人: ${(user)!}</p>
