<html><head><meta charset="UTF-8"><title>我的教学工作量</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<form action="teacher-workload!confirmed.action" method="post">
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程名称</th><th>课程类别</th><th>教学班</th><th>学时</th><th>停课学时</th><th>工作量类型</th>
    <th>计算工作量</th><th>申报工作量</th><th>核算工作量</th><th>状态</th><th>院系审核意见</th><th>教务处审核意见</th></tr>
  <#list teachWorkBeans as w>
  <tr><td><input type="checkbox" name="workload.ids" value="${w.id?c}"/></td><td>${w.no!}</td><td>${w.courseName!}</td><td>${w.courseType!}</td>
    <td>${w.teachClassName!}</td><td>${w.period!}</td><td>${w.stopPeriod!}</td><td>${(w.type.name)!}</td><td>${w.totalWorkload!}</td>
    <td>${w.teacherWorkload!}</td><td>${w.departWorkload!}</td><td>${w.status.fullName}</td><td>${w.departDisagreeReason!}</td>
    <td>${w.deanAuditDisagreeReason!}</td></tr>
  </#list>
</table>
<button type="submit">确认所选已核算的工作量</button>
</form>
<h3>申报工作量</h3>
<form action="teacher-workload!editTeacherWorkload.action" method="post">
  工作量 <select name="workloadId"><#list teachWorkBeans as w><option value="${w.id?c}">${w.no!} ${w.courseName!}</option></#list></select>
  申报工作量 <input name="teacherWorkload"/> <button type="submit">申报</button>
</form>
<form action="teacher-workload!removeDepartWorkload.action" method="post">
  工作量 <select name="workloadId"><#list teachWorkBeans as w><option value="${w.id?c}">${w.no!} ${w.courseName!}</option></#list></select>
  <button type="submit">撤销申报</button>
</form>
</body></html>
