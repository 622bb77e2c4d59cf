<html><head><meta charset="UTF-8"><title>批次任务考试代码</title></head><body>
<form action="exam-batch-lesson!search.action" method="get">
  批次id <input name="examBatchLesson.examBatch.id"/> 课程序号 <input name="examBatchLesson.lesson.no"/> <button type="submit">查询</button>
</form>
</body></html>
