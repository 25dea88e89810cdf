package com.st.microxplorer.mcu;

/**
 * A request a DMA flow can carry (database DMA_Flow/DMA_Request).
 */
public class DMARequestConfig {

	private String requestName;

	public DMARequestConfig(String requestName) {
		this.requestName = requestName;
	}

	public String getRequestName() {
		return requestName;
	}

	/**
	 * The handle suffix used in C code: usart2_rx for USART2_RX (hdma_usart2_rx).
	 */
	public String getCCodeRequestName() {
		return requestName.toLowerCase();
	}
}
