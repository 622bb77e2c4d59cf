<html><head><meta charset="UTF-8"><title>我的信息</title></head><body>
<#if student??>
<p>学号 ${student.code!} 姓名 ${student.name!} 年级 ${student.grade!}</p>
<p>院系 ${(student.department.name)!} 专业 ${(student.major.name)!} 班级 ${(student.adminclass.name)!}</p>
</#if>
</body></html>
