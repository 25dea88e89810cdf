package com.st.microxplorer.plugins.ip.adc;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.adc.gui.ADCConstants;
import com.st.microxplorer.plugins.ip.adc.gui.ADCParametersView;
import com.st.microxplorer.plugins.ip.adc.model.ADCParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.util.IPReport;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Plug-in for one ADC instance. onEnable must run before getUI, getConfigurationState or
 * getDependencyList, because m_clParamManager stays null until then.
 */
public class ADC extends IPUIPlugin implements ButtonStateConstants, PropertyChangeListener {
  private MainPanel m_clMainPanel = null;
  private ADCParamManager m_clParamManager = null;
  private ADCParametersView adcParamsView = null;
  private JOptionPane pane;

  /**
   * Get the user interface managed by this plug-in.
   * <p>
   * A warning pane is returned when the mode check reports an error.
   *
   * @return a component representing the user interface or {@code null} if there is no user interface for this
   * plug-in.
   */
  @Override
  public Component getUI() {
    String errorMessage = null;
    // A mode error replaces the settings view with a warning pane.
    errorMessage = m_clParamManager.checkModes();
    if (errorMessage != null) {
      pane = new JOptionPane(errorMessage, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
      // Lets propertyChange close the enclosing window once the user dismisses this warning.
      pane.addPropertyChangeListener(this);
      return pane;
    }

    // ADC settings only if the instance is supported by the HAL
    if (ip.isHalSupported()) {
      // The parameter view is built once and rebuilt on later calls, but a new MainPanel wraps it
      // each time.
      if (adcParamsView == null) {
        adcParamsView = new ADCParametersView(m_clParamManager);
      } else {
        adcParamsView.rebuild();
      }
      m_clMainPanel = new MainPanel(this, m_clParamManager, adcParamsView);
      return m_clMainPanel;
    } else {
      // Null means this plug-in shows no user interface for the instance.
      return null;
    }
  }

  @Override
  public void getReport(Chapter chapter) throws BadElementException {

    // Generate the report with a new ParamManager
    ADCParamManager paramManager = new ADCParamManager((ip));
    // Parameters must be loaded before getIpParameters is read below.
    paramManager.updateIpParameters();

    IPReport report = new IPReport(chapter, ip, paramManager);

    List<Parameter> parameters = paramManager.getIpParameters("default", false);

    List<String> listOfTabs = new ArrayList<String>();
    List<String> groups = new ArrayList<String>();
    List<String> underLineParams = new ArrayList<String>();

    // Get the group list of parameters in the report.
    for (Parameter param : parameters) {
      // Keeps each group once, in first-seen order.
      if (!groups.contains(param.getGroup())) {
        groups.add(param.getGroup());
      }
    }
    listOfTabs.add("default");

    report.setListOfTabs(listOfTabs);
    report.setListOfGroup(groups);
    underLineParams.add(ADCConstants.RANK_PARAMETER);
    report.setUnderLineParamList(underLineParams);

    report.getIPReport();

  }

  /**
   * Callback to inform you that this plug-ins is disabled.
   */
  @Override
  public void onDisable() {
    pluginEnabled = false;
  }

  /**
   * Callback to inform you that this plug-ins is enabled.
   * <p>
   * Creates the parameter manager on first use.
   */
  @Override
  public void onEnable() {
    // Only the first enable creates the manager; later enables reuse it and its state.
    if (m_clParamManager == null) {
      String instance = ip.getInstanceName();

      m_clParamManager = new ADCParamManager(Mcu.getMcu().getIP(instance));

      // Parameters are loaded only when the instance already has reference parameters.
      if (!ip.getAllRefParameters().isEmpty())
        m_clParamManager.updateIpParameters();
    }
  }

  /**
   * Debug entry point: registers this view and starts the application.
   */
  public static void main(String[] args) {
    IpPluginManagement.registerViewForDebug(ADC.class, "ADC.*");
    STM32CubeMX.main(args);
  }

  public String getConfigurationState() {
    // Non-pinout modes are refreshed first so the returned state reflects them.
    m_clParamManager.setListOfNonPinoutModes();
    // The parameters are read again from the IP by a manager of their own (the plug-in's manager
    // keeps those of its last build, which its window shows), so the returned state is the current one.
    ADCParamManager paramManager = new ADCParamManager(ip);
    paramManager.updateIpParameters();
    return paramManager.getConfigurationState();
  }
  
  /**
   * Get the names of the other ADC instance
   * @return the list of ADCs
   */
  private List<String> getOtherADC(){
	  String currentADC = ip.getInstanceName();
	  List<String> result = new ArrayList<String>();
	  // The loop variable hides the ip field, so the current instance name is read before the
	  // loop.
	  for (IP ip : mcu.getInUseIPs()) {
		  if ((! ip.getInstanceName().equals(currentADC)) && (ip.getName().equals("ADC"))) {
			  result.add(ip.getInstanceName());
		  }	  
	  }
	  return result;
  }
  
  @Override
	public List<String> getDependencyList() {
	  // The mode list is refreshed and newly added parameters cleared before dependencies are
	  // fetched.
	  m_clParamManager.setListOfNonPinoutModes();
	  m_clParamManager.clearNewAddedParameter();
	  return m_clParamManager.fetchSharedComponentsDependency();
	}
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
		// Only a value change on this plug-in's own warning pane closes the window.
		if ( evt.getSource().equals(pane) &&
			 evt.getPropertyName().equals("value")){
			getParent().dispose();
			return ;
		}
	}
}
