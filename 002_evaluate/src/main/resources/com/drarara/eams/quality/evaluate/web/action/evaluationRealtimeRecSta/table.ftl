<#-- 各教学任务的问卷回收率 -->
<p>${evaluationType!}</p>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>教师</th><th>开课院系</th><th>应评人数</th><th>实评人数</th><th>回收率</th></tr>
  <#list evaluationRealTimeRecStas as stat>
  <tr><td>${(stat.lesson.no)!}</td><td>${(stat.lesson.course.name)!}</td><td><#if stat.lesson??><#list stat.lesson.teachers as t>${t.name} </#list></#if></td>
    <td>${(stat.lesson.teachDepart.name)!}</td><td>${stat.rosters?string("0")}</td><td>${stat.evaluRoster?string("0")}</td>
    <td>${(stat.recoveryRate * 100)?string("0.##")}%</td></tr>
  </#list>
</table>
