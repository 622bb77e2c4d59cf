<html><head><meta charset="UTF-8"><title>选择班级</title></head><body>
<form action="major-shunt-aduit!confirmVolunte.action" method="post">
  <input type="hidden" name="majorShuntAduitId" value="${majorShuntAduitId?c}"/>
  <input type="hidden" name="stdVolunteId" value="${stdVolunteId?c}"/>
  班级 <select name="adminclassId"><#list adminclasss as a><option value="${a.id}">${a.name!}(${a.code!})</option></#list></select>
  <button type="submit">录取</button>
</form>
</body></html>
