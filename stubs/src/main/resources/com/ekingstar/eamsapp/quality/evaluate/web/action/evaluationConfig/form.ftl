<#-- Stand-in for the EAMS host page: edit an evaluation batch -->
<html><head><meta charset="UTF-8"><title>评教批次</title></head><body>
<form action="evaluation-config!save.action" method="post">
  <input type="hidden" name="evaluationConfig.id" value="${(evaluationConfig.id?c)!}"/>
  学期 <select name="evaluationConfig.semester.id"><#list semesters as s><option value="${s.id?c}"<#if (evaluationConfig.semester.id)?? && evaluationConfig.semester.id == s.id> selected</#if>>${s.code}</option></#list></select><br/>
  评教类型 <select name="evaluationConfig.evaluationType"><#list evaluationTypes as t><option<#if (evaluationConfig.evaluationType!) == t> selected</#if>>${t}</option></#list></select><br/>
  开始 <input name="evaluationConfig.beginAt" value="${(evaluationConfig.beginAt?string("yyyy-MM-dd"))!}"/>
  结束 <input name="evaluationConfig.endAt" value="${(evaluationConfig.endAt?string("yyyy-MM-dd"))!}"/><br/>
  回收比例 <input name="evaluationConfig.receivedRatio" value="${(evaluationConfig.receivedRatio?c)!}"/>
  最高去除比例 <input name="evaluationConfig.maxRatio" value="${(evaluationConfig.maxRatio?c)!}"/>
  最低去除比例 <input name="evaluationConfig.minRatio" value="${(evaluationConfig.minRatio?c)!}"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
