<#-- 院系 x 调课原因: departMap (院系id -> 名称), yxMap (院系id_原因id -> 次数, 院系id_ -> 合计), countMap (原因id -> 合计, all -> 总计) -->
<table border="1">
  <tr><th>开课院系</th><#list adjustCourseReasons as r><th>${r.name}</th></#list><th>合计</th></tr>
  <#list departMap.keySet() as departId>
  <tr><td>${departMap.get(departId)}</td><#list adjustCourseReasons as r><td>${yxMap.get(departId + "_" + r.id?c)!0}</td></#list><td>${yxMap.get(departId + "_")!0}</td></tr>
  </#list>
  <tr><td>合计</td><#list adjustCourseReasons as r><td>${countMap.get(r.id?c)!0}</td></#list><td>${countMap.get("all")}</td></tr>
</table>
