/*
 * Builds and keeps in step the parameter rows shown for one ADC or SDADC instance, reading and
 * writing values through the MCU-layer IP model. updateIpParameters is the central pass: it prunes
 * conversion modes whose enable flag reads DISABLE and refreshes clock-condition semaphores. It
 * seeds a first rank mode when none exists, then walks the non-pinout modes in numeric id order
 * and builds one Parameter per visible ref parameter. Afterwards it links rank rows to their
 * sub-parameters and rebuilds the watchdog channel list. Writes go through setParameterValue,
 * which copies values in the ADCs_Common_Settings and ADCsgroup groups to partner or sibling
 * instances. cloneParameters takes the snapshot that restoreParameters and
 * restoreDefaultValuesParameters roll back to, so it must run before them.
 */
package com.st.microxplorer.plugins.ip.adc.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefMode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.adc.gui.ADCConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.util.GuiChangeEvents;
import com.st.microxplorer.util.SemaphoreTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameter manager for ADC-family IPs that keeps its own row list, channel lists and snapshots
 * between update passes and writes all values back through the IP it was built for.
 */
public class ADCParamManager extends ParamManager implements ADCConstants, GuiChangeEvents {

	/**
	 * The IP instance this manager reads from and writes to; its version and instance name select
	 * most of the branches below.
	 */
	private IP ip;
	/**
	 * list of ADC IP Parameter
	 */
	private List<Parameter> ipParameters;

	/**
	 * Exact ids of the non-pinout modes captured by cloneParameters; restoreParameters deletes any
	 * current mode whose exact id is not listed here.
	 */
	private List<String> ipLastModeIDSet;
	/**
	 * Parameters created by addIPMode, checked by isNewParamAdded through their unique id;
	 * updateIpParameters clears it after seeding a rank mode automatically.
	 */
	private List<Parameter> newAddedParameter;

	/**
	 * Mode objects captured by cloneParameters; restoreParameters adds back any of them that are
	 * no longer in the IP's non-pinout mode list.
	 */
	private List<Mode> ipLastModeSet;
	private List<String> paramGroups;

	/**
	 * Clones of each row taken by cloneParameters; restoreParameters writes their current values
	 * back and restoreDefaultValuesParameters uses their reset values.
	 */
	private List<Parameter> ipLastParametersValues;
	/**
	 * Initial values keyed by parameter name, refreshed from the superclass in restoreParameters
	 * and used only for the common-settings rows.
	 */
	private Map<String, String> ipInitialParamValues;
	/**
	 * Read and written only through the accessors near the end of the class.
	 */
	private RefParameter lowThreashold;
	private RefParameter higThreashold;
	/**
	 * Clock service taken from the MCU at construction; when it is null both clock checks return
	 * false and add or remove no semaphores.
	 */
	public RCCService rccService;

	/**
	 * Rebuilt at the start of each update and filled by OrganizeParentAndSubParentParameter with
	 * the channel rows of regular conversion ranks; updateWatchDogsParameters reads it.
	 */
	private List<Parameter> regularChannel;
	/**
	 * Injected counterpart of regularChannel; a channel row is added only when its value is also a
	 * possible value of AnalogWDChannel.
	 */
	private List<Parameter> injectedChannel;
	/**
	 * Version string of the IP captured at construction; compared against literal version names to
	 * pick the watchdog and master handling.
	 */
	private String ADCVersion;
	/**
	 * Clone of the watchdog channel row from the previous update, compared with the new row to
	 * decide its changed flag.
	 */
	private Parameter usedChannelParameterOld = null;
	//==================================================================================================================
	public ADCParamManager(IP ip) {
		super(ip);
		this.ip = ip;
		
		// Takes the row list from the superclass; this class clears and refills it on every update
		// and returns it from getIpParameters.
		this.ipParameters = super.getIpParameters();
		this.paramGroups = new ArrayList<String>();

		ipLastModeSet = new ArrayList<Mode>();
	
		ipLastModeIDSet = new ArrayList<String>();
		ipLastParametersValues = new ArrayList<Parameter>();
		newAddedParameter = new ArrayList<Parameter>();

		rccService = Mcu.getMcu().getRCCService();

		ADCVersion = ip.getVersion();
		// Only this version presets the SubFamily parameter from the MCU name.
		if (ADCVersion.equals("aditf5_v1_1_Cube")) {

			setSubFamilyParameter();
		}
	}

	//==================================================================================================================
	private void setSubFamilyParameter()

