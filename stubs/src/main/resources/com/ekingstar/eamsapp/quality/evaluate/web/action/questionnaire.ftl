<#-- Stand-in for the EAMS host questionnaire form; action: where the answers go -->
<h2>${(evaluationLesson.questionnaire.name)!} ${lesson.no!} ${lesson.course.name!} <#if teacher??>${teacher.name}</#if></h2>
<form action="${action}" method="post">
  <input type="hidden" name="evaluationLesson.id" value="${evaluationLesson.id?c}"/>
  <#if teacher??><input type="hidden" name="teacher.id" value="${teacher.id?c}"/></#if>
  <#assign questions = (evaluationLesson.questionnaire.section!"[]")?eval/>
  <input type="hidden" name="result1Num" value="${questions?size}"/>
  <table border="1">
  <#list questions as q>
    <tr><td>${q.name}<input type="hidden" name="result1_${q_index}.questionName" value="${q.name}"/></td>
      <td><#list 1..5 as s><label><input type="radio" name="result1_${q_index}.score" value="${s}"<#if s == 5> checked</#if>/>${s}</label> </#list>
        <input type="hidden" name="result1_${q_index}.content" value=""/></td></tr>
  </#list>
    <tr><td>意见和建议<input type="hidden" name="result2_0.questionName" value="意见和建议"/></td>
      <td><textarea name="result2_0.content"></textarea><input type="hidden" name="result2Num" value="1"/></td></tr>
  </table>
  <button type="submit">提交</button>
</form>
