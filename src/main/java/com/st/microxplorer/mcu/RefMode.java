package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One mode definition of an IP (database RefMode): the parameters it configures, each with the
 * values allowed in this mode (an empty list allows all values of the parameter).
 */
public class RefMode {

	IP ip;
	String name;
	String comment;
	String baseMode;
	boolean abstr;
	String halMode;
	String condition;
	Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
	/** database ConfigForMode texts */
	List<String> configs = new ArrayList<String>();

	public RefMode(IP ip, String name, String comment, String baseMode, boolean abstr, String halmode, String condition) {
		this.ip = ip;
		this.name = name;
		this.comment = comment;
		this.baseMode = (baseMode == null) ? "" : baseMode;
		this.abstr = abstr;
		this.halMode = (halmode == null) ? "" : halmode;
		this.condition = condition;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getBaseMode() {
		return baseMode;
	}

	public boolean isAbstract() {
		return abstr;
	}

	public String getHalMode() {
		return halMode;
	}

	/**
	 * True when the mode's condition holds.
	 */
	public boolean isInUse() {
		if (condition == null || condition.isEmpty() || ip == null || ip.parser == null)
			return true;
		return ip.parser.checkCondition(condition, ip, null);
	}
}
