<#list configs as mcu>
MCU: ${mcu.name} (${mcu.family})
Pins:
<#list mcu.pins as pin>
  ${pin.name}: ${pin.mappedSignal}
</#list>
Peripherals:
<#list mcu.ips as c>
  ${c.instanceName} (${c.halMode}) init ${c.initFunctionName}
<#list c.methods as m>
    ${m.name}
</#list>
</#list>
</#list>
