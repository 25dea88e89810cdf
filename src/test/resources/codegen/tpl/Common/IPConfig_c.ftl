<#list configs as mcu>/* ${mcu.name} */
<#list mcu.ips as c>void ${c.initFunctionName}(void);
</#list></#list>
