<html><head><meta charset="UTF-8"><title>排考查询</title></head><body>
<form action="exam-arrange-search!search.action" method="get">
  考试批次 <select name="examBatch.id"><#list examBatchs as b><option value="${b.id}">${b.name!}</option></#list></select>
  考试代码 <input name="fake.examCode"/> 课程序号 <input name="lesson.no"/>
  <button type="submit">查询</button>
</form>
</body></html>
