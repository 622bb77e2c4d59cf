<#-- 工作量查询条件 -->
<input type="hidden" name="semester.id" value="${(semester.id?c)!}"/>
工号 <input name="teacher.code"/> 姓名 <input name="teacher.name"/> 课程序号 <input name="no"/>
<#if workloadTypes??>工作量类型 <select name="type.id"><option value="">全部</option><#list workloadTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select></#if>
<#if courseTypes??>课程类别 <select name="courseType.name"><option value="">全部</option><#list courseTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select></#if>
<#if teacherTypes??>教师类型 <select name="teacherType.name"><option value="">全部</option><#list teacherTypes as t><option value="${t.id?c}">${t.name!}</option></#list></select></#if>
<#if departments??>教师院系 <select name="teacher.department.id"><option value="">全部</option><#list departments as d><option value="${d.id?c}">${d.name!}</option></#list></select></#if>
<#if statuses??>状态 <select name="status"><option value="">全部</option><#list statuses as s><option value="${s}"<#if defaultState?? && defaultState == s> selected</#if>>${s.fullName}</option></#list></select></#if>
