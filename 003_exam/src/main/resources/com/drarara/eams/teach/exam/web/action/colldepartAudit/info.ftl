<html><head><meta charset="UTF-8"><title>缓考申请</title></head><body>
<p>${(delayApply.std.code)!} ${(delayApply.std.name)!} ${(delayApply.course.name)!} ${(delayApply.examType.name)!} ${delayApply.status.fullName}</p>
<p>原因: ${delayApply.applyReason!}; 院系审核: ${delayApply.departAuditor!} ${(delayApply.departAuditTime?string("yyyy-MM-dd HH:mm"))!}; 教务处审核: ${delayApply.auditor!} ${(delayApply.auditTime?string("yyyy-MM-dd HH:mm"))!}; 意见: ${delayApply.reason!}</p>
</body></html>
