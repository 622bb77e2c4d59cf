<html><head><meta charset="UTF-8"><title>成绩单打印</title></head><body>
<p>打印时间 ${printAt?datetime}; 总评: ${GA.name}; 成绩类型: <#list gradeTypes as g>${g.name} </#list></p>
<form method="get">
<table border="1"><tr><th></th><th>学号</th><th>姓名</th><th>年级</th></tr>
<#list students as std><tr><td><input type="checkbox" name="std.ids" value="${std.id?c}"/></td><td>${std.code}</td><td>${std.name}</td><td>${std.grade!}</td></tr></#list>
</table>
模板 <select name="template"><option value="">(默认)</option><#list templates as t><option value="${t.code}">${t.name}</option></#list></select>
份数 <input name="num" value="1"/>
<button type="submit" formaction="printer!report.action">打印成绩单</button>
</form>
<form action="printer!semesterReport.action" method="get">
  学生id (逗号分隔) <input name="ids"/>
  学期 <select name="semester.id" multiple><#list semesters as s><option value="${s.id?c}">${s.schoolYear} ${s.name}</option></#list></select>
  <button type="submit">学期成绩单</button>
</form>
</body></html>
