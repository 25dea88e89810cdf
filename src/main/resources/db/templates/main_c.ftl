<#import "lib.ftl" as lib>
/**
  ******************************************************************************
  * @file           : main.c
  * @brief          : Main program body (${mcuName}, HAL version ${hal_version})
  ******************************************************************************
  */
#include "main.h"
<#list includes as inc>
#include "${inc}"
</#list>

/* USER CODE BEGIN Includes */
/* USER CODE END Includes */
<#if HALCompliant??>

<#list Peripherals as ipdatas><#list (ipdatas)![] as c><#if c.handleType??>
${c.handleType} ${c.handle};
</#if></#list></#list>
<#list Peripherals as ipdatas><#list (ipdatas)![] as c><#if c.handleType??>
static void ${c.initFunctionName}(void);
</#if></#list></#list>
</#if>

void SystemClock_Config(void);

/* USER CODE BEGIN 0 */
/* USER CODE END 0 */

int main(void)
{
  /* USER CODE BEGIN 1 */
  /* USER CODE END 1 */

  /* Reset of all peripherals, Initializes the Flash interface and the Systick. */
  HAL_Init();

  /* Configure the system clock */
  SystemClock_Config();

  /* Initialize all configured peripherals */
<#list fctList as f>
<#if !f.isNotGenerated>
  ${f.functionName}();
</#if>
</#list>
  /* USER CODE BEGIN 2 */
  /* USER CODE END 2 */

  while (1)
  {
  /* USER CODE BEGIN 3 */
  /* USER CODE END 3 */
  }
}

/**
  * @brief System Clock Configuration
  */
void SystemClock_Config(void)
{
<#list clockConfig as c>
<#list c.localVariables as v>
  ${v} = {0};
</#list>
<#list c.methods as m>

  /** ${m.comment!""} */
<@lib.call m/>
</#list>
</#list>
}
<#if HALCompliant??>
<#list Peripherals as ipdatas><#list (ipdatas)![] as c><#if c.handleType??>

<@lib.initFunction c/>
</#if></#list></#list>
</#if>

/**
  * @brief  This function is executed in case of error occurrence.
  */
void Error_Handler(void)
{
  /* USER CODE BEGIN Error_Handler */
  while (1)
  {
  }
  /* USER CODE END Error_Handler */
}
