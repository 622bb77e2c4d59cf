<html><head><meta charset="UTF-8"><title>专业分流审核(教务处)</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<h2>专业分流审核(教务处)</h2>
<form action="major-shunt-aduit!search.action" method="get">
  学年学期 <select name="semester.id"><#list semesters as s><option value="${s.id}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!}</option></#list></select>
  批次 <select name="configId"><#list configs as c><option value="${c.id?c}"<#if (configId!0) == c.id> selected</#if>>${c.name!}</option></#list></select>
  学号 <input name="majorShuntAduit.stdApply.student.code"/>
  状态 <select name="auditStatus"><option value="">全部</option><option value="1">学院审核通过</option><option value="2">学院审核未通过</option><option value="3">教务处审核通过</option><option value="4">教务处审核未通过</option><option value="5">学院待审核</option><option value="6">教务处待审核</option></select>
  <button type="submit">查询</button>
</form>
<#if configExist??>
<#list configs as c>
<p>${c.name!}: <a href="major-shunt-aduit!enrolment.action?configId=${c.id?c}">代理报名</a>
  <a href="major-shunt-aduit!importForm.action">导入录取名单</a>
  <a href="major-shunt-aduit!export.action?exportType=majorShuntAduitsExport&amp;format=xls&amp;template=template/excel/export/majorShuntAduitsExport.xls&amp;configId=${c.id?c}&amp;semester.id=${c.semester.id}">导出审核名单</a></p>
</#list>
<#else><p>当前学期没有分流批次</p></#if>
</body></html>
