<html><head><meta charset="UTF-8"><title>代理报名-录取</title></head><body>
<p>批次: ${majorShuntConfig.name!}</p>
<#assign codeList = "[" + codes?join(", ") + "]">
<form action="major-shunt-collage-aduit!saveEnrolment.action" method="post">
  <input type="hidden" name="configId" value="${configId?c}"/>
  <input type="hidden" name="codes" value="${codeList}"/>
  录取专业 <select name="settingId"><#list settings as s><option value="${s.id?c}">${s.major.name!}(${s.major.code!})</option></#list></select>
  <#list settings as s><a href="major-shunt-collage-aduit!findAdminclass.action?majorId=${s.id?c}&amp;codesId=${codeList?url('UTF-8')}">${s.major.name!}的班级</a> </#list><br/>
  班级id(可空) <input name="adminclass.id"/><br/>
  <table border="1"><tr><th>学号</th><th>姓名</th><th>联系电话</th></tr>
  <#list students as s><tr><td>${s.code!}</td><td>${s.name!}</td><td><input name="${s.code}"/></td></tr></#list>
  </table>
  申请理由 <input name="applyReason"/><br/>
  异动类型: <#list alterTypeList as t>${t.name!} </#list><br/>
  <button type="submit">保存</button>
</form>
</body></html>
