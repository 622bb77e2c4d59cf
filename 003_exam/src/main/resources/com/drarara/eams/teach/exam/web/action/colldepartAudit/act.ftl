<#assign uri = request.requestURI/><#assign act = uri?substring(uri?last_index_of("/") + 1)/>
<#if act?index_of("!") gt 0><#assign act = act?substring(0, act?index_of("!"))/></#if><#assign act = act?replace(".action", "")/>
