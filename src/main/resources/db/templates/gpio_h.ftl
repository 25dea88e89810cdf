/**
  * @file    gpio.h
  * @brief   This file contains all the function prototypes for the gpio.c file
  */
#ifndef __GPIO_H__
#define __GPIO_H__

#include "main.h"

void MX_GPIO_Init(void);

#endif /* __GPIO_H__ */
