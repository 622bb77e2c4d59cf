<html><head><meta charset="UTF-8"><title>评教批次</title></head><body>
<h2>评教批次</h2>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>学期</th><th>评教类型</th><th>开始</th><th>结束</th><th>回收比例</th><th>最高去除比例</th><th>最低去除比例</th><th></th></tr>
  <#list evaluationConfigs as config>
  <tr><td>${(config.semester.code)!}</td><td>${config.evaluationType!}</td><td>${(config.beginAt?string("yyyy-MM-dd"))!}</td>
    <td>${(config.endAt?string("yyyy-MM-dd"))!}</td><td>${(config.receivedRatio)!}</td><td>${(config.maxRatio)!}</td><td>${(config.minRatio)!}</td>
    <td><a href="evaluation-config!edit.action?evaluationConfig.id=${config.id?c}">修改</a>
      <a href="evaluation-config!remove.action?evaluationConfig.id=${config.id?c}">删除</a>
      <a href="evaluation-lesson-bind!search.action?status=1&amp;evaluationConfigId=${config.id?c}">已选课程</a>
      <a href="evaluation-lesson-bind!search.action?evaluationConfigId=${config.id?c}">选择课程</a></td></tr>
  </#list>
</table>
<p>院系: <#list departments as d>${d.name} </#list></p>
<a href="evaluation-config!edit.action">新增</a>
</body></html>
