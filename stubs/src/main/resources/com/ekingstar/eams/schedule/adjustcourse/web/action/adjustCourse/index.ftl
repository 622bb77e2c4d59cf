<#-- Stand-in for the host's page of the staff's adjustments: a link that loads !search. -->
<html><head><meta charset="UTF-8"><title>调课申请</title></head><body>
<h2>调课申请</h2>
<a href="adjust-course!search.action">本学期已排课的教学任务</a>
</body></html>
