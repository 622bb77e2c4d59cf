<#-- 校外竞赛获奖的填写项 -->
<input type="hidden" name="outSchoolAward.id" value="${(outSchoolAward.id?c)!}"/>
竞赛获奖名称 <input name="outSchoolAward.name" value="${(outSchoolAward.name)!}"/><br/>
主办单位 <input name="outSchoolAward.organiser" value="${(outSchoolAward.organiser)!}"/><br/>
竞赛类型 <input name="outSchoolAward.compType" value="${(outSchoolAward.compType)!}"/><br/>
院系 <select name="outSchoolAward.depart.id"><#list departments as d>
  <option value="${d.id?c}"<#if (outSchoolAward.depart.id)?? && outSchoolAward.depart.id == d.id> selected</#if>>${d.name}</option></#list></select><br/>
获奖时间 <input name="outSchoolAward.beganStart" value="${(outSchoolAward.beganStart?string("yyyy-MM-dd"))!}"/>（yyyy-MM-dd）<br/>
获奖级别 <input name="outSchoolAward.awardLevel" value="${(outSchoolAward.awardLevel)!}"/><br/>
使用校内奖位资金 <input name="outSchoolAward.useMoney" value="${(outSchoolAward.useMoney?c)!}"/><br/>
联系电话 <input name="outSchoolAward.phone" value="${(outSchoolAward.phone)!}"/><br/>
备注 <input name="outSchoolAward.remark" value="${(outSchoolAward.remark)!}"/><br/>
获奖同学 <#list students as s><label><input type="checkbox" name="selectStudent.id" value="${s.id?c}"<#list outSchoolAward.students as picked><#if picked.id == s.id> checked</#if></#list>/>${s.code} ${s.name}</label> </#list><br/>
