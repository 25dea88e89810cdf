package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the parameters a plug-in shows for one IP instance, writes edited values to the IP and
 * keeps a snapshot of the values to go back to (Cancel) or from.
 */
public abstract class ParamManager {

	private final IP ip;
	private final List<Parameter> ipParameters = new ArrayList<Parameter>();
	private final List<String> groups = new ArrayList<String>();
	private final List<Parameter> clonedParameters = new ArrayList<Parameter>();
	private Map<String, String> ipInitialParamValues;

	public ParamManager(IP ip) {
		this.ip = ip;
	}

	public IP getIp() {
		return ip;
	}

	public List<Parameter> getIpParameters() {
		return ipParameters;
	}

	/**
	 * The visible parameters of one tab; with withSubParameters false, those shown under another
	 * parameter (isParentParameter) are left out, since they are reached through getSubParameters.
	 */
	public List<Parameter> getIpParameters(String tabName, boolean withSubParameters) {
		List<Parameter> result = new ArrayList<Parameter>();
		for (Parameter p : getIpParameters()) {
			if (p.isVisible() && p.getTabName().equals(tabName) && (withSubParameters || !p.isParentParameter())) {
				result.add(p);
			}
		}
		return result;
	}

	/** Rebuilds the parameter list from the IP. */
	public abstract void updateIpParameters();

	/** Group names of the parameters, in first-seen order. */
	public void updateGroups() {
		groups.clear();
		for (Parameter p : getIpParameters()) {
			if (!groups.contains(p.getGroup())) {
				groups.add(p.getGroup());
			}
		}
	}

	public List<String> getGroups() {
		return groups;
	}

	/** A parameter built from the IP's parameter of that name, or null if the IP has none. */
	public Parameter getParam(String name) {
		RefParameter refParam = ip.getParameter(name);
		return refParam == null ? null : getParam(refParam);
	}

	/** A parameter holding the IP's current value of refParam and its comment. */
	public Parameter getParam(RefParameter refParam) {
		Parameter param = new Parameter(refParam);
		String value = ip.getParameterDisplayValue(refParam, refParam.getId());
		param.setCurrentValue(value);
		param.setCurrentNonValidValueComment(value);
		if ("integer".equalsIgnoreCase(param.getType()) || "double".equalsIgnoreCase(param.getType())) {
			param.setMin(refParam.getDisplayMin());
			param.setMax(refParam.getDisplayMax());
		}
		return param;
	}

	/** Writes the parameter's value to the IP. */
	public void setParameter(Parameter param) {
		ip.setParameterDisplayValue(param.getName(), param.getId(), param.getCurrentValueString());
	}

	/** Snapshot of the current values. */
	public void cloneParameters() {
		clonedParameters.clear();
		for (Parameter p : getIpParameters()) {
			clonedParameters.add(p.clone());
		}
	}

	/** The values of the last snapshot become the initial values (name to value). */
	public void copyInitialParam() {
		ipInitialParamValues = new HashMap<String, String>();
		for (Parameter p : clonedParameters) {
			ipInitialParamValues.put(p.getName(), p.getCurrentValue());
		}
	}

	public Map<String, String> getIpInitialParamValues() {
		return ipInitialParamValues;
	}

	/** Snapshot taken when the view opens, for Cancel. */
	public void saveParameterToBeThenRestored() {
		cloneParameters();
		copyInitialParam();
	}

	/** Writes back the values of the last snapshot. */
	public void restoreParameters() {
		for (Parameter p : clonedParameters) {
			ip.setParameterDisplayValueNoCheckOnDefault(p.getName(), p.getId(), p.getCurrentValue());
		}
	}

	/** Puts the reset value back in every parameter of the tab, then rebuilds the list. */
	public void restoreDefaultValuesParameters(String tabName) {
		for (Parameter p : getIpParameters(tabName, true)) {
			ip.setParameterDisplayValue(p.getName(), p.getId(), p.getResetValue());
		}
		updateIpParameters();
	}

	/** "OK" when every parameter holds a valid value, else "KO". */
	public String getConfigurationState() {
		for (Parameter p : getIpParameters()) {
			if (!p.hasValidValue()) {
				return "KO";
			}
		}
		return "OK";
	}

	/**
	 * The other instances in use of the same IP that share a settings group (the reference
	 * parameter's group) with one of this instance's parameters: they change with this one.
	 */
	public List<String> fetchSharedComponentsDependency() {
		List<String> result = new ArrayList<String>();
		for (Parameter p : getIpParameters()) {
			String group = p.getRefParameter().getGroup();
			if (group == null || group.isEmpty()) {
				continue;
			}
			for (IP other : Mcu.getMcu().getInUseIPs()) {
				if (other != ip && other.getName().equals(ip.getName()) && other.getParameter(p.getName()) != null
						&& !result.contains(other.getInstanceName())) {
					result.add(other.getInstanceName());
				}
			}
		}
		return result;
	}
}
