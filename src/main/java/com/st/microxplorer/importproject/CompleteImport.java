package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Imports a project whose MCU was loaded with its configuration as a second model (iocMcu): the
 * two models are compared IP instance by IP instance.
 */
public class CompleteImport extends ImportEngine {

	/** "import>destination" to the names of the imported modes the destination IP lacks */
	protected Map<String, Set<String>> missingModes = new HashMap<String, Set<String>>();
	/** imported signal name (not GPIO) to where it was */
	protected Map<String, SignalImportSettings> importSignals = new LinkedHashMap<String, SignalImportSettings>();

	public CompleteImport(ImportInfo info) {
		super(info);
		getImportGPSettingOptions();
	}

	/**
	 * One option per used IP instance of the imported project (and the NVIC), with one sub-option
	 * per instance of the same IP in currentMcu; the modes and the pinning to import.
	 */
	@Override
	public void importConfigAnalysis(Mcu currentMcu) {
		signalsInitialSettings = new LinkedHashMap<Signal, SignalImportSettings>();
		gpioSignalsInitialSettings = new LinkedHashMap<String, SignalImportSettings>();
		unknownSignalSettings = new LinkedHashMap<String, SignalImportSettings>();
		for (IP importIp : iocMcu.getListOfIP()) {
			if (importIp instanceof NVICService) {
				if (currentMcu.getNVICService() != null)
					addOption(currentMcu, importIp.getInstanceName(), importIp.getName());
				continue;
			}
			if (importIp instanceof GPIOService || !importIp.isUsed())
				continue;
			ImportIPSettingOption option = addOption(currentMcu, importIp.getInstanceName(), importIp.getName());
			List<String> modeNames = new ArrayList<String>();
			for (Mode mode : importIp.getAllModesSet())
				if (!importIp.getListOfNonPinoutModes().contains(mode))
					modeNames.add(mode.getInternalName());
			addModes(currentMcu, option, modeNames);
		}
		for (Pin pin : iocMcu.getMappedPins()) {
			Signal signal = pin.GetCurrentSignal();
			Map<String, String> gpio = new HashMap<String, String>(pin.getGPIOParameterValues());
			addSignalSettings(currentMcu, pin.getName(), signal.getName(), signal.getIpName(), gpio, pin.isLocked(),
					pin.getMappedSignals().size() > 1, pin.getMappedMode() == null);
		}
		if (!gpioSignalsInitialSettings.isEmpty())
			importListOfPeriphOptions.add(gpioPseudoIP);
	}

	/**
	 * Adds the option of one imported IP instance; the sub-option of the same instance name is the
	 * default, else the first one.
	 */
	protected ImportIPSettingOption addOption(Mcu currentMcu, String importInstance, String ipName) {
		ImportIPSettingOption option = new ImportIPSettingOption(importInstance);
		int defaultIndex = -1;
		for (IP ip : currentMcu.getListOfIP()) {
			if (ip.getName().equals(ipName)) {
				if (ip.getInstanceName().equals(importInstance))
					defaultIndex = option.getListOfSubOptions().size();
				option.addSubOption(new ImportIPSettingOption(ip.getInstanceName()));
			}
		}
		if (defaultIndex == -1 && !option.getListOfSubOptions().isEmpty())
			defaultIndex = 0;
		option.setHasDestIP(defaultIndex != -1);
		option.setDefaultOptionIndex(defaultIndex);
		Set<String> diagnostic = new LinkedHashSet<String>();
		if (defaultIndex == -1) {
			String diag = importInstance + " can't be imported: " + currentMcu.getName() + " has no " + ipName;
			diagnostic.add(diag);
			info.addLogAnalysis(2, diag);
		}
		option.setDiagnostic(diagnostic);
		importListOfPeriphOptions.add(option);
		return option;
	}

	/**
	 * For each destination of the option, the destination modes of the imported mode names.
	 */
	protected void addModes(Mcu currentMcu, ImportIPSettingOption option, List<String> modeNames) {
		for (ImportIPSettingOption subOption : option.getListOfSubOptions()) {
			IP destIp = currentMcu.getIP(subOption.getName());
			List<Mode> modes = new ArrayList<Mode>();
			Set<String> missing = new LinkedHashSet<String>();
			for (String modeName : modeNames) {
				Mode mode = destIp.getMode(modeName);
				if (mode != null)
					modes.add(mode);
				else
					missing.add(modeName);
			}
			if (!modes.isEmpty())
				mapmodes.put(new ImportMap(option.getName(), subOption.getName()), modes);
			missingModes.put(option.getName() + ">" + subOption.getName(), missing);
		}
	}

	/**
	 * Records where the imported signal was: under the current MCU's signal of the same name (the
	 * instance prefix replaced by the default destination's), else as an unknown signal.
	 */
	protected void addSignalSettings(Mcu currentMcu, String pinName, String signalName, String ipName,
			Map<String, String> gpio, boolean locked, boolean shared, boolean single) {
		Pin currentPin = currentMcu.getPin(pinName);
		Object initialPin = (currentPin != null) ? currentPin : pinName;
		SignalImportSettings settings = new SignalImportSettings(initialPin, gpio, locked, shared, single);
		if (ipName.equals("GPIO")) {
			gpioSignalsInitialSettings.put(signalName + ":" + pinName, settings);
			return;
		}
		importSignals.put(signalName, settings);
		String name = signalName;
		ImportIPSettingOption option = getOption(ipName);
		if (option != null && option.getDefaultOption() != null && signalName.startsWith(ipName + "_"))
			name = option.getDefaultOption().getName() + signalName.substring(ipName.length());
		Signal signal = currentMcu.getSignal(name);
		if (signal != null)
			signalsInitialSettings.put(signal, settings);
		else
			unknownSignalSettings.put(signalName, settings);
	}

