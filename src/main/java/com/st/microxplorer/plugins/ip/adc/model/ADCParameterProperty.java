package com.st.microxplorer.plugins.ip.adc.model;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.adc.gui.ADCConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyEditor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Property-sheet row of one ADC parameter. Settings shared by the ADCs (ADCs_Common_Settings) are
 * read-only on a slave while its master is in use; EnableInjConv is read-only when the clock does
 * not allow injected conversions. Invalid values show in red, values changed by a dependency in
 * blue, values the user moved off the default in bold.
 */
public class ADCParameterProperty extends ParameterProperty implements ADCConstants {

	private static final long serialVersionUID = 1L;

	private boolean master;
	private boolean adc3Master;
	private Boolean injectedConversionAllowed;
	private boolean changedDueToDependency;
	private boolean missingDefaultValue;

	/** Editor of the value cell. */
	public ParamEditor editor;
	private TableCellRenderer renderer;

	public ADCParameterProperty(Parameter param) {
		super(param);
		editor = new ParamEditor();
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	/** Sets whether ADC3 is the master in use (setter despite its name). */
	public void isADC3master(boolean adc3Master) {
		this.adc3Master = adc3Master;
	}

	public void setInjectedConversion(Boolean allowed) {
		this.injectedConversionAllowed = allowed;
	}

	public boolean isChanged() {
		return getCorrespondingParameter().isChanged();
	}

	public void setChangedDueToDependency(boolean changed) {
		this.changedDueToDependency = changed;
	}

	public void setMissingDefaultValueBool(boolean missing) {
		this.missingDefaultValue = missing;
	}

	@Override
	public boolean isEditable() {
		Parameter param = getCorrespondingParameter();
		if (Boolean.FALSE.equals(injectedConversionAllowed)) {
			return false;
		}
		if (ADCS_COMMON_SETTINGS_GROUP.equals(param.getGroup()) && !master) {
			IP adc1 = Mcu.getMcu().getIP("ADC1");
			return !(adc3Master || (adc1 != null && adc1.isUsed()));
		}
		return true;
	}

	/** Description of the parameter followed by the notes on its state. */
	public void updateShortDescription() {
		Parameter param = getCorrespondingParameter();
		String desc = param.getDescription() == null ? "" : param.getDescription().replaceAll("</?html>", "");
		StringBuilder text = new StringBuilder("<html>").append(desc);
		if (getValue() instanceof Number && param.getMin() != param.getMax()) {
			text.append("<br>Range: ").append(param.getMin()).append(" to ").append(param.getMax());
		}
		if (!param.hasValidValue()) {
			text.append("<br><font color=\"red\">The value is not valid.</font>");
		}
		if (changedDueToDependency) {
			text.append("<br><font color=\"blue\">Changed by a dependency.</font>");
		}
		if (missingDefaultValue) {
			text.append("<br>No default value.");
		}
		setShortDescription(text.append("</html>").toString());
	}

	/** Copies the edited value into the parameter. */
	public void updateParamValue() {
		Parameter param = getCorrespondingParameter();
		param.setCurrentValue(getValue() == null ? null : getValue().toString());
		editor.lastDefaultState = Boolean.valueOf(getValue() != null && getValue().toString().equals(param.getResetValue()));
	}

	/** Text shown for a value: its comment among the possible values, else the value. */
	private String display(Object value) {
		if (value == null) {
			return "";
		}
		for (Parameter.ParamValue v : getCorrespondingParameter().getParamValues()) {
			if (value.toString().equals(v.getValue())) {
				return v.getComment() == null ? v.getValue() : v.getComment();
			}
		}
		return value.toString();
	}

	public TableCellRenderer getTableCellRenderer() {
		if (renderer == null) {
			renderer = new ValueRenderer();
		}
		return renderer;
	}

	/** Value cell: the value's comment, colored by the parameter's state. */
	private class ValueRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, display(value), isSelected, hasFocus, row, column);
			Color color = table.getForeground();
			if (!getCorrespondingParameter().hasValidValue()) {
				color = Color.RED;
			} else if (changedDueToDependency) {
				color = Color.BLUE;
			} else if (!isEditable()) {
				color = Color.GRAY;
			}
			if (!isSelected) {
				setForeground(color);
			}
			setFont(Boolean.FALSE.equals(editor.lastDefaultState) ? getFont().deriveFont(Font.BOLD) : getFont());
			setToolTipText(getShortDescription());
			return this;
		}
	}

	public PropertyEditor getPropertyEditor() {
		return isEditable() ? editor : null;
	}

	/**
	 * Editor of the value: a list of the possible values (shown by their comment), else a text
	 * field; numbers must be within min and max. lastDefaultState tells whether the value last
	 * given by the user is the default one.
	 */
	public class ParamEditor extends AbstractPropertyEditor {
		public Boolean lastDefaultState;
		private Object value;
		private boolean showing;

		@Override
		public Component getCustomEditor() {
			if (editor == null) {
				Parameter param = getCorrespondingParameter();
				if (!param.getParamValues().isEmpty() && !(ADCParameterProperty.this.getValue() instanceof Number)) {
					JComboBox<String> combo = new JComboBox<String>(param.getPossibleValues().toArray(new String[0]));
					combo.setRenderer(new DefaultListCellRenderer() {
						private static final long serialVersionUID = 1L;

						@Override
						public Component getListCellRendererComponent(JList<?> list, Object v, int index,
								boolean isSelected, boolean cellHasFocus) {
							return super.getListCellRendererComponent(list, display(v), index, isSelected, cellHasFocus);
						}
					});
					combo.addActionListener(e -> commit(combo.getSelectedItem()));
					editor = combo;
				} else {
					JTextField field = new JTextField();
					field.addActionListener(e -> commit(field.getText()));
					editor = field;
				}
			}
			return editor;
		}

		@Override
		public Object getValue() {
			if (editor instanceof JTextField) {
				Object typed = parse(((JTextField) editor).getText());
				return typed != null ? typed : value;
			}
			if (editor instanceof JComboBox && ((JComboBox<?>) editor).getSelectedItem() != null) {
				return ((JComboBox<?>) editor).getSelectedItem();
			}
			return value;
		}

		@Override
		public void setValue(Object value) {
			this.value = value;
			getCustomEditor();
			showing = true;
			if (editor instanceof JComboBox) {
				((JComboBox<?>) editor).setSelectedItem(value);
			} else {
				((JTextField) editor).setText(value == null ? "" : value.toString());
			}
			showing = false;
		}

		/**
		 * The text as the property's type; null when a number does not parse or is out of range, or
		 * an array has not its size or holds a non-number where numbers are expected.
		 */
		private Object parse(String text) {
			Parameter param = getCorrespondingParameter();
			Object typed = toValue(text);
			if ("array".equalsIgnoreCase(param.getType()) && param.getSeparator() != null) {
				String[] elements = text.split(java.util.regex.Pattern.quote(param.getSeparator()));
				if (param.getArraySize() > 0 && elements.length != param.getArraySize()) {
					return null;
				}
				for (String element : elements) {
					if ("integer".equalsIgnoreCase(param.getArrayTypeElement()) && !element.trim().matches("-?(0x[0-9a-fA-F]+|\\d+)")) {
						return null;
					}
				}
			}
			if (getType() == Integer.class || getType() == Double.class) {
				if (!(typed instanceof Number) || (param.getMin() != param.getMax()
						&& (((Number) typed).doubleValue() < param.getMin() || ((Number) typed).doubleValue() > param.getMax()))) {
					return null;
				}
			}
			return typed;
		}

		private void commit(Object newValue) {
			if (showing) {
				return;
			}
			Object typed = newValue instanceof String ? parse((String) newValue) : newValue;
			if (typed == null) {
				java.awt.Toolkit.getDefaultToolkit().beep();
				return;
			}
			Object old = value;
			value = typed;
			firePropertyChange(old, typed);
		}
	}
}
