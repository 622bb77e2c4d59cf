<html><head><meta charset="UTF-8"><title>排课信息查询</title></head><body>
<h2>排课信息查询 ${(project.name)!}</h2>
<form action="scheduleSearchActivity!search.action" method="get">
  学期 <select name="lesson.semester.id"><option value=""></option><#list (semesters)![] as s><option value="${s.id?c}"<#if semester?? && semester.id == s.id> selected</#if>>${s.name!s.code}</option></#list><#if !semesters?? && semester??><option value="${semester.id?c}" selected>${semester.name!}</option></#if></select>
  课程名称 <input name="lesson.course.name"/> 课程代码 <input name="lesson.course.code"/> 教师 <input name="teacher.name"/><br>
  课程类别 <select name="lesson.course.courseType.id"><option value=""></option><#list courseTypes as t><option value="${t.id?c}">${t.name}</option></#list></select>
  课程种类 <select name="lesson.course.category.id"><option value=""></option><#list categorys as t><option value="${t.id?c}">${t.name}</option></#list></select>
  开课院系 <select name="lesson.teachDepart.id"><option value=""></option><#list teachDepartList as d><option value="${d.id?c}">${d.name}</option></#list></select><br>
  周次 <input name="fake.time.weekstart" size="3"/>-<input name="fake.time.weekend" size="3"/>
  星期 <select name="fake.time.weekday"><option value=""></option><#list weeks as w><option value="${w.id}">${w.name}</option></#list></select>
  小节 <select name="unit.start"><option value=""></option><#if units gt 0><#list 1..units as u><option value="${u}">${u}</option></#list></#if></select>-<select name="unit.end"><option value=""></option><#if units gt 0><#list 1..units as u><option value="${u}">${u}</option></#list></#if></select><br>
  校区 <select name="lesson.campus.id"><option value=""></option><#list campuses as c><option value="${c.id?c}">${c.name}</option></#list></select>
  教学楼 <select name="fack.building.id"><option value=""></option><#list buildings as b><option value="${b.id?c}">${b.name}</option></#list></select>
  考核方式 <select name="lesson.examMode.id"><option value=""></option><#list examModes as m><option value="${m.id?c}">${m.name}</option></#list></select>
  <button type="submit">查询</button>
</form>
<p>各校区的教学楼: <#list campuses as c><a href="scheduleSearchActivity!selBuildByCampu.action?campusId=${c.id?c}">${c.name}</a> </#list></p>
<p>学生类别: <#list stdTypeList as t>${t.name} </#list> 学院: <#list departmentList as d>${d.name} </#list> 授课语言: <#list languages as l>${l.name} </#list></p>
</body></html>
