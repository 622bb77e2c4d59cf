<html><head><meta charset="UTF-8"><title>评教问卷</title></head><body>
<#assign action = "std-evaluate!finishAnswer.action"/>
<#include "../questionnaire.ftl"/>
</body></html>
