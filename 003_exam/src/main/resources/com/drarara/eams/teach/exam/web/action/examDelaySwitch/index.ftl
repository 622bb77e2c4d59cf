<html><head><meta charset="UTF-8"><title>缓考申请开关</title></head><body>
<h2>缓考申请开关 ${(semester.name)!}</h2>
<a href="exam-delay-switch!search.action">查询</a> <a href="exam-delay-switch!edit.action">新增</a>
</body></html>
