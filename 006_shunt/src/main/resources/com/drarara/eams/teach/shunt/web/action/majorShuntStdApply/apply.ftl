<html><head><meta charset="UTF-8"><title>分流申请</title></head><body>
<#list actionMessages as m><p>${m}</p></#list>

<h2>${config.name!}</h2>
<p>学号 ${student.code!} 姓名 ${student.name!} 专业 ${(student.major.name)!}</p>
<p>平均绩点 ${(gpa?c)!"-"}(${passGpa?string("符合","不符合")}) 总学分 ${(totalCredit?c)!"-"}(${passCredit?string("符合","不符合")}) 要求课程 ${passCourse?string("已通过","未通过")}
  <a href="major-shunt-std-apply!courseGradeInfo.action?studentId=${student.id?c}&configId=${config.id?c}">查看成绩</a></p>
<table border="1">
  <tr><th>志愿</th><th>专业</th><th></th></tr>
  <#list configApplies as v>
  <tr><td>${v.volunte.fullName}</td><td>${v.major.name!}(${v.major.code!})</td>
    <td><a href="major-shunt-std-apply!moveVolunteer.action?configApplieId=${v.id?c}&moveType=up">上移</a>
      <a href="major-shunt-std-apply!moveVolunteer.action?configApplieId=${v.id?c}&moveType=down">下移</a>
      <a href="major-shunt-std-apply!remove.action?configApplieIds=${v.id?c}">删除</a></td></tr>
  </#list>
</table>
<p>最多可填 ${maxApplyNum} 个志愿</p>
<#if configApplies?size < maxApplyNum>
<form action="major-shunt-std-apply!addVolunteer.action" method="post">
  <input type="hidden" name="configId" value="${config.id?c}"/>
  联系电话 <input name="phoneNum" value="${(shuntStdApply.phoneNum)!}"/>
  服从调剂 <select name="swapStatus"><option value="true">是</option><option value="false">否</option></select><br/>
  申请理由 <textarea name="applyReason">${(shuntStdApply.reason)!}</textarea><br/>
  <button type="submit">添加志愿</button>
</form>
</#if>
<#if shuntStdApply??>
<form action="major-shunt-std-apply!applyTable.action" method="post">
  <input type="hidden" name="majorShuntStdApplyId" value="${shuntStdApply.id?c}"/>
  联系电话 <input name="phoneNum" value="${shuntStdApply.phoneNum!}"/>
  服从调剂 <select name="swapStatus"><option value="true"<#if shuntStdApply.swapStatus!false> selected</#if>>是</option><option value="false"<#if !(shuntStdApply.swapStatus!false)> selected</#if>>否</option></select><br/>
  申请理由 <textarea name="applyReason">${shuntStdApply.reason!}</textarea><br/>
  <button type="submit">提交申请</button>
</form>
</#if>
</body></html>
