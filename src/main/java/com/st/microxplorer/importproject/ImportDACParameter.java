/*
 * Copies DAC parameter values from an imported IP into a destination IP by matching each required
 * source parameter to a destination parameter. getDestParameter does the matching: a name ending
 * in "2" with no id is treated as the "DAC_OUT2" instance, and EquivalentMode names are the
 * fallback. importParameter writes the values and registers non-pinout modes for ids containing
 * "#". checkImportConfig then validates them, converting equivalent values and clock units in
 * place, removing what doesn't fit and collecting messages.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.EquivalentMode;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportDACParameter implements ImportParamModel {
	IP importIp;
	IP destIp;
	private Properties confProperties;

	ImportDACParameter(IP importIp, IP currentIp, Properties confProperties) {
		this.importIp = importIp;
		this.destIp = currentIp;
		this.confProperties = confProperties;

	}

	@Override
	public void importParameter() {
		// Middleware destinations are marked as loading a configuration before any value is
		// written.
		if (destIp instanceof Middleware)
			((Middleware) destIp).setLoadConfig(true);
		// list all parameters of ip
		for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
			String pValue = importIp.getParameterValue(initParam, initParam.getId());
			RefParameter destParm = getDestParameter(initParam);

			if (destParm != null) {
				// The source id is preferred; otherwise the destination's own id is used, so the
				// value lands on that instance.
				String id = initParam.getId();
				if (id == null) {
					id = destParm.getId();
				}
				destIp.setParameterValue(destParm, pValue, id);

				// An id of the form "n#Mode" adds a non-pinout mode named after the text following
				// "#" if it is missing, and adds n to the sorted available ids. Failures are
				// swallowed after the value is set.
				try {
					if (id != null && id.contains("#")) {
						String[] modeElem = id.split("#");
						if (destIp.isNonpinoutModeExist(modeElem[1], id) == false) {
							destIp.listOfNonPinoutModes.add(new Mode(destIp, modeElem[1], id));
							destIp.getAvailableModesId().add(Integer.parseInt(modeElem[0]));
							Collections.sort(destIp.getAvailableModesId());
						}

					}
				} catch (Exception ex) {
				}

			}
		}

	}

	private RefParameter getDestParameter(RefParameter initParam) {
		RefParameter destParm = null;
		String pName = initParam.getName();
		String id = initParam.getId();
		// A name such as "Trigger2" with no id becomes "Trigger" under the id "DAC_OUT2".
		if (pName.endsWith("2") && id == null) {
			id = "DAC_OUT2";
			pName = pName.substring(0, pName.length() - 1);
		}
		if (id == null)
			destParm = destIp.getRefParameter(pName);
		else {
			// DAC_OUT2 may not have #ID so we need special handling
			destParm = destIp.getParameter(pName, id);
			// When the DAC_OUT2 lookup returns a parameter without an id, the suffixed name, such
			// as "Trigger2", is looked up instead, and that result is used even if null.
			if (id != null && id.equals("DAC_OUT2") && destParm != null && destParm.getId() == null) {
				destParm = destIp.getParameter(pName + "2", id);
			}
		}
		// The equivalent-name fallback uses the source's original id, not "DAC_OUT2".
		if (destParm == null) {
			List<String> list = EquivalentMode.getEquivalentParam(importIp, pName);
			for (String n : list) {
				destParm = destIp.getParameter(n, initParam.getId());
				if (destParm != null) {
					break;
				}
			}
		}
		return destParm;
	}

	@Override
	public Set<String> checkImportConfig() {
		Set<String> diagnostics = new LinkedHashSet<String>();

		RefParameter destParm;
		String pName;
		// Destination values outside their possible values are removed before any comparison is
		// made.
		for (RefParameter param : destIp.getAllRequiredRefParameters()) {
			String value = destIp.getParameterValue(param, param.getId());
			if ((param.isPossibleValue(value) == false)) {
				destIp.removeParameterValue(param);
			}
		}

		for (RefParameter initParam : importIp.getAllRequiredRefParameters()) {
			destParm = null;
			String id = initParam.getId();

			destParm = getDestParameter(initParam);

			String message = "";
			if (destParm != null) {
				// Both checks can rewrite the destination value when they convert it. On failure,
				// a visible destination gets the "set to default" message and a hidden one gets
				// "doesn't exist". Either way the value is removed.
				if (isPossibleValue(initParam, destParm) == false || isPossibleInt(initParam, destParm) == false) {

					if (initParam.isVisible()) {
						String tabName = "parameter";
						if (destParm.getTabName() != null && !destParm.getName().isEmpty()) {
							tabName = initParam.getTabName();
						}
						String value = getParameterValue(initParam);
						if (destParm.isVisible()) {
							String comment = destParm.getComment();
							if (comment != null)
								comment = comment.trim();
							message = "Can't import " + tabName + ":" + comment + " = " + value
									+ ", it isn't a possible value in " + destIp.getMcu().getName()
									+ ", it's set to default value.";
						} else {
							String comment = initParam.getComment();
							if (comment != null)
								comment = comment.trim();
							message = "Can't import " + tabName + ":" + comment + ", it doesn't exist in "
									+ destIp.getMcu().getName();
						}
					}

					if (destParm.getId() == null && id != null)
						destParm.setId(id);

					destIp.removeParameterValue(destParm);
				}
			} else {
				if (initParam.isVisible()) {
					String tabName = "parameter";
					if (initParam.getTabName() != null && !initParam.getName().isEmpty()) {
						tabName = initParam.getTabName();
					}
					String comment = initParam.getComment();
					if (comment != null)
						comment = comment.trim();
					message = "Can't import " + tabName + ":" + comment + ", it doesn't exist in "
							+ destIp.getMcu().getName();
				}
			}
			// Only non-empty messages are added; the LinkedHashSet keeps first-seen order and
			// drops repeats.
			if (message.isEmpty() == false)
				diagnostics.add(message);
		}
		return diagnostics;
	}

	/**
	 * Adds the unit used in messages, so a ClockSpeed of "100000" shows as "100000Hz".
	 */
	private String getParameterValue(RefParameter param) {
		String value = importIp.getParameterValue(param, param.getId());
		if (param.getName().equals("ClockSpeed"))
			value = value + "Hz";
		else if (param.getName().equals("Speed"))
			value = value + "KHz";
		return value;
	}

	/**
	 * Non-integer destination types always pass. "0x1F" parses in base 16 to 31. A decimal
	 * ClockSpeed in Hz is converted to Speed in KHz and written back, so 400000 becomes 400; Speed
	 * converts to ClockSpeed the other way. The result is then range-checked, and a parse failure
	 * returns false.
	 */
	boolean isPossibleInt(RefParameter initParam, RefParameter destParam) {
		String value = importIp.getParameterValue(initParam, initParam.getId());
		long intval;
		if (destParam.getType().equalsIgnoreCase("integer")) {
			try {
				if (value.startsWith("0x") || value.startsWith("0X")) {
					value = value.substring(2).trim();
					intval = Long.parseLong(value, 16);
				} else {
					intval = Long.valueOf(value);
					// ClockSpeed in M0 is in Hz so we need to divide to 1000 to
					// have
					// the same unit as in F4/F7: KHz
					if (initParam.getName().equals("ClockSpeed") && destParam.getName().equals("Speed")) {
						intval = intval / 1000;
						destIp.removeParameterValue(destParam);
						destIp.setParameterValue(destParam, String.valueOf(intval), destParam.getId());
					} else if (initParam.getName().equals("Speed") && destParam.getName().equals("ClockSpeed")) {
						intval = intval * 1000;
						destIp.removeParameterValue(destParam);
						destIp.setParameterValue(destParam, String.valueOf(intval), destParam.getId());
					}
				}

				if (intval <= destParam.getMax() && intval >= destParam.getMin()) {
					return true;
				}
			} catch (Exception ex) {
				return false;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * An exact possible value passes at once. Otherwise the first destination value whose trimmed
	 * comment matches the source value's comment, ignoring case, replaces the destination value.
	 */
	boolean isPossibleValue(RefParameter importParam, RefParameter destParam) {
		// First check if the Parameter value is the same form m0 to F4/F7 or
		// vice versa
		String importValue = importIp.getParameterValue(importParam, importParam.getId());

		if (destParam.isPossibleValue(importValue))
			return true;

		// if not check if values is equivalent
		for (RefParameter.ParamValue destValue : destParam.getPossibleValues()) {
			String initComment = importParam.getComment(importValue);
			String destComment = destValue.getComment();
			if (destComment == null || initComment == null) {
				continue;// check next parameter value
			}
			destComment = destComment.trim().trim();
			initComment = initComment.trim().trim();

			if (destComment.equalsIgnoreCase(initComment)) {
				destIp.removeParameterValue(destParam);
				destIp.setParameterValue(destParam, destValue.getValue(), destParam.getId());
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first parameter with this name among the parameters of set modes, in getModesSet
	 * order, or null if there is none.
	 */
	private RefParameter getRefParameter(IP ip, String name) {
		List<Mode> setmodes = ip.getModesSet();
		Iterator<Mode> itermode = setmodes.iterator();
		while (itermode.hasNext()) {
			Mode mode = itermode.next();
			if (mode.isSet()) {
				for (RefParameter param : ip.getRefParameters(mode.getInternalName(), mode.getId())) {
					if (param.getName().equals(name)) {
						return param;
					}
				}
			}
		}
		return null;
	}

}
