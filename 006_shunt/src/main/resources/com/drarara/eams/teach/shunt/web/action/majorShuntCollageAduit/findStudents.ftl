<html><head><meta charset="UTF-8"><title>代理报名-选择学生</title></head><body>
<form action="major-shunt-collage-aduit!enrolment.action" method="post">
  <input type="hidden" name="configId" value="${Parameters.configId!}"/>
  <table border="1"><tr><th></th><th>学号</th><th>姓名</th><th>年级</th><th>专业</th></tr>
  <#list students as s><tr><td><input type="checkbox" name="codes" value="${s.code}"/></td><td>${s.code!}</td><td>${s.name!}</td><td>${s.grade!}</td><td>${(s.major.name)!}</td></tr></#list>
  </table>
  <button type="submit">录取所选学生</button>
</form>
</body></html>
