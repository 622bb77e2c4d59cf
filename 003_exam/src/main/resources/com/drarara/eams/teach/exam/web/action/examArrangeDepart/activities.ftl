<#list actionMessages as m><p>${m}</p></#list>
<#list actionErrors as m><p>${m}</p></#list>
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程</th><th>开始</th><th>结束</th><th>人数</th><th>考场</th><th></th></tr>
  <#list examActivitys as a>
  <tr><td><input type="checkbox" name="examActivity.id" value="${a.id}"/></td><td>${a.lesson.no!}</td><td>${(a.lesson.course.name)!}</td>
    <td>${(a.startAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${(a.endAt?string("yyyy-MM-dd HH:mm"))!}</td><td>${a.examTakes?size}</td>
    <td><#list a.examRooms as r>${(r.room.name)!}(${r.examTakes?size})<#if r_has_next>, </#if></#list></td>
    <td><a href="${actionName}!printSeat.action?examActivity.ids=${a.id}">座位表</a></td></tr>
  </#list>
</table>
