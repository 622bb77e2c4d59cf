[<#list students as s>{"id":${s.id?c},"code":"${s.code?json_string}","name":"${s.name?json_string}","label":"${s.code?json_string} ${s.name?json_string}"}<#if s_has_next>,</#if></#list>]