	{
		Parameter SubFamilyParam = null;
		SubFamilyParam = getParam("SubFamily");

		if (SubFamilyParam != null) {
			String Subfamily = Mcu.getMcu().getName();

			// Keeps the first nine characters of the MCU name, puts "x" in place of the tenth and
			// keeps the eleventh, so "ABCDEFGHIJK..." gives "ABCDEFGHIxK"; a name shorter than
			// eleven characters makes substring or charAt throw.
			Subfamily = Subfamily.substring(0, 9) + "x" + Subfamily.charAt(10);

			// The derived name is set only when it is one of the listed values; setParameter
			// writes whatever value the row holds either way.
			if (SubFamilyParam.getPossibleValues().contains(Subfamily)) {
				SubFamilyParam.setCurrentValue(Subfamily);
			}
			setParameter(SubFamilyParam);
		}
	}
	//==================================================================================================================
	@Override
	//==================================================================================================================
	public List<Parameter> getIpParameters() {
		return ipParameters;
	}
	//==================================================================================================================
	@Override
	//==================================================================================================================
	public void updateIpParameters() {
		// Every update starts from an empty row list, so rows hold no state from the previous pass
		// except what the IP model stores.
		this.ipParameters.clear();
		this.paramGroups.clear();
	
		// Disabled conversion modes are deleted before the mode list is read below, so their
		// parameters never become rows in this pass.
		removeInjectedChannelConversionMode();
		removeRegularChannelConversionMode();
		// Semaphore updates from the clock checks happen before the ref parameter cache is cleared
		// and rebuilt, so the lookups below see the conditions they leave.
		checkClockPrescalerCondition();
		
		if(ip.getVersion().equals("aditf5_v1_1_Cube")||ip.getVersion().equals("aditf5_v2_0_Cube") )
		checkClockConditionForInjectedConversion();
		if(ip.getVersion().equals("aditf5_v2_0_Cube") )
		fixQueueEnable();// enables "InjectedQueue" when "QueueInjectedContext" is enabled
		ip.clearRefParameterCache();
		ip.getAllRequiredRefParameters();
		List<String> configuredInjectedChannels = new ArrayList<String>();

		List<Integer> differentialConfigurations = new ArrayList<Integer>();
		List<Integer> SingleEndedConfigurations = new ArrayList<Integer>();
		List<Integer> ZeroReferenceConfigurations = new ArrayList<Integer>();
		regularChannel = new ArrayList<Parameter>();
		injectedChannel = new ArrayList<Parameter>();
		boolean addRankMode = false;
		boolean addInjectedRankMode = false;
		// Detects, by id suffix, whether a regular or an injected channel conversion rank mode
		// already exists.
		for (Mode m : ip.getListOfNonPinoutModes()) {
			if (m.getId().endsWith("ChannelRegularConversion")) {
				addRankMode = true;
			} else if (m.getId().endsWith("ChannelInjectedConversion")) {
				addInjectedRankMode = true;

			}
		}
		// An ADC with no regular rank mode and NbrOfConversionFlag at "0" gets one seeded at rank
		// 1, but only when regular conversion is enabled or has no enable parameter; setting the
		// flag to "1" stops this from repeating on the next pass.
		if (addRankMode == false && ip.getName().equals("ADC")) {
			RefParameter nbrConversionRefParam = ip.getParameter("NbrOfConversionFlag");
			RefParameter EnableRegularConversionRefParameter = ip.getParameter("EnableRegularConversion");
			String regularModeEnable = ip.getParameterValue(EnableRegularConversionRefParameter);

			if (nbrConversionRefParam != null && ip.getParameterDisplayValue(nbrConversionRefParam, null).equals("0")
					&& (EnableRegularConversionRefParameter == null | (EnableRegularConversionRefParameter != null
							&& regularModeEnable.equalsIgnoreCase("ENABLE")))) {
				List<String> subModes = getRefModeOfBaseMode("ADC_Regular_ConversionMode");
				// Takes the first in-use ref mode under the base mode, so at least one such ref
				// mode must exist or get(0) throws.
				this.addIPMode(subModes.get(0), "ADC_Regular_ConversionMode", 1);
				this.setParameterValue("NbrOfConversionFlag", "1", null);
				// The seeded rank and its sub-parameters are dropped from the new-parameter list
				// so isNewParamAdded does not report them.
				this.newAddedParameter.clear();

			}

		}
		// SDADC counterpart for regular conversions; unlike the ADC branch it does not look at an
		// enable parameter.
		if (addRankMode == false && ip.getName().equals("SDADC")) {
			RefParameter nbrConversionRefParam = ip.getParameter("NbrOfConversionFlag");
			if (nbrConversionRefParam != null && ip.getParameterDisplayValue(nbrConversionRefParam, null).equals("0")) {
				List<String> subModes = getRefModeOfBaseMode("SDADC Regular Conversions Settings");
				this.addIPMode(subModes.get(0), "SDADC Regular Conversions Settings", 1);
				this.setParameterValue("NbrOfConversionFlag", "1", null);
				this.newAddedParameter.clear();

			}

		}
		// SDADC injected seeding keyed on InjNumberOfConversion being "0"; that count is then set
		// to "1" so the seed happens once.
		if (addInjectedRankMode == false && ip.getName().equals("SDADC")) {
			RefParameter nbrConversionRefParam = ip.getParameter("InjNumberOfConversion");
			String nbrConversionRefParamValue = ip.getParameterDisplayValue(nbrConversionRefParam, null);
			if (nbrConversionRefParam != null && nbrConversionRefParamValue != null
					&& nbrConversionRefParamValue.equals("0")) {
				List<String> subModes = getRefModeOfBaseMode("SDADC Injected Conversions Settings");
				this.addIPMode(subModes.get(0), "SDADC Injected Conversions Settings", 1);
				this.setParameterValue("InjNumberOfConversion", "1", null);
				this.newAddedParameter.clear();

			}

		}
		// ADC1 is always flagged master; ADC3 is flagged master only under the aditf5_v1_1_Cube
		// version.
		if (this.ip.getInstanceName().equals("ADC1")) {
			this.setParameterValue("master", "1", null);
		} else if (this.ip.getInstanceName().equals("ADC3") && ADCVersion.equals("aditf5_v1_1_Cube")) {
			this.setParameterValue("master", "1", null);

		}
		List<Mode> modesUsed = new ArrayList<Mode>();
		modesUsed = ip.getListOfNonPinoutModes();

		ArrayList<String> modesId = new ArrayList<String>();

		// Only modes with an exact id take part in the numeric ordering below.
		for (Mode mode : modesUsed) {

			if (mode.getExactId() != null) {
				modesId.add(mode.getExactId());

			}
		}

		String[] SortedListOfModesId = new String[modesId.size()];
		SortedListOfModesId = modesId.toArray(SortedListOfModesId);

		// Orders ids by the integer before the first "#", so "10#A" sorts after "2#B" where a
		// plain string sort would put it first; a prefix that is not a number makes
		// Integer.valueOf throw.
		Arrays.sort(SortedListOfModesId, new Comparator<String>() {
			@Override
			public int compare(String idMode1, String idMode2) {
				String[] id1 = idMode1.split("#");
				String[] id2 = idMode2.split("#");
				return Integer.valueOf(id1[0]).compareTo(Integer.valueOf(id2[0]));
			}
		});

		List<Mode> sortedListofUsedModes = new ArrayList<>();


		// Modes without an exact id come first, followed by the id-sorted modes, matched back to
		// their Mode objects by exact id.
		for (Mode mode : modesUsed) {
			if (mode.getExactId() == null) {
				sortedListofUsedModes.add(mode);

			}
		}
		for (String modeId : SortedListOfModesId) {
			for (Mode mode : modesUsed) {
				if ((mode.getExactId() != null) && (mode.getExactId()).equals(modeId)) {
					sortedListofUsedModes.add(mode);
				}
			}
		}
		// Pinout modes get no rows; they are used below only to look up channel names and input
		// kinds.
		List<Mode> pinoutMode = ip.getModesSet();
		String usedAWDinstance = "";
		Parameter usedChannelParameter = null;
		RefParameter usedChannelRefParameter = null;
		for (Mode mode : sortedListofUsedModes) {
			if (!pinoutMode.contains(mode)) {

				// Rows are grouped under the mode's base mode when it has one, otherwise under the
				// mode's internal name.
				String sheetGroup = mode.getInternalName();
				if (!modeHasBaseMode(mode)) {
					sheetGroup = mode.getInternalName();
				} else {
					sheetGroup = getBaseModeOfMode(mode);
				}
				// Holds the last channel row built in this mode; the ConfIndex, SingleDiff and
				// AWDChannel branches read it, so the channel ref parameter must come before them
				// in the mode's parameter order.
				Parameter PreviousParamTmp = null;
				ip.parser.checkCondition("AWD2_isSelected_ADC1");
				ip.parser.checkCondition("AWD3_isSelected_ADC1");

				// Visible ref parameters become rows; hidden ones go to the later branches, which
				// only write values to the IP.
				List<RefParameter> params = ip.getOnlyRefParameters(mode);
				for (RefParameter refParam : params) {
					if (refParam != null && refParam.isVisible()) {
						Parameter paramTmp = new Parameter(refParam);

						// Rows of a mode with an exact id are tied to that mode instance; a null
						// id marks an instance-wide parameter.
						if (mode.getExactId() != null) {
							paramTmp.setId(mode.getExactId());
						} else {
							paramTmp.setId(null);
						}
						// The last WatchdogChannel row seen is kept for the watchdog
						// post-processing after the loop.
						if (paramTmp.getName().equals("WatchdogChannel")) {
							usedChannelParameter = paramTmp;
							usedChannelRefParameter = refParam;
						}
						// The ref parameter carries the mode id before its value is read, so the
						// lookup returns this mode instance's value.
						refParam.setId(mode.getExactId());

						String paramFormMcuLayer = ip.getParameterDisplayValue(refParam, mode.getExactId());
						// The monitored-by value is remembered for the AWDChannel branch, where
						// "__NULL" or an empty string means no watchdog monitors the channel.
						if (refParam != null && (refParam.getName().equals("MonitoredBy")
								|| refParam.getName().equals("InjMonitoredBy"))) {
							usedAWDinstance = paramFormMcuLayer;
						}

						// Comments for list values come from the IP when the row is instance-wide
						// and from getComment when it is mode-specific; every other row shows the
						// raw MCU-layer value as its comment.
						if (paramTmp.hasValidValue() && paramTmp.getType().equals("list") && paramTmp.getId() == null) {
							paramTmp.setCurrentNonValidValueComment(ip.getComment(refParam.getName(), paramFormMcuLayer));

						} else if (paramTmp.hasValidValue() && paramTmp.getType().equals("list")
								&& paramTmp.getId() != null) {
							paramTmp.setCurrentNonValidValueComment(getComment(refParam, paramFormMcuLayer));

						}

						else {
							paramTmp.setCurrentNonValidValueComment(paramFormMcuLayer);

						}
						paramTmp.setCurrentValue(paramFormMcuLayer);

						paramTmp.setGroup(sheetGroup);

						String paramType = refParam.getType();
						paramTmp.setType(paramType);

						// Numeric rows take display bounds; array rows take separator, size and
						// element type.
						if (paramType.equalsIgnoreCase("integer") || paramType.equalsIgnoreCase("double")) {
							paramTmp.setMin(refParam.getDisplayMin());
							paramTmp.setMax(refParam.getDisplayMax());
						} else if (paramType.equalsIgnoreCase("array")) {
							paramTmp.setSeparator(refParam.getSeparator());
							paramTmp.setArraySize(refParam.getArraySize());
							paramTmp.setArrayTypeElement(refParam.getArrayTypeElement());
						}
						
						// For SDADC the injected conversion count and rank are capped at the
						// number of channels currently available in the pinout.
						if ((paramTmp.getName().equals("InjNumberOfConversion")
								|| paramTmp.getName().equals("InjectedRank"))
								&& ip.getName().equals("SDADC")) {
							paramTmp.setMax(getAvailableChannel().size());
						}

						String tmp = null;
						// Maps each low threshold to its high threshold so the low row takes the
						// high row's validity; the high parameter must exist or the lookup result
						// is null and throws.
						switch (paramTmp.getName()) {
						case "LowThreshold":
							tmp = "HighThreshold";
							break;
						case "AWD1LowThreshold":
							tmp = "AWD1HighThreshold";
							break;
						case "AWD2LowThreshold":
							tmp = "AWD2HighThreshold";
							break;
						case "AWD3LowThreshold":
							tmp = "AWD3HighThreshold";
							break;
						default:
							break;
						}
						if (tmp != null) {
							Parameter highThresholdParam = getParam(ip.getParameter(tmp));

							if (highThresholdParam.hasValidValue() == false) {
								paramTmp.setValid(false);

							} else if (highThresholdParam.hasValidValue()) {
								paramTmp.setValid(true);

							}
						}
						if ((!refParam.getName().equalsIgnoreCase("Channel")
								&& !refParam.getName().equalsIgnoreCase("InjectedChannel"))
								&& !refParam.getName().equalsIgnoreCase("WatchdogChannel")) {
							// Common settings of a slave take the partner ADC's value (the master
							// keeps its own), shared-group settings take any other instance's value.
							// "" means no other instance had one.
							// A value is adopted only if it is a possible value here.
							if (refParam.getGroup().equals("ADCs_Common_Settings") && !"1".equals(ip.getParameterValue("master", null))) {
								String currentValue = getcommonParamCurrentValueMasterSlave(refParam.getName(), null);
								if (currentValue.equals("")) {

								} else if (!currentValue.equals(paramFormMcuLayer)) {

									if (paramTmp.getPossibleValues().contains(currentValue)) {

										paramTmp.setCurrentValue(currentValue);
										setParameter(paramTmp);
									}
								}
							} else if (refParam.getGroup().equals("ADCsgroup")) {
								String currentValue = getcommonParamCurrentValueAllInstances(refParam.getName(),
										refParam.getId());
								if (currentValue.equals("")) {

								} else if (!currentValue.equals(paramFormMcuLayer)) {

									if (paramTmp.getPossibleValues().contains(currentValue)) {

										paramTmp.setCurrentValue(currentValue);
										setParameter(paramTmp);
									}
								}
							}

						} else if (refParam.getName().equalsIgnoreCase("Channel")
								|| refParam.getName().equalsIgnoreCase("InjectedChannel")
								|| refParam.getName().equalsIgnoreCase("WatchdogChannel")) {
							// Channel rows drop their static possible values and list only the
							// channels that getAvailableChannel finds in the pinout.
							List<RefParameter.ParamValue> channelValues = getAvailableChannel();
							String currentValue = null;
						
							configuredInjectedChannels = getConfiguredInjectedChannels();

							currentValue = ip.getParameterDisplayValue(refParam, mode.getExactId());
							// SDADC injected channels already used by any injected mode are left
							// out except the current value, so with IN1, IN2 and IN3 available,
							// IN1 current and IN2 used elsewhere, the list is IN1 and IN3.
							if (ip.getName().equals("SDADC")
									&& refParam.getName().equalsIgnoreCase("InjectedChannel")) {
								List<RefParameter.ParamValue> PossiblechannelValues = new ArrayList<>();
								for (RefParameter.ParamValue channelParameterValue : channelValues) {
									if (!configuredInjectedChannels.contains(channelParameterValue.getValue())) {
										PossiblechannelValues.add(channelParameterValue);
									} else {
										if (channelParameterValue.getValue().equals(currentValue)) {
											PossiblechannelValues.add(channelParameterValue);
										}

									}
								}
								channelValues = PossiblechannelValues;

							}
							paramTmp.cleanPossibleValue();
							for (RefParameter.ParamValue v : channelValues) {
								paramTmp.addValue(v.getValue(), v.getComment());
							}

							// The first available channel becomes the default, so the order of
							// getAvailableChannel decides it.
							List<Parameter.ParamValue> paramPossibleValues = paramTmp.getParamValues();
							if (!paramPossibleValues.isEmpty())
								paramTmp.setDefaultValue(paramPossibleValues.get(0).getValue());
							if ((currentValue != null)) {
								boolean currentValueValid = false;
								for (Parameter.ParamValue valTmp : paramPossibleValues) {
									if (valTmp.getValue().equals(currentValue)) {
										currentValueValid = true;
									}
								}

								// A stored channel that is still available is kept as is;
								// otherwise the row is marked invalid, except for the placeholder
								// "channel" and watchdog channels.
								if (currentValueValid) {
									paramTmp.setCurrentValue(currentValue);
								}

								else {

									if ((paramTmp.hasValidValue() == false) && (!currentValue.equals("channel"))
											&& (!refParam.getName().equals("WatchdogChannel"))) {
										paramTmp.setValid(false);

									}
									// channelNumber is the conversion count of the mode by name, 1
									// for WatchDog and 2 for anything else; with a count under 2
									// the stale channel is replaced by the first available one.
									int channelNumber = 2;
									switch (mode.getName()) {
									case "ChannelRegularConversion":

										// The count is parsed with Integer.parseInt, so a missing
										// or non-numeric NbrOfConversion value throws here.
										channelNumber = Integer.parseInt(ip.getParameterDisplayValue(ip.getParameter("NbrOfConversion")));
										break;
									case "ChannelInjectedConversion":

										channelNumber = Integer.parseInt(ip.getParameterDisplayValue(ip.getParameter("InjNumberOfConversion")));
										break;
									case "WatchDog":

										channelNumber = 1;
										break;

									default:
										break;
									}
									if (!paramPossibleValues.isEmpty() && channelNumber < 2) {
										paramTmp.setCurrentValue(paramPossibleValues.get(0).getValue());
									}
									// The row is written back unless the stale value is
									// ADC_CHANNEL_0 with two or more conversions; for example,
									// with three conversions a stale ADC_CHANNEL_0 is left in the
									// IP and the row stays invalid.
									if (currentValue.equals("channel") || !currentValue.equals("ADC_CHANNEL_0")
											|| channelNumber < 2) {
										setParameter(paramTmp);
									}

								}
							} else if (!paramPossibleValues.isEmpty()) {

								paramTmp.setCurrentValue(paramPossibleValues.get(0).getValue());

							}
							PreviousParamTmp = paramTmp;

						}
						// SDADC conversion configurations 0 to 2 are sorted by the comment of
						// their input mode into differential, single-ended offset and zero-volt
						// reference lists; only configurations visited earlier in this pass are in
						// the lists when ConfIndex rows read them.
						if (ip.getName().equals("SDADC") && mode.getInternalName().startsWith("Conversion Configuration")
								&& (refParam.getName().equals("InputMode0") || refParam.getName().equals("InputMode1")
										|| refParam.getName().equals("InputMode2"))) {

							if (mode.getInternalName().equals("Conversion Configuration 0")) {
								if (getParam("InputMode0").getCurrentValueComment().contains("Differential")) {
									differentialConfigurations.add(0);
								} else	if (getParam("InputMode0").getCurrentValueComment().contains("Single-ended offset")) {
									SingleEndedConfigurations.add(0);

								} else 	if (getParam("InputMode0").getCurrentValueComment().contains("zero-volt reference")) {
									ZeroReferenceConfigurations.add(0);

								}
								
							} else if (mode.getInternalName().equals("Conversion Configuration 1")) {
								if (getParam("InputMode1").getCurrentValueComment().contains("Differential")) {
									differentialConfigurations.add(1);

								} else if (getParam("InputMode1").getCurrentValueComment().contains("Single-ended offset")) {
									SingleEndedConfigurations.add(1);

								} else if (getParam("InputMode1").getCurrentValueComment().contains("zero-volt reference")) {
									ZeroReferenceConfigurations.add(1);

								}
								
							}

							else if (mode.getInternalName().equals("Conversion Configuration 2")) {
								if (getParam("InputMode2").getCurrentValueComment().contains("Differential")) {
									differentialConfigurations.add(2);

								} else if (getParam("InputMode2").getCurrentValueComment().contains("Single-ended offset")) {
									SingleEndedConfigurations.add(2);

								} else if (getParam("InputMode2").getCurrentValueComment().contains("zero-volt reference")) {
									ZeroReferenceConfigurations.add(2);
								}
							}
					
						}

						// ConfIndex rows offer only the configurations whose input kind matches
						// the pinout mode of the previous channel; the channel suffix starts at
						// character 14, so "SDADC_CHANNEL_5" gives "5", and pinout modes are
						// matched by containing it.
						if (ip.getName().equals("SDADC") && (mode.getInternalName().equals("ChannelRegularConversion")
								|| mode.getInternalName().equals("ChannelInjectedConversion"))
								&& (refParam.getName().equalsIgnoreCase("ConfIndex")
										|| refParam.getName().equalsIgnoreCase("InjectedConfIndex"))) {
							for (Mode ChannlePinoutMode : pinoutMode) {
								if (ChannlePinoutMode.getInternalName().contains(PreviousParamTmp.getCurrentValue().substring(14))) {
									String currentValue = ip.getParameterDisplayValue(refParam, mode.getExactId());
									paramTmp.cleanPossibleValue();
									if (ChannlePinoutMode.getName().contains("Differential")) {
										for (int i : differentialConfigurations) {
											paramTmp.addValue("SDADC_CONF_INDEX_" + i, "Configuration " + i);

										}

									} else if (ChannlePinoutMode.getName().contains("zero reference")) {
										for (int i : ZeroReferenceConfigurations) {
											paramTmp.addValue("SDADC_CONF_INDEX_" + i, "Configuration " + i);

										}
									} else if (ChannlePinoutMode.getName().contains("Single-Ended")) {
										for (int i : SingleEndedConfigurations) {
											paramTmp.addValue("SDADC_CONF_INDEX_" + i, "Configuration " + i);

										}
									}
									// Same selection as for channel rows: keep the stored index
									// when it is still offered, otherwise take the first offered
									// one, and write the result back in both cases.
									List<Parameter.ParamValue> paramPossibleValues = paramTmp.getParamValues();
									if (!paramPossibleValues.isEmpty())
										paramTmp.setDefaultValue(paramPossibleValues.get(0).getValue());
									if ((currentValue != null)) {
										boolean currentValueValid = false;
										for (Parameter.ParamValue valTmp : paramPossibleValues) {
											if (valTmp.getValue().equals(currentValue)) {
												currentValueValid = true;
											}
										}

										if (currentValueValid) {
											paramTmp.setCurrentValue(currentValue);
											setParameter(paramTmp);

										} else if (!paramPossibleValues.isEmpty()) {
											paramTmp.setCurrentValue(paramPossibleValues.get(0).getValue());
											setParameter(paramTmp);

										}
									} else if (!paramPossibleValues.isEmpty()) {
										paramTmp.setCurrentValue(paramPossibleValues.get(0).getValue());
										setParameter(paramTmp);

									}

								}
							}

						}
						// A WatchDog mode is enabled only when this pass already holds its
						// EnableAnalogWatchDog row and that row's value parses as true.
						if (mode.getInternalName().equals("WatchDog")) {
							Parameter enableModeParam = getADCParameter("EnableAnalogWatchDog", mode.getExactId());
							if (enableModeParam == null) {
								mode.setEnable(false);
							} else {

								mode.setEnable(Boolean.parseBoolean(enableModeParam.getCurrentValue()));
							}
						}

						// Rows outside ADCsgroup show the MCU-layer value read at the start
						// whenever it is a possible value, which overrides a value adopted from
						// another instance above even though the adopted one was written to the
						// IP.
						if (paramFormMcuLayer != null && !refParam.getGroup().equals("ADCsgroup")) {
							List<Parameter.ParamValue> paramPossibleValues = paramTmp.getParamValues();
							boolean currentValueValid = false;

							for (Parameter.ParamValue valTmp : paramPossibleValues) {
								if (valTmp.getValue().equals(paramFormMcuLayer)) {
									currentValueValid = true;
								}
							}
							if (currentValueValid) {

								paramTmp.setCurrentValue(paramFormMcuLayer);

							}

						}
						this.ipParameters.add(paramTmp);

					} else if (refParam == null || refParam.getName().equals("NbrOfConversionFlag")
							|| refParam.getName().equals("master")) {
						continue;
					} else if (refParam.getName().equals("Instance")) {
						Parameter paramTmp = new Parameter(refParam);
						if (mode.getExactId() != null) {
							paramTmp.setId(mode.getExactId());
						}
						paramTmp.setCurrentValue(ip.getInstanceName());
						setParameter(paramTmp);

					} else if (refParam.getPossibleValues().size() == 1) {
						Parameter paramTmp = new Parameter(refParam);
						if (mode.getExactId() != null) {
							paramTmp.setId(mode.getExactId());
						}
						paramTmp.setCurrentValue(refParam.getDefaultValue());
						setParameter(paramTmp);
					} else if ((refParam.getName().equals("SingleDiff")
							|| refParam.getName().equals("InjectedSingleDiff")) 
							&& PreviousParamTmp != null) {
						Parameter paramTmp = new Parameter(refParam);
						String channel = PreviousParamTmp.getCurrentValue();
						String channelNumber;
						if (channel.length() < 12) {
							channelNumber = null;
						} else if (channel.contains("VOPAMP")) {

							channelNumber = "IN-" + channel.substring(12);
						} else {
							channelNumber = "IN" + channel.substring(12);
						}
						// The last pinout mode whose name contains the channel number and
						// Differential or Single-Ended decides the value; when none matches, the
						// row keeps the value it was built with.
						for (Mode channelmode : pinoutMode) {

							if (channelNumber == null) {
								break;
							}
							if (channelmode.getInternalName().contains(channelNumber)
									&& channelmode.getInternalName().contains("Differential")) {

								paramTmp.setCurrentValue("ADC_DIFFERENTIAL_ENDED");

							} else if (channelmode.getInternalName().contains(channelNumber)
									&& channelmode.getInternalName().contains("Single-Ended")) {
								paramTmp.setCurrentValue("ADC_SINGLE_ENDED");

							}

						}
						paramTmp.setId(mode.getExactId());
						setParameter(paramTmp);
					} else if (refParam != null && (refParam.getName().equals("AWDChannel")
							|| refParam.getName().equals("InjAWDChannel"))) {
						Parameter paramTmp = new Parameter(refParam);

						if (usedAWDinstance.equals("__NULL") || usedAWDinstance.isEmpty()) {

							paramTmp.setCurrentValue(null);
						} else {

							paramTmp.setCurrentValue(PreviousParamTmp.getCurrentValue());

						}
						paramTmp.setId(mode.getExactId());
						setParameter(paramTmp);

					} else if (refParam != null) {
						Parameter paramTmp = new Parameter(refParam);
						if (mode.getExactId() != null) {
							paramTmp.setId(mode.getExactId());
						}
						if (!ip.isParameterConfigured(refParam.getName())) {
							this.ip.setParameterDisplayValue(refParam.getName(), refParam.getId(), refParam.getDefaultValue());
						} else {

							if(refParam.getDefaultValue()==null)
								this.ip.removeParameterValue(refParam);

						}
					}

				}
			}
		}
		// The changed flag starts true and is reset only when a watchdog channel row exists, whose
		// values are cleared here to be rebuilt below.
		boolean isUsedChannelParameterChanged = true;
		if (usedChannelParameter != null) {

			usedChannelParameter.cleanPossibleValue();

			isUsedChannelParameterChanged = false;


		}
		// Must run after the loop because it reads the finished row list and fills regularChannel
		// and injectedChannel, which updateWatchDogsParameters needs next.
		OrganizeParentAndSubParentParameter();
		if (ADCVersion.equals("aditf5_v1_1_Cube") || ADCVersion.equals("aditf5_v2_0_Cube")) {

			updateWatchDogsParameters(usedChannelParameter, usedChannelRefParameter);

		} else if (ADCVersion.equals("aditf4_v2_0_Cube") || ADCVersion.equals("aditf4_v1_1_Cube")) {
			// For the aditf4 versions the watchdog channel lists every available channel, and only
			// when no regular rank mode exists; an empty stored value takes the first one.
			if (!addRankMode && usedChannelParameter != null) {
				List<RefParameter.ParamValue> channelValues = getAvailableChannel();
				for (RefParameter.ParamValue v : channelValues) {
					usedChannelParameter.addValue(v.getValue(), v.getComment());
				}
				if (ip.getParameterDisplayValue(usedChannelRefParameter, usedChannelRefParameter.getId()).equals("")) {
					usedChannelParameter.setCurrentValue(channelValues.get(0).getValue());
					this.setParameter(usedChannelParameter);

				}

			}
		} else if (ADCVersion.equals("aditf2_v1_1_Cube") || ADCVersion.equals("aditf_v2_5F1_Cube")
				|| ADCVersion.equals("aditf_v2_5_Cube") || ADCVersion.equals("aditf3_v1_1_Cube")) {
			updateWatchDogsParameters(usedChannelParameter, usedChannelRefParameter);

		}

	
		try {
			if (usedChannelParameter != null) {

				// The row counts as unchanged only when the old and new value lists have the same
				// size and each old value is in the new list, so {CH1, CH2} against {CH2, CH1} is
				// unchanged and against {CH1, CH3} is changed.
				if (usedChannelParameterOld != null
						&& usedChannelParameterOld.getParamValues().size() == usedChannelParameter.getParamValues()
						.size()) {
					for (Parameter.ParamValue val : usedChannelParameterOld.getParamValues()) {

						if (!usedChannelParameter.getParamValues().contains(val)) {

							isUsedChannelParameterChanged = true;
							break;
						}
					}
				} else {
					isUsedChannelParameterChanged = true;

				}

				if (isUsedChannelParameterChanged) {
					usedChannelParameter.setChanged(true);

				} else {
					usedChannelParameter.setChanged(false);

				}

				// The clone becomes the baseline for the next update's comparison.
				usedChannelParameterOld = usedChannelParameter.clone();

			}
		} catch (Exception e) {
			System.out.println("Error in WatchDogChannel Change state");

		}

		// Runs last so the superclass groups the finished rows.
		super.updateGroups();

	}

