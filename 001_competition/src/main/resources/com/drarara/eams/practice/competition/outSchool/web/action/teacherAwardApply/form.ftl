<html><head><meta charset="UTF-8"><title>校外获奖管理</title></head><body>
<form action="teacher-award-apply!save.action" method="post">
指导老师 ${(teacher.name)!}<br/>
<#include "../awardFields.ftl"/>
<button type="submit">保存</button>
</form>
</body></html>
