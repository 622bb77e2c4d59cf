<html><head><meta charset="UTF-8"><title>监考人员</title></head><body>
<h2>监考人员 ${(semester.name)!} (${semesterid!})</h2>
<form action="monitor!search.action" method="get">
  批次 <select name="examBatch.id"><#list examBatchs as b><option value="${b.id}"<#if (examBatchId!0)==b.id> selected</#if>>${b.name!}</option></#list></select>
  编号 <input name="monitorCode"/> 姓名 <input name="monitorName"/> 已监考场次 <input name="alreadyNum"/>
  部门 <select name="monitor.department.id"><option value="">全部</option><#list departments as d><option value="${d.id}">${d.name!}</option></#list></select>
  项目 <select name="project.id"><option value="">全部</option><#list projects as p><option value="${p.id}">${p.name!}</option></#list></select>
  类型 <#list types as t>${t.name!} </#list>
  <button type="submit">查询</button>
</form>
<a href="monitor!edit.action">新增</a> <a href="monitor!edit.action?hasTeacher=true">新增教师监考</a> <a href="monitor!importForm.action">导入</a>
</body></html>
