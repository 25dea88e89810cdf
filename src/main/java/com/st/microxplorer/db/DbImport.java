/*
 * Moves a project file's settings onto the current MCU in two steps over the inherited
 * confProperties. importConfigAnalysis turns the file's IP list, modes and pin keys into import
 * options and per-signal settings. importIpConfig then writes parameter values for the chosen IP
 * pairs and loads the NVIC. Values the current MCU can't take are not applied; they become
 * diagnostics attached to the matching option.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.importproject.CompleteImport;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.Signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Imports a project whose MCU was not loaded as a second model: the settings are read from the
 * project file's properties and matched against the database description of the current MCU.
 */
public class DbImport extends CompleteImport {

	public DbImport(ImportInfo info) {
		super(info);
	}

	/**
	 * One option per IP instance the file lists (Mcu.IP&lt;k&gt;) with modes, and the NVIC; modes from
	 * &lt;instance&gt;.Mode, pinning from &lt;pin&gt;.Signal/Mode/Locked and the pin's other keys.
	 */
	@Override
	public void importConfigAnalysis(Mcu currentMcu) {
		// The three maps are rebuilt on each call, so a repeated analysis starts empty.
		signalsInitialSettings = new LinkedHashMap<Signal, SignalImportSettings>();
		gpioSignalsInitialSettings = new LinkedHashMap<String, SignalImportSettings>();
		unknownSignalSettings = new LinkedHashMap<String, SignalImportSettings>();
		// A missing Mcu.IPNb counts as zero instances; a non-numeric value throws
		// NumberFormatException.
		int ipNb = Integer.parseInt(confProperties.getProperty("Mcu.IPNb", "0").trim());
		for (int k = 0; k < ipNb; k++) {
			String instance = confProperties.getProperty("Mcu.IP" + k);
			IP ip = currentMcu.getIP(instance);
			// For an instance this MCU lacks, trailing digits are stripped, e.g. USART3 gives
			// USART.
			String ipName = (ip != null) ? ip.getName() : instance.replaceFirst("[0-9]+$", "");
			List<String> modeNames = new ArrayList<String>();
			// Mode values are comma-separated paths whose '/' parts each count as one mode, e.g.
			// "A/B,C" gives A, B and C; blank parts are dropped.
			for (String path : confProperties.getProperty(instance + ".Mode", "").split(","))
				for (String modeName : path.split("/"))
					if (!modeName.trim().isEmpty())
						modeNames.add(modeName.trim());
			// GPIO gets no option here, and a modeless instance is kept only when it is the NVIC.
			if (ip instanceof GPIOService || (modeNames.isEmpty() && !(ip instanceof NVICService)))
				continue;
			ImportIPSettingOption option = addOption(currentMcu, instance, ipName);
			if (!modeNames.isEmpty())
				addModes(currentMcu, option, modeNames);
		}
		for (String key : confProperties.stringPropertyNames()) {
			if (!key.endsWith(".Signal"))
				continue;
			// e.g. PA2.Signal gives pin PA2.
			String pinName = key.substring(0, key.length() - ".Signal".length());
			String signalName = confProperties.getProperty(key);
			Signal signal = currentMcu.getSignal(signalName);
			// An unknown signal falls back to the text before its first underscore, e.g. USART2_TX
			// gives USART2.
			String ipName = (signal != null) ? signal.getIpName() : signalName.replaceFirst("_.*", "");
			Map<String, String> gpio = new HashMap<String, String>();
			// The trailing dot in the prefix keeps PA21 keys out of PA2's map; keys are stored
			// without the prefix, e.g. PA2.GPIO_Speed as GPIO_Speed.
			for (String k : confProperties.stringPropertyNames())
				if (k.startsWith(pinName + ".") && !k.equals(key) && !k.equals(pinName + ".Mode")
						&& !k.equals(pinName + ".Locked"))
					gpio.put(k.substring(pinName.length() + 1), confProperties.getProperty(k));
			// Locked defaults to false; the last argument is true when the pin has no Mode key.
			addSignalSettings(currentMcu, pinName, signalName, ipName, gpio,
					Boolean.parseBoolean(confProperties.getProperty(pinName + ".Locked", "false")), false,
					confProperties.getProperty(pinName + ".Mode") == null);
		}
		// The GPIO pseudo IP is offered only when GPIO signal settings were collected.
		if (!gpioSignalsInitialSettings.isEmpty())
			importListOfPeriphOptions.add(gpioPseudoIP);
	}

	/**
	 * Writes the file's &lt;instance&gt;.&lt;param&gt;[-&lt;id&gt;] values that are possible on the
	 * destination IP; the NVIC.* keys are loaded into the current NVIC, priorities clamped.
	 */
	@Override
	public void importIpConfig(Mcu currentMcu, List<ImportMap> importedIPList) {
		for (ImportMap key : importedIPList) {
			IP destIp = currentMcu.getIP(key.getDestinationIP());
			String prefix = key.getImportIP() + ".";
			// A set, so indexed keys naming the same missing parameter produce one message, in
			// first-seen order.
			Set<String> diagnostic = new LinkedHashSet<String>();
			// An absent NonPinoutModes key passes an empty string.
			destIp.addNonPinoutModes(confProperties.getProperty(prefix + "NonPinoutModes", ""));
			for (String propKey : confProperties.stringPropertyNames()) {
				if (!propKey.startsWith(prefix))
					continue;
				String paramKey = propKey.substring(prefix.length());
				if (paramKey.equals("Mode") || paramKey.equals("NonPinoutModes"))
					continue;
				// e.g. USART2.IPParameter.BaudRate-1 gives parameter BaudRate with id 1; sep > 0
				// keeps a leading '-' from counting as the separator.
				paramKey = paramKey.replaceFirst("^IPParameter\\.", "");
				int sep = paramKey.indexOf('-');
				String paramName = (sep > 0) ? paramKey.substring(0, sep) : paramKey;
				String value = confProperties.getProperty(propKey);
				RefParameter param = destIp.getParameter(paramName);
				// A missing parameter or an impossible value is not written, only recorded.
				if (param == null)
					diagnostic.add("Can't import parameter:" + paramName + ", it doesn't exist in " + currentMcu.getName());
				else if (!param.isPossibleValue(value))
					diagnostic.add("Can't import parameter:" + param.getComment() + " = " + value
							+ ", it isn't a possible value in " + currentMcu.getName() + ", it's set to default value.");
				else
					destIp.setParameterValue(param, value, (sep > 0) ? paramKey.substring(sep + 1) : null);
			}
			addParamDiagnostic(getOption(key), diagnostic);
		}
		ImportIPSettingOption nvicOption = getOption("NVIC");
		// The NVIC is loaded only when its option is checked and has a chosen entry; loadConfig
		// reads the whole property set.
		if (nvicOption != null && nvicOption.isChecked() && nvicOption.getCheckedOpt() != null) {
			NVICService nvic = currentMcu.getNVICService();
			Set<String> diagnostic = new LinkedHashSet<String>();
			nvic.loadConfig(confProperties);
			for (NvicVector vector : nvic.getEnabledVectors())
				diagnostic.addAll(vector.checkPriority());
			addParamDiagnostic(nvicOption, diagnostic);
		}
	}
}
