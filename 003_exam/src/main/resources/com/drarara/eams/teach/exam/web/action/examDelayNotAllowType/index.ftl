<html><head><meta charset="UTF-8"><title>禁止缓考的课程类别</title></head><body>
<form action="exam-delay-not-allow-type!search.action" method="get">
  名称 <input name="courseType.name"/> 状态 <select name="fake.state"><option value="">全部</option><option value="0">未选择</option><option value="1">已选择</option></select>
  <button type="submit">查询</button>
</form>
</body></html>
