<html><head><meta charset="UTF-8"><title>我的测评成绩</title></head><body>
<h2>我的测评成绩</h2>
<a href="teacher-evaluation-statistic-result!search.action">查看本学期成绩</a>
</body></html>
