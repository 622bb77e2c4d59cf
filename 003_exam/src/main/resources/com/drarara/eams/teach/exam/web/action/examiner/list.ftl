<#assign act="examiner"/>
<html><head><meta charset="UTF-8"><title>考场监考</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<form action="${act!"examiner"}!batchSetInvigilators.action" method="post">
<input type="hidden" name="params" value="examBatch.id=${examBatchId!}"/>
<input type="hidden" name="op" value="${examBatchId!}"/>
<input type="hidden" name="examBatch.id" value="${examBatchId!}"/>
<table border="1">
  <tr><th></th><th>教室</th><th>时间</th><th>主考</th><th>监考</th><th>人数</th></tr>
  <#list examRooms as r>
  <tr><td><input type="checkbox" name="examRoom.id" value="${r.id}"/></td><td>${(r.room.name)!}</td>
    <td>${(r.startAt?string("yyyy-MM-dd HH:mm"))!}~${(r.endAt?string("HH:mm"))!}</td><td>${(r.examiner.name)!}</td>
    <td><#list r[MONITORS] as m>${(m.monitor.teacher.name)!(m.monitor.name)!}<#if m_has_next>, </#if></#list></td><td>${r.examTakes?size}</td></tr>
  </#list>
</table>
<button type="submit">设置监考</button>
</form>
<p>监考类型: <#list types as t>${t.name!} </#list>; ${EXAMINER}</p>
<form action="${act!"examiner"}!autoSetInvigilators.action" method="post"><input type="hidden" name="params" value="examBatch.id=${examBatchId!}"/>
  <input type="hidden" name="examBatch.id" value="${examBatchId!}"/>
  考场id(逗号分隔) <input name="examRoomIds"/> 每场监考人数 <input name="examMonitorNum" value="2"/>
  回避院系 <input type="checkbox" name="departCheck" value="true"/> 回避任课教师 <input type="checkbox" name="teachCheck" value="true"/>
  <button type="submit">自动安排监考</button>
</form>
<form action="${act!"examiner"}!batchDelTeacher.action" method="post"><input type="hidden" name="params" value="examBatch.id=${examBatchId!}"/>考场id <input name="examRoom.ids"/> <button type="submit">清除监考</button></form>
<form action="${act!"examiner"}!optExaminerByTeacher.action" method="post"><input type="hidden" name="params" value="examBatch.id=${examBatchId!}"/>考场id <input name="examRoom.ids"/> <button type="submit">清除同时段的同一主考</button></form>
<form action="${act!"examiner"}!printTestPaper.action" method="get">考场id <input name="${printKey!"examRoomIds"}"/> <button type="submit">打印试卷袋标签</button></form>
</body></html>
