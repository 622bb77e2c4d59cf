<html><head><meta charset="UTF-8"><title>申报工作量</title></head><body>
<h3>申报工作量: ${(teacher.code)!} ${(teacher.name)!}</h3>
<form action="teacher-workload!save.action" method="post">
  <input type="hidden" name="teachWorkBean.id" value="${(teachWorkBean.id?c)!}"/>
  工作量类型 <select name="teachWorkBean.type"><#list workloadTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select><br/>
  开课院系 <select name="teachWorkBean.teachDepart"><#list teacherDeparts as d><option value="${d.id?c}">${d.name!}</option></#list></select><br/>
  课程序号 <input name="teachWorkBean.no" value="${(teachWorkBean.no)!}"/><br/>
  名称 <input name="teachWorkBean.courseName" value="${(teachWorkBean.courseName)!}"/><br/>
  学时 <input name="teachWorkBean.period" value="${(teachWorkBean.period?c)!}"/><br/>
  申报工作量 <input name="teachWorkBean.teacherWorkload" value="${(teachWorkBean.teacherWorkload?c)!}"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
