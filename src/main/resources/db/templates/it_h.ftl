/**
  * @file    ${family?lower_case}xx_it.h
  * @brief   This file contains the headers of the interrupt handlers.
  */
#ifndef __${family}xx_IT_H
#define __${family}xx_IT_H

<#list vectors as v>
void ${v.irqHandler}(void);
</#list>

#endif /* __${family}xx_IT_H */
