<html><head><meta charset="UTF-8"><title>成绩修改记录</title></head><body>
<p>记录 ${courseGradeLog.id?c}: ${courseGradeLog.operateDateTime?datetime}</p>
</body></html>
