package com.st.microxplorer.mcu;

/**
 * Service for the clock tree. Bus frequencies are the RCC parameters "&lt;bus&gt;Freq_Value" (Hz,
 * user constants allowed); the asynchronous ADC clock is "ADCFreq_Value".
 */
public class RCCService extends Service {

	public RCCService(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
	}

	private double frequency(String paramName) {
		if (getParameter(paramName) == null)
			return -1;
		try {
			return RefParameter.toNumber(getParameterCalculatedValue(paramName, null));
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Frequency of a bus ("AHB", "APB1", "APB2"); -1 when unknown.
	 */
	public double getBusFrequency(String bus) {
		return frequency(bus + "Freq_Value");
	}

	/**
	 * ADC clock: "synch" is the APB bus the ADC sits on (APB2 where it exists, else APB1),
	 * "asynch" the dedicated ADC clock; -1 when unknown.
	 */
	public double getAdcFrequency(String kind, String instanceName) {
		if (kind.equals("asynch"))
			return frequency("ADCFreq_Value");
		double apb2 = getBusFrequency("APB2");
		return (apb2 > 0) ? apb2 : getBusFrequency("APB1");
	}
}
