package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of an IP instance as shown by a plug-in: the reference parameter it comes from,
 * the id of the mode holding it, its current value and the values it may take.
 */
public class Parameter implements Cloneable {

	/**
	 * One possible value and its comment (the text shown for it).
	 */
	public static class ParamValue {
		private final String value;
		private final String comment;

		public ParamValue(String value, String comment) {
			this.value = value;
			this.comment = comment;
		}

		public String getValue() {
			return value;
		}

		public String getComment() {
			return comment;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ParamValue)) {
				return false;
			}
			ParamValue v = (ParamValue) o;
			return (value == null ? v.value == null : value.equals(v.value))
					&& (comment == null ? v.comment == null : comment.equals(v.comment));
		}

		@Override
		public int hashCode() {
			return value == null ? 0 : value.hashCode();
		}
	}

	private final RefParameter refParameter;
	private final String name;
	private String id;
	private String currentValue;
	private String currentNonValidValueComment;
	private boolean valid = true;
	private String type;
	private int min;
	private int max;
	private String separator;
	private int arraySize;
	private String arrayTypeElement;
	private String group;
	private List<ParamValue> paramValues = new ArrayList<ParamValue>();
	private String defaultValue;
	private boolean changed;
	private boolean parentParameter;
	private List<Parameter> subParameters = new ArrayList<Parameter>();
	private Object dependencies;
	private boolean visible;
	private String description;

	public Parameter(RefParameter refParameter) {
		this.refParameter = refParameter;
		this.name = refParameter.getName();
		this.id = refParameter.getId();
		this.type = refParameter.getType();
		this.visible = refParameter.isVisible();
		this.defaultValue = refParameter.getDefaultValue();
		this.description = refParameter.getComment();
		this.dependencies = refParameter.getRefDependencies();
		if (refParameter.getPossibleValues() != null) {
			for (RefParameter.ParamValue v : refParameter.getPossibleValues()) {
				paramValues.add(new ParamValue(v.getValue(), v.getComment()));
			}
		}
	}

	public RefParameter getRefParameter() {
		return refParameter;
	}

	public String getName() {
		return name;
	}

	/** The label of the reference parameter (e.g. "Channel"). */
	public String getComment() {
		String comment = refParameter.getComment();
		return comment == null ? "" : comment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Name plus mode id: tells apart the same parameter in several modes, and stays across rebuilds. */
	public String getUniqueId() {
		return name + (id == null ? "" : id);
	}

	/** Parameters without a tab of their own belong to the "default" tab. */
	public String getTabName() {
		String tab = refParameter.getTabName();
		return tab == null || tab.isEmpty() ? "default" : tab;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public String getCurrentValueString() {
		return currentValue;
	}

	/**
	 * The comment of the current value among the possible values, else the comment given for a
	 * value that is not among them (null when none was given).
	 */
	public String getCurrentValueComment() {
		for (ParamValue v : paramValues) {
			if (v.getValue() != null && v.getValue().equals(currentValue)) {
				return v.getComment();
			}
		}
		return currentNonValidValueComment;
	}

	public void setCurrentNonValidValueComment(String comment) {
		this.currentNonValidValueComment = comment;
	}

	/**
	 * False when set invalid, or when the current value is not among the possible values of a
	 * parameter that has a list of them.
	 */
	public boolean hasValidValue() {
		return valid && (paramValues.isEmpty() || currentValue == null || getPossibleValues().contains(currentValue));
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}

	public void setArraySize(int arraySize) {
		this.arraySize = arraySize;
	}

	public int getArraySize() {
		return arraySize;
	}

	public void setArrayTypeElement(String arrayTypeElement) {
		this.arrayTypeElement = arrayTypeElement;
	}

	public String getArrayTypeElement() {
		return arrayTypeElement;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public List<String> getPossibleValues() {
		List<String> result = new ArrayList<String>();
		for (ParamValue v : paramValues) {
			result.add(v.getValue());
		}
		return result;
	}

	public List<ParamValue> getParamValues() {
		return paramValues;
	}

	public void cleanPossibleValue() {
		paramValues.clear();
	}

	public void addValue(String value, String comment) {
		paramValues.add(new ParamValue(value, comment));
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** The value restore-defaults goes back to: the reference parameter's default unless another was set. */
	public String getResetValue() {
		return defaultValue;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/** True for a parameter shown under another one (the settings of a rank). */
	public boolean isParentParameter() {
		return parentParameter;
	}

	public void setParentParameter(boolean parentParameter) {
		this.parentParameter = parentParameter;
	}

	public void addSubParameter(Parameter param) {
		subParameters.add(param);
	}

	public List<Parameter> getSubParameters() {
		return subParameters;
	}

	public Object getDependencies() {
		return dependencies;
	}

	public void setDependencies(Object dependencies) {
		this.dependencies = dependencies;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public Parameter clone() {
		try {
			Parameter p = (Parameter) super.clone();
			p.paramValues = new ArrayList<ParamValue>(paramValues);
			p.subParameters = new ArrayList<Parameter>(subParameters);
			return p;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
