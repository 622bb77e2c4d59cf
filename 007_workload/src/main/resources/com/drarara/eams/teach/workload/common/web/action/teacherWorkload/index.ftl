<html><head><meta charset="UTF-8"><title>我的教学工作量</title></head><body>
<h2>我的教学工作量 ${(semester.schoolYear)!} 第${(semester.name)!}学期</h2>
<form action="teacher-workload!search.action" method="get">
  <input type="hidden" name="semester.id" value="${(semester.id?c)!}"/>
  工作量类型 <select name="teachWorkBean.type.id"><option value="">全部</option><#list workloadTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select>
  状态 <select name="teachWorkBean.status"><option value="">全部</option><#list workloadStatusEnums as s><option value="${s}">${s.fullName}</option></#list></select>
  <button type="submit">查询</button>
</form>
<a href="teacher-workload!edit.action">申报其他工作量</a>
</body></html>
