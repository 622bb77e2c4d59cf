<html><head><meta charset="UTF-8"><title>添加任务</title></head><body>
<form action="${actionName!"exam-batch"}!saveBatchLessons.action" method="post">
  <input type="hidden" name="examBatch.id" value="${examBatchId}"/>
  <table border="1">
    <tr><th></th><th>课程序号</th><th>课程</th><th>人数</th><th>开课院系</th></tr>
    <#list lessons as lesson>
    <tr><td><input type="checkbox" name="lesson.id" value="${lesson.id}"/></td><td>${lesson.no!}</td><td>${(lesson.course.name)!}</td>
      <td>${lesson.teachClass.stdCount}</td><td>${(lesson.teachDepart.name)!}</td></tr>
    </#list>
  </table>
  <button type="submit">加入批次并生成名单</button>
</form>
<p>课程类别: <#list courseTypes as t><#if t??>${t.name!} </#if></#list>; 考核方式: <#list examModes as m><#if m??>${m.name!} </#if></#list>; 院系: <#list teachDeparts as d><#if d??>${d.name!} </#if></#list></p>
</body></html>
