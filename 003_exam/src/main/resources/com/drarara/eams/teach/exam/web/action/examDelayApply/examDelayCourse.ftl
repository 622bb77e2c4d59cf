<html><head><meta charset="UTF-8"><title>申请缓考</title></head><body>
<form action="exam-delay-apply!courseSearch.action" method="get">
  课程 <select name="course.id"><#list courses as c><option value="${c.id}"<#if (courseField.id)?? && courseField.id == c.id> selected</#if>>${c.code!} ${c.name!}</option></#list></select>
  <button type="submit">查询可申请的考试</button>
</form>
<#list examTakes as take>
<form action="exam-delay-apply!save.action" method="post" enctype="multipart/form-data">
  <#if opeStatus??>
  <input type="hidden" name="fake.typeId" value="course"/>${(take.lesson.no)!} ${(take.course.name)!} ${(opeStatus[take_index?c].name)!}
  <input type="hidden" name="delayApply.examType.id" value="${(opeStatus[take_index?c].id)!}"/>
  <#else>
  <input type="hidden" name="fake.typeId" value="exam"/>${take.lesson.no!} ${(take.lesson.course.name)!} ${(take.examType.name)!}
  </#if>
  <input type="hidden" name="apply.id" value="${take.id}"/>
  原因 <input name="delayApply.applyReason"/> 附件 <input type="file" name="fileName"/>
  <button type="submit">申请</button>
</form>
</#list>
</body></html>