	//==================================================================================================================
	public Boolean checkClockPrescalerCondition() {

		// Adds a semaphore named value_instance for each prescaler value whose resulting clock
		// falls outside the FadcConstraint bounds and removes it when inside; returns false when
		// the clock service or constraint is missing or both clocks are zero or below.
		double ADCClockSynch = 0;
		double ADCClockAsynch = 0;
		int div;
		RefParameter MaxClockParam = ip.getParameter("FadcConstraint");
		RefParameter clockPrescalerParam = ip.getParameter("ClockPrescaler");

		if (rccService == null || MaxClockParam == null) {
			return false;
		}
		// The RCC refresh is fired before the frequencies are read so they reflect the current
		// clock tree.
		Mcu.getMcu().getExternalBoundSupport().firePropertyChange("refreshRCC", "RCC", "Never Mind");

		ADCClockSynch = rccService.getAdcFrequency("synch", ip.getInstanceName());
		ADCClockAsynch = rccService.getAdcFrequency("asynch", ip.getInstanceName());
		if (ADCClockSynch <= 0 && ADCClockAsynch <= 0) {

			return false;

		}

		double max = MaxClockParam.getMax();
		double min = MaxClockParam.getMin();
		if (clockPrescalerParam != null) {
			List<RefParameter.ParamValue> clockPrescalerPosssibleValues = clockPrescalerParam.getPossibleValues();

			for (RefParameter.ParamValue val : clockPrescalerPosssibleValues) {
				String value = val.getValue();

				// A value with no trailing number gives -1, so the clock is used undivided.
				div = extractIntegerFromEndString(value);

				double ADCClockTmp = ADCClockSynch;
				// Values containing ASYNC use the asynchronous clock; all others use the
				// synchronous one.
				if (value.contains("ASYNC")) {
					ADCClockTmp = ADCClockAsynch;
				}
				if (div > 0)
					ADCClockTmp = ADCClockTmp / div;

				String sem = value + "_" + this.ip.getInstanceName();
				// For example, a synchronous clock of 80 with a value ending in 4 gives 20; with a
				// maximum of 16 the semaphore for that value and instance is added, and with a
				// maximum of 24 it is removed.
				if (ADCClockTmp < min || ADCClockTmp > max) {

					if (!this.ip.parser.checkCondition(sem)) {

						this.ip.parser.addSemaphore(sem, new SemaphoreTrue(sem));
					}
				} else {
					if (this.ip.parser.checkCondition(sem))
						this.ip.parser.removeSemaphore(sem);

				}

			}

		} else {
			return true;
		}
		return true;
	}
	/**
	 * Returns the digits at the end of the string when at least one non-digit precedes them, so
	 * "X_DIV16" gives 16 while "X" and "123" give -1; a number beyond the int range makes parseInt
	 * throw.
	 */
	private int extractIntegerFromEndString(String input) {
		// looks for the number at the end of the string
		Pattern lastIntPattern = Pattern.compile("[^0-9]+([0-9]+)$");
		Matcher matcher = lastIntPattern.matcher(input);
		if (matcher.find())
		{
			String someNumberStr = matcher.group(1);
			Integer lastNumberInt = null;
			if(someNumberStr==null||someNumberStr.equals("")) {
				return -1;
			}else {
				lastNumberInt = Integer.parseInt(someNumberStr);
				return  lastNumberInt.intValue();
			}

		}
		return -1;
	}

