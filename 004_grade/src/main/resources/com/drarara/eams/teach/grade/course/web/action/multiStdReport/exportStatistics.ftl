<html><head><meta charset="UTF-8"><title>学生每学期成绩</title></head><body>
<#include "report.ftl"/>
</body></html>
