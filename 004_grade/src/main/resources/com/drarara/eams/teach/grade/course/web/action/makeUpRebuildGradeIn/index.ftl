<html><head><meta charset="UTF-8"><title>重修成绩录入</title></head><body>
<h2>重修成绩录入</h2>
<form action="make-up-rebuild-grade-in!search.action" method="get">
  学号 <input name="courseGrade.std.code"/> 课程代码 <input name="courseGrade.course.code"/> 课程类别id <input name="courseGrade.courseType.id"/>
  <select name="isPassed"><option value="false">不及格且无及格记录</option><option value="true">已及格 (2016级起, 未录重修3)</option></select>
  <button type="submit">查询</button>
</form>
</body></html>
