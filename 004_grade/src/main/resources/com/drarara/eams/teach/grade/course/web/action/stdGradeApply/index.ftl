<html><head><meta charset="UTF-8"><title>学生成绩申请</title></head><body>
<#include "act.ftl"/>
<h2><#if teacherTitle??>学生成绩申请 (任课教师)<#elseif secretaryTitle??>学生成绩修改 (教学秘书)<#else>成绩院系审核</#if></h2>
<form action="${act}!search.action" method="get">
  课程序号 <input name="lesson.no"/>
  课程名称 <input name="lesson.course.name"/>
  课程类别 <select name="lesson.courseType.id"><option value=""></option><#list courseTypes as t><option value="${t.id?c}">${t.name}</option></#list></select>
  开课院系 <select name="lesson.teachDepart.id"><option value=""></option><#list teachDepartList as d><option value="${d.id?c}">${d.name}</option></#list></select>
  总评状态 <select name="fake.final.status"><option value=""></option><option value="-1">未录入</option><option value="0">新录入</option><option value="1">已提交</option><option value="2">已发布</option></select>
  成绩类型 <select name="fake.examGrade.gradeType.id"><option value=""></option><#list gradeTypes as g><option value="${g.id?c}">${g.name}</option></#list></select>
  成绩状态 <select name="fake.examGrade.status"><option value=""></option><option value="-1">未录入</option><option value="0">新录入</option><option value="1">已提交</option><option value="2">已发布</option></select>
  录入批次 <select name="fake.inputSwitch.id"><option value=""></option><#list inputSwitches as s><option value="${s.id?c}">${s.startAt?date}~${s.endAt?date}</option></#list></select>
  <button type="submit">查询</button>
</form>
<p>可发布的成绩类型: <#list setting.publishableTypes as g>${g.name} </#list>; 考核方式: <#list examModes as m>${m.name} </#list>; 院系: <#list departmentList as d>${d.name} </#list></p>
</body></html>
