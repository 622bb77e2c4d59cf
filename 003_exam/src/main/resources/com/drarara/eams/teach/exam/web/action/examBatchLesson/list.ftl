<html><head><meta charset="UTF-8"><title>批次任务考试代码</title></head><body>
<form action="exam-batch-lesson!editsForm.action" method="post">
<table border="1">
  <tr><th></th><th>批次</th><th>课程序号</th><th>课程</th><th>考试代码</th></tr>
  <#list examBatchLessons as bl>
  <tr><td><input type="checkbox" name="examBatchLesson.id" value="${bl.id}"/></td><td>${(bl.examBatch.name)!}</td><td>${bl.lesson.no!}</td><td>${(bl.lesson.course.name)!}</td><td>${bl.examCode!}</td></tr>
  </#list>
</table>
<button type="submit">设置考试代码</button>
</form>
<a href="exam-batch-lesson!export.action?fileName=examCodes&amp;properties=examBatch.name:批次,lesson.no:课程序号,lesson.course.name:课程,examCode:考试代码">导出</a>
</body></html>
