/**
  * @file           : main.h
  * @brief          : Header for main.c file (${mcuName})
  */
#ifndef __MAIN_H
#define __MAIN_H

#include "${family?lower_case}xx_hal.h"

/* USER CODE BEGIN Includes */
/* USER CODE END Includes */

void Error_Handler(void);

<#list defines as d>
#define ${d[0]} ${d[1]}
</#list>

/* USER CODE BEGIN Private defines */
/* USER CODE END Private defines */

#endif /* __MAIN_H */
