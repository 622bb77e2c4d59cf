<html><head><meta charset="UTF-8"><title>成绩修改记录查询</title></head><body>
<h2>成绩修改记录查询</h2>
<form action="grade-log-for-user!search.action" method="get">
  从 <input name="logBegDate" placeholder="yyyy-MM-dd"/> 到 <input name="logEndDate" placeholder="yyyy-MM-dd"/> <button type="submit">查询</button>
</form>
</body></html>
