<html><head><meta charset="UTF-8"><title>代理报名</title></head><body>
<p>批次: ${majorShuntConfig.name!}</p>
<form action="major-shunt-aduit!saveEnrolment.action" method="post">
  <input type="hidden" name="configId" value="${majorShuntConfig.id?c}"/>
  学号 <input name="stdCode"/><br/>
  录取专业 <select name="settingId"><#list settings as s><option value="${s.id?c}">${s.major.name!}(${s.major.code!})</option></#list></select><br/>
  联系电话 <input name="phoneNum"/><br/>
  申请理由 <input name="applyReason"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