	//==================================================================================================================
	public Boolean checkClockConditionForInjectedConversion() {
		// Returns false only when the 12/10-bit semaphore is newly added in this call or a clock
		// cannot be read; true in every other case.
		Boolean result=true;

		double ADCClock=0;
		double AHBClock=0;
		RefParameter clockPrescalerParam = ip.getParameter("ClockPrescaler");
		int div;
		String clockPrescalerValue = ip.getParameterDisplayValue(clockPrescalerParam);
		// When the prescaler is not an asynchronous setting, all four injected-conversion
		// semaphores are removed and the method returns at once.
		if (clockPrescalerValue == null|| (!clockPrescalerValue.contains("ADC_CLOCK_ASYNC") && !clockPrescalerValue.contains("ADC_CLOCK_ASYNC_DIV1"))){
			if(this.ip.parser.checkCondition("isNotAllowed_12b10b"))this.ip.parser.removeSemaphore("isNotAllowed_12b10b");
			if(this.ip.parser.checkCondition("isNotAllowed_8b"))this.ip.parser.removeSemaphore("isNotAllowed_8b");
			if(this.ip.parser.checkCondition("isNotAllowed_6b"))this.ip.parser.removeSemaphore("isNotAllowed_6b");
			if(this.ip.parser.checkCondition("InjConv_areNotAllowed"))this.ip.parser.removeSemaphore("InjConv_areNotAllowed");
			return result;
		}	


		if(rccService==null) {
			return false;
		}


		Mcu.getMcu().getExternalBoundSupport().firePropertyChange("refreshRCC", "RCC", "Never Mind");

		// Only the asynchronous ADC clock is compared with the AHB bus clock.
		ADCClock = rccService.getAdcFrequency("asynch", ip.getInstanceName());

		AHBClock = rccService.getBusFrequency("AHB");


		if (ADCClock < 0 || AHBClock < 0) {

			return false;

		}

		// Only aditf5_v2_0_Cube divides the clock by the trailing number of the prescaler value.
		if(ip.getVersion().equals("aditf5_v2_0_Cube") ) {

			div = extractIntegerFromEndString(clockPrescalerValue);
			if (div > 0)
				ADCClock = ADCClock / div;

		}

		//=======================================================================================================

		RefParameter InjNumberOfConversionRefParameter = ip.getParameter("InjNumberOfConversion");
		String InjNumberOfConversion = ip.getParameterDisplayValue(InjNumberOfConversionRefParameter);			

		// With no injected conversions, InjConv_areNotAllowed is set when the resolution is
		// missing or empty, or when the clock divided by 4 (12/10-bit), 3 (8-bit) or 2 (6-bit)
		// exceeds AHB, and removed otherwise; the resolution semaphores are always removed.
		if ((InjNumberOfConversion != null && Integer.parseInt(InjNumberOfConversion)==0)||InjNumberOfConversion==null) {

			RefParameter resolutionRefParameter = ip.getParameter("Resolution");
			String resolution = ip.getParameterDisplayValue(resolutionRefParameter);
			if (resolution==null||resolution.equals("")||((resolution.equals("ADC_RESOLUTION12b")|| resolution.equals("ADC_RESOLUTION10b")		||resolution.equals("ADC_RESOLUTION_12B")|| resolution.equals("ADC_RESOLUTION_10B")) && (ADCClock/4) > AHBClock) ||
					((resolution.equals("ADC_RESOLUTION8b")|| resolution.equals("ADC_RESOLUTION_8B"))&& (ADCClock/3) > AHBClock) 
					||((resolution.equals("ADC_RESOLUTION6b")||resolution.equals("ADC_RESOLUTION_6B")) && (ADCClock/2) > AHBClock)) {


				if (!this.ip.parser.checkCondition("InjConv_areNotAllowed")) {

					this.ip.parser.addSemaphore("InjConv_areNotAllowed", new SemaphoreTrue("InjConv_areNotAllowed"));
				}

			}
			else if (this.ip.parser.checkCondition("InjConv_areNotAllowed")) {

				this.ip.parser.removeSemaphore("InjConv_areNotAllowed");

			}


			if(this.ip.parser.checkCondition("isNotAllowed_12b10b"))this.ip.parser.removeSemaphore("isNotAllowed_12b10b");
			if(this.ip.parser.checkCondition("isNotAllowed_8b"))this.ip.parser.removeSemaphore("isNotAllowed_8b");
			if(this.ip.parser.checkCondition("isNotAllowed_6b"))this.ip.parser.removeSemaphore("isNotAllowed_6b");



		}


		else if (InjNumberOfConversion != null && Integer.parseInt(InjNumberOfConversion) > 0) {

			if(this.ip.parser.checkCondition("InjConv_areNotAllowed"))this.ip.parser.removeSemaphore("InjConv_areNotAllowed");

			if (((ADCClock/4) > AHBClock)) {


				if (!this.ip.parser.checkCondition("isNotAllowed_12b10b")) {

					this.ip.parser.addSemaphore("isNotAllowed_12b10b", new SemaphoreTrue("isNotAllowed_12b10b"));
					result=false;

				}

			}
			else if(this.ip.parser.checkCondition("isNotAllowed_12b10b"))this.ip.parser.removeSemaphore("isNotAllowed_12b10b");


			if (((ADCClock/3) > AHBClock)) {


				if (!this.ip.parser.checkCondition("isNotAllowed_8b")) {

					this.ip.parser.addSemaphore("isNotAllowed_8b", new SemaphoreTrue("isNotAllowed_8b"));

				}
			}
			else if(this.ip.parser.checkCondition("isNotAllowed_8b"))this.ip.parser.removeSemaphore("isNotAllowed_8b");




			if (( (ADCClock/2) > AHBClock)) {


				if (!this.ip.parser.checkCondition("isNotAllowed_6b")) {

					this.ip.parser.addSemaphore("isNotAllowed_6b", new SemaphoreTrue("isNotAllowed_6b"));

				}
			}else if(this.ip.parser.checkCondition("isNotAllowed_6b"))this.ip.parser.removeSemaphore("isNotAllowed_6b");



		}

		return result;
	}
	//==================================================================================================================
	public void fixQueueEnable() {
		// Only a DISABLE queue is switched; a null or any other value of either parameter leaves
		// it untouched.
		RefParameter injectedQueueMode = ip.getParameter("QueueInjectedContext");
		String injectedQueueModeValue = ip.getParameterDisplayValue(injectedQueueMode);	
		if(injectedQueueModeValue!=null &&injectedQueueModeValue.equals("ENABLE")) {
			RefParameter injectedQueue = ip.getParameter("InjectedQueue");
			String injectedQueueValue = ip.getParameterDisplayValue(injectedQueue);
			if(injectedQueueValue!=null &&injectedQueueValue.equals("DISABLE")) {
				setParameterValue("InjectedQueue", "ENABLE", null);
			}
		}

	}
	/**
	 * Rebuilds the watchdog channel's possible values from the current values of the regular
	 * and/or injected channel rows chosen by ChannelForWatchDog, without duplicates; that
	 * parameter's display value must be non-null when a watchdog channel row exists.
	 */
	private void updateWatchDogsParameters(Parameter usedChannelParameter, RefParameter usedChannelRefParameter) {
		List<String> usedchannel = new ArrayList<String>();
		RefParameter channelForWatchDogRefParam = ip.getParameter("ChannelForWatchDog");
		String channelForWatchDog= ip.getParameterDisplayValue(channelForWatchDogRefParam);

		if (usedChannelParameter != null){
			usedChannelParameter.cleanPossibleValue();
			// Regular rows need a valid value to be offered; in Injected mode injected rows are
			// offered even when invalid, while the InjectedOrRegular mode requires validity for
			// both.
			if (channelForWatchDog.equals("Regular") && !regularChannel.isEmpty()) {
				for (Parameter p : regularChannel) {

					if (!usedchannel.contains(p.getCurrentValue())&&p.hasValidValue()) {

						usedChannelParameter.addValue(p.getCurrentValue(), p.getCurrentValueComment());

						usedchannel.add(p.getCurrentValue());

					}
				}	
			}else if (channelForWatchDog.equals("Injected") && !injectedChannel.isEmpty()) {
				for (Parameter p : injectedChannel) {

					if (!usedchannel.contains(p.getCurrentValue())) {

						usedChannelParameter.addValue(p.getCurrentValue(), p.getCurrentValueComment());

						usedchannel.add(p.getCurrentValue());

					}
				}	

			}else if (channelForWatchDog.equals("InjectedOrRegular")) {
				if (!regularChannel.isEmpty()) {
					for (Parameter p : regularChannel) {

						if (!usedchannel.contains(p.getCurrentValue())&&p.hasValidValue()) {

							usedChannelParameter.addValue(p.getCurrentValue(), p.getCurrentValueComment());

							usedchannel.add(p.getCurrentValue());

						}
					}	
				}
				if (!injectedChannel.isEmpty()) {
					for (Parameter p : injectedChannel) {

						if (!usedchannel.contains(p.getCurrentValue())&&p.hasValidValue()) {

							usedChannelParameter.addValue(p.getCurrentValue(), p.getCurrentValueComment());

							usedchannel.add(p.getCurrentValue());

						}
					}	
				}
			}


		}
		// When the stored value is empty or no longer offered, the first collected channel is
		// selected and written; with nothing collected the row is left as is.
		if (usedChannelParameter != null && !usedchannel.isEmpty() && (ip.getParameterDisplayValue(usedChannelRefParameter, usedChannelRefParameter.getId()).equals("")|| !usedchannel.contains(usedChannelParameter.getCurrentValue()))) {
			usedChannelParameter.setCurrentValue(usedchannel.get(0));
			this.setParameter(usedChannelParameter);

		}

	}
	/**
	 * Links rows by the mode part of their id "N#ModeName": regular conversion rows attach to the
	 * Rank row of the same id, and injected rows attach to the last rank row found, which must
	 * precede them in the list.
	 */
	private void OrganizeParentAndSubParentParameter() {
		Parameter parentParam = null;
		RefParameter channelRefParameter = ip.getRefParameter("AnalogWDChannel");

		for (Parameter p : ipParameters) {

			if (p.getId()!= null) {
				String[] modeElem = p.getId().split("#");

				if (modeElem.length>1) {
					// Each non-Rank row is flagged with setParentParameter(true), then attached
					// under the Rank row; channel rows are recognised by their comment, not their
					// name.
					if (modeElem[1].equals("ChannelRegularConversion") && !p.getName().equals("Rank")) {
						p.setParentParameter(true);
						parentParam = getADCParameter("Rank", p.getId());
						if (parentParam != null) {
							parentParam.addSubParameter(p);
							if ((p.getComment().equals("Channel") && modeElem[1].equals("ChannelRegularConversion"))) {
								regularChannel.add(p);
							}
						}
					} 
					// parentParam carries over between loop iterations, so an injected row with no
					// rank row before it attaches to whatever rank was found last, or to none.
					if ((modeElem[1].equals("ChannelInjectedConversion"))) {
						if (p.getName().equals("InjectedRank") || p.getName().equals("Rank")) {
							if (p.getName().equals("Rank")) {


								parentParam = getADCParameter("Rank", p.getId());

							} else if (p.getName().equals("InjectedRank")) {

								parentParam = getADCParameter("InjectedRank", p.getId());

							}

						}

						else {

							p.setParentParameter(true);
							if (parentParam != null) {

								parentParam.addSubParameter(p);
								// An injected channel joins injectedChannel only when
								// AnalogWDChannel lists its value, so the ref parameter must exist
								// once such a row is reached.
								if ((p.getComment().equals("InjectedChannel") || p.getComment().equals("Channel"))
										&& modeElem[1].equals("ChannelInjectedConversion")
										&& channelRefParameter.isPossibleValue(p.getCurrentValue())) {
									injectedChannel.add(p);

								}
							}
						}
					} 
				}
			}
		}
	}

