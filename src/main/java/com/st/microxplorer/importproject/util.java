package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Service;

/**
 * Helpers of the import engines.
 */
public class util {

	/**
	 * True for the IPs whose parameters an import writes (peripherals and middlewares); false for
	 * the services (GPIO, NVIC, DMA, RCC ...), whose values are not reset after a clock import.
	 */
	public static boolean needImportParameter(IP ip) {
		return !(ip instanceof Service);
	}
}
