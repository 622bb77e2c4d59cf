<#-- 教师测评成绩 (按院系内加权平均分从高到低) -->
<p><#if start??>前 ${start?string.percent}</#if> <#if end??>后 ${end?string.percent}</#if> <#if department??>院系 ${department}</#if></p>
<table border="1">
  <tr><th>序号</th><th>开课院系</th><th>教师</th><th>课程</th><th>课程序号</th><th>参评人数</th><th>院系内加权平均分</th><th>加权平均分</th></tr>
  <#list countTeachers as ct>
  <tr><td>${ct_index + 1}</td><td>${(ct.department.name)!}</td><td>${(ct.teacher.name)!}</td><td>${(ct.course.name)!}</td><td>${(ct.lesson.no)!}</td>
    <td>${ct.countStd!}</td><td>${(ct.teacherWeightedAvg?string("0.##"))!}</td><td>${(ct.weightedAvg?string("0.##"))!}</td></tr>
  </#list>
</table>
