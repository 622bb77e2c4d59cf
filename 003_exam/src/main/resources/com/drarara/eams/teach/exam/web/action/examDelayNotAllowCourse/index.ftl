<html><head><meta charset="UTF-8"><title>禁止缓考的课程</title></head><body>
<form action="exam-delay-not-allow-course!search.action" method="get">
  代码 <input name="course.code"/> 名称 <input name="course.name"/> 状态 <select name="fake.state"><option value="">全部</option><option value="0">未选择</option><option value="1">已选择</option></select>
  <button type="submit">查询</button>
</form>
</body></html>
