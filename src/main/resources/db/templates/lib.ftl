<#-- Shared macros: library calls, init functions and MSP init functions of ConfigModels. -->
<#macro assign prefix arg indent>
<#if arg.argument?size gt 0>
<#list arg.argument as s><@assign prefix=prefix + "." + s.name arg=s indent=indent/></#list>
<#else>
${indent}${prefix} = ${arg.value};
</#if>
</#macro>
<#macro call m indent="  ">
<#list m.arguments![] as a><#if a.genericType == "struct"><#list a.argument as s><@assign prefix=a.value + "." + s.name arg=s indent=indent/></#list></#if></#list>
<#local params><#list m.arguments![] as a><#if a.genericType == "struct">&</#if>${a.value}<#sep>, </#list></#local>
<#if m.returnHAL == "true">
${indent}if (${m.name}(${params}) != HAL_OK)
${indent}{
${indent}  Error_Handler();
${indent}}
<#else>
${indent}${m.name}(${params});
</#if>
</#macro>
<#function instanceOf c>
<#list c.methods as m><#list m.arguments![] as a><#list a.argument as s><#if s.name == "Instance"><#return s.value></#if></#list></#list></#list>
<#return c.instanceName>
</#function>
<#function portsOf pins>
<#local ports = []>
<#list pins as pin><#if pin.name?starts_with("P") && !ports?seq_contains(pin.name[1])><#local ports = ports + [pin.name[1]]></#if></#list>
<#return ports>
</#function>
<#function modeOf c>
<#return c.halMode?has_content?then(c.halMode, c.realIpName)>
</#function>
<#macro initFunction c>
/* ${c.instanceName} init function */
void ${c.initFunctionName}(void)
{
<#list c.localVariables as v>
  ${v} = {0};
</#list>
<#list c.methods as m>

  /** ${m.comment!""} */
<@call m/>
</#list>
}
</#macro>
<#macro mspInits models>
<#local modes = []>
<#list models as c><#if !modes?seq_contains(modeOf(c))><#local modes = modes + [modeOf(c)]></#if></#list>
<#list modes as mode>
void HAL_${mode}_MspInit(${models?filter(c -> modeOf(c) == mode)[0].handleType}* ${mode?lower_case}Handle)
{
<#if models?filter(c -> modeOf(c) == mode && c.pins?size gt 0)?size gt 0>
  GPIO_InitTypeDef GPIO_InitStruct = {0};
</#if>
<#list models?filter(c -> modeOf(c) == mode) as c>
  <#if c?index gt 0>else </#if>if (${mode?lower_case}Handle->Instance == ${instanceOf(c)})
  {
    /* ${c.instanceName} clock enable */
    __HAL_RCC_${instanceOf(c)}_CLK_ENABLE();
<#list portsOf(c.pins) as p>
    __HAL_RCC_GPIO${p}_CLK_ENABLE();
</#list>
<#if c.pins?size gt 0>
    /** ${c.instanceName} GPIO Configuration
<#list c.pins as pin>
    ${pin.name}     ------> ${pin.mappedSignal}
</#list>
    */
</#if>
<#list c.mspMethods as m>
<@call m=m indent="    "/>
</#list>
<#list c.vectors as v>
    /* ${c.instanceName} interrupt init */
    HAL_NVIC_SetPriority(${v.name}, ${v.interruptPreemptionPriority}, ${v.interruptSubPriority});
    HAL_NVIC_EnableIRQ(${v.name});
</#list>
  }
</#list>
}
</#list>
</#macro>
