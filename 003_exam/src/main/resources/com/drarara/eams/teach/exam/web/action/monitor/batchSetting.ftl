<html><head><meta charset="UTF-8"><title>设置场次</title></head><body>
<form action="monitor!saveBatchSetting.action" method="post">
  <input type="hidden" name="monitorIds" value="<#list monitors as m>${m.id}<#if m_has_next>,</#if></#list>"/>
  <input type="hidden" name="mBatchIds" value="${mBatchIds}"/>
  <input type="hidden" name="batchIds" value="${examBatchId}"/>
  <#list monitors as m><p>${(m.teacher.name)!(m.name)!} 已监考 ${dataMap.get(m)!}</p></#list>
  巡视场次(如 1,3-5) <input name="limitField"/> 最大监考场次 <input name="examMointorNum"/>
  <button type="submit">保存</button>
</form>
<p>${monitorIds!}</p>
</body></html>
