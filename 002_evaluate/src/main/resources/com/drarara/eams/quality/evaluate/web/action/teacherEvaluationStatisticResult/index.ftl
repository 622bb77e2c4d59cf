<#include "innerIndex.ftl"/>
