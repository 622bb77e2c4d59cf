<#-- 排课活动: activities, digestor (MyCourseActivityDigestor), textResource, courseHourTypes -->
<table border="1">
  <tr><th></th><th>课程序号</th><th>课程代码</th><th>课程名称</th><th>开课院系</th><th>安排</th></tr>
  <#list activities as activity>
  <tr><td><input type="checkbox" name="activity.id" value="${activity.id?c}"/></td><td>${activity.lesson.no!}</td>
    <td>${(activity.lesson.course.code)!}</td><td>${(activity.lesson.course.name)!}</td><td>${(activity.lesson.teachDepart.name)!}</td>
    <td>${digestor.digest(textResource, activity)}</td></tr>
  </#list>
</table>
<p>课时类别: <#list courseHourTypes as t>${t.name} </#list></p>
