<#-- Stand-in for the EAMS host page: binding lessons to an evaluation batch -->
<html><head><meta charset="UTF-8"><title>评教课程</title></head><body>
<h2>评教课程</h2>
<form action="evaluation-lesson-bind!search.action" method="get">
  评教批次 <input name="evaluationConfigId"/> <label><input type="checkbox" name="status" value="1"/>已选课程</label> <button type="submit">查询</button>
</form>
<a href="evaluation-config!search.action">评教批次</a>
</body></html>
