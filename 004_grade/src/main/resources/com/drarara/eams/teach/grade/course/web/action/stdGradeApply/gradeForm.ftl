<#-- 成绩修改申请表单 (edit / form): the course grade, its exam grades per grade type, and the new values -->
<#include "act.ftl"/>
<h3>${courseGrade.std.code} ${courseGrade.std.name} ${courseGrade.course.name}: ${courseGrade.scoreText!} (绩点 ${(courseGrade.gp?string("0.##"))!})</h3>
<form action="${act}!save.action" method="post">
  <input type="hidden" name="courseGrade.id" value="${courseGrade.id?c}"/>
  课程类别 <select name="courseGrade.courseType.id"><#list courseTypes as t><option value="${t.id?c}"<#if t.id == (courseGrade.courseType.id)!0> selected</#if>>${t.name}</option></#list></select>
  修读类别 <select name="courseGrade.courseTakeType.id"><#list courseTakeTypes as t><option value="${t.id?c}"<#if t.id == (courseGrade.courseTakeType.id)!0> selected</#if>>${t.name}</option></#list></select>
  记录方式 <select name="courseGrade.markStyle.id"><#list markStyles as m><option value="${m.id?c}"<#if m.id == (courseGrade.markStyle.id)!0> selected</#if>>${m.name}</option></#list></select>
  状态 <input name="courseGrade.status" value="${courseGrade.status}"/>
  <#assign ids = ""/>
  <table border="1"><tr><th>成绩类型</th><th>分数</th><th>百分比</th><th>考试情况</th><th>考试类型</th></tr>
  <#list gradeTypes as g><#assign eg = courseGrade.getExamGrade(g)!/><#assign ids = ids + (ids?has_content)?string(",", "") + g.id?c/>
  <tr><td>${g.name}</td><td><input name="score${g.id?c}" value="${(eg.score?c)!}"/></td><td><input name="percent${g.id?c}" value="${(eg.percent?c)!}"/></td>
  <td><select name="examStatusId${g.id?c}"><#list examStatuses as s><option value="${s.id?c}"<#if s.id == (eg.examStatus.id)!1> selected</#if>>${s.name}</option></#list></select></td>
  <td><select name="examTypeId${g.id?c}"><option value=""></option><#list examTypes as t><option value="${t.id?c}">${t.name}</option></#list></select></td></tr>
  </#list></table>
  <input type="hidden" name="gradeTypeId" value="${ids}"/>
  <label><input type="checkbox" name="updateGrade" value="true"/>直接修改总成绩</label> <input name="courseGrade.score" value="${(courseGrade.score?c)!}"/>
  <button type="submit">提交申请</button>
</form>
