package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property sheet of the parameters of one IP instance, with a search box (shows the parameters
 * whose name, or a sub-parameter's name, holds the text), a sorting button (by name), a toggle button (by category or flat)
 * and a check box showing the advanced groups (oldGroups). Subclasses fill the sheet and do
 * apply/save/cancel, which MainPanel calls.
 */
public abstract class IpParametersView extends PropertySheetPanel {

	private static final long serialVersionUID = 1L;

	/** Tab of the parameters this view shows. */
	protected static final String TAB = "default";

	protected ParamManager paramManager;
	/** Groups declared advanced: shown only while the advanced check box is ticked. */
	protected List<String> oldGroups = new ArrayList<String>();
	protected List<ParameterProperty> properties = new ArrayList<ParameterProperty>();
	protected List<String> listDependencies = new ArrayList<String>();
	protected List<Parameter> parameters = new ArrayList<Parameter>();
	protected List<RefParameter> savedParametersBeforePropertyChange;
	protected Map<String, Boolean> defaultStates = new HashMap<String, Boolean>();

	private final JTextField searchField = new JTextField(15);
	private final JToggleButton sortingButton = new JToggleButton("A-Z");
	private final JToggleButton toggleButton = new JToggleButton("Categories", true);
	private final JCheckBox advancedCbx = new JCheckBox("Show advanced parameters");

	public IpParametersView() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(new JLabel("Search:"));
		bar.add(searchField);
		bar.add(sortingButton);
		bar.add(toggleButton);
		bar.add(advancedCbx);
		add(bar, BorderLayout.NORTH);
		searchField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				showProperties();
			}

			public void removeUpdate(DocumentEvent e) {
				showProperties();
			}

			public void changedUpdate(DocumentEvent e) {
				showProperties();
			}
		});
		sortingButton.addActionListener(e -> showProperties());
		advancedCbx.addActionListener(e -> showProperties());
		toggleButton.addActionListener(e -> setMode(toggleButton.isSelected() ? PropertySheetTableModel.VIEW_AS_CATEGORIES : PropertySheetTableModel.VIEW_AS_FLAT_LIST));
	}

	/** Puts back in the sheet the properties that match the search text and the advanced box. */
	private void showProperties() {
		String text = searchField.getText().trim().toLowerCase();
		List<ParameterProperty> shown = new ArrayList<ParameterProperty>();
		for (ParameterProperty p : properties) {
			removeProperty(p);
			if (matches(p, text) && (advancedCbx.isSelected() || !oldGroups.contains(p.getCategory()))) {
				shown.add(p);
			}
		}
		if (sortingButton.isSelected()) {
			shown.sort(Comparator.comparing(ParameterProperty::getDisplayName, String.CASE_INSENSITIVE_ORDER));
		}
		for (ParameterProperty p : shown) {
			addProperty(p);
		}
	}

	/** True when the property's name, or one of its sub-properties' names, holds the text. */
	private static boolean matches(Property p, String text) {
		boolean result = text.isEmpty() || p.getDisplayName().toLowerCase().contains(text) || p.getName().toLowerCase().contains(text);
		for (Property sub : p.getSubProperties()) {
			result = result || matches(sub, text);
		}
		return result;
	}

	public void clearSearchTextField() {
		if (!searchField.getText().isEmpty()) {
			searchField.setText("");
		}
	}

	public void hideSortingButton() {
		sortingButton.setVisible(false);
	}

	public void hideToggleButton() {
		toggleButton.setVisible(false);
	}

	public void hideAdvancedParameterCbx() {
		advancedCbx.setVisible(false);
	}

	/** The shown parameter of that name, or null. */
	public Parameter getParameter(String name) {
		for (Parameter p : parameters) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** The property shown for that parameter, or null. */
	public Property getProperty(Parameter param) {
		for (ParameterProperty p : properties) {
			if (param != null && p.getUniqueID().equals(param.getUniqueId())) {
				return p;
			}
		}
		return null;
	}

	/** Rebuilds the sheet from the parameter manager. */
	public abstract void rebuild();

	/** Puts the default value back in every parameter of the view. */
	public boolean restoreDefaultValues() {
		paramManager.restoreDefaultValuesParameters(TAB);
		rebuild();
		return true;
	}

	/** Applies the edits and keeps the window open. */
	public abstract void apply();

	/** Keeps the edits (OK). */
	protected abstract boolean save();

	/** Goes back to the values the view opened with. */
	protected abstract boolean cancel();
}
