<#-- 各学院的评教进度 -->
<table border="1">
  <tr><th>学院</th><th>应评人次</th><th>已评人次</th><th>应评学生</th><th>已评学生</th><th>未评完学生</th><th>全部评完</th><th>部分评完</th><th>全未评</th></tr>
  <#list departments as depart>
  <#assign key = depart.id?c/>
  <tr><td>${depart.name!}</td><td>${adminMap.get(key)!0}</td><td>${adminAlreadyMap.get(key)!0}</td><td>${needEvaluateStusMap.get(key)!0}</td>
    <td>${alreadyEvaluateStudentsMap.get(key)!0}</td><td>${notAlreadyEvaluateStudentsMap.get(key)!0}</td>
    <td>${completeEvaluateStudentsMap.get(key)!0}</td><td>${partEvaluateStudentsMap.get(key)!0}</td><td>${completeNotEvaluateStudentsMap.get(key)!0}</td></tr>
  </#list>
</table>
