<html><head><meta charset="UTF-8"><title>添加工作量</title></head><body>
<form action="work-load-manage!save.action" method="post">
  <input type="hidden" name="teachWork.id" value="${(teachWork.id?c)!}"/>
  教师工号 <input name="teachWork.teacher.code" value="${(teachWork.teacher.code)!}"/>
  教师姓名 <input name="teachWork.teacher.name" value="${(teachWork.teacher.name)!}"/><br/>
  工作量类型 <select name="teachWork.type"><#list workloadTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select><br/>
  开课院系 <select name="teachWork.teachDepart"><#list teacherDeparts as d><option value="${d.id?c}">${d.name!}</option></#list></select><br/>
  课程名称 <input name="teachWork.courseName" value="${(teachWork.courseName)!}"/><br/>
  工作量 <input name="teachWork.departWorkload" value="${(teachWork.departWorkload?c)!}"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
