<html><head><meta charset="UTF-8"><title>我的缓考申请</title></head><body>
<a href="exam-delay-apply!innerApplyTable.action">查看申请</a>
</body></html>
