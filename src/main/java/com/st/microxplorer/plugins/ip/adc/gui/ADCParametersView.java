package com.st.microxplorer.plugins.ip.adc.gui;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.l2fprod.common.swing.renderer.BooleanCellRenderer;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.adc.model.ADCParamManager;
import com.st.microxplorer.plugins.ip.adc.model.ADCParameterProperty;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * Shows the view for adc and it is a standard implementation for all paramerter
 * views. It must create a group of controls that describe the current
 * parameters of the IP.
 */
public class ADCParametersView extends IpParametersView implements ADCConstants {
	/**
	 *
	 */
	private static final long serialVersionUID = 1L;

	private static final String NUMBER_OF_CONVERSION_PARAMETER = "NbrOfConversion";

	private static final String INJECTED_NUMBER_OF_CONVERSION = "InjNumberOfConversion";

	/**
	 * keeps in a map the defaultState/advanced state of parameters groups.
	 */
	static Map<String, String> groupStates = new HashMap<String, String>();

	/**
	 * Constructor: Create empty view<br>
	 *
	 * @param paramManager
	 *            : Parameter manager<br>
	 */
	public ADCParametersView(ADCParamManager paramManager) {

		/*
		 * Change the behaviour of the toggle of advanced parameters
		 */
		PropertySheetTableModel modelDef = new PropertySheetTableModel() {

			@Override
			protected void visibilityChanged(boolean restoreOldStates) {
				// Parents to expand are collected here and toggled only after the loop, so
				// publishedModel is not changed while it is being rebuilt.
				ArrayList<PropertySheetTableModel.Item> toToogle = new ArrayList<PropertySheetTableModel.Item>();

				// Before clearing, records each published item's expanded state under IP name plus
				// cleaned key, so states of different IPs sharing this static map do not clash.
				if (restoreOldStates) {
					Iterator iter = publishedModel.iterator();
					while (iter.hasNext()) {
						PropertySheetTableModel.Item item = (PropertySheetTableModel.Item) iter.next();
						// The key has HTML stripped and the unique ID appended, so a name restyled
						// by a description change still finds its old state.
						toggleStates.put(paramManager.getIp().getName() + cleanKey(item),
								item.isVisible() ? Boolean.TRUE : Boolean.FALSE);
					}
				}

				publishedModel.clear();

				Iterator iter = model.iterator();
				while (iter.hasNext()) {
					PropertySheetTableModel.Item item = (PropertySheetTableModel.Item) iter.next();
					Boolean oldState;

					// init verification
					boolean hasValidValue = true;

					ParameterProperty prop = (ParameterProperty) item.getProperty();

					if (prop != null) {
						// get status of the parameter
						hasValidValue = hasValidValue && prop.getCorrespondingParameter().hasValidValue();
					}

					PropertySheetTableModel.Item parent = item.getParent();

					if (restoreOldStates) {
						// test if visible and get its visible state : use
						// "clean key"
						// to get the real value without html format.
						oldState = (Boolean) toggleStates
								.get(paramManager.getIp().getName() + cleanKey(item));

						if (oldState != null) {
							item.setVisible(oldState.booleanValue());
						}

						if (parent != null) {
							// same as above
							oldState = (Boolean) toggleStates
									.get(paramManager.getIp().getName() + cleanKey(parent));

							if (oldState != null) {
								parent.setVisible(oldState.booleanValue());
							}

							PropertySheetTableModel.Item parentOfParent = parent.getParent();

							// verify if the parent is collapsed and if it has
							// at least
							// one invalid value
							if (parent.isProperty() && !parent.isVisible() && (!hasValidValue) && parentOfParent != null
									&& parentOfParent.isVisible()) {
								if (!toToogle.contains(parent)) {
									toToogle.add(parent);
								}
							}
						}
					}
					if (item.getName().toLowerCase().contains("rank")) {
						System.out.println(item.getName() + " " + prop.getValue() + " : " + item.isVisible());
					}

					// Only top-level items and children of expanded parents are published;
					// collapsed children remain in model but not on screen.
					if ((parent == null) || parent.isVisible()) {
						publishedModel.add(item);
					}

				}
				// expand all collapsed parents with at least one invalid value
				for (PropertySheetTableModel.Item item : toToogle) {
					item.toggle();
				}
			}
		};

		// Turns on restoring toggle states, so visibilityChanged receives true and reads
		// toggleStates.
		modelDef.setRestoreToggleStates(Boolean.TRUE);

		setTable(new PropertySheetTable(modelDef));

		// get the manager
		this.paramManager = paramManager;
		/*
		 * get old group (i.e advanced parameters groups) which have been
		 * declared advanced by keeping them in a list to be able to describe
		 * them
		 */
		oldGroups = new ArrayList<String>();

		// update the parameter of the IP
		paramManager.updateIpParameters();

		// Read once here; rebuild reloads it through the manager.
		List<Parameter> simpleModel = paramManager.getIpParameters();

		// save parameter to restore them
		paramManager.saveParameterToBeThenRestored();

		/*
		 * Remember all non group properties : They will be added to the table
		 * model. Group properties are coming with parameters.
		 */
		properties = new ArrayList<ParameterProperty>();

		// Holds names or unique IDs of parameters whose sub-properties must be marked as changed
		// by a dependency; emptied at the end of each populate.
		listDependencies = new ArrayList<String>();

		// set the mode of the categories
		setMode(PropertySheetTableModel.VIEW_AS_CATEGORIES);

		// set the height of the line int the table
		getTable().setRowHeight(getTable().getRowHeight() + 4);

		// Defines the renderers
		setRendererFactory(new PropertyRendererFactory() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public TableCellRenderer createTableCellRenderer(Class type) {
				if (type == boolean.class) {
					return new BooleanCellRenderer();
				}
				return new DefaultCellRenderer();
			}

			@Override
			public TableCellRenderer createTableCellRenderer(Property property) {
				// Every property added to this sheet must be an ADCParameterProperty, or this cast
				// and the editor cast below fail.
				ADCParameterProperty paramProperty = (ADCParameterProperty) property;

				return paramProperty.getTableCellRenderer();
			}

		});

