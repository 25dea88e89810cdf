package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;

import java.util.ArrayList;
import java.util.List;

/**
 * A signal an IP instance can put on a pin (database Pin/Signal). GPIO signals (GPIO_Input,
 * GPIO_Output, GPIO_Analog, GPIO_EXTI&lt;line&gt;) exist once per pin.
 */
public class Signal implements IMXSemaphore {

	Mcu mcu;
	String name;
	String ipName;
	/** IO mode of a GPIO signal (Input, Output, Analog, EXTI); "" otherwise */
	String gpioIOMode = "";
	List<Pin> pins = new ArrayList<Pin>();
	Pin mappedPin = null;

	public Signal(Mcu mcu, String name, String ipName) {
		this.mcu = mcu;
		this.name = name;
		this.ipName = ipName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public double getValue() {
		return 1;
	}

	public String getIpName() {
		return ipName;
	}

	/**
	 * The GPIO mode that configures the pin for this signal: the mode's own IO mode for the signal,
	 * else the IP's RefSignal IO mode, else (GPIO signals) the pin IO mode; "" when none.
	 * With a null mode the first selected mode using the signal is taken.
	 */
	public String getIOMode(Mode mode) {
		IP ip = (mcu == null) ? null : mcu.getIP(ipName);
		if (ip != null) {
			List<Mode> modes = new ArrayList<Mode>();
			if (mode != null)
				modes.add(mode);
			else
				modes.addAll(getMappedModes());
			for (Mode m : modes) {
				String io = m.getSignalIOMode(name);
				if (io != null && !io.isEmpty())
					return io;
			}
			String io = ip.getRefSignalIOMode(name);
			if (io != null && !io.isEmpty())
				return io;
		}
		return gpioIOMode;
	}

	/**
	 * Selected modes of the signal's IP that use this signal.
	 */
	public List<Mode> getMappedModes() {
		List<Mode> result = new ArrayList<Mode>();
		IP ip = (mcu == null) ? null : mcu.getIP(ipName);
		if (ip != null)
			for (Mode m : ip.getAllModesSet())
				if (m.usesSignal(name))
					result.add(m);
		return result;
	}

	public Pin getMappedPin() {
		return mappedPin;
	}

	public List<Pin> getAlternatePins() {
		return pins;
	}

	public boolean isMapped() {
		return getMappedPin() != null;
	}

	/**
	 * Two signals may share a pin when they are the same signal of the same IP.
	 */
	public boolean isCompatible(Signal other) {
		return other != null && (other == this || (other.name.equals(name) && other.ipName.equals(ipName)));
	}

	@Override
	public String toString() {
		return name;
	}
}
