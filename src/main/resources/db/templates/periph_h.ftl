/**
  * @file    ${name}.h
  * @brief   This file contains all the function prototypes for the ${name}.c file
  */
#ifndef __${name?upper_case}_H__
#define __${name?upper_case}_H__

#include "main.h"

<#list IPdatas as c>
extern ${c.handleType} ${c.handle};
</#list>

<#list IPdatas as c>
void ${c.initFunctionName}(void);
</#list>

#endif /* __${name?upper_case}_H__ */
