<html><head><meta charset="UTF-8"><title>考试名单</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<h3>${(examBatch.name)!}</h3>
<form action="exam-take!editExamStatus.action" method="post">
<table border="1">
  <tr><th></th><th>学号</th><th>姓名</th><th>课程序号</th><th>课程</th><th>考试类型</th><th>考试情况</th><th>考场</th><th>座位号</th><th>备注</th><th></th></tr>
  <#list examTakes as take>
  <tr><td><input type="checkbox" name="examTake.id" value="${take.id}"/></td><td>${take.std.code}</td><td>${take.std.name!}</td>
    <td>${take.lesson.no!}</td><td>${(take.lesson.course.name)!}</td><td>${(take.examType.name)!}</td><td>${(take.examStatus.name)!}</td>
    <td>${(take.examRoom.room.name)!}</td><td>${take.seatNo!}</td><td>${take.remark!}</td>
    <td><#if take.examRoom??><a href="exam-take!editExamRoom.action?examTake.id=${take.id}">调整考场</a><#else><a href="exam-take!remove.action?examTake.ids=${take.id}&amp;examBatch.id=${(examBatch.id)!}">删除</a></#if></td></tr>
  </#list>
</table>
<button type="submit">修改考试情况</button>
</form>
</body></html>
