<html><head><meta charset="UTF-8"><title>批量添加成绩</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<p>学生: <#list students as std>${std.code} ${std.name}; </#list></p>
<p>课程: <#list courses as course>${course.code} ${course.name}; </#list></p>
<form action="${act}!saveBatch.action" method="post">
  <input type="hidden" name="stdCodes" value="<#list students as std>${std.code}<#if std_has_next>,</#if></#list>"/>
  <input type="hidden" name="courseCodes" value="<#list courses as course>${course.code}<#if course_has_next>,</#if></#list>"/>
  学期 <select name="examGrade.courseGrade.semester.id"><#list semesters as s><option value="${s.id?c}"<#if curSemester?? && s.id == curSemester.id> selected</#if>>${s.schoolYear} ${s.name}</option></#list></select>
  课程类别 <select name="examGrade.courseGrade.courseType.id"><#list courseTypes as t><option value="${t.id?c}">${t.name}</option></#list></select>
  修读类别 <select name="examGrade.courseGrade.courseTakeType.id"><#list courseTakeTypes![courseTakeType] as t><option value="${t.id?c}">${t.name}</option></#list></select>
  成绩类型 <select name="examGrade.gradeType.id"><#list gradeTypes as g><option value="${g.id?c}">${g.name}</option></#list></select>
  考试类型 <select name="examGrade.examType.id"><option value=""></option><#list examTypes as t><option value="${t.id?c}">${t.name}</option></#list></select>
  考试情况 <select name="examGrade.examStatus.id"><#list examStatuses as s><option value="${s.id?c}">${s.name}</option></#list></select>
  记录方式 <select name="examGrade.markStyle.id"><#list markStyles as m><option value="${m.id?c}">${m.name}</option></#list></select>
  成绩 <input name="examGrade.scoreText"/> 状态 <input name="examGrade.status" value="2"/>
  <label><input type="checkbox" name="finalGrade" value="true"/>作为最终成绩</label>
  <button type="submit">保存</button>
</form>
<p>课时类别: <#list courseHourTypes as t>${t.name} </#list></p>
</body></html>
