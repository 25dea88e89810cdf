<#import "lib.ftl" as lib>
/**
  * @file    gpio.c
  * @brief   This file provides code for the configuration of all used GPIO pins.
  */
#include "gpio.h"

/* USER CODE BEGIN 0 */
/* USER CODE END 0 */

<#list IPdatas as c>
/** Configure pins as Analog, Input, Output, EVENT_OUT, EXTI
<#list c.pins as pin>
     ${pin.name}     ------> ${pin.mappedSignal}
</#list>
*/
void ${c.initFunctionName}(void)
{
<#if c.methods?size gt 0>
  GPIO_InitTypeDef GPIO_InitStruct = {0};
</#if>

  /* GPIO Ports Clock Enable */
<#list ports as p>
  __HAL_RCC_GPIO${p}_CLK_ENABLE();
</#list>
<#list c.methods as m>

  /** ${m.comment!""} */
<@lib.call m/>
</#list>
<#list c.vectors as v>

  /* EXTI interrupt init */
  HAL_NVIC_SetPriority(${v.name}, ${v.interruptPreemptionPriority}, ${v.interruptSubPriority});
  HAL_NVIC_EnableIRQ(${v.name});
</#list>
}
</#list>

/* USER CODE BEGIN 2 */
/* USER CODE END 2 */
