<#-- the URL name of the action that renders this page (manage or college) -->
<#assign uri = request.requestURI/><#assign act = uri?substring(uri?last_index_of("/") + 1)/>
<#if act?index_of("!") gt 0><#assign act = act?substring(0, act?index_of("!"))/><#else><#assign act = act?substring(0, act?index_of("."))/></#if>
<#list actionMessages as m><p>${m}</p></#list>
<#list actionErrors as e><p>${e}</p></#list>
