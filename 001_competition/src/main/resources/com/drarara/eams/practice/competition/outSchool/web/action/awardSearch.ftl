<#-- 校外竞赛获奖查询条件; awardAction: the action's URL name -->
<form action="${awardAction}!search.action" method="get">
  名称 <input name="outSchoolAward.name"/>
  状态 <select name="outSchoolAward.state"><option value=""></option><#list states as s><option value="${s}">${s.fullname}</option></#list></select>
  院系 <select name="outSchoolAward.depart.id"><option value=""></option><#list depments!departments as d><option value="${d.id?c}">${d.name}</option></#list></select>
  <#if teachers??>指导老师 <select name="outSchoolAward.teacher.id"><option value=""></option><#list teachers as t><option value="${t.id?c}">${t.name}</option></#list></select></#if>
  <button type="submit">查询</button>
</form>