		hideSortingButton();

		hideToggleButton();

		// show the description
		setDescriptionVisible(true);

		// enable the view
		setEnabled(true);

		hideAdvancedParameterCbx();

		setEditorFactory(new PropertyEditorFactory() {
			@Override
			public PropertyEditor createPropertyEditor(Property property) {

				ADCParameterProperty paramProperty = (ADCParameterProperty) property;

				return paramProperty.getPropertyEditor();

			}
		});
		if ((simpleModel != null) && (!simpleModel.isEmpty())) {
			listDependencies.clear();
			// populate the component by adding all parameters
			populateCollectionProperties(simpleModel);
		} else {
			System.out.println("Warning: This IP hasn't parameters");
		}

		// Defines the property change listener
		PropertyChangeListener listener = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// clear the search text box
				clearSearchTextField();

				Property prop = (Property) evt.getSource();

				// remember a list of all required parameter before doing
				// anything
				savedParametersBeforePropertyChange = paramManager.getIp().getAllRequiredRefParametersVariable();

				ADCParameterProperty paramProperty = (ADCParameterProperty) prop;

				verifyFieldAction(paramProperty);

				// no need to remember the list of parateristers anymore
				savedParametersBeforePropertyChange = null;
			}
		};

		addPropertySheetChangeListener(listener);

	}

	private String cleanKey(PropertySheetTableModel.Item item) {
		String key = item.getName();

		// An HTML-formatted name must contain "&nbsp"; the text after the first one, minus the
		// closing tags, is the plain name.
		if (key.contains("</html>")) {
			String[] list = key.split("&nbsp");

			String kTmp = list[1].replace("</font></b></html>", "").trim();
			key = kTmp;
		}

		ParameterProperty p = (ParameterProperty) item.getProperty();
		if (p != null) {
			key += p.getUniqueID();
		}

		// modify the key name to distinct it from in-line description
		key = key.replace("*", "  ");
		return key;
	}

	protected void rebuild(ADCParameterProperty oldSelectedParameterProperty) {
		int row = 1;
		/*
		 * get selected row : when the rebuild function is called, the selection
		 * is lost whereas, it should be kept. Here, the selected row is saved
		 * before anything happens
		 */
		row = getTable().getSelectedRow();

		/*
		 * remove parameters mapped to properties from the property sheet panel
		 */
		for (DefaultProperty property : properties) {
			removeProperty(property);
		}

		/*
		 * reset list of properties because we are rebuilding all (not
		 * removeFromparent())
		 */
		properties.clear();
		parameters.clear();

		// Updating the IP parameters
		paramManager.updateIpParameters();

		// Getting the new parameters from the IP
		parameters = paramManager.getIpParameters();

		// Populating the UI with the new parameters
		populateCollectionProperties(parameters);

		try {
			// get selection : Using the oldSelectedParameterProperty in order
			// to find which row to select
			if (oldSelectedParameterProperty != null) {
				row = getPropertyIndex(oldSelectedParameterProperty);
			}
			// If no row matches, getPropertyIndex returns the row count, which is out of range;
			// the catch below absorbs the rejected selection.
			if (row > -1) {
				getTable().setRowSelectionInterval(row, row);
			}

		} catch (Exception e) {
			System.out.println("Can not make a Row selection. Row index : " + row + " out of range.");
		}

	}

	/**
	 * Returns a table row index, counting every row including top-level category rows, but
	 * compares only rows that have a parent, since only those carry a property.
	 */
	private int getPropertyIndex(ParameterProperty paramProperty) {
		int indexOnProperties = 0;
		for (int i = 0; i < this.getTable().getRowCount(); i++) {
			PropertySheetTableModel.Item item = this.getTable().getSheetModel().getPropertySheetElement(i);
			if (item.getParent() != null) {
				ParameterProperty p = (ParameterProperty) item.getProperty();
				if (paramProperty.getUniqueID().equals(p.getUniqueID())) {
					return indexOnProperties;
				}
			}

			indexOnProperties++;
		}

		return indexOnProperties;

	}

	/**
	 * Normal rebuild without any selection of a row (row = -1)
	 *
	 */
	public void rebuild() {
		listDependencies.clear();
		rebuild(null);
	}

	private void setParameters(List<Parameter> collection) {
		this.parameters = collection;
	}

	/**
	 * This is an important function: It populates the collection with
	 * parameters and deals with dependencies of parameters
	 *
	 */
	private void populateCollectionProperties(List<Parameter> collection) {
		setParameters(collection);

		doSpecificStaffOnParametersBeforePopulating(collection, this.paramManager);

		for (Parameter entry : collection) {
			Parameter param = entry;

			if (!param.isParentParameter()) {
				// Getting parameter property
				ADCParameterProperty property = new ADCParameterProperty(param);

				// Setting the master ADC true
				if (paramManager.getIp().getParameterValue("master", null).equals("1")) {
					property.setMaster(true);

				}

				else {
					if (property.getCorrespondingParameter().getGroup().equals("ADCs_Common_Settings")) {

						/*
						 * for CommonSettingsGroup specific cases : if the slave
						 * ADC is used but not the master ADC, we have to
						 * SPECIFY in the parameter description (in
						 * BOLD + AN ASTERISK) -> for the slave that the
						 * parameter could be modified only from the master.
						 * This need to verify the version of the ip.
						 */
						boolean isInuseADC1 = false;
						if (Mcu.getMcu().getIP("ADC1") != null) {
							isInuseADC1 = Mcu.getMcu().getIP("ADC1").isUsed();
						}

						boolean isInuseADC3 = false;

						// ADC3 is considered as master only for IP version aditf5_v1_1_Cube and
						// never for the ADC2 instance.
						if ((Mcu.getMcu().getIP("ADC3") != null)
								&& (paramManager.getIp().getVersion().equals("aditf5_v1_1_Cube"))
								&& !(paramManager.getIp().getInstanceName().equals("ADC2"))) {

							isInuseADC3 = Mcu.getMcu().getIP("ADC3").isUsed();
							property.isADC3master(isInuseADC3);
						}
						// for ADC1 Master
						if (isInuseADC1 && !isInuseADC3) {
							String desc = property.getCorrespondingParameter().getDescription();
							if ((desc != null) && (desc.endsWith("</html>"))) {
								// Drops the 7-character "</html>" so the notice is placed inside
								// the existing HTML, which is then closed again.
								desc = desc.substring(0, desc.length() - 7);

								property.getCorrespondingParameter()
										.setDescription(desc
												+ "<br><font color=\"red\"><b>*</b>This parameter could be modified only"
												+ " from the master ADC1.</font><br>" + "</html>");

								property.setShortDescription(
										desc + "<br><font color=\"red\">This parameter could be modified only"
												+ " from the master ADC1.</font><br>" + "</html>");

							} else {
								property.getCorrespondingParameter()
										.setDescription("<html><br><font color=\"red\"><b>*</b>This parameter "
												+ "could be modified only from the master ADC1."
												+ "</font><br></html>");
								property.setShortDescription("<html><br><font color=\"red\">"
										+ "This parameter could be modified only from the master ADC1."
										+ "</font><br></html>");
							}

						}

						// for ADC3 Master
						if (isInuseADC3) {
							String desc = property.getCorrespondingParameter().getDescription();
							if ((desc != null) && (desc.endsWith("</html>"))) {
								desc = desc.substring(0, desc.length() - 7);

								property.getCorrespondingParameter()
										.setDescription(desc
												+ "<br><font color=\"red\"><b>*</b>This parameter could be modified only"
												+ " from the master ADC3.</font><br>" + "</html>");

								property.setShortDescription(
										desc + "<br><font color=\"red\">This parameter could be modified only"
												+ " from the master ADC3.</font><br>" + "</html>");

							} else {
								property.getCorrespondingParameter()
										.setDescription("<html><br><font color=\"red\"><b>*</b>This parameter "
												+ "could be modified only from the master ADC3."
												+ "</font><br></html>");
								property.setShortDescription("<html><br><font color=\"red\">"
										+ "This parameter could be modified only from the master ADC3."
										+ "</font><br></html>");
							}

						}
					}

				}

				// Cloned so setting the ID does not alter the IP's own parameter; the ID makes
				// existsIn distinguish same-named parameters.
				RefParameter refparam = paramManager.getIp().getParameter(param.getName(), param.getId()).clone();

				refparam.setId(param.getId());

				if (property.getCorrespondingParameter().getName().equals("EnableInjConv")
						&& paramManager.getIp().getVersion().equals("aditf5_v1_1_Cube")) {

					Boolean isInjConvAllowed = ((ADCParamManager) paramManager).checkClockConditionForInjectedConversion();

					property.setInjectedConversion(isInjConvAllowed);
				}

				/*
				 * Verify is this parameter has been changed due to some
				 * dependency someWhere
				 */

				if (((savedParametersBeforePropertyChange != null) && !savedParametersBeforePropertyChange.isEmpty()
						&& !refparam.existsIn(savedParametersBeforePropertyChange))
						|| property.isChanged()) {
					/*
					 * if a parameter with the same name previously exists
					 * (changed previously from a default value)
					 */
					property.setChangedDueToDependency(true);
				}

				// a parameter without a current value comment has no default
				// value
				if (param.getCurrentValueComment() == null) {
					property.setMissingDefaultValueBool(true);
				}

				// Restores the editor's default state saved in verifyFieldAction, because each
				// rebuild creates new property objects.
				if ((property.editor != null) && (defaultStates.get(property.getName() + property.getUniqueID()) != null)) {
					property.editor.lastDefaultState = defaultStates.get(property.getName() + property.getUniqueID());
				}

				property.updateShortDescription();
				if (param.getSubParameters() != null) {
					for (Parameter subParam : param.getSubParameters()) {
						ADCParameterProperty subProperty = new ADCParameterProperty(subParam);
						// Sub-parameters are matched by name or by unique ID, since newly added
						// modes are recorded by unique ID.
						if (listDependencies.contains(subProperty.getName())
								|| listDependencies.contains(subProperty.getUniqueID())) {
							subProperty.setChangedDueToDependency(true);
						}
						subProperty.updateShortDescription();
						property.addSubProperty(subProperty);

					}
				}

				addProperty(property);

				properties.add(property);
			}
		}
		// Dependency marks apply to one populate only.
		listDependencies.clear();
	}

	/**
	 * Add here your specific stuff that must be set before populating the
	 * parameters
	 *
	 * @param parametersFromIpGetAllRequiredRefParams
	 *            : list of the initial parameters: in which parameters should
	 *            be added or removed.
	 *
	 * @param paramManager
	 *            : the instance of the paramManager
	 *
	 */
	protected void doSpecificStaffOnParametersBeforePopulating(List<Parameter> parametersFromIpGetAllRequiredRefParams,
			ParamManager paramManager) {
		List<Parameter> newParameters = ((ADCParamManager) paramManager).getNewAddedParameter();

		if (!newParameters.isEmpty()) {
			for (Parameter param : newParameters) {
				// New parameters created by an edit, such as added ranks, are recorded so their
				// sub-properties are shown as changed.
				listDependencies.add(param.getUniqueId());
			}
		}
	}

	public void verifyFieldAction(ADCParameterProperty paramProperty) {

		Parameter param = paramProperty.getCorrespondingParameter();
		// Must run before updateParamValue: it reads the parameter's current value as the old
		// count and the property's value as the new one.
		boolean doSpecificAction = specifActionToAddorDeleteRank(param, paramProperty);
		paramProperty.updateParamValue();

		if (paramProperty.editor != null) {
			defaultStates.put(paramProperty.getName() + paramProperty.getUniqueID(), paramProperty.editor.lastDefaultState);
		}

		listDependencies.clear();
		paramManager.setParameter(param);

		// Rebuilds only when the parameter has dependencies or ranks were added or removed.
		if ((param.getDependencies() != null) || doSpecificAction) {
			rebuild(paramProperty);
		}

	}

	/**
	 * This method cheks to add a Rank if we add a NbrOfConversion and deletes
	 * Rank if we delete NbrOfConversion. So this method is used when we perform
	 * an editing action on the NbrOfConversion. returns true: if we want to
	 * rebuild the view and false if no rebuild is needed
	 */

	private boolean specifActionToAddorDeleteRank(Parameter param, ADCParameterProperty prop) {
		((ADCParamManager) this.paramManager).clearNewAddedParameter();
		boolean result = false;
		// Only integer edits within the parameter's min and max are handled, and only for the two
		// conversion-count parameters.
		if (prop.getValue() instanceof Integer) {
			String oldValue = param.getCurrentValue();
			String newValue = prop.getValue().toString();
			if ((Integer.parseInt(newValue) >= param.getMin())
					&& (Integer.parseInt(newValue) <= param.getMax())) {
				if ((param.getName()).equals(NUMBER_OF_CONVERSION_PARAMETER)
						|| (param.getName()).equals(INJECTED_NUMBER_OF_CONVERSION)) {
					if ((Integer.parseInt(oldValue)) < (Integer.parseInt(newValue))) {

						// Example: count raised from 2 to 5 adds ranks 3, 4 and 5 for every
						// sub-mode of the group.
						int nbrOfConvToAdd = (Integer.parseInt(newValue)) - (Integer.parseInt(oldValue));

						for (int i = 1; i <= nbrOfConvToAdd; i++) {
							String mode = param.getGroup();

							// The group name is stripped of HTML like cleanKey does before looking
							// up its sub-modes.
							if (mode.contains("</html>")) {
								String[] list = mode.split("&nbsp");
								String kTmp = list[1].replace("</font></b></html>", "").trim();
								mode = kTmp;
							}

							List<String> subModes = ((ADCParamManager) this.paramManager).getRefModeOfBaseMode(mode);

							// Result stays false when the group has no sub-modes, so no rebuild
							// happens.
							if (subModes != null) {
								result = true;
								for (String subMode : subModes) {
									((ADCParamManager) this.paramManager).addIPMode(subMode, mode,
											(Integer.parseInt(oldValue)) + i);

								}
							}
						}

					}

					else {
						// delete Rank when it is necessary, according to the
						// user's choice for NbrOfConversion
						int nbrOfConvToRemove = (Integer.parseInt(oldValue)) - (Integer.parseInt(newValue));
						for (int j = 0; j < nbrOfConvToRemove; j++) {
							int k = (Integer.parseInt(oldValue)) - j;
							// Here the group is passed without HTML stripping and compared to each
							// property's category.
							String mode = param.getGroup();
							deleteMode(k, mode);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	public void deleteMode(Integer rank, String group) {

		ParameterProperty pToRemove = null;
		ParameterProperty watchdogToRemove = null;
		// The matching rank and the group's WatchdogNumber are both deleted; a WatchdogNumber
		// already deleted by an earlier call is skipped.
		for (ParameterProperty propTmp : properties) {
			if ((propTmp.getName().equals("Rank") || (propTmp.getName().equals("InjectedRank")))
					&& ((propTmp.getValue()).toString()).equals(rank.toString())
					&& (propTmp.getCategory().equals(group))) {
				pToRemove = propTmp;
			}
			/*
			 * the WatchdogNumber of the group is deleted too
			 */

			if (propTmp.getName().equals("WatchdogNumber") && (propTmp.getCategory().equals(group))) {
				watchdogToRemove = propTmp;
			}

		}

		if (pToRemove != null) {

			((ADCParamManager) this.paramManager).deleteMode(pToRemove.getCorrespondingParameter().getId());
		}
		if (watchdogToRemove != null && ((ADCParamManager) this.paramManager)
				.getIpMode(watchdogToRemove.getCorrespondingParameter().getId()) != null) {
			((ADCParamManager) this.paramManager).deleteMode(watchdogToRemove.getCorrespondingParameter().getId());
		}
	}

	/**
	 * Applies the changes and clears the newly added parameters
	 */
	public void apply() {

		// Rebuild first so change marks and new-parameter lists are cleared before parameters are
		// cloned and copied.
		resetChangesOnProprieties();
		paramManager.cloneParameters();
		// modify parameters
		paramManager.copyInitialParam();
		((ADCParamManager) this.paramManager).setListOfNonPinoutModes();
		((ADCParamManager) this.paramManager).clearNewAddedParameter();

	}

	/**
	 * reset changes on proprieties
	 */
	private void resetChangesOnProprieties() {
		listDependencies.clear();
		((ADCParamManager) this.paramManager).clearNewAddedParameter();
		rebuild();

	}

	/**
	 * Implements the save on each IP by cloning the parameters first and then
	 * applying any changes and copying them to the manager
	 */
	protected boolean save() {
		listDependencies.clear();
		((ADCParamManager) this.paramManager).clearNewAddedParameter();
		((ADCParamManager) this.paramManager).removeInjectedChannelConversionMode();
		paramManager.cloneParameters();
		// modify parameters
		paramManager.copyInitialParam();
		((ADCParamManager) this.paramManager).setListOfNonPinoutModes();

		return true;
	}

	/**
	 * Cancel is just a call of restore
	 */
	protected boolean cancel() {
		listDependencies.clear();
		((ADCParamManager) this.paramManager).clearNewAddedParameter();
		((ADCParamManager) this.paramManager).restoreParameters();
		return true;
	}

	@Override
	protected IpParametersView clone() {
		return new ADCParametersView( (ADCParamManager) paramManager);
	}

	@Override
	public boolean restoreDefaultValues() {
// both NbrOfConversion and InjNumberOfConversion are reset to defaults
		Parameter paramRegNum = this.getParameter(NUMBER_OF_CONVERSION_PARAMETER);
		// Both counts are reset before super.restoreDefaultValues; their reset values must parse
		// as integers.
		ADCParameterProperty propRegNum = (ADCParameterProperty) this.getProperty(paramRegNum);
		if ((paramRegNum != null) && (propRegNum != null)) {
			propRegNum.setValue(Integer.parseInt(paramRegNum.getResetValue()));
		}
		Parameter paramInjNum = this.getParameter(INJECTED_NUMBER_OF_CONVERSION);
		ADCParameterProperty propInjNum = (ADCParameterProperty) this.getProperty(paramInjNum);;
		if ((paramInjNum != null) && (propInjNum != null)) {
			propInjNum.setValue(Integer.parseInt(paramInjNum.getResetValue()));
		}
		super.restoreDefaultValues();
		this.getTable().clearSelection();

		return true;
	}

}
