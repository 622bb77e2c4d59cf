<html><head><meta charset="UTF-8"><title>缓考申请</title></head><body>
<p>${(project.name)!}: <a href="exam-delay-apply!innerIndex.action">缓考申请</a> <a href="exam-delay-apply!myApplies.action">我的申请</a></p>
</body></html>
