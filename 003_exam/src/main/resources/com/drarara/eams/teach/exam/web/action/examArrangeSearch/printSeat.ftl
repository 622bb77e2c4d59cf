<html><head><meta charset="UTF-8"><title>考场座位表</title></head><body>
<#assign cols = lie/>
<#list examRooms as examRoom>
<#if printTitle??><h3>${(examRoom.room.name)!} ${(examRoom.startAt?string("yyyy-MM-dd HH:mm"))!}~${(examRoom.endAt?string("HH:mm"))!}</h3></#if>
<#assign takes = examRoom.examTakes?sort_by("seatNo")/>
<table border="1"<#if portrait??> class="portrait"</#if>>
  <#list takes?chunk(cols) as row>
  <tr><#list row as take><td>${take.seatNo!} ${take.std.code} ${take.std.name!}</td></#list></tr>
  </#list>
</table>
</#list>
<p>活动 ${examActivityIds!}</p>
</body></html>
