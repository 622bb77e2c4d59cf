<html><head><meta charset="UTF-8"><title>排考活动</title></head><body>
<#assign actionName="exam-arrange"/>
<form action="exam-arrange!allocateRoomByClass.action" method="post">
<#include "activities.ftl"/>
  按行政班分配考场: 教室id(逗号分隔) <input name="classroomIds"/>
  容量 <select name="capacityType"><option value="EXAM_CAPACITY">考试容量</option><option value="ROOM_CAPACITY">教室容量</option></select>
  <input type="hidden" name="examBatch.id" value="${examBatchId!}"/>
  <button type="submit">分配(选一个活动)</button>
</form>
<p><a href="exam-arrange!export.action?examBatch.id=${examBatchId!}&amp;byExamRoom=true&amp;template=template/excel/examRoomSign.xls&amp;fileName=signIn">导出考场签到表</a></p>
</body></html>
