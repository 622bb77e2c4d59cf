<html><head><meta charset="UTF-8"><title>成绩修改申请</title></head><body>
<#include "gradeForm.ftl"/>
</body></html>