	/**
	 * Sets the modes of each pair to import on its destination IP, and maps the signals these modes
	 * use (the imported signals renamed after the destination) on their former pin when it is free,
	 * else on the first free alternate pin.
	 */
	@Override
	public void importMode(Mcu currentMcu, List<ImportMap> importedIPList, Map<ImportMap, Boolean> mapIPStatus) {
		for (ImportMap key : mapmodes.keySet()) {
			if (!Boolean.FALSE.equals(mapIPStatus.get(key)))
				continue;
			IP destIp = currentMcu.getIP(key.getDestinationIP());
			Set<String> diagnostic = new LinkedHashSet<String>();
			for (Mode mode : mapmodes.get(key)) {
				if (!destIp.setMode(mode.getInternalName(), true))
					diagnostic.add("Mode " + mode.getName() + " can't be set on " + destIp.getInstanceName());
			}
			for (String signalName : importSignals.keySet()) {
				Signal signal = signalName.startsWith(key.getImportIP() + "_") ? currentMcu.getSignal(
						key.getDestinationIP() + signalName.substring(key.getImportIP().length())) : null;
				if (signal == null || signal.getMappedModes().isEmpty())
					continue;
				Pin pin = signal.getMappedPin();
				Object initialPin = importSignals.get(signalName).initialPin;
				if (pin == null && signal.getAlternatePins().contains(initialPin) && ((Pin) initialPin).isFree())
					pin = (Pin) initialPin;
				for (int i = 0; pin == null && i < signal.getAlternatePins().size(); i++)
					if (signal.getAlternatePins().get(i).isFree())
						pin = signal.getAlternatePins().get(i);
				if (pin != null)
					pin.setSignal(signal.getMappedModes().get(0), signal);
				else
					diagnostic.add(" " + signal.getName() + " can not be mapped (no more free pin)");
			}
			importedIPList.add(key);
			if (!diagnostic.isEmpty()) {
				ImportIPSettingOption option = getOption(key);
				option.setFailed(true);
				option.addDiagnostic(diagnostic);
			}
		}
	}

	/**
	 * An imported mode the chosen destination lacks makes its option fail.
	 */
	@Override
	public void makeDiagnostic(Mcu currentMcu) {
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			ImportIPSettingOption dest = option.getCheckedOpt();
			if (!option.isChecked() || dest == null)
				continue;
			Set<String> missing = missingModes.get(option.getName() + ">" + dest.getName());
			if (missing == null || missing.isEmpty())
				continue;
			Set<String> diagnostic = new LinkedHashSet<String>();
			for (String modeName : missing)
				diagnostic.add("Mode " + modeName + " of " + option.getName() + " doesn't exist in "
						+ dest.getName() + " of " + currentMcu.getName());
			option.setFailed(true);
			option.addDiagnostic(diagnostic);
		}
	}

	/**
	 * Imports the parameters of each imported pair (ADC and DAC converted), then the NVIC vectors
	 * when the NVIC option is chosen.
	 */
	@Override
	public void importIpConfig(Mcu currentMcu, List<ImportMap> importedIPList) {
		for (ImportMap key : importedIPList) {
			IP importIp = iocMcu.getIP(key.getImportIP());
			IP destIp = currentMcu.getIP(key.getDestinationIP());
			ImportParamModel model;
			if (destIp.getName().equals("ADC"))
				model = new ImportADCParameter(importIp, destIp, confProperties);
			else if (destIp.getName().equals("DAC"))
				model = new ImportDACParameter(importIp, destIp, confProperties);
			else
				model = new ImportIpParameter(importIp, destIp, confProperties);
			model.importParameter();
			addParamDiagnostic(getOption(key), model.checkImportConfig());
		}
		ImportIPSettingOption nvicOption = getOption("NVIC");
		if (nvicOption != null && nvicOption.isChecked() && nvicOption.getCheckedOpt() != null) {
			NVICService destNvic = currentMcu.getNVICService();
			Set<String> diagnostic = new LinkedHashSet<String>();
			for (NvicVector initVector : iocMcu.getNVICService().getEnabledVectors()) {
				NvicVector vector = destNvic.getNvicVector(initVector.getName());
				if (vector == null) {
					diagnostic.add(initVector.getName() + " doesn't exist in " + currentMcu.getName());
					continue;
				}
				diagnostic.addAll(vector.importParameter(initVector));
				diagnostic.addAll(vector.checkPriority());
			}
			addParamDiagnostic(nvicOption, diagnostic);
		}
	}

	protected void addParamDiagnostic(ImportIPSettingOption option, Set<String> diagnostic) {
		if (option != null && !diagnostic.isEmpty()) {
			option.setImportParamWarning(true);
			option.addDiagnostic(diagnostic);
		}
	}
}
