<html><head><meta charset="UTF-8"><title>添加评教人</title></head><body>
<form action="evaluation-lesson-bind!addBatchRoster.action" method="post">
  <input type="hidden" name="evaluationLessonIds" value="${evaluationLessonIds!}"/>
  教师工号(逗号分隔) <input name="teacherCodes"/>
  <button type="submit">添加</button>
</form>
<a href="evaluation-lesson-bind!teacherList.action?evaluationLessonIds=${(evaluationLessonIds!)?url("UTF-8")}">从教师列表选择</a>
</body></html>
