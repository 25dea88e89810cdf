<#import "lib.ftl" as lib>
/**
  * @file    ${name}.c
  * @brief   This file provides code for the configuration of the ${name?upper_case} instances.
  */
#include "${name}.h"

/* USER CODE BEGIN 0 */
/* USER CODE END 0 */

<#list IPdatas as c>
${c.handleType} ${c.handle};
</#list>
<#list IPdatas as c>

<@lib.initFunction c/>
</#list>

<@lib.mspInits IPdatas/>

/* USER CODE BEGIN 1 */
/* USER CODE END 1 */
