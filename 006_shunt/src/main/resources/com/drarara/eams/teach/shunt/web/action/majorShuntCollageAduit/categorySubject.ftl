<html><head><meta charset="UTF-8"><title>学院专业</title></head><body>
<ul><#list majors as m><li>${m.name!}(${m.code!})</li></#list></ul>
</body></html>
