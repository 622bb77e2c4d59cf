<html><head><meta charset="UTF-8"><title>试卷袋标签</title></head><body>
<#list examRooms as r>
<table border="1"<#if portrait??> class="portrait"</#if>>
  <tr><td>考场</td><td>${(r.room.name)!}</td><td>时间</td><td>${(r.startAt?string("yyyy-MM-dd HH:mm"))!}~${(r.endAt?string("HH:mm"))!}</td></tr>
  <tr><td>课程</td><td colspan="3"><#list r.lessons as l>${l.no!} ${(l.course.name)!}<#if l_has_next>; </#if></#list></td></tr>
  <tr><td>人数</td><td>${r.examTakes?size}</td><td>主考</td><td>${(r.examiner.name)!}</td></tr>
</table>
</#list>
<#if lie??><p>${hang!} ${lie} ${fontSize!} ${pageCount!} ${imgHeight!} ${imgWidth!} ${(printTitle?string("1","0"))!}</p></#if>
</body></html>
