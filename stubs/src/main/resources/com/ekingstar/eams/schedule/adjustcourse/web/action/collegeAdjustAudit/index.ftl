<#-- Stand-in for the host's page of a college's adjustment audit: the search form that loads !search. -->
<html><head><meta charset="UTF-8"><title>学院调课审核</title></head><body>
<h2>学院调课审核</h2>
<form action="college-adjust-audit!search.action" method="get">
  是否已补课 <select name="fake.supplyStatus"><option value=""></option><option value="true">已补课</option><option value="false">未补课</option></select>
  冲突学生数不少于 <input name="fake.conflictStdCount"/>
  <button type="submit">查询</button>
</form>
</body></html>
