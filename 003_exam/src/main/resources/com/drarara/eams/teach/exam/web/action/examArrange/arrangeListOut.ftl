<html><head><title>考试安排信息</title></head><body>
<table border="1">
  <tr><th colspan="6">${(examBatch.name)!} 考试安排信息</th></tr>
<#if arranged>
  <tr><th>课程序号</th><th>课程名称</th><th>考试时间</th><th>考场</th><th>人数</th><th>状态</th></tr>
  <#list entities as a>
  <tr><td>${a.lesson.no!}</td><td>${(a.lesson.course.name)!}</td>
    <td>${(a.startAt?string("yyyy-MM-dd HH:mm"))!}~${(a.endAt?string("HH:mm"))!}</td>
    <td><#list a.examRooms as r>${(r.room.name)!} ${_DIGESTOR.digest(r)}<#if r_has_next>, </#if></#list></td>
    <td>${a.examTakes?size}</td><td>${(currentState.name())!}</td></tr>
  </#list>
<#else>
  <tr><th>课程序号</th><th>课程名称</th><th>教学班</th><th>人数</th><th>开课院系</th></tr>
  <#list entities as lesson>
  <tr><td>${lesson.no!}</td><td>${(lesson.course.name)!}</td><td>${(lesson.teachClass.name)!}</td><td>${lesson.teachClass.stdCount}</td><td>${(lesson.teachDepart.name)!}</td></tr>
  </#list>
</#if>
</table>
<p>考场方案: <#list examRoomPrograms as p>${p.name!}<#if p_has_next>, </#if></#list>; 场次方案: <#list schemes as s>${s.name!}<#if s_has_next>, </#if></#list></p>
</body></html>
