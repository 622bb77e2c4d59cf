<html><head><meta charset="UTF-8"><title>学生</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<form action="${act}!stdList.action" method="get">学号 <input name="fake.codes"/> 年级 <input name="student.grade"/> <button type="submit">查询</button></form>
<form action="${act}!addCoursesForStds.action" method="post">
<table border="1"><tr><th></th><th>学号</th><th>姓名</th><th>年级</th></tr>
<#list students as std><tr><td><input type="checkbox" name="std.id" value="${std.id?c}"/></td><td>${std.code}</td><td>${std.name}</td><td>${std.grade!}</td></tr></#list>
</table>
<button type="submit">选定</button>
</form>
</body></html>
