<html><head><meta charset="UTF-8"><title>班级</title></head><body>
<select name="adminclass.id"><#list datas as adminclass><option value="${adminclass.id?c}">${adminclass.name!}</option></#list></select>
</body></html>
