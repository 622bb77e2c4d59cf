<html><head><meta charset="UTF-8"><title>成绩修改申请详情</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<#include "../stdGradeApply/applyFields.ftl"/>
</body></html>
