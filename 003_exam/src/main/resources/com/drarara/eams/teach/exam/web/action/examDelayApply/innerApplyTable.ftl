<html><head><meta charset="UTF-8"><title>我的缓考申请</title></head><body>
<h3>申请中</h3>
<table border="1"><tr><th>课程</th><th>考试类型</th><th>状态</th><th></th></tr>
<#list delayOnApplies as a>
<tr><td>${(a.course.name)!}</td><td>${(a.examType.name)!}</td><td>${a.status.fullName}</td>
  <td><a href="exam-delay-apply!info.action?apply.id=${a.id}">详情</a> <#if a.status == SUBMITTED><a href="exam-delay-apply!cancelApplication.action?apply.id=${a.id}">取消</a></#if>
  <a href="exam-delay-apply!download.action?delayApply.id=${a.id}">附件</a></td></tr>
</#list></table>
<h3>已结束</h3>
<table border="1"><tr><th>课程</th><th>考试类型</th><th>状态</th><th>原因</th></tr>
<#list delayEndApplies as a>
<tr><td>${(a.course.name)!}</td><td>${(a.examType.name)!}</td><td>${a.status.fullName}<#if a.status == ACCEPTED> ✓</#if></td><td>${a.reason!}</td></tr>
</#list></table>
<p>${DEPARTACCEPTED.fullName} ${DEPARTREJECTED.fullName} ${REJECTED.fullName}</p>
</body></html>
