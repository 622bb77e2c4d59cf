<html><head><meta charset="UTF-8"><title>代理报名-查找学生</title></head><body>
<form action="major-shunt-collage-aduit!findStudents.action" method="get">
  <input type="hidden" name="configId" value="${configId}"/>
  学号 <input name="student.code"/> 姓名 <input name="student.name"/>
  院系 <select name="student.department.id"><option value="">全部</option><#list departments as d><option value="${d.id}">${d.name!}</option></#list></select>
  专业 <select name="student.major.id"><option value="">全部</option><#list majors as m><option value="${m.id}">${m.name!}</option></#list></select>
  学历层次 <select name="student.education.id"><option value="">全部</option><#list educations as e><option value="${e.id}">${e.name!}</option></#list></select>
  在籍 <select name="active"><option value="">全部</option><option value="true">是</option><option value="false">否</option></select>
  在校 <select name="inSchool"><option value="">全部</option><option value="true">是</option><option value="false">否</option></select>
  <button type="submit">查找</button>
</form>
<p>学院专业: <#list departments as d><a href="major-shunt-collage-aduit!categorySubject.action?departmentId=${d.id}">${d.name!}</a> </#list></p>
<p>学生类别: <#list studentTypes as t>${t.name!} </#list> 方向: <#list directions as t>${t.name!} </#list> 项目: <#list projectList as t>${t.name!} </#list></p>
<p>性别: <#list genders as t>${t.name!} </#list> 学籍状态: <#list states as t>${t.name!} </#list> 民族: <#list nations as t>${t.name!} </#list>
  政治面貌: <#list politicVisages as t>${t.name!} </#list> 入学方式: <#list enrollModes as t>${t.name!} </#list> 国家地区: <#list countries as t>${t.name!} </#list>
  费用来源: <#list feeOrigins as t>${t.name!} </#list> 学习形式: <#list studyTypes as t>${t.name!} </#list> 婚姻状况: <#list maritalStatuses as t>${t.name!} </#list>
  证件类型: <#list idcardTypes as t>${t.name!} </#list> 培养方式: <#list educationModes as t>${t.name!} </#list></p>
<form action="major-shunt-collage-aduit!validataStudent.action" method="get">核对学号 <input name="codes"/> <button type="submit">核对</button></form>
</body></html>
