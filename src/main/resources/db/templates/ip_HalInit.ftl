<#import "lib.ftl" as lib>
<#list IPdatas as c>
<@lib.initFunction c/>
</#list>
