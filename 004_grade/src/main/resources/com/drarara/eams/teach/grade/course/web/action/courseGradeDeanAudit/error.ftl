<html><head><meta charset="UTF-8"><title>成绩材料</title></head><body>
<p>该教学任务没有上传成绩材料</p>
</body></html>
