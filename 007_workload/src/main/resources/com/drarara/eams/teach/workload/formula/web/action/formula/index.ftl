<html><head><meta charset="UTF-8"><title>工作量计算公式</title></head><body>
<h2>工作量计算公式</h2>
<a href="formula!search.action">公式列表</a> <a href="formula!edit.action">新增公式</a>
</body></html>
