<html><head><meta charset="UTF-8"><title>成绩修改记录</title></head><body>
<table border="1"><tr><th>id</th><th>时间</th></tr>
<#list courseGradeLogs as log><tr><td><a href="grade-log-for-user!info.action?courseGradeLog.id=${log.id?c}">${log.id?c}</a></td><td>${log.operateDateTime?datetime}</td></tr></#list>
</table>
</body></html>
