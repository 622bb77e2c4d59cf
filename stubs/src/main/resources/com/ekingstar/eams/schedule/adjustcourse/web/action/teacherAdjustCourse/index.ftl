<#-- Stand-in for the host's page of a teacher's adjustments: a link that loads !search. -->
<html><head><meta charset="UTF-8"><title>教师调课申请</title></head><body>
<h2>教师调课申请</h2>
<a href="teacherAdjustCourse!search.action">我的教学任务</a>
</body></html>
