<html><head><meta charset="UTF-8"><title>任务实时回收情况统计</title></head><body>
<h2>任务实时回收情况统计</h2>
<form action="evaluation-realtime-rec-sta!search.action" method="get">
  评教类型 <select name="evaluationType"><#list evaluationTypes as t><option<#if (e_type!) == t> selected</#if>>${t}</option></#list></select>
  开课院系 <select name="lesson.teachDepart.id"><option value=""></option><#list teachDeparts as d><option value="${d.id?c}">${d.name}</option></#list></select>
  课程类别 <select name="lesson.courseType.id"><option value=""></option><#list courseTypes as c><option value="${c.id?c}">${c.name}</option></#list></select>
  考核方式 <select name="lesson.examMode.id"><option value=""></option><#list examModes as m><option value="${m.id?c}">${m.name}</option></#list></select>
  课程序号 <input name="lesson.no"/> 教师 <input name="teacher.name"/>
  回收率(%) <input name="scoreStart" size="3"/>–<input name="scoreEnd" size="3"/>
  <label><input type="checkbox" name="print" value="1"/>打印</label>
  <button type="submit">查询</button>
  <button type="submit" formaction="evaluation-realtime-rec-sta!exportData.action">导出</button>
</form>
</body></html>
