<#-- 重修成绩的批量添加: the same page as the grade batch add -->
<#include "../stdGrade/stdList.ftl"/>
