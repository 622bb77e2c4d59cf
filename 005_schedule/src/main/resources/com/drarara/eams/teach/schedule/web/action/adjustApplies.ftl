<#-- 调课申请列表: adjustCourseApplys, beforeArrangeInfoMap/afterArrangeInfoMap (申请id -> 调整前/后安排), arrangeInfo (任务id -> 原安排) -->
<#list actionMessages as m><p>${m}</p></#list>
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程</th><th>开课院系</th><th>类型</th><th>状态</th><th>原因</th><th>申请人</th><th>申请时间</th>
    <th>备注</th><th>任务安排</th><th>调整前</th><th>调整后</th></tr>
  <#list adjustCourseApplys as apply>
  <tr><td><input type="checkbox" name="adjustCourseApply.id" value="${apply.id?c}"/></td><td>${apply.lesson.no!}</td>
    <td>${(apply.lesson.course.name)!}</td><td>${(apply.lesson.teachDepart.name)!}</td><td>${apply.type!}</td><td>${apply.status!}</td>
    <td>${(apply.reason.name)!}</td><td>${(apply.applyUser.name)!} ${(apply.applyUser.fullname)!}</td>
    <td>${(apply.applyDate?string("yyyy-MM-dd HH:mm"))!}</td><td>${apply.remark!}</td><td>${arrangeInfo.get(apply.lesson.id?c)!}</td>
    <td>${beforeArrangeInfoMap.get(apply.id)!}</td><td>${afterArrangeInfoMap.get(apply.id)!}</td></tr>
  </#list>
</table>
