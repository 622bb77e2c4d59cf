<html><head><meta charset="UTF-8"><title>校外获奖管理</title></head><body>
<form method="post">
<#assign editAction = "teacher-award-apply"/>
<#include "../awards.ftl"/>
<button type="submit" formaction="teacher-award-apply!confim.action">提交</button>
</form>
<a href="teacher-award-apply!edit.action">新增</a>
</body></html>
