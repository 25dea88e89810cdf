package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One selectable mode of an IP instance (database ModeLogicOperator/Mode), with its sub-modes and
 * the signals it needs; or a mode without pins (non-pinout mode) identified by an id
 * "&lt;n&gt;#&lt;mode name&gt;".
 */
public class Mode {

	IP ip;
	String internalName;
	String userName;
	String id;
	boolean set = false;
	Mode parent = null;
	List<Mode> subModes = new ArrayList<Mode>();
	/** signal name without the instance prefix, to its IO mode (null when not given) */
	Map<String, String> signals = new LinkedHashMap<String, String>();
	List<String> semaphores = new ArrayList<String>();
	/** the modes of the same ModeLogicOperator; XOR: only one of them is selected at a time */
	List<Mode> operatorModes = new ArrayList<Mode>();
	boolean exclusive = false;

	Mode(IP ip, String internalName, String userName, String id) {
		this.ip = ip;
		this.internalName = internalName;
		this.userName = userName;
		this.id = id;
	}

	/**
	 * A mode without pins (e.g. one ChannelRegularConversion rank); it starts enabled.
	 */
	public Mode(IP ip, String internalName, String id) {
		this(ip, internalName, null, id);
		this.set = true;
	}

	public String getInternalName() {
		return internalName;
	}

	public String getName() {
		return (userName != null) ? userName : internalName;
	}

	public String getId() {
		return (id == null) ? "" : id;
	}

	public String getExactId() {
		return id;
	}

	public String getIPInstance() {
		return ip.getInstanceName();
	}

	public boolean isSet() {
		return set;
	}

	public List<Mode> getModesSet() {
		List<Mode> result = new ArrayList<Mode>();
		for (Mode m : subModes)
			if (m.isSet())
				result.add(m);
		return result;
	}

	/**
	 * Selects or unselects the mode; its semaphores are registered while it is selected.
	 */
	public void setEnable(boolean enable) {
		if (enable == set)
			return;
		if (enable && exclusive)
			for (Mode other : operatorModes)
				if (other != this)
					other.setEnable(false);
		set = enable;
		if (ip.parser != null) {
			for (String s : semaphores) {
				if (enable)
					ip.parser.addSemaphore(s, new com.st.microxplorer.util.SemaphoreTrue(s));
				else
					ip.parser.removeSemaphore(s);
			}
		}
		if (!enable)
			for (Mode m : subModes)
				m.setEnable(false);
		ip.clearRefParameterCache();
	}

	/**
	 * The IO mode this mode gives the signal (short or full name), or null.
	 */
	String getSignalIOMode(String signalName) {
		String shortName = ip.getShortSignalName(signalName);
		return signals.get(shortName);
	}

	boolean usesSignal(String signalName) {
		return signals.containsKey(ip.getShortSignalName(signalName));
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Mode))
			return false;
		Mode m = (Mode) other;
		return m.ip == ip && m.internalName.equals(internalName) && getId().equals(m.getId());
	}

	@Override
	public int hashCode() {
		return internalName.hashCode() * 31 + getId().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
