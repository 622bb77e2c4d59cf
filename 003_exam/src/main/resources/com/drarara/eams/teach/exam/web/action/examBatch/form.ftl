<html><head><meta charset="UTF-8"><title>考试批次</title></head><body>
<form action="exam-batch!save.action" method="post">
  <input type="hidden" name="examBatch.id" value="${(examBatch.id)!}"/>
  名称 <input name="examBatch.name" value="${(examBatch.name)!}"/><br/>
  学期id <input name="examBatch.semester.id" value="${(examBatch.semester.id)!(semester.id)!}"/><br/>
  默认考试类型 <select name="examBatch.defaultExamType.id"><#list examTypes as t><option value="${t.id}"<#if (examBatch.defaultExamType.id)?? && examBatch.defaultExamType.id==t.id> selected</#if>>${t.name!}</option></#list></select><br/>
  <button type="submit">保存</button>
</form>
</body></html>
