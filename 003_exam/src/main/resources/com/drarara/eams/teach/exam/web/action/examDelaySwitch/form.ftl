<html><head><meta charset="UTF-8"><title>缓考申请开关</title></head><body>
<form action="exam-delay-switch!save.action" method="post">
  <input type="hidden" name="examDelaySwitch.id" value="${(examDelaySwitch.id)!}"/>
  <input type="hidden" name="examDelaySwitch.semester.id" value="${(examDelaySwitch.semester.id)!}"/>
  开始 <input name="examDelaySwitch.applyBegin" value="${(examDelaySwitch.applyBegin?string("yyyy-MM-dd HH:mm:ss"))!}"/>
  结束 <input name="examDelaySwitch.applyEnd" value="${(examDelaySwitch.applyEnd?string("yyyy-MM-dd HH:mm:ss"))!}"/>
  按选课申请 <select name="examDelaySwitch.enable"><option value="false">否</option><option value="true"<#if examDelaySwitch.enable> selected</#if>>是</option></select><br/>
  可缓考的考试类型:<#list gaDelayTypes as t> ${t.id}:${t.name!}</#list> ids <input name="gaDelayTypes" value="<#list examDelaySwitch.gaDelayTypes as t>${t.id}<#if t_has_next>,</#if></#list>"/>
  <button type="submit">保存</button>
</form>
</body></html>
