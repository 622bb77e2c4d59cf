<html><head><meta charset="UTF-8"><title>校外获奖管理</title></head><body>
<h2>校外获奖管理</h2>
<#assign awardAction = "teacher-award-apply"/>
<#include "../awardSearch.ftl"/>
<a href="teacher-award-apply!edit.action">新增</a>
</body></html>
