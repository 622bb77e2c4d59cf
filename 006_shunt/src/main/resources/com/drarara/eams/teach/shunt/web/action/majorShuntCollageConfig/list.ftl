<html><head><meta charset="UTF-8"><title>学院分流批次管理</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<table border="1">
  <tr><th>名称</th><th>学年学期</th><th>年级</th><th>开始</th><th>结束</th><th>生效时间</th><th>开放</th><th>状态</th><th></th></tr>
  <#list majorShuntConfigs as cfg>
  <tr><td>${cfg.name!}</td><td>${(cfg.semester.name)!}</td><td>${cfg.grades!}</td>
    <td>${(cfg.beginAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${(cfg.endAt?string("yyyy-MM-dd HH:mm"))!}</td>
    <td>${(cfg.effectiveAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${cfg.opened?string("是","否")}</td>
    <td><#assign et = effectTime.get(cfg.id)!"effect"><#if et?is_boolean>${et?string("已到生效时间","未到生效时间")}<#else>已生效</#if></td>
    <td><a href="major-shunt-collage-config!info.action?majorShuntConfig.id=${cfg.id}">查看</a>
      <a href="major-shunt-collage-config!edit.action?majorShuntConfig.id=${cfg.id}">修改</a>
      <a href="major-shunt-collage-config!remove.action?majorShuntConfig.id=${cfg.id}">删除</a>
      <a href="major-shunt-collage-config!majorIndex.action?majorShuntConfigId=${cfg.id}">招生专业</a>
      <a href="major-shunt-collage-config!majorShuntEffect.action?majorShuntConfigId=${cfg.id}">批次生效</a></td></tr>
  </#list>
</table>
<a href="major-shunt-collage-config!edit.action">新增批次</a>
</body></html>
