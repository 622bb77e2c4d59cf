<#-- 各行政班的评教进度; check: whether rows get a checkbox -->
<table border="1">
  <tr><th></th><th>班级</th><th>院系</th><th>应评人次</th><th>已评人次</th><th>应评学生</th><th>已评学生</th><th>未评完学生</th>
    <th>全部评完</th><th>部分评完</th><th>全未评</th></tr>
  <#list adminclasses as adminclass>
  <#assign key = adminclass.id?c/>
  <tr><td><#if check??><input type="checkbox" name="adminclassIds" value="${key}"/></#if></td><td>${adminclass.name!}</td><td>${(adminclass.department.name)!}</td>
    <td>${adminMap.get(key)!0}</td><td>${adminAlreadyMap.get(key)!0}</td><td>${needEvaluateStusMap.get(key)!0}</td>
    <td>${alreadyEvaluateStudentsMap.get(key)!0}</td><td>${notAlreadyEvaluateStudentsMap.get(key)!0}</td>
    <td>${completeEvaluateStudentsMap.get(key)!0}</td><td>${partEvaluateStudentsMap.get(key)!0}</td><td>${completeNotEvaluateStudentsMap.get(key)!0}</td></tr>
  </#list>
</table>
