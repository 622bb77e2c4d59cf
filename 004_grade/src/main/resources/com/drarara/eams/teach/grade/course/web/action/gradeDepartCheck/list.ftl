<html><head><meta charset="UTF-8"><title>学生成绩审核 (学院)</title></head><body>
<#assign act = "grade-depart-check" select = "stdGradeApply.id" download = "stdGradeApplyid"/>
<form action="${act}!batchAccept.action" method="post">
<#include "../stdGradeApplyNew/applies.ftl"/>
<button type="submit">审核通过</button>
</form>
<form action="${act}!reject.action" method="post">
  不通过的申请 (id, 逗号分隔) <input name="stdGradeApplyids"/> <button type="submit">审核不通过</button>
</form>
<p>默认状态: ${defaultState.fullname}</p>
</body></html>
