<#assign act="examiner-depart"/>
<html><head><meta charset="UTF-8"><title>监考安排</title></head><body>
<h2>监考安排</h2>
<form action="${act!"examiner"}!search.action" method="get">
  考试批次 <select name="examBatch.id"><#list examBatchs as b><option value="${b.id}"<#if (examBatchId!0)==b.id> selected</#if>>${b.name!}</option></#list></select>
  已安排监考 <select name="arranged"><option value="false"<#if !arranged> selected</#if>>否</option><option value="true"<#if arranged> selected</#if>>是</option></select>
  监考编号 <input name="examMonitor.monitor.code"/> 监考姓名 <input name="examMonitor.monitor.name"/> 课程序号 <input name="lesson.no"/>
  <button type="submit">查询</button>
</form>
<#if examBatchId??><p><a href="${act!"examiner"}!examinerStat.action?examBatch.id=${examBatchId}">监考统计</a>
  <a href="${act!"examiner"}!dataExports.action?examBatch.id=${examBatchId}">导出监考教师</a>
  <a href="${act!"examiner"}!export.action?examBatch.id=${examBatchId}&amp;arranged=true&amp;fileName=rooms&amp;properties=date:日期,time:时间,lesson.no:课程序号,lesson.course.name:课程,examTakeCount:人数,examMonitor.teacherName:监考">导出考场监考</a></p></#if>
</body></html>
