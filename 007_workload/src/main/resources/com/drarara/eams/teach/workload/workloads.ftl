<#-- 工作量列表; box: the name of the row checkbox, if any -->
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th></th><th>工号</th><th>姓名</th><th>课程序号</th><th>课程名称</th><th>课程类别</th><th>教学班</th><th>人数</th><th>周课时</th>
    <th>开课院系</th><th>学时</th><th>停课学时</th><th>工作量类型</th><th>计算工作量</th><th>申报工作量</th><th>核算工作量</th><th>状态</th>
    <th>院系审核意见</th><th>教务处审核意见</th><th></th></tr>
  <#list workloads as w>
  <tr><td><#if box??><input type="checkbox" name="${box}" value="${w.id?c}"/></#if></td><td>${(w.teacher.code)!}</td>
    <td>${(w.teacher.name)!}</td><td>${w.no!}</td><td>${w.courseName!}</td><td>${w.courseType!}</td><td>${w.teachClassName!}</td>
    <td>${w.stdCount}</td><td>${w.weekHour!}</td><td>${(w.teachDepart.name)!}</td><td>${w.period!}</td><td>${w.stopPeriod!}</td>
    <td>${(w.type.name)!}</td><td>${w.totalWorkload!}</td><td>${w.teacherWorkload!}</td><td>${w.departWorkload!}</td>
    <td>${w.status.fullName}</td><td>${w.departDisagreeReason!}</td><td>${w.deanAuditDisagreeReason!}</td>
    <td><#if rowForm??><form action="${rowForm}" method="post"><input type="hidden" name="workloadId" value="${w.id?c}"/>
      <input name="${rowField}" size="5"/><button type="submit">提交</button></form></#if>
      <#if rowLink??><a href="${rowLink}?workloadId=${w.id?c}">撤销</a></#if></td></tr>
  </#list>
</table>
