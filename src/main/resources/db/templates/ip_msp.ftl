<#import "lib.ftl" as lib>
<@lib.mspInits IPdatas/>
