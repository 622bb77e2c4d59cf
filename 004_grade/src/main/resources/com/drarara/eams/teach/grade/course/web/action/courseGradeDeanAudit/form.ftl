<html><head><meta charset="UTF-8"><title>审核成绩修改申请</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<#include "../stdGradeApply/applyFields.ftl"/>
<form action="${act}!auditPass.action" method="post">
  <input type="hidden" name="courseGradeApply.id" value="${courseGradeApply.id?c}"/>
  <input type="hidden" name="success" value="true"/>
  课程类别 <select name="courseGradeApply.courseType.id"><#list courseTypes as t><option value="${t.id?c}"<#if t.id == (courseGradeApply.courseType.id)!0> selected</#if>>${t.name}</option></#list></select>
  修读类别 <select name="courseGradeApply.courseTakeType.id"><#list courseTakeTypes as t><option value="${t.id?c}"<#if t.id == (courseGradeApply.courseTakeType.id)!0> selected</#if>>${t.name}</option></#list></select>
  记录方式 <select name="courseGradeApply.markStyle.id"><#list markStyles as m><option value="${m.id?c}"<#if m.id == (courseGradeApply.markStyle.id)!0> selected</#if>>${m.name}</option></#list></select>
  状态 <input name="courseGradeApply.status" value="${courseGradeApply.status}"/>
  <#assign ids = ""/>
  <table border="1"><tr><th>成绩类型</th><th>分数</th><th>考试情况</th><th>考试类型</th></tr>
  <#list courseGradeApply.examGrades as eg><#if eg.persisted><#assign ids = ids + (ids?has_content)?string(",", "") + eg.gradeType.id?c/>
  <tr><td>${eg.gradeType.name}</td><td><input name="score${eg.gradeType.id?c}" value="${(eg.score?c)!}"/></td>
  <td><select name="examStatusId${eg.gradeType.id?c}"><#list examStatuses as s><option value="${s.id?c}"<#if s.id == (eg.examStatus.id)!1> selected</#if>>${s.name}</option></#list></select></td>
  <td><select name="examTypeId${eg.gradeType.id?c}"><option value=""></option><#list examTypes as t><option value="${t.id?c}">${t.name}</option></#list></select></td></tr>
  </#if></#list></table>
  <input type="hidden" name="gradeTypeId" value="${ids}"/>
  直接修改总成绩 <input name="courseGradeApply.score" value=""/>
  <button type="submit">审核通过</button>
</form>
<form action="${act}!noAuditPass.action" method="post">
  <input type="hidden" name="courseGradeApply.id" value="${courseGradeApply.id?c}"/>
  <button type="submit">审核不通过</button>
</form>
</body></html>
