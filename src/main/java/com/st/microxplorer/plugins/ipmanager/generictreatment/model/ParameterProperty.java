package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.propertysheet.DefaultProperty;

/**
 * A property-sheet row for one parameter: named after it, in the category of its group, holding
 * its current value (an Integer or a Double for numeric parameters, else the value string).
 */
public class ParameterProperty extends DefaultProperty {

	private static final long serialVersionUID = 1L;

	private final Parameter correspondingParameter;

	public ParameterProperty(Parameter param) {
		this.correspondingParameter = param;
		setName(param.getName());
		setDisplayName(param.getComment().isEmpty() ? param.getName() : param.getComment());
		setCategory(param.getGroup());
		setShortDescription(param.getDescription());
		if ("integer".equalsIgnoreCase(param.getType())) {
			setType(Integer.class);
		} else if ("double".equalsIgnoreCase(param.getType())) {
			setType(Double.class);
		} else {
			setType(String.class);
		}
		setValue(toValue(param.getCurrentValue()));
	}

	/** The value string as the property's type (the string itself if it does not parse). */
	protected Object toValue(String text) {
		try {
			if (getType() == Integer.class) {
				return Integer.valueOf(text.trim());
			} else if (getType() == Double.class) {
				return Double.valueOf(text.trim());
			}
		} catch (RuntimeException e) {
			// not a number: kept as written
		}
		return text;
	}

	public Parameter getCorrespondingParameter() {
		return correspondingParameter;
	}

	/** Same as the parameter's unique id (name plus mode id). */
	public String getUniqueID() {
		return correspondingParameter.getUniqueId();
	}
}
