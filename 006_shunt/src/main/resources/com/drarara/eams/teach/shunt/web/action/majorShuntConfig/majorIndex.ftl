<html><head><meta charset="UTF-8"><title>招生专业设置</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<table border="1">
  <tr><th>专业</th><th>计划人数</th><th>学院限额</th><th>外籍限额</th><th>民族限额</th><th>已申请</th><th></th></tr>
  <#list majorShuntSettings as setting>
  <tr><td>${setting.major.name!}(${setting.major.code!})</td><td>${(setting.numberOfStd?c)!}</td><td>${(setting.collegeLimit?c)!}</td>
    <td>${(setting.foreignLimit?c)!}</td><td>${(setting.nationLimit?c)!}</td><td>${majorToNum.get(setting.major.id)!0}</td>
    <td><a href="major-shunt-config!majorEdit.action?majorShuntConfigId=${majorShuntConfigId?c}&majorShuntSettingIds=${setting.id?c}">修改</a>
      <a href="major-shunt-config!removeMajors.action?majorShuntConfigId=${majorShuntConfigId?c}&majorShuntSetting.id=${setting.id?c}">删除</a></td></tr>
  </#list>
</table>
<a href="major-shunt-config!majorEdit.action?majorShuntConfigId=${majorShuntConfigId?c}">新增招生专业</a>
<a href="major-shunt-config!search.action">返回批次</a>
</body></html>
