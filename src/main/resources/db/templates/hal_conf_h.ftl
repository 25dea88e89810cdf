/**
  * @file    ${family?lower_case}xx_hal_conf.h
  * @brief   HAL configuration file.
  */
#ifndef __${family}xx_HAL_CONF_H
#define __${family}xx_HAL_CONF_H

/* ########################## Module Selection ############################## */
#define HAL_MODULE_ENABLED
<#list modules as m>
#define HAL_${m}_MODULE_ENABLED
</#list>

/* ########################### System Configuration ######################### */
#define  VDD_VALUE                    3300U
#define  TICK_INT_PRIORITY            0U
#define  USE_RTOS                     0U
#define  PREFETCH_ENABLE              ${PREFETCH_ENABLE}U
#define  INSTRUCTION_CACHE_ENABLE     ${INSTRUCTION_CACHE_ENABLE}U
#define  DATA_CACHE_ENABLE            ${DATA_CACHE_ENABLE}U

/* ########################## Assert Selection ############################## */
<#if USE_FULL_ASSERT == "1">
#define USE_FULL_ASSERT    1U
<#else>
/* #define USE_FULL_ASSERT    1U */
</#if>

/* Includes ------------------------------------------------------------------*/
<#list modules as m>
#ifdef HAL_${m}_MODULE_ENABLED
  #include "${family?lower_case}xx_hal_${m?lower_case}.h"
#endif
</#list>

#ifdef  USE_FULL_ASSERT
  #define assert_param(expr) ((expr) ? (void)0U : assert_failed((uint8_t *)__FILE__, __LINE__))
  void assert_failed(uint8_t* file, uint32_t line);
#else
  #define assert_param(expr) ((void)0U)
#endif

#endif /* __${family}xx_HAL_CONF_H */
