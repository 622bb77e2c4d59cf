<html><head><meta charset="UTF-8"><title>学院分流批次管理</title></head><body>
<form action="major-shunt-collage-config!save.action" method="post">
  <input type="hidden" name="majorShuntConfig.id" value="${(majorShuntConfig.id)!}"/>
  名称 <input name="majorShuntConfig.name" value="${(majorShuntConfig.name)!}"/><br/>
  学年学期 <select name="majorShuntConfig.semester.id">
  <#list semesters as s><option value="${s.id}"<#if (majorShuntConfig.semester.id)?? && majorShuntConfig.semester.id == s.id> selected</#if>>${s.name!}(${s.code!})</option></#list></select><br/>
  年级(多个以逗号分隔) <input name="majorShuntConfig.grades" value="${(majorShuntConfig.grades)!}"/><br/>
  开始时间 <input name="majorShuntConfig.beginAt" value="${(majorShuntConfig.beginAt?string("yyyy-MM-dd HH:mm:ss"))!}"/><br/>
  结束时间 <input name="majorShuntConfig.endAt" value="${(majorShuntConfig.endAt?string("yyyy-MM-dd HH:mm:ss"))!}"/><br/>
  修改专业时间 <input name="majorShuntConfig.majorChangeAt" value="${(majorShuntConfig.majorChangeAt?string("yyyy-MM-dd HH:mm:ss"))!}"/><br/>
  生效时间 <input name="majorShuntConfig.effectiveAt" value="${(majorShuntConfig.effectiveAt?string("yyyy-MM-dd HH:mm:ss"))!}"/><br/>
  是否开放 <select name="majorShuntConfig.opened"><option value="true"<#if majorShuntConfig.opened> selected</#if>>是</option><option value="false"<#if !majorShuntConfig.opened> selected</#if>>否</option></select><br/>
  允许填报不同学院专业 <select name="majorShuntConfig.manyDepartment"><option value="true"<#if majorShuntConfig.manyDepartment> selected</#if>>是</option><option value="false"<#if !majorShuntConfig.manyDepartment> selected</#if>>否</option></select><br/>
  最低学分 <input name="majorShuntConfig.credit" value="${(majorShuntConfig.credit?c)!}"/><br/>
  最低绩点 <input name="majorShuntConfig.gp" value="${(majorShuntConfig.gp?c)!}"/><br/>
  可申请的原专业 <#list majors as major><label><input type="checkbox" name="selectMajor.id" value="${major.id}"<#if majorShuntConfig.majors?seq_contains(major)> checked</#if>/>${major.name!}</label> </#list><br/>
  计算成绩的学年学期 <#list semesters as s><label><input type="checkbox" name="majorShuntSemester.id" value="${s.id}"<#if reqsemesters?seq_contains(s)> checked</#if>/>${s.name!}</label> </#list><br/>
  要求通过的课程(课程id,逗号分隔) <input name="majorShuntReqCourseIds" value="<#list reqcourses as c>${c.id?c}<#if c_has_next>,</#if></#list>"/>
  <#list reqcourses as c>${c.code!} ${c.name!} </#list><br/>
  备注 <textarea name="configRemark">${(majorShuntConfig.remark)!}</textarea><br/>
  <button type="submit">保存</button>
</form>
<form action="major-shunt-collage-config!searchCourse.action" method="get">按课程代码查课程 <input name="courseCode"/> <button type="submit">查找</button></form>
</body></html>
