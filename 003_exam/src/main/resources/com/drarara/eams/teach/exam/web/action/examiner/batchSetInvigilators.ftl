<html><head><meta charset="UTF-8"><title>设置监考</title></head><body>
<#assign uri = request.requestURI/><#assign act = uri?substring(uri?last_index_of("/") + 1)/>
<#if act?index_of("!") gt 0><#assign act = act?substring(0, act?index_of("!"))/></#if>
<form action="${act}!saveInvigilators.action" method="post">
  <input type="hidden" name="examRoom.ids" value="${examRoomIds}"/>
  <input type="hidden" name="examBatch.id" value="${examBatchId}"/>
  <input type="hidden" name="params" value="examBatch.id=${examBatchId}"/>
  <#list examRooms as r>
  <p>${(r.room.name)!} ${(r.startAt?string("yyyy-MM-dd HH:mm"))!}: 监考人员id(逗号分隔)
    <input name="monitorIds${r.id}" value="<#list r.monitors as m>${m.monitor.id}<#if m_has_next>,</#if></#list>"/>
    <a href="${act}!getMonitor.action?examRoomId=${r.id}&amp;examBatch.id=${examBatchId}&amp;teacherRangeMode=true">可选监考</a></p>
  </#list>
  <button type="submit">保存</button>
</form>
</body></html>
