<html><head><meta charset="UTF-8"><title>批次任务</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<h3>${examBatch.name!} 的任务</h3>
<form action="${actionName!"exam-batch"}!taskList.action" method="get">
  <input type="hidden" name="examBatch.id" value="${examBatch.id}"/>
  课程序号 <input name="examBatchLesson.lesson.no"/> 教师 <input name="teacher.name"/>
  课程类别 <select name="examBatchLesson.lesson.courseType.id"><option value="">全部</option><#list courseTypes as t><#if t??><option value="${t.id}">${t.name!}</option></#if></#list></select>
  考核方式 <select name="examBatchLesson.lesson.examMode.id"><option value="">全部</option><#list examModes as m><#if m??><option value="${m.id}">${m.name!}</option></#if></#list></select>
  开课院系 <select name="examBatchLesson.lesson.teachDepart.id"><option value="">全部</option><#list teachDeparts as d><#if d??><option value="${d.id}">${d.name!}</option></#if></#list></select>
  起始周 <input name="fake.week.start"/> 结束周 <input name="fake.week.end"/>
  <button type="submit">查询</button>
</form>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>考试代码</th><th>人数</th></tr>
  <#list examBatchLessons as bl>
  <tr><td>${bl.lesson.no!}</td><td>${(bl.lesson.course.name)!}</td><td>${bl.examCode!}</td><td>${bl.lesson.teachClass.stdCount}</td></tr>
  </#list>
</table>
<p>院系: <#list batchDeparts as d>${d.name!} </#list></p>
<a href="${actionName!"exam-batch"}!queryLessonList.action?examBatch.id=${examBatch.id}">添加任务</a>
<#if !(actionName??)>
<form action="exam-batch!genExamTypeMakeup.action" method="post">
  从批次id <input name="findExamBatchId"/> 考试类型id <input name="examType.id"/>
  <input type="hidden" name="targetExamBatchId" value="${examBatch.id}"/> <button type="submit">生成补考名单</button>
</form>
</#if>
</body></html>
