package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One package pin (database Pin): the signals it can carry, the signal mapped on it, the mode it
 * was mapped through, its lock and its GPIO values.
 */
public class Pin {

	Mcu mcu;
	String name;
	List<Signal> signals = new ArrayList<Signal>();
	Signal currentSignal = null;
	Mode mappedMode = null;
	boolean singleMapped = false;
	boolean locked = false;
	String remapBlockName = "";
	Map<String, String> gpioValues = new LinkedHashMap<String, String>();

	public Pin(Mcu mcu, String name) {
		this.mcu = mcu;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * "PA" for PA5; "" for pins without a port.
	 */
	public String getPortName() {
		if (name.matches("P[A-Z][0-9]+.*"))
			return name.substring(0, 2);
		return "";
	}

	/**
	 * The pin name as a parser identifier: characters other than letters, digits and '_' become '_'.
	 */
	public String getNormalizedName() {
		return name.replaceAll("[^A-Za-z0-9_]", "_");
	}

	Signal getOwnSignal(String signalName) {
		for (Signal s : signals)
			if (s.getName().equals(signalName))
				return s;
		return null;
	}

	public Signal GetCurrentSignal() {
		return currentSignal;
	}

	public String getMappedSignal() {
		return (currentSignal == null) ? "" : currentSignal.getName();
	}

	public List<Signal> getMappedSignals() {
		List<Signal> result = new ArrayList<Signal>();
		if (currentSignal != null)
			result.add(currentSignal);
		return result;
	}

	public Mode getMappedMode() {
		return mappedMode;
	}

	public String getRemapBlockName() {
		return remapBlockName;
	}

	public boolean isFree() {
		return currentSignal == null;
	}

	public boolean isMappedWith(Signal signal) {
		return currentSignal != null && currentSignal.isCompatible(signal);
	}

	public boolean isSingleMapped() {
		return singleMapped;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLockedNoFire(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Maps the signal on this pin through the mode (null: the signal is placed by itself). A GPIO
	 * signal is taken from this pin's own signals of the same name. The signal leaves its former
	 * pin.
	 */
	public void setSignal(Mode mode, Signal signal) {
		if (signal == null) {
			unsetSignalNoFire();
			return;
		}
		Signal own = getOwnSignal(signal.getName());
		if (own != null)
			signal = own;
		if (currentSignal != signal)
			unsetSignalNoFire();
		if (signal.mappedPin != null && signal.mappedPin != this)
			signal.mappedPin.unsetSignalNoFire();
		currentSignal = signal;
		signal.mappedPin = this;
		mappedMode = mode;
		singleMapped = (mode == null);
	}

	/**
	 * Maps the pin's signal of that name by itself.
	 */
	public void setSignalNoFire(String signalName) {
		Signal s = getOwnSignal(signalName);
		if (s == null && mcu != null)
			s = mcu.getSignal(signalName);
		if (s != null)
			setSignal(null, s);
	}

	public void unsetSignalNoFire() {
		if (currentSignal != null && currentSignal.mappedPin == this)
			currentSignal.mappedPin = null;
		currentSignal = null;
		mappedMode = null;
		singleMapped = false;
		remapBlockName = "";
		gpioValues.clear();
	}

	/**
	 * Frees the pin: no signal, no lock, no GPIO values.
	 */
	public void makeFree() {
		unsetSignalNoFire();
		locked = false;
	}

	public List<RefParameter> getGPIOParameters() {
		return mcu.getGpioService().getGPIOParameters(this);
	}

	/**
	 * The user value, else the default the GPIO service resolves for this pin. GPIO_Pin and GPIOx
	 * give the HAL pin and port names (GPIO_PIN_5, GPIOA).
	 */
	public String getGPIOParameterValue(String param) {
		if (param.equals("GPIO_Pin"))
			return "GPIO_PIN_" + name.replaceFirst("..([0-9]+).*", "$1");
		if (param.equals("GPIOx"))
			return getPortName().isEmpty() ? "" : "GPIO" + getPortName().substring(1);
		String value = gpioValues.get(param);
		if (value != null)
			return value;
		return mcu.getGpioService().getGPIOParameterDefaultValue(this, param);
	}

	public void setGPIOParameterValue(String param, String value) {
		gpioValues.put(param, value);
	}

	public Map<String, String> getGPIOParameterValues() {
		return gpioValues;
	}

	public void setIOConfiguration(Map<String, String> values) {
		gpioValues.putAll(values);
	}

	public String getPinLabel() {
		String label = gpioValues.get(GPIOService.getGPIOLabelParameterKey());
		return (label == null) ? "" : label;
	}

	@Override
	public String toString() {
		return name;
	}
}
