<html><head><meta charset="UTF-8"></head><body>
${divContent!}
</body></html>
