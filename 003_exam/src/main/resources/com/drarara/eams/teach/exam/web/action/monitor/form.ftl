<html><head><meta charset="UTF-8"><title>监考人员</title></head><body>
<form action="monitor!save.action" method="post">
  <input type="hidden" name="monitor.id" value="${(monitor.id)!}"/>
  <input type="hidden" name="monitor.semester.id" value="${semester}"/>
  <#if hasTeacher>教师id <input name="monitor.teacher.id" value="${(monitor.teacher.id)!}"/><br/>
  <#else>编号 <input name="monitor.code" value="${(monitor.code)!}"/> 姓名 <input name="monitor.name" value="${(monitor.name)!}"/><br/></#if>
  部门 <select name="monitor.department.id"><#list departments as d><option value="${d.id}">${d.name!}</option></#list></select>
  类型 <select name="monitor.type.id"><option value=""></option><#list types as t><option value="${t.id}">${t.name!}</option></#list></select>
  项目 <select name="project.id"><#list projects as p><option value="${p.id}">${p.name!}</option></#list></select><br/>
  生效日期 <input name="monitor.effectiveAt" value="${((monitor.effectiveAt)?string("yyyy-MM-dd"))!}"/> 失效日期 <input name="monitor.invalidAt"/>
  最大监考场次 <input name="monitor.examMointorNum" value="${(monitor.examMointorNum)!}"/>
  <button type="submit">保存</button>
</form>
</body></html>
