<html><head><meta charset="UTF-8"><title>工作量计算公式</title></head><body>
<form action="formula!save.action" method="post">
  <input type="hidden" name="formula.id" value="${(formula.id?c)!}"/>
  名称 <input name="formula.name" value="${(formula.name)!}"/><br/>
  公式 <input name="formula.express" value="${(formula.express)!}"/><br/>
  学时变量 <input name="formula.secretExpress" value="${(formula.secretExpress)!}"/><br/>
  学时学分统计类型(扣除停课学时) <select name="formula.periodStatus">
    <option value="false">否</option><option value="true"<#if (formula.periodStatus)?? && formula.periodStatus> selected</#if>>是</option></select><br/>
  <button type="submit">保存</button>
</form>
</body></html>
