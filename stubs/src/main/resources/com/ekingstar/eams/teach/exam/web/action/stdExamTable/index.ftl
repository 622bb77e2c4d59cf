<#-- Stand-in for the host's page of a student's exams. -->
<html><head><meta charset="UTF-8"><title>我的考试</title></head><body>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>考试类型</th><th>时间</th><th>教室</th><th>座位号</th><th>考试情况</th></tr>
  <#list examTakes as take>
  <tr><td>${take.lesson.no!}</td><td>${(take.lesson.course.name)!}</td><td>${(take.examType.name)!}</td>
    <td>${(take.examRoom.startAt?string("yyyy-MM-dd HH:mm"))!}~${(take.examRoom.endAt?string("HH:mm"))!}</td>
    <td>${(take.examRoom.room.name)!}</td><td>${take.seatNo!}</td><td>${(take.examStatus.name)!}</td></tr>
  </#list>
</table>
</body></html>
