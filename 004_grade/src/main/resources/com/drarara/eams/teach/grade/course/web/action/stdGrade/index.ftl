<html><head><meta charset="UTF-8"><title>学生成绩管理</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<h2>学生成绩管理</h2>
<#include "searchForm.ftl"/>
<p><a href="${act}!addCoursesForStds.action">批量添加成绩</a></p>
</body></html>
