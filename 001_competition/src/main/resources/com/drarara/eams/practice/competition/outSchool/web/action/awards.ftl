<#-- 校外竞赛获奖列表; editAction: the action whose edit a row links to, if any -->
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th></th><th>竞赛获奖名称</th><th>主办单位</th><th>竞赛类型</th><th>院系</th><th>获奖时间</th><th>指导老师</th><th>获奖同学</th>
    <th>获奖级别</th><th>使用校内奖位资金</th><th>状态</th><th>院系意见</th><th>审核备注</th><th>补助级别</th><th></th></tr>
  <#list outSchoolAwards as award>
  <tr><td><input type="checkbox" name="ids" value="${award.id?c}"/></td><td>${award.name!}</td><td>${award.organiser!}</td>
    <td>${award.compType!}</td><td>${(award.depart.name)!}</td><td>${(award.beganStart?string("yyyy-MM-dd"))!}</td>
    <td>${(award.teacher.name)!}</td><td><#list award.students as s>${s.code} ${s.name} </#list></td>
    <td>${award.awardLevel!}</td><td>${award.useMoney}</td><td>${award.state.fullname}</td><td>${award.departSuggest!}</td>
    <td>${award.suggest!}</td><td>${(award.configLevel.name)!}</td>
    <td><#if editAction??><a href="${editAction}!edit.action?outSchoolAward.id=${award.id?c}">修改</a></#if></td></tr>
  </#list>
</table>
