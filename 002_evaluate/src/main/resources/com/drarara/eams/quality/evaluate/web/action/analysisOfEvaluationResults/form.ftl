<html><head><meta charset="UTF-8"><title>分档设置</title></head><body>
<form action="analysis-of-evaluation-results!save.action" method="post">
  <input type="hidden" name="fractionSetting.id" value="${(fractionSetting.id?c)!}"/>
  中档起始分 <input name="fractionSetting.startScore" value="${(fractionSetting.startScore?c)!}"/>
  高档起始分 <input name="fractionSetting.endScore" value="${(fractionSetting.endScore?c)!}"/>
  <button type="submit">保存</button>
</form>
</body></html>
