<html><head><meta charset="UTF-8"><title>成绩单打印</title></head><body>
<h2>成绩单打印</h2>
<form action="printer!stdList.action" method="get">
  学号 <input name="std.code"/> 年级 <input name="std.grade"/> <button type="submit">查询学生</button>
</form>
</body></html>
