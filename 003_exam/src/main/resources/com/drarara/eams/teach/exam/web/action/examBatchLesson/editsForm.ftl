<html><head><meta charset="UTF-8"><title>设置考试代码</title></head><body>
<form action="exam-batch-lesson!edits.action" method="post">
  <input type="hidden" name="examBatchLesson.ids" value="${examBatchLessonIds}"/>
  <#list examBatchLessons as bl><p>${bl.lesson.no!} ${(bl.lesson.course.name)!}</p></#list>
  考试代码 <input name="examCode"/> <button type="submit">保存</button>
</form>
</body></html>
