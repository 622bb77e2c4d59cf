<html><head><meta charset="UTF-8"><title>批量添加成绩</title></head><body>
<#include "../stdGradeApply/act.ftl"/>
<form action="${act}!addBatch.action" method="post">
  学号 (逗号分隔) <input name="stdCodes" value="${stdCodes!}"/>
  课程代码 (逗号分隔) <input name="courseCodes"/>
  <button type="submit">下一步</button>
</form>
<p><a href="${act}!stdList.action">选择学生</a> <a href="${act}!courseList.action?stdCodes=${stdCodes!}">选择课程</a>
 校验: <a href="${act}!validataStudent.action?codes=">学号</a> <a href="${act}!validataCourseCodes.action?nos=">课程代码</a></p>
</body></html>
