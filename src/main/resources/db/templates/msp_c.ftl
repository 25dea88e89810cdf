<#import "lib.ftl" as lib>
/**
  * @file    ${family?lower_case}xx_hal_msp.c
  * @brief   This file provides code for the MSP Initialization and de-Initialization codes.
  */
#include "main.h"

/* USER CODE BEGIN 0 */
/* USER CODE END 0 */

/**
  * Initializes the Global MSP.
  */
void HAL_MspInit(void)
{
  __HAL_RCC_SYSCFG_CLK_ENABLE();
  __HAL_RCC_PWR_CLK_ENABLE();
<#if priorityGroup??>

  HAL_NVIC_SetPriorityGrouping(${priorityGroup});
</#if>

  /* System interrupt init */
<#list systemVectors as v>
<#if v.priorityConfigurable>
  HAL_NVIC_SetPriority(${v.name}, ${v.interruptPreemptionPriority}, ${v.interruptSubPriority});
</#if>
</#list>
}
<#if IPdatas?size gt 0>

<@lib.mspInits IPdatas/>
</#if>

/* USER CODE BEGIN 1 */
/* USER CODE END 1 */
