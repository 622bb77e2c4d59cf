<html><head><meta charset="UTF-8"><title>选择志愿专业</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<p>${majorShuntConfig.name!} ${student.name!} 填报${(volunteType.fullName)!}</p>
<form action="major-shunt-std-apply!save.action" method="post">
  <input type="hidden" name="majorShuntStdApplyId" value="${majorShuntStdApply.id?c}"/>
  <#list settings as setting><label><input type="radio" name="settingId" value="${setting.id?c}"/>${setting.major.name!}(${setting.major.code!}) 计划${(setting.numberOfStd?c)!}人</label><br/></#list>
  <button type="submit">保存志愿</button>
</form>
<a href="major-shunt-std-apply!apply.action?majorShuntConfigId=${majorShuntConfig.id?c}">返回</a>
</body></html>
