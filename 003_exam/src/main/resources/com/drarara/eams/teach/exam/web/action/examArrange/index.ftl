<html><head><meta charset="UTF-8"><title>排考</title></head><body>
<h2>排考</h2>
<form action="exam-arrange!search.action" method="get">
  考试批次 <select name="examBatch.id"><#list examBatchs as b><option value="${b.id}">${b.name!}</option></#list></select>
  <button type="submit">排考活动</button>
</form>
<#list examBatchs as b>
<p>${b.name!}:
  <a href="exam-arrange!dataExpert.action?examBatch.id=${b.id}">导出未安排任务</a>
  <a href="exam-arrange!arrangeListOut.action?examBatch.id=${b.id}&amp;arranged=true">导出安排情况</a>
  <a href="exam-arrange!arrangeListOut.action?examBatch.id=${b.id}&amp;arranged=false">导出批次任务</a>
  <a href="exam-arrange!export.action?examBatch.id=${b.id}&amp;format=xls&amp;fileName=lessons&amp;properties=no:课程序号,course.code:课程代码,course.name:课程名称,teachClass.name:教学班,teachClass.stdCount:人数,exam.date:考试日期,exam.time:考试时间,exam.rooms:考场,teachers:任课教师,teachDepart.name:考场院系,exam.teachers:主考">导出任务考试安排</a>
  <a href="exam-arrange!export.action?examBatch.id=${b.id}&amp;byClassExt=true&amp;fileName=adminclasses&amp;properties=no:课程序号,course.name:课程名称,teachClass.name:行政班,teachClass.stdCount:人数,exam.date:考试日期,exam.time:考试时间,exam.rooms:考场">按行政班导出</a>
  <a href="exam-arrange!examReport.action?examBatch.id=${b.id}">排考情况</a></p>
</#list>
</body></html>