	//==================================================================================================================
	@Override
	public void restoreParameters() {

		
		// Snapshot values are written back without the default check before the mode list is
		// reconciled.
		for (Parameter param : ipLastParametersValues) {
			ip.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(),param.getCurrentValue());
		}


		// Modes to delete and add are gathered first so the live list is not changed while it is
		// being iterated.
		List<Mode> modeToDelete = new ArrayList<Mode>();
		List<Mode> modeToAdd = new ArrayList<Mode>();

				for (Mode mode : ip.listOfNonPinoutModes) {
					if ((!ipLastModeIDSet.contains(mode.getExactId()))) {
						modeToDelete.add(mode);
						
					}
				}
				for (Mode mode : ipLastModeSet) {
					if (!ip.listOfNonPinoutModes.contains(mode)) {
						modeToAdd.add(mode);
						
					}
				}

				for (Mode mode : modeToDelete) {
					ip.listOfNonPinoutModes.remove(mode);

				}
				for (Mode mode : modeToAdd) {
					ip.listOfNonPinoutModes.add(mode);

				}

			
			super.restoreParameters();
		// After the superclass restore, common rows get their initial value through
		// setParameterValue so partner or sibling instances receive it too.
		this.ipInitialParamValues = super.getIpInitialParamValues();
		if (this.ipInitialParamValues != null) {
			List<Parameter> commonParameters = getCommonParameters();
			for (Parameter param : commonParameters) {
				String restoredValue = ipInitialParamValues.get(param.getName());
				setParameterValue(param.getName(), restoredValue, param.getId());
			}
		}
	}

	//==================================================================================================================
	@Override
	public void cloneParameters() {

		// The snapshot stores clones of the rows, but the mode snapshot below keeps the live Mode
		// objects themselves.
		this.ipLastParametersValues.clear();
		for (Parameter param : ipParameters) {
			ipLastParametersValues.add(param.clone());
		}


		super.cloneParameters();

		
			ipLastModeSet.clear();
			ipLastModeIDSet.clear();

			for (Mode mode : ip.listOfNonPinoutModes) {
				ipLastModeSet.add(mode);
				ipLastModeIDSet.add(mode.getExactId());
			}
		
	}


	/**
	 * Routes every row write through setParameterValue so common-group values spread to the other
	 * ADCs.
	 */
	@Override
	public void setParameter(Parameter param) {
		setParameterValue(param.getName(), param.getCurrentValueString(), param.getId());
	}

	/**
	 * Watchdog modes are enabled only when their enable parameter reads "true"; any other mode is
	 * always enabled, and watchdog modes matching none of the named cases read
	 * EnableAnalogWatchDog3.
	 */
	public void setListOfNonPinoutModes() {

		for (Mode mode : ip.listOfNonPinoutModes) {
			if (mode.getInternalName().equals("WatchDog")
					|| mode.getInternalName().startsWith("Analog watchdog")) {
				RefParameter param;
				if (mode.getInternalName().equals("WatchDog")) {
					param = ip.getParameter("EnableAnalogWatchDog");
				} else if (mode.getInternalName().equals("Analog Watchdog 1")) {
					param = ip.getParameter("EnableAnalogWatchDog1");
				} else if (mode.getInternalName().equals("Analog Watchdog 2")) {
					param = ip.getParameter("EnableAnalogWatchDog2");
				} else {
					param = ip.getParameter("EnableAnalogWatchDog3");
				}
				if (ip.getParameterDisplayValue(param, mode.getExactId()) != null) {
					mode.setEnable(ip.getParameterDisplayValue(param, mode.getExactId()).toString().equals("true"));
				} else {
					mode.setEnable(false);
				}
			} else {
				mode.setEnable(true);
			}

		}


	}

	/**
	 * Names of in-use abstract ref modes that have no base mode, in ref mode order.
	 */
	private List<String> getAbstractMode() {
		List<String> result = new ArrayList<>();

		List<RefMode> allRefModes = ip.getCompleteRefModes();
		for (RefMode mode : allRefModes) {
			if (mode.isAbstract() && mode.isInUse() && mode.getBaseMode().isEmpty()) {

				result.add(mode.getName());

			}
		}

		return result;
	}
	//==================================================================================================================
	public List<String> getRefModeOfBaseMode(String baseMode) {
		List<String> result = new ArrayList<>();

		List<RefMode> allRefModes = ip.getCompleteRefModes();
		for (RefMode mode : allRefModes) {
			if (mode.getBaseMode().equals(baseMode) && mode.isInUse())
				result.add(mode.getName());
		}
		return result;
	}
	//==================================================================================================================
	public String getBaseModeOfMode(Mode mode) {
		String result = "";
		List<RefMode> allRefModes = ip.getCompleteRefModes();
		for (RefMode refMode : allRefModes) {

			if (refMode.getName().equals(mode.getInternalName()) && refMode.isInUse()) {
				return refMode.getBaseMode();

			}
		}

		return result;
	}
	//==================================================================================================================
	public boolean modeHasBaseMode(Mode mode) {
		Boolean result = false;
		List<RefMode> allRefModes = ip.getCompleteRefModes();
		for (RefMode refMode : allRefModes) {

			if (refMode.getName().equals(mode.getInternalName()) && refMode.isInUse()) {

				if (refMode.getBaseMode().equals("") || refMode.getBaseMode().isEmpty()) {
					continue;

				} else {
					return true;
				}

			}

		}

		return result;
	}
	//==================================================================================================================
	public List<RefParameter.ParamValue> getAvailableChannel() {

		List<RefParameter.ParamValue> result = new ArrayList<RefParameter.ParamValue>();
		List<Mode> usedPinoutMode = ip.getModesSet();
		boolean founded = false;

		String motif = "IN.*";
		Parameter ChannelsBankParam = getParam("ChannelsBank");
		if (ChannelsBankParam != null) {
			String bank = ChannelsBankParam.getCurrentValue();
			// With bank B only pinout modes whose name contains a match such as "IN3b", or that
			// start with "IN-", count, so "IN3b" counts and "IN4" does not.
			if (bank.equals("ADC_CHANNELS_BANK_B")) {
				motif = "IN(\\d)*b";

			} else {
				motif = "IN(\\d)*[^b].*";

			}

		}
		for (Mode availablePinoutMode : usedPinoutMode) {
			founded = false;
			if (motif.equals("IN(\\d)*b")) {
				Pattern pattern = Pattern.compile(motif);
				Matcher matcher = pattern.matcher(availablePinoutMode.getInternalName());
				boolean founded1 = false;
				while (matcher.find()) {
					founded1 = true;

				}

				if ((founded1 == true) || availablePinoutMode.getInternalName().startsWith("IN-")) {

					founded = true;
				}
			} else {
				// Without bank B a mode counts when its name has no such "b" channel, except SDADC
				// modes starting with "Config"; here the motif string itself is not used.
				Pattern pattern = Pattern.compile("IN(\\d)*b");
				Matcher matcher = pattern.matcher(availablePinoutMode.getInternalName());
				boolean founded1 = false;
				while (matcher.find()) {
					founded1 = true;

				}
				if ((founded1 == false)) {
					if (ip.getName().equals("SDADC") && availablePinoutMode.getInternalName().startsWith("Config")) {
						founded = false;
					} else {
						founded = true;
					}
				}

			}

			if (founded) {

				// Each channel value the pinout mode allows is replaced by the matching
				// AllChannels entry so its comment comes along.
				List<String> possibleChannel = ip.getParameterPossibleValues(availablePinoutMode.getInternalName(),
						"Channel");
				RefParameter channelRefParam = ip.getRefParameter("AllChannels");

				for (String v : possibleChannel) {

					for (RefParameter.ParamValue paramPossValue : channelRefParam.getPossibleValues()) {

						if (paramPossValue.getValue().equals(v)) {

							if (!result.contains(paramPossValue))
								result.add(paramPossValue);
						}
					}
				}

			}
		}
		return result;
	}
	/**
	 * Display values of every InjectedChannel parameter across all non-pinout modes, including the
	 * mode being built, so callers keep the current value by hand.
	 */
	public List<String> getConfiguredInjectedChannels() {

		List<String> result = new ArrayList<String>();
		List<Mode> modesUsed = ip.getListOfNonPinoutModes();
		for (Mode mode : modesUsed) {
			List<RefParameter> params = ip.getOnlyRefParameters(mode);

			for (RefParameter refParam : params) {
				if (refParam.getName().equalsIgnoreCase("InjectedChannel")) {
					result.add(ip.getParameterDisplayValue(refParam, mode.getExactId()));
				}
			}
		}
		return result;
	}

	//==================================================================================================================
	public boolean removeInjectedChannelConversionMode() {


		// Works on a copy because deleteMode removes entries from the live mode list.
		List<Mode> modesUsed = new ArrayList<Mode>();
		modesUsed.addAll(ip.getListOfNonPinoutModes());

		RefParameter EnableInjectedConversionRefParameter = ip.getParameter("EnableInjectedConversion");
		// ADC and SDADC share one rule: a DISABLE enable value deletes every injected conversion
		// mode, and true is returned even when none existed.
		if (((ip.getName().equals("ADC") && EnableInjectedConversionRefParameter != null && ip.getParameterDisplayValue(EnableInjectedConversionRefParameter).equals("DISABLE"))
				|| (ip.getName().equals("SDADC") && EnableInjectedConversionRefParameter != null && ip.getParameterDisplayValue(EnableInjectedConversionRefParameter).equals("DISABLE")))) {
			for (Mode mode : modesUsed) {
				if (mode.getInternalName().equals("ChannelInjectedConversion")) {
					deleteMode(mode);

				}
			}
			{
				return true;
			}
		}
		return false;
	}
	//==================================================================================================================
	public boolean removeRegularChannelConversionMode() {
		List<Mode> modesUsed = new ArrayList<Mode>();
		modesUsed.addAll(ip.getListOfNonPinoutModes());

		RefParameter EnableRegularConversionRefParameter = ip.getParameter("EnableRegularConversion");
		if ((ip.getName().equals("ADC") && EnableRegularConversionRefParameter != null && ip.getParameterDisplayValue(EnableRegularConversionRefParameter).equals("DISABLE"))
				|| (ip.getName().equals("SDADC") && EnableRegularConversionRefParameter != null && ip.getParameterDisplayValue(EnableRegularConversionRefParameter).equals("DISABLE"))) {
			for (Mode mode : modesUsed) {
				if (mode.getInternalName().equals("ChannelRegularConversion")) {
					deleteMode(mode);

				}
			}
			// Besides deleting the rank modes, the flag goes to "0" and the count to "1"; the
			// seeding in updateIpParameters still waits for regular conversion to be enabled
			// again.
			RefParameter refPFlag = ip.getParameter("NbrOfConversionFlag");

			ip.setParameterValue(refPFlag, "0", null);
			RefParameter refPNRC = ip.getParameter("NbrOfConversion");
			ip.setParameterValue(refPNRC, "1", null);
			return true;
		}
		return false;
	}

	//==================================================================================================================
	public void deleteMode(Mode modeToDelete) {

		List<RefParameter> refParams = ip.getOnlyRefParameters(modeToDelete);
		for (RefParameter refParam : refParams) {

			refParam.setId(modeToDelete.getExactId());
			ip.removeParameterValue(refParam);

		}

		ip.listOfNonPinoutModes.remove(modeToDelete);

	}
	//==================================================================================================================
	public void deleteMode(String id) {

		// Looks the mode up by getId rather than exact id; an unknown id yields null and the lines
		// below need a real mode.
		Mode modeToDelete = this.getIpMode(id);

		List<RefParameter> refParams = ip.getOnlyRefParameters(modeToDelete);
		for (RefParameter refParam : refParams) {

			refParam.setId(modeToDelete.getExactId());

			ip.removeParameterValue(refParam);

		}
		ip.listOfNonPinoutModes.remove(modeToDelete);

	}
	//==================================================================================================================
	public Mode getIpMode(String modeId) {
		Mode result=null;
		for (Mode mode : ip.listOfNonPinoutModes) {
			if (mode.getId().equals(modeId))
				return mode;

		}
		return result;

	}
	//==================================================================================================================
	public String getcommonParamCurrentValueMasterSlave(String paramName, String id)

	{
		String result = "";
		List<IP> usedip = getSlaveADCs(ip);
		for (IP ipTmp : usedip) {

			if (ipTmp.getName().equals("ADC") && !ipTmp.getInstanceName().equals(ip.getInstanceName())) {

				String commonValue = ipTmp.getParameterDisplayValue(ipTmp.getParameter(paramName), id);
				if (commonValue != null) {
					result = commonValue;
					return result;
				}

			}
		}

		return result;
	}
	//==================================================================================================================
	public String getcommonParamCurrentValueAllInstances(String paramName, String id) {
		String result = "";
		List<IP> usedip = getAllADCs(ip);
		for (IP ipTmp : usedip) {

			if (ipTmp.getName().contains(ipTmp.getName()) && !ipTmp.getInstanceName().equals(ip.getInstanceName())) {
				String commonValue = ipTmp.getParameterDisplayValue(ipTmp.getParameter(paramName), id);
				if (commonValue != null) {
					result = commonValue;
					return result;
				}

			}
		}

		return result;
	}
	//==================================================================================================================
	private List<Parameter> getCommonParameters() {
		List<Parameter> result = new ArrayList<Parameter>();
		for (Parameter param : this.ipParameters) {
			if (param.getGroup().equals("ADCs_Common_Settings") || param.getGroup().equals("ADCsgroup")) {
				result.add(param);
			}
		}
		return result;
	}
	//==================================================================================================================
	public void setParameterValue(String parameter, String value, String id) {

		boolean status;
		boolean result =true;
		RefParameter refp = ip.getParameter(parameter, id);
		if (refp != null) {

			if (refp.isVisible()) {
				status = ip.setParameterDisplayValueNoCheckOnDefault(parameter, id, value);
			} else {
				status = ip.setParameterDisplayValue(parameter, id, value);

			}
			String paramGroup = refp.getGroup();
			if (status) {
				if (paramGroup.equals("ADCs_Common_Settings")) {

					List<IP> otherADC = this.getSlaveADCs(ip);
					for (IP adcx : otherADC) {
						if(adcx.setParameterDisplayValue(parameter, id, value))result=true;
					}
				} else if (paramGroup.equals("ADCsgroup")) {

					List<IP> otherADC = this.getAllADCs(ip);
					for (IP adcx : otherADC) {
						if(adcx.setParameterDisplayValue(parameter, id, value))result=true;
					}
					
				}
			}
		}
	}
	//==================================================================================================================
	private List<IP> getSlaveADCs(IP ip) {
		List<IP> usedip = Mcu.getMcu().getInUseIPs();
		List<IP> otherADC = new ArrayList<IP>();
		for (IP ipTmp : usedip) {
			if (ip.getVersion().equals("aditf5_v1_1_Cube") || ip.getVersion().equals("aditf5_v2_0_Cube")) {
				if ((ipTmp.getInstanceName().equals("ADC2") && ip.getInstanceName().equals("ADC1"))
						|| (ipTmp.getInstanceName().equals("ADC1") && ip.getInstanceName().equals("ADC2"))
						|| (ipTmp.getInstanceName().equals("ADC3") && ip.getInstanceName().equals("ADC4"))
						|| (ipTmp.getInstanceName().equals("ADC4") && ip.getInstanceName().equals("ADC3"))) {
					otherADC.add(ipTmp);

				}

			} else {
				if (ipTmp.getName().equals("ADC") && !ipTmp.getInstanceName().equals(ip.getInstanceName())) {
					otherADC.add(ipTmp);

				}

			}

		}

		return otherADC;
	}
	//==================================================================================================================
	private List<IP> getAllADCs(IP ip) {
		List<IP> usedip = Mcu.getMcu().getInUseIPs();
		List<IP> otherADC = new ArrayList<IP>();
		for (IP ipTmp : usedip) {

			if (ipTmp.getName().equals(ip.getName()) && !ipTmp.getInstanceName().equals(ip.getInstanceName())) {
				otherADC.add(ipTmp);

			}

		}

		return otherADC;
	}

	//==================================================================================================================
	public boolean isModeUsed(String modeId) {
		for (Mode m: ip.listOfNonPinoutModes) {
			if(m.getExactId() != null && m.getExactId().equals(modeId))
				return true;
		}
		return false;
	}
	//==================================================================================================================
	private Parameter getADCParameter(String name, String modeId) {
		Parameter result = null;

		if (this.ipParameters != null) {
			for (Parameter p : ipParameters) {


				if (modeId != null) {

					if (p.getName().equals(name) && p.getId().equals(modeId)) {
						return p;
					}
				} else if (p.getName().equals(name)) {
					return p;
				}

			}
		}
		return result;
	}
	//==================================================================================================================

	public Parameter getParam(String paramName, String id, String group) {

		RefParameter refParam;
		if (paramName.equals(""))
		{

		}
		refParam = ip.getParameter(paramName);
		Parameter param = new Parameter(refParam);
		String paramType = refParam.getType();
		param.setDependencies(refParam.getRefDependencies());
		param.setType(paramType);
		param.setVisible(refParam.isVisible());
		if (paramType.equalsIgnoreCase("integer") || paramType.equalsIgnoreCase("double")) {
			param.setMin(refParam.getDisplayMin());
			param.setMax(refParam.getDisplayMax());
		} else if (paramType.equalsIgnoreCase("array")) {
			param.setArraySize(refParam.getArraySize());
			param.setArrayTypeElement(refParam.getArrayTypeElement());
		}
		param.setGroup(group);
		param.setId(id);
		for (RefParameter.ParamValue possibleValue : refParam.getPossibleValues()) {
			param.addValue(possibleValue.getValue(), possibleValue.getComment());

		}
		return param;

	}

	public void addNewAddedParameter(Parameter param) {
		newAddedParameter.add(param);
	}

	public void clearNewAddedParameter() {
		newAddedParameter.clear();
	}

	public List<Parameter> getNewAddedParameter() {
		return newAddedParameter;

	}
	//==================================================================================================================

	public boolean isNewParamAdded(Parameter param) {
		boolean result = false;
		for (Parameter p : this.newAddedParameter) {
			if (p.getUniqueId().equals(param.getUniqueId())) {
				return true;

			}
		}
		return result;
	}
	//==================================================================================================================

	public void addIPMode(String refModeName, String mode, Integer rank) {

		String newId = ip.generateNewModeId() + "#" + refModeName;
		Mode modeToAdd = new Mode(ip, refModeName, newId);

		ip.listOfNonPinoutModes.add(modeToAdd);

		List<RefParameter> params = ip.getOnlyRefParameters(modeToAdd);
		for (RefParameter refParam : params) {
			if (refParam.getName().equals("Rank") || refParam.getName().equals("InjectedRank")) {
				Parameter paramTmp = null;

				paramTmp = new Parameter(refParam);
				paramTmp.setGroup(mode);
				paramTmp.setId(modeToAdd.getExactId());
				String paramType = refParam.getType();
				paramTmp.setType(paramType);

				paramTmp.setCurrentValue(rank.toString());

				if (paramType.equalsIgnoreCase("integer")) {
					paramTmp.setMin(rank);
					paramTmp.setMax(rank);

				}

				for (RefParameter.ParamValue possibleValue : refParam.getPossibleValues()) {
					paramTmp.addValue(possibleValue.getValue(), possibleValue.getComment());
				}

				this.setParameterValue(paramTmp.getName(), paramTmp.getCurrentValue(), paramTmp.getId());
				this.addNewAddedParameter(paramTmp);
				// Every other parameter of the mode becomes a sub-parameter of the rank and is
				// written to the IP as created.
				for (RefParameter refParam1 : params) {
					if (refParam1 != null && (!refParam1.getName().equals("Rank")&&!refParam1.getName().equals("InjectedRank"))) {
						Parameter paramTmp1 = new Parameter(refParam1);
						paramTmp1.setGroup(mode);
						paramTmp1.setId(modeToAdd.getExactId());
						String paramType1 = refParam1.getType();
						paramTmp1.setType(paramType1);
						paramTmp1.setParentParameter(true);
						if (paramType1.equalsIgnoreCase("integer")) {
							paramTmp1.setMin((int) refParam1.getMin());
							paramTmp1.setMax((int) refParam1.getMax());

						}

						if (refParam1.getName().equalsIgnoreCase("Channel")
								|| refParam1.getName().equalsIgnoreCase("InjectedChannel")) {

							List<RefParameter.ParamValue> channelValues = getAvailableChannel();
							// SDADC injected channels leave out every channel already configured;
							// unlike the update pass, no current value is kept.
							if (ip.getName().equals("SDADC") && refParam1.getName().equalsIgnoreCase("InjectedChannel")) {
								List<String> configuredInjectedChannels = new ArrayList<String>();
								configuredInjectedChannels = getConfiguredInjectedChannels();
								List<RefParameter.ParamValue> PossiblechannelValues = new ArrayList<>();
								for (RefParameter.ParamValue channelParameterValue : channelValues) {
									if (!configuredInjectedChannels.contains(channelParameterValue.getValue())) {
										PossiblechannelValues.add(channelParameterValue);
									}
								}
								channelValues = PossiblechannelValues;

							}
							if (!channelValues.isEmpty()) {
								paramTmp1.cleanPossibleValue();
								paramTmp1.setId(modeToAdd.getExactId());

								for (RefParameter.ParamValue v : channelValues) {
									paramTmp1.addValue(v.getValue(), v.getComment());
								}
								paramTmp1.setDefaultValue(paramTmp1.getParamValues().get(0).getValue());
								paramTmp1.setCurrentValue(paramTmp1.getParamValues().get(0).getValue());
							} else {
								// With no channel available the row gets the placeholder "channel"
								// as its only, default and current value, which the update pass
								// does not mark invalid.
								paramTmp1.cleanPossibleValue();
								paramTmp1.setId(modeToAdd.getExactId());
								paramTmp1.addValue("channel", "channel");
								paramTmp1.setDefaultValue("channel");
								paramTmp1.setCurrentValue("channel");

							}

						} else {

							for (RefParameter.ParamValue possibleValue : refParam1.getPossibleValues()) {
								paramTmp1.addValue(possibleValue.getValue(), possibleValue.getComment());
							}

						}
						if (paramTmp != null) {

							this.addNewAddedParameter(paramTmp1);
							paramTmp.addSubParameter(paramTmp1);
							this.setParameterValue(paramTmp1.getName(), paramTmp1.getCurrentValue(),
									paramTmp1.getId());
						}
					}
				}

				// The rank is written again after its sub-parameters, and the break means only the
				// first rank parameter of the mode is handled.
				this.setParameterValue(paramTmp.getName(), paramTmp.getCurrentValue(), paramTmp.getId());
				break;
			}
		}

	}

	//==================================================================================================================

	/**
	 * Add the RegularChannelConversion mode
	 * if addRankMode is false and the NbrOfConversionFlag is equal to zero
	 */
	public void addFirstChannelConversion() {
		boolean addRankMode = false;
		for (Mode m : ip.getListOfNonPinoutModes()) {

			// Unlike the update pass, this matches on the exact id, does not look at the enable
			// parameter and keeps the new rows in the new-parameter list.
			if (m.getExactId() != null && m.getExactId().endsWith("ChannelRegularConversion")) {
				addRankMode = true;
				break;
			}
		}

		RefParameter nbrConversionRefParam = ip.getParameter("NbrOfConversionFlag");
		// The flag parameter must exist and have a display value, and at least one sub-mode must
		// exist for get(0).
		if (ip.getParameterDisplayValue(nbrConversionRefParam, null).equals("0") && addRankMode == false) {
			List<String> subModes = getRefModeOfBaseMode("ADC_Regular_ConversionMode");
			this.addIPMode(subModes.get(0), "ADC_Regular_ConversionMode", 1);
			this.setParameterValue("NbrOfConversionFlag", "1", null);

		}
	}

	//==================================================================================================================

	public RefParameter getLowThreashold() {
		return lowThreashold;
	}
	public void setLowThreashold(RefParameter lowThreashold) {
		this.lowThreashold = lowThreashold;
	}
	public RefParameter getHigThreashold() {
		return higThreashold;
	}
	public void setHigThreashold(RefParameter higThreashold) {
		this.higThreashold = higThreashold;
	}
	public boolean isAllAWDused() {

		return false;
	}
	public String checkModes() {

		// Only SDADC needs a conversion configuration; the message is returned when the condition
		// is not met, and null means nothing to report.
		if (!ip.parser.checkCondition("OneConversionConfigurationSelected")&&ip.getName().equals("SDADC")) 
			return("Please select one conversion configuration from the Pinout view");


		return null;
	}
	/**
	 * Finds the required ref parameter with the same name and id and returns the comment of the
	 * matching value; returns the value itself when nothing matches and "" for a null value.
	 */
	public String getComment(RefParameter refParam, String valuename){


		if (valuename==null) 
			return "";


		for(RefParameter refparam : ip.getAllRequiredRefParametersVariable())
		{
			if ( (refparam.getName().compareTo(refParam.getName())==0)&&refParam.getId().equals(refparam.getId())){
				for ( RefParameter.ParamValue possiblevalue : refparam.getPossibleValues()) {
					String val=possiblevalue.getValue();
					if ( (val!=null) && (val.compareTo(valuename)==0))
						return possiblevalue.getComment();
				}
			}
		}
		return valuename;
	}

	//==================================================================================================================

	public boolean isMaster()

	{
		// An instance is master when the MasterList default value contains its instance name as a
		// substring; with no MasterList it is never master.
		RefParameter masterlist = ip.getParameter("MasterList");
		if (masterlist != null) {
			return masterlist.getDefaultValue().contains(ip.getInstanceName());

		}
		return false;
	}

	public void restoreDefaultValuesParameters(String tabName) {

		// Only snapshot rows on the given tab are reset; common-group values also go to partners
		// or all instances when this instance is master or the row is ClockPrescaler.
		for( Parameter param:this.ipLastParametersValues) {
			if (param.getTabName().equalsIgnoreCase(tabName)) {
				String paramGroup = param.getRefParameter().getGroup();
				boolean isClockPrescaler = (param.getRefParameter().getName().equals("ClockPrescaler"));
				if (paramGroup.equals("ADCs_Common_Settings")&& (  isMaster()||isClockPrescaler)) {

					List<IP> usedip = this.getSlaveADCs(ip);
					// Inside these loops ip names the other instance; the write after them uses
					// this manager's own IP.
					for (IP ip : usedip) {


						ip.setParameterDisplayValue(param.getName(), param.getId(),param.getResetValue());

					}
				} else if (paramGroup.equals("ADCsgroup")&& (  isMaster()||isClockPrescaler)) {

					List<IP> usedip = this.getAllADCs(ip);
					for (IP ip : usedip) {


						ip.setParameterDisplayValue(param.getName(), param.getId(),param.getResetValue());

					}
				} 
				ip.setParameterDisplayValue(param.getName(), param.getId(),param.getResetValue());
			}
		}
		// The full update rebuilds the rows so they show the reset values.
		updateIpParameters();

	}

}
