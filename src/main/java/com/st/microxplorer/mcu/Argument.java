package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * One argument of a HAL library call (database IP_Configs Argument): a value, or the IP parameter
 * giving it, or a structure of sub-arguments.
 */
public class Argument {

	private String name = "";
	private String genericType = "";
	private String value = null;
	private String mergeCondition = "";
	private String paramName = null;
	private String status = "OK";
	private List<Argument> arguments = new ArrayList<Argument>();

	public Argument() {
	}

	public Argument(String name, String genericType, String value, String mergeCondition, String paramName) {
		this.name = name;
		this.genericType = (genericType == null) ? "" : genericType;
		this.value = value;
		this.mergeCondition = (mergeCondition == null) ? "" : mergeCondition;
		this.paramName = paramName;
	}

	/**
	 * A deep copy: sub-arguments are copied too.
	 */
	public Argument(Argument other) {
		this(other.name, other.genericType, other.value, other.mergeCondition, other.paramName);
		this.status = other.status;
		for (Argument a : other.arguments)
			arguments.add(new Argument(a));
	}

	public String getName() {
		return name;
	}

	public String getGenericType() {
		return genericType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMergeCondition() {
		return mergeCondition;
	}

	public List<Argument> getArgument() {
		return arguments;
	}

	public Argument getSubArgument(String subName) {
		for (Argument a : arguments)
			if (a.getName().equals(subName))
				return a;
		return null;
	}

	/**
	 * Checks the IP parameter behind the argument on the IP instance: OK; WARNING when the
	 * parameter is not in use; KO when its value is not possible; NULL when the IP or the parameter
	 * does not exist. A structure takes the worst status of its members. The status is kept.
	 */
	public String argStatus(String ipName) {
		if (!arguments.isEmpty()) {
			status = "OK";
			for (Argument a : arguments) {
				String s = a.argStatus(ipName);
				if (s.equals("WARNING") || (s.equals("KO") && !status.equals("WARNING"))
						|| (s.equals("NULL") && status.equals("OK")))
					status = s;
			}
			return status;
		}
		if (paramName == null || paramName.isEmpty()) {
			status = "OK";
			return status;
		}
		Mcu mcu = Mcu.getMcu();
		IP ip = (mcu == null) ? null : mcu.getIP(ipName);
		RefParameter p = (ip == null) ? null : ip.getParameter(paramName);
		if (p == null)
			status = "NULL";
		else if (!p.isInUse(null))
			status = "WARNING";
		else if (!p.isPossibleValue(ip.getParameterValue(p)))
			status = "KO";
		else
			status = "OK";
		return status;
	}

	/**
	 * Same name and value, and each sub-argument equal to the one of the same name.
	 */
	public boolean isEqualTo(Argument other) {
		if (other == null || !name.equals(other.name))
			return false;
		if ((value == null) ? other.value != null : !value.equals(other.value))
			return false;
		for (Argument a : arguments)
			if (!a.isEqualTo(other.getSubArgument(a.getName())))
				return false;
		return true;
	}
}
