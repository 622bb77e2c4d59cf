<html><head><meta charset="UTF-8"><title>班级学生成绩统计</title></head><body>
<#include "report.ftl"/>
</body></html>
