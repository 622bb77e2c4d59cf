<html><head><meta charset="UTF-8"><title>校外各级奖项补助</title></head><body>
<form action="config-level!save.action" method="post">
  <input type="hidden" name="configLevel.id" value="${(configLevel.id?c)!}"/>
  名称 <input name="configLevel.name" value="${(configLevel.name)!}"/><br/>
  教师补助 <input name="configLevel.teachMoney" value="${(configLevel.teachMoney?c)!}"/><br/>
  学生补助 <input name="configLevel.studentMoney" value="${(configLevel.studentMoney?c)!}"/><br/>
  <button type="submit">保存</button>
</form>
</body></html>
