package com.st.microxplorer.mcu;

import com.st.microxplorer.util.UserConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter definition of an IP (database RefParameter) with its possible values.
 * Several definitions may share a name; their conditions tell which one is in use.
 */
public class RefParameter implements Cloneable {

	/**
	 * One possible value (database PossibleValue).
	 */
	public static class ParamValue {
		private String value;
		private String comment;
		private String condition;
		private String diagnostic;
		private String semaphore;

		public ParamValue(String value, String comment, String condition, String diagnostic, String semaphore) {
			this.value = value;
			this.comment = (comment == null) ? "" : comment;
			this.condition = condition;
			this.diagnostic = diagnostic;
			this.semaphore = semaphore;
		}

		public String getValue() {
			return value;
		}

		public String getComment() {
			return comment;
		}

		public String getErrorCondition() {
			return condition;
		}

		/**
		 * The diagnostic text as written in the database; its first character is a separator the
		 * readers drop.
		 */
		public String getErrorDiagnostic() {
			return diagnostic;
		}

		public String getSemaphore() {
			return semaphore;
		}
	}

	IP ip;
	String name;
	String type;
	String defaultValue;
	String comment;
	boolean visible;
	String min;
	String max;
	String group;
	String tabName;
	int arraySize;
	String arrayTypeElement;
	String separator;
	String condition;
	String diagnostic;
	String id = null;
	List<ParamValue> possibleValues = new ArrayList<ParamValue>();
	List<String> refDependencies = new ArrayList<String>();

	public RefParameter(IP ip, String name, String type, String defaultValue, String comment, Boolean visible, String min,
			String max, String group, int arraySize, String arrayTypeElement, String separator, String condition, String diagnostic) {
		this.ip = ip;
		this.name = name;
		this.type = (type == null) ? "" : type;
		this.defaultValue = (defaultValue == null) ? "" : defaultValue;
		this.comment = (comment == null) ? "" : comment;
		this.visible = (visible == null) || visible;
		this.min = min;
		this.max = max;
		this.group = (group == null) ? "" : group;
		this.arraySize = arraySize;
		this.arrayTypeElement = arrayTypeElement;
		this.separator = separator;
		this.condition = condition;
		this.diagnostic = diagnostic;
	}

	/**
	 * A copy of base whose default is replaced and whose values are restricted to the given ones
	 * (all of base's values when the list is empty).
	 */
	public RefParameter(RefParameter base, String defaultValue, List<String> possibleValues) {
		this(base.ip, base.name, base.type, base.defaultValue, base.comment, base.visible, base.min, base.max, base.group,
				base.arraySize, base.arrayTypeElement, base.separator, base.condition, base.diagnostic);
		this.tabName = base.tabName;
		this.id = base.id;
		this.refDependencies = base.refDependencies;
		if (defaultValue != null && !defaultValue.isEmpty())
			this.defaultValue = defaultValue;
		if (possibleValues == null || possibleValues.isEmpty()) {
			this.possibleValues.addAll(base.possibleValues);
		} else {
			for (String v : possibleValues)
				this.possibleValues.add(new ParamValue(v, base.getComment(v), null, null, null));
			if (!possibleValues.contains(this.defaultValue))
				this.defaultValue = possibleValues.get(0);
		}
	}

	@Override
	public RefParameter clone() {
		RefParameter copy = new RefParameter(this, null, null);
		copy.possibleValues = new ArrayList<ParamValue>(possibleValues);
		return copy;
	}

	public void addPossibleValue(ParamValue value) {
		possibleValues.add(value);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * The comment of the possible value equal to value, or "".
	 */
	public String getComment(String value) {
		for (ParamValue v : possibleValues)
			if (v.getValue().equals(value))
				return v.getComment();
		return "";
	}

	public boolean isVisible() {
		return visible;
	}

	public String getGroup() {
		return group;
	}

	public String getTabName() {
		return tabName;
	}

	public String getSeparator() {
		return separator;
	}

	public int getArraySize() {
		return arraySize;
	}

	public String getArrayTypeElement() {
		return arrayTypeElement;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Names of the parameters this one is computed from or depends on.
	 */
	public List<String> getRefDependencies() {
		return refDependencies;
	}

	static double toNumber(String text) {
		String t = text.trim();
		if (t.startsWith("0x") || t.startsWith("0X"))
			return Long.parseLong(t.substring(2), 16);
		return Double.parseDouble(t);
	}

	private double bound(String text, double absent) {
		if (text == null || text.trim().isEmpty())
			return absent;
		try {
			return toNumber(text);
		} catch (NumberFormatException e) {
			// a bound given by name (user constant or other parameter)
			if (ip != null) {
				String v = ip.getParameterCalculatedValue(text.trim(), id);
				try {
					return toNumber(v);
				} catch (Exception e2) {
					return absent;
				}
			}
			return absent;
		}
	}

	public double getMin() {
		return bound(min, -Double.MAX_VALUE);
	}

	public double getMax() {
		return bound(max, Double.MAX_VALUE);
	}

	public int getDisplayMin() {
		double m = getMin();
		return (m < Integer.MIN_VALUE) ? Integer.MIN_VALUE : (int) m;
	}

	public int getDisplayMax() {
		double m = getMax();
		return (m > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) m;
	}

	boolean isNumeric() {
		return type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("double");
	}

	/**
	 * Lists: one of the values; integer and double: a number (decimal or 0x) within Min..Max;
	 * any other type: any text. null is never possible.
	 */
	public boolean isPossibleValue(String value) {
		if (value == null)
			return false;
		if (isNumeric()) {
			double v;
			try {
				v = toNumber(value);
			} catch (NumberFormatException e) {
				// user constants may stand for the number
				if (ip == null || ip.getMcu() == null)
					return false;
				UserConstant constants = new UserConstant(ip.getMcu());
				if (ip.getMcu().getDefines().isEmpty() || !constants.containsConstants(value))
					return false;
				try {
					v = toNumber(constants.calculateExpression(value));
				} catch (Exception e2) {
					return false;
				}
			}
			if (type.equalsIgnoreCase("integer") && v != Math.floor(v))
				return false;
			return v >= getMin() && v <= getMax();
		}
		if (type.equalsIgnoreCase("list")) {
			for (ParamValue p : possibleValues)
				if (p.getValue().equals(value))
					return true;
			return false;
		}
		return true;
	}

	/**
	 * True when the parameter's condition holds (for that instance id).
	 */
	public boolean isInUse(String id) {
		if (condition == null || condition.isEmpty())
			return true;
		if (ip == null || ip.parser == null)
			return true;
		return ip.parser.checkCondition(condition, ip, id);
	}

	/**
	 * True when a parameter of the same name and id is in the list.
	 */
	public boolean existsIn(List<RefParameter> list) {
		for (RefParameter p : list) {
			if (p.getName().equals(name) && ((id == null) ? p.getId() == null : id.equals(p.getId())))
				return true;
		}
		return false;
	}

	public List<ParamValue> getPossibleValues() {
		return possibleValues;
	}

	@Override
	public String toString() {
		return name;
	}
}
