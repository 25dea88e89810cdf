<#list IPdatas as c>
${c.handleType} ${c.handle};
</#list>
