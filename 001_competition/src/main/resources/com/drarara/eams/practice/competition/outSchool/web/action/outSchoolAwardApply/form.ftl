<html><head><meta charset="UTF-8"><title>校外竞赛申请</title></head><body>
<form action="out-school-award-apply!save.action" method="post">
<#include "../awardFields.ftl"/>
指导老师 <select name="outSchoolAward.teacher.id"><#list teachers as t>
  <option value="${t.id?c}"<#if (outSchoolAward.teacher.id)?? && outSchoolAward.teacher.id == t.id> selected</#if>>${t.code} ${t.name}</option></#list></select><br/>
<button type="submit">保存</button>
</form>
<form action="out-school-award-apply!searchStudentByCodeOrName.action" method="get">
  查找学生（学号或姓名） <input name="term"/> <button type="submit">查找</button>
</form>
</body></html>
