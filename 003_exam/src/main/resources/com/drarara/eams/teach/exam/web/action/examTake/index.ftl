<html><head><meta charset="UTF-8"><title>考试名单</title></head><body>
<h2>考试名单</h2>
<form action="exam-take!search.action" method="get">
  考试批次 <select name="examBatch.id"><#list examBatchs as b><option value="${b.id}"<#if (examBatchId!0)==b.id> selected</#if>>${b.name!}</option></#list></select>
  学号 <input name="examTake.std.code"/>
  考试情况 <select name="examTake.examStatus.id"><option value="">全部</option><#list examStatuses as s><option value="${s.id}">${s.name!}</option></#list></select>
  考试类型 <select name="examTake.examType.id"><option value="">全部</option><#list examTypes as t><option value="${t.id}">${t.name!}</option></#list></select>
  课程类别 <select name="examTake.lesson.courseType.id"><option value="">全部</option><#list courseTypes as t><option value="${t.id}">${t.name!}</option></#list></select>
  考核方式 <select name="examTake.lesson.examMode.id"><option value="">全部</option><#list examModes as m><option value="${m.id}">${m.name!}</option></#list></select>
  开课院系 <select name="examTake.lesson.teachDepart.id"><option value="">全部</option><#list teachDeparts as d><option value="${d.id}">${d.name!}</option></#list></select>
  考试开始(yyyy-MM-dd HH:mm) <input name="exam.startTime"/> 结束 <input name="exam.endTime"/>
  有主考 <select name="fake.teacher.null"><option value="">全部</option><option value="false">有</option><option value="true">无</option></select>
  有教室 <select name="fake.room.null"><option value="">全部</option><option value="false">有</option><option value="true">无</option></select>
  <button type="submit">查询</button>
</form>
<#if examBatchId??>
<p><a href="exam-take!checkStudent.action?examBatchId=${examBatchId}">欠费学生置为无考试资格</a>
 <a href="exam-take!importForm.action?examBatch.id=${examBatchId}">导入考试情况</a>
 <a href="exam-take!export.action?examTake.examBatch.id=${examBatchId}&amp;fileName=examTakes&amp;properties=std.code:学号,std.name:姓名,lesson.no:课程序号,lesson.course.name:课程,examStatus.name:考试情况,activity.startAt:开始时间,activity.endAt:结束时间,activity.room.name:教室,activity.name:任课教师">导出</a>
 <a href="exam-take!collisionStdList.action<#if semester??>?semester.id=${semester.id}</#if>">学生考试冲突</a></p>
</#if>
</body></html>
