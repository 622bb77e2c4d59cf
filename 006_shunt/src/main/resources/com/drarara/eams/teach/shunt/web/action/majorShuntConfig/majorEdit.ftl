<html><head><meta charset="UTF-8"><title>招生专业设置</title></head><body>
<p>批次: ${(majorShuntConfig.name)!}</p>
<form action="major-shunt-config!majorSave.action" method="post">
  <input type="hidden" name="majorShuntConfigId" value="${majorShuntConfigId?c}"/>
  <input type="hidden" name="majorShuntSetting.id" value="${(majorShuntSetting.id?c)!}"/>
  专业 <select name="majorShuntSetting.major.id"><#list majors as major><option value="${major.id}"<#if (majorShuntSetting.major.id)?? && majorShuntSetting.major.id == major.id> selected</#if>>${major.name!}(${major.code!})</option></#list></select><br/>
  计划人数 <input name="majorShuntSetting.numberOfStd" value="${(majorShuntSetting.numberOfStd?c)!}"/><br/>
  学院限额 <input name="majorShuntSetting.collegeLimit" value="${(majorShuntSetting.collegeLimit?c)!}"/><br/>
  外籍限额 <input name="majorShuntSetting.foreignLimit" value="${(majorShuntSetting.foreignLimit?c)!}"/><br/>
  民族限额 <input name="majorShuntSetting.nationLimit" value="${(majorShuntSetting.nationLimit?c)!}"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
