<html><head><meta charset="UTF-8"><title>院系排考活动</title></head><body>
<#assign actionName="exam-arrange-depart"/>
<#include "activities.ftl"/>
<p><a href="exam-arrange-depart!export.action?examBatch.id=${examBatchId!}&amp;byExamRoom=true&amp;template=template/excel/examRoomSign.xls&amp;fileName=signIn">导出考场签到表</a></p>
</body></html>
