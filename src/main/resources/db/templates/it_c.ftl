/**
  * @file    ${family?lower_case}xx_it.c
  * @brief   Interrupt Service Routines.
  */
#include "main.h"
#include "${family?lower_case}xx_it.h"

/* USER CODE BEGIN 0 */
/* USER CODE END 0 */

<#list handles as c>
<#if c.handleType??>
extern ${c.handleType} ${c.handle};
</#if>
</#list>
<#list vectors as v>

/**
  * @brief This function handles ${v.comment!v.name}.
  */
void ${v.irqHandler}(void)
{
  /* USER CODE BEGIN ${v.name} 0 */
  /* USER CODE END ${v.name} 0 */
<#if !v.systemHandler || v.systick>
  ${v.halHandler?replace("#t", "  ")?replace("#n", "\n")}
</#if>
  /* USER CODE BEGIN ${v.name} 1 */
  /* USER CODE END ${v.name} 1 */
}
</#list>
