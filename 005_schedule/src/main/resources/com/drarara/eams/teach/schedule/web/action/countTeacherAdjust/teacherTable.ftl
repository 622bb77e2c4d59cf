<#-- 教师 x 调课原因: results ([用户id, 工号, 姓名, 院系id, 院系]), resultMap (用户id_院系id_原因id -> 次数, 用户id_院系id_ -> 合计) -->
<table border="1">
  <tr><th>工号</th><th>姓名</th><th>开课院系</th><#list adjustCourseReasons as r><th>${r.name}</th></#list><th>合计</th></tr>
  <#list results as row>
  <#assign key = row[0]?c + "_" + row[3]?c + "_"/>
  <tr><td>${row[1]!}</td><td>${row[2]!}</td><td>${row[4]!}</td><#list adjustCourseReasons as r><td>${resultMap.get(key + r.id?c)!0}</td></#list><td>${resultMap.get(key)!0}</td></tr>
  </#list>
</table>
