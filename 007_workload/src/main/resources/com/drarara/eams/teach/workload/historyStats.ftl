<#-- 教师历年工作量表; box: the name of the row checkbox, if any -->
<table border="1">
  <tr><th></th><th>工号</th><th>姓名</th><#list historySemesters as s><th>${s.schoolYear!} 第${s.name!}学期</th></#list><th>合计</th></tr>
  <#list teachers as teacher>
  <tr><td><#if box??><input type="checkbox" name="${box}" value="${teacher.id?c}"/></#if></td><td>${teacher.code!}</td><td>${teacher.name!}</td>
    <#list historySemesters as s><td><#list maps.get(teacher) as stat><#if stat.semester.id == s.id>${stat.totalLoad!}</#if></#list></td></#list>
    <td>${map.get(teacher)!}</td></tr>
  </#list>
</table>
