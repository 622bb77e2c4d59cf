<#-- 成绩查询条件 (act: the action's URL name) -->
<form action="${act}!search.action" method="get">
  学号 <input name="courseGrade.std.code"/> 课程代码 <input name="courseGrade.course.code"/> 年级 <input name="courseGrade.std.grade"/>
  行政班 <input name="adminclassName"/> 课程类别id <input name="courseGrade.courseType.id"/>
  分数 <input name="scoreFrom"/>-<input name="scoreTo"/>
  <select name="isPass"><option value="">全部</option><option value="1">及格</option><option value="0">不及格</option><option value="3">不及格且无及格记录</option>
  <option value="9">重修且仅一条记录</option><option value="10">重修且有两条记录</option></select>
  <button type="submit">查询</button>
</form>
