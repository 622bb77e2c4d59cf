<html><head><meta charset="UTF-8"><title>教师调课申请</title></head><body>
<h2>我的教学任务</h2>
<form method="get">
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程</th><th>教学班</th><th>开课院系</th></tr>
  <#list lessons as lesson>
  <tr><td><input type="checkbox" name="lesson.id" value="${lesson.id?c}"/></td><td>${lesson.no!}</td><td>${(lesson.course.name)!}</td>
    <td>${(lesson.teachClass.name)!}</td><td>${(lesson.teachDepart.name)!}</td></tr>
  </#list>
</table>
<button type="submit" formaction="teacherAdjustCourse!printAttendanceCheckByTeachclass.action">打印点名册</button>
<button type="submit" formaction="teacherAdjustCourse!printAttendanceCheckByAdminclass.action">打印自然班签到表</button>
</form>
</body></html>
