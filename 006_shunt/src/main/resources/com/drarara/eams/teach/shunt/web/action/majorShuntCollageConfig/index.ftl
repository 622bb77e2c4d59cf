<html><head><meta charset="UTF-8"><title>学院分流批次管理</title></head><body>
<h2>学院分流批次管理</h2>
<form action="major-shunt-collage-config!search.action" method="get">
  学年学期 <select name="semester.id"><option value="">全部</option>
  <#list semesters as s><option value="${s.id}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!}(${s.code!})</option></#list></select>
  名称 <input name="majorShuntConfig.name"/> <button type="submit">查询</button>
</form>
<a href="major-shunt-collage-config!edit.action">新增批次</a>
</body></html>
