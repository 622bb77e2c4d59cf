<html><head><meta charset="UTF-8"><title>考试批次</title></head><body>
<h2>考试批次 ${(semester.name)!}</h2>
<form action="exam-batch!search.action" method="get">名称 <input name="examBatch.name"/> <button type="submit">查询</button></form>
<a href="exam-batch!edit.action">新增</a>
</body></html>
