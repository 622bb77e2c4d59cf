<html><head><meta charset="UTF-8"><title>教学任务</title></head><body>
<#include "lessons.ftl"/>
</body></html>
