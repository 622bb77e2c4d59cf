<html><head><meta charset="UTF-8"><title>考试批次</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th>名称</th><th>学期</th><th>默认考试类型</th><th></th></tr>
  <#list examBatchs as b>
  <tr><td>${b.name!}</td><td>${(b.semester.name)!}</td><td>${(b.defaultExamType.name)!}</td>
    <td><a href="${actionName!"exam-batch"}!edit.action?examBatch.id=${b.id}">修改</a>
      <a href="${actionName!"exam-batch"}!remove.action?examBatch.id=${b.id}">删除</a>
      <a href="${actionName!"exam-batch"}!taskList.action?examBatch.id=${b.id}">任务</a></td></tr>
  </#list>
</table>
<a href="exam-batch!edit.action">新增</a>
</body></html>
