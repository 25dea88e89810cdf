  .word Reset_Handler
