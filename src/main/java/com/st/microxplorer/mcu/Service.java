package com.st.microxplorer.mcu;

/**
 * A built-in IP of every MCU (NVIC, GPIO, DMA, RCC ...): always present, not selected by the user.
 */
public class Service extends IP {

	protected DMAService dma = null;

	public Service(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
	}

	public DMAService getDMAService() {
		if (dma == null && mcu != null)
			dma = mcu.getDMAService();
		return dma;
	}
}
