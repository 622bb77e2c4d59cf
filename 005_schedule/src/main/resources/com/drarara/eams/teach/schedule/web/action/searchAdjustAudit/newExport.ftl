<html><head><meta charset="GBK"></head><body>
<#include "../adjustApplies.ftl"/>
</body></html>
