<html><head><meta charset="UTF-8"><title>修改考试情况</title></head><body>
<form action="exam-take!updateExamStatus.action" method="post">
  <input type="hidden" name="examTake.ids" value="${examTakeIds}"/>
  <input type="hidden" name="examBatch.id" value="${examTakes?first.examBatch.id}"/>
  <#list examTakes as take><p>${take.std.code} ${take.std.name!} ${(take.lesson.course.name)!} ${(take.examStatus.name)!}</p></#list>
  考试情况 <select name="examStatus.id"><#list examStatuses as s><option value="${s.id}">${s.name!}</option></#list></select>
  备注 <input name="remark"/>
  <button type="submit">保存</button>
</form>
</body></html>
