<html><head><meta charset="UTF-8"><title>我的测评成绩</title></head><body>
<table border="1">
  <tr><th>院系</th><th>课程</th><th>课程序号</th><th>参评人数</th><th>院系内加权平均分</th><th>加权平均分</th></tr>
  <#list countTeachers as ct>
  <tr><td>${(ct.department.name)!}</td><td>${(ct.course.name)!}</td><td>${(ct.lesson.no)!}</td><td>${ct.countStd!}</td>
    <td>${(ct.teacherWeightedAvg?string("0.##"))!}</td><td>${(ct.weightedAvg?string("0.##"))!}</td></tr>
  </#list>
</table>
</body></html>
