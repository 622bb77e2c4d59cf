<#-- Stand-in for the EAMS host page: a teacher's own evaluation results -->
<html><head><meta charset="UTF-8"><title>我的评教结果</title></head><body>
<h2>${(teacher.name)!} 的评教结果</h2>
<table border="1">
  <tr><th>课程序号</th><th>课程</th><th>评教类型</th><th>题目</th><th>平均分</th><th>人次</th></tr>
  <#list results as r>
  <tr><td>${r[0]!}</td><td>${r[1]!}</td><td>${r[2]!}</td><td>${r[3]!}</td><td>${r[4]?string("0.##")}</td><td>${r[5]}</td></tr>
  </#list>
</table>
</body></html>
