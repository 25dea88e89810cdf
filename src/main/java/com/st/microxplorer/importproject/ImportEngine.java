/*
 * Imports a previously saved project's MCU setup onto the current MCU: pin assignments, IP modes,
 * GPIO settings and peripheral parameters. The general choices live in static options that
 * getImportGPSettingOptions creates once, and the per-IP choices live in
 * importListOfPeriphOptions; subclasses fill mapmodes and the signal-settings maps and implement
 * the mode, diagnostic and configuration steps. tryImport runs these steps in a fixed order: place
 * signals on pins, pick the import/destination IP pairs while rejecting a second pair on the same
 * destination, call importMode, flag conflicts, call makeDiagnostic, place GPIO signals, copy GPIO
 * configurations, then call importIpConfig. The static options must exist before
 * setImportPinningOption or tryImport runs, because both dereference them. tryImportSuccessed and
 * getImportReport read the outcome back.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.GPIOService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.Signal;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * signalsInitialSettings, gpioSignalsInitialSettings and unknownSignalSettings are not assigned
 * here, so a subclass must set them before tryImport or doImportConfigCleanup dereferences them.
 */
abstract public class ImportEngine {
	protected Mcu iocMcu;
	protected DbConfProperties confProperties;
	protected ImportInfo info;
	private String progress;

	// Map containing, for each imported / destination IP pair, the modes of
	// the imported project.
	protected Map<ImportMap, List<Mode>> mapmodes;

	// map storing for each initially mapped signal which pin it was mapped on,
	// and whether its status was locked.
	protected Map<Signal, SignalImportSettings> signalsInitialSettings;
	/**
	 * Keyed by a string whose part before the first ':' is the signal name, as extracted by
	 * getSignalName.
	 */
	protected Map<String, SignalImportSettings> gpioSignalsInitialSettings;
	/**
	 * Keys are signal names; tryImport only prints a warning for entries marked single-mapped and
	 * imports nothing from them.
	 */
	protected Map<String, SignalImportSettings> unknownSignalSettings;
	// map storing auto or manual selection of options in the ListOfPeriphIP
	protected List<ImportIPSettingOption> importListOfPeriphOptions;
	/**
	 * Rebuilt on each tryImport with the pairs accepted for import, in keyList order.
	 */
	protected List<ImportMap> importIpList;

	/**
	 * Shared by every engine instance; built only on the first getImportGPSettingOptions call.
	 */
	private static List<ImportSettingOption> gpOptions;
	protected static ImportSettingOption importPinningOption;
	protected static ImportSettingOption importPeriphConfOption;
	private static ImportSettingOption importRemoveUnmappedSignal;
	/**
	 * Pseudo IP option that drives the extra GPIO step in tryImport; it has one sub-option named
	 * "GPIO" at default index 0.
	 */
	public static ImportIPSettingOption gpioPseudoIP;

	/**
	 * mapmodes and the option list start empty; subclasses are expected to populate them before
	 * tryImport.
	 */
	public ImportEngine(ImportInfo info) {
		this.info = info;
		this.iocMcu = info.getIocMcu();
		this.confProperties = info.getConfProperties();
		mapmodes = new HashMap<ImportMap, List<Mode>>();
		importListOfPeriphOptions = new ArrayList<ImportIPSettingOption>();
		progress = "";
	}

	/**
	 * Each call replaces the pinning option's diagnostic set, leaving it empty when the option is
	 * available.
	 */
	public void setImportPinningOption(Mcu currentMcu) {
		Set<String> diagnostic = new HashSet<String>();
		if (currentMcu.isUsingBlocks()) {
			importPinningOption.setAvailable(false);
			String diag = "The current Mcu " + currentMcu.getName() + " is using block remap "
					+ " as a consequence Pinning status will be ignored";
			diagnostic.add(diag);
			// 2 = warning
			info.addLogAnalysis(2, diag);
		} else {
			importPinningOption.setAvailable(true);
		}
		importPinningOption.setDiagnostic(diagnostic);
	}

	public void tryImport(Mcu currentMcu) {

		// The same list is handed to importMode and later to importIpConfig, so both abstract
		// steps work on one shared list.
		List<ImportMap> importedIPList = new ArrayList<ImportMap>();
		// A value of true means the pair will not be imported; it starts as the negation of
		// isIPToBeImported and is forced to true on a destination conflict.
		Map<ImportMap, Boolean> mapIPStatus = new HashMap<ImportMap, Boolean>();
		progress = "Importing Pinout ...";
		// Progress events go from "" to 5 here and from 5 to 15 when the peripheral step starts.
		currentMcu.getExternalBoundSupport().firePropertyChange("importProgress", "" , 5);
		Mcu.output().printMessage(progress);
		/**
		 * 1. Import the pinning
		 * 
		 */

		for (Signal signal : signalsInitialSettings.keySet()) {
			SignalImportSettings sigSettings = signalsInitialSettings.get(signal);
			String ipName = signal.getIpName();
			ImportIPSettingOption opt = getOption(ipName);

			// A signal is handled when its IP option is checked, or when it was the only signal on
			// its pin in the imported project.
			if ((opt != null && opt.isChecked()) || sigSettings.singleMapped) {
				// Placement goes ahead only when no destination is chosen or the chosen
				// destination has the signal's own IP name.
				if ((opt == null || opt.getCheckedOpt() == null) || opt.getCheckedOpt().getName().equals(ipName)) {
					// skip signals already mapped or that were shared
					if (signal.isMapped() || sigSettings.wasShared) {
						continue;
					}
					// A String initial pin has no Pin object on this MCU, so only single-mapped
					// signals are placed, on the first free alternate pin.
					if (sigSettings.initialPin instanceof String) {
						// mapped on a virtual pin :
						if (sigSettings.singleMapped) {
							for (Pin pin : signal.getAlternatePins()) {
								if (pin.isFree()) {
									pin.setSignal(null, signal);
									break;
								}
							}
						}
					} else {
						// old Mcu = Pin
						Pin pin = ((Pin) sigSettings.initialPin);
						// if this is compatible or free, fix it
						boolean isCompatible = false;
						// Compatibility is tested only against the first signal already mapped on
						// the pin.
						List<Signal> signalList = pin.getMappedSignals();
						if (!signalList.isEmpty()) {
							isCompatible = signalList.get(0).isCompatible(signal);
						}
						if (pin.isFree() || isCompatible) {
							// The locked state is copied only when the pinning option is checked,
							// and it is applied before the signal is set.
							if (importPinningOption.isChecked()) {
								pin.setLockedNoFire(sigSettings.locked);
							}

							pin.setSignal(null, signal);

						} else {
							// If no alternate pin is free, the signal stays unmapped and no
							// warning is produced.
							for (Pin altPin : signal.getAlternatePins()) {
								if (altPin.isFree()) {
									altPin.setSignal(null, signal);
									break;
								}
							}
						}
					}
				}
			}

		}

		/**
		 * 2. Import the IP configuration
		 */

		// check if 2 differents modes can be imported to the same IP.
		// Non-remapped IPs come first, so a remapped IP targeting an already
		// imported IP is marked as not importable.

		List<String> destIPList = new ArrayList<String>();
		List<String> conflictList = new ArrayList<String>();
		importIpList = new ArrayList<ImportMap>();
		List<ImportMap> keyList = new ArrayList<ImportMap>();

		// Non-remapped keys are pushed to the front, reversing their relative order, and remapped
		// keys are appended. Because of the first-come check below, a non-remapped pair claims its
		// destination before any remapped pair.
		for (ImportMap key : mapmodes.keySet()) {
			if (!key.isRemappedIP()) {
				keyList.add(0, key);
			} else
				keyList.add(key);
		}

		if (importPeriphConfOption.isChecked()) {
			progress = "Importing IP configurations ...";
			currentMcu.getExternalBoundSupport().firePropertyChange("importProgress", 5, 15);
			Mcu.output().printMessage(progress);
		}

		// Every option's report is reset before the pairs are evaluated, so earlier runs leave no
		// failure flags or messages.
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			// clear import report
			option.setFailed(false);
			option.setImportParamWarning(false);
			option.setDiagnostic(new LinkedHashSet<String>());
		}
		for (ImportMap key : keyList) {
			ImportIPSettingOption targetIP = getOption(key);
			boolean isChecked = isIPToBeImported(key);
			mapIPStatus.put(key, !isChecked);
			// A pair with no matching option is skipped, but its status is still recorded above.
			if (targetIP == null)
				continue;
			Set<String> diagnostics = new LinkedHashSet<String>();
			if (isChecked == true) {
				// try to import to an IP which is already imported
				String destIPName = key.getDestinationIP();

				// Example: pairs A->A and B->A. A->A comes first and adds "A" to destIPList. B->A
				// then finds "A", gets status true, marks its option failed and adds "A" to
				// conflictList.
				if (destIPList.contains(destIPName)) {
					String warning = "try to import 2 different configuration in the same IP ";
					Mcu.output().setIndent(0);
					Mcu.output().printWarning(warning);
					diagnostics.add(warning);
					warning = "import form " + key.importIPName + " to " + key.destinationIPName
							+ " will not be done! ";
					Mcu.output().setIndent(4);
					Mcu.output().printWarning(warning);
					diagnostics.add(warning);
					mapIPStatus.put(key, true);
					targetIP.setFailed(true);
					targetIP.setDiagnostic(diagnostics);
					conflictList.add(destIPName);

				} else {
					destIPList.add(destIPName);
					importIpList.add(key);
				}
			}
		}

		/**
		 * imports IP modes.
		 */

		importMode(currentMcu, importedIPList, mapIPStatus);

		// Runs after importMode so that conflict flags are added on top of the mode results.
		checkConflict(conflictList);

		makeDiagnostic(currentMcu);
		Mcu.output().setIndent(0);
		/**
		 * Extra step for GPIO signals.
		 */
		if (gpioPseudoIP.isChecked()) {
			ArrayList<String> keysToMove = new ArrayList<String>();
			Set<String> diagnostic = new LinkedHashSet<String>();
			for (String key : gpioSignalsInitialSettings.keySet()) {
				String err = "";
				Signal signal = currentMcu.getSignal(getSignalName(key));
				if (signal == null)
					continue;
				Pin destinationPin = null;

				if (gpioSignalsInitialSettings.get(key).initialPin instanceof String) {
					// The condition amounts to "locked and the pinning option is checked": such a
					// signal is dropped with a warning, and any other signal is queued for an
					// alternate pin.
					if (gpioSignalsInitialSettings.get(key).locked
							&& (gpioSignalsInitialSettings.get(key).locked == false || importPinningOption.isChecked())) {
						err = " " + signal.getName() + " has been removed: it was locked on "
								+ (String) gpioSignalsInitialSettings.get(key).initialPin
								+ " which is no longer existing";
						Mcu.output().printWarning(err);
						diagnostic.add(err);
					} else {
						keysToMove.add(key);
					}
					continue;
				} else {
					Pin initialPin = (Pin) gpioSignalsInitialSettings.get(key).initialPin;

					// The original pin is usable if it is free, already carries this signal, or
					// its first mapped signal is compatible with this one.
					if (initialPin.isFree() || (initialPin.isFree() == false && initialPin.isMappedWith(signal))
							|| (initialPin.isFree() == false
							&& initialPin.getMappedSignals().get(0).isCompatible(signal))) {
						// can bind the signal
						destinationPin = initialPin;
					} else {
						if (gpioSignalsInitialSettings.get(key).locked
								&& (gpioSignalsInitialSettings.get(key).locked == false
								|| importPinningOption.isChecked())) {
							err = " " + signal.getName() + " has been removed: it was locked on "
									+ ((Pin) gpioSignalsInitialSettings.get(key).initialPin).getName()
									+ " which is already in use";
							Mcu.output().printWarning(err);
							diagnostic.add(err);
						} else {
							keysToMove.add(key);
						}
						continue;
					}
				}

				// Every branch that leaves destinationPin null ends in continue, so this block
				// runs whenever the original pin was usable.
				if (destinationPin != null) {

					destinationPin.setSignal(null, signal);
					// Now propose same GPIO configuration
					moveIOConfiguration(destinationPin, currentMcu,
							gpioSignalsInitialSettings.get(key).gpioSettings);
					Object initialPin = gpioSignalsInitialSettings.get(key).initialPin;
					// set locked status
					if (initialPin instanceof Pin && destinationPin == (Pin) initialPin
							&& importPinningOption.isChecked()) {
						destinationPin.setLockedNoFire(gpioSignalsInitialSettings.get(key).locked);
					}

				}
			}
			// The queued signals are placed only after every key has been tried on its original
			// pin, so they only take pins left free by that first pass.
			for (String key : keysToMove) {
				Signal signal = currentMcu.getSignal(getSignalName(key));
				boolean moved = false;
				// Only keys whose signal was found earlier are queued, so the signal looked up
				// here is not null.
				for (Pin pin : signal.getAlternatePins()) {
					if (pin.isFree()) {
						pin.setSignal(null, signal);
						moveIOConfiguration(pin, currentMcu, gpioSignalsInitialSettings.get(key).gpioSettings);
						moved = true;
						break;
					}
				}
				if (!moved) {
					String initialPin;
					if (gpioSignalsInitialSettings.get(key).initialPin instanceof String)
						initialPin = (String) gpioSignalsInitialSettings.get(key).initialPin;
					else
						initialPin = ((Pin) gpioSignalsInitialSettings.get(key).initialPin).getName();

					String err = " " + signal.getName() + " initially  mapped on " + initialPin
							+ " can not be moved (no more free pin)";
					Mcu.output().printWarning(err);
					diagnostic.add(err);
				}
			}
			// Any warning from this step marks the GPIO pseudo IP as failed.
			if (!diagnostic.isEmpty()) {
				gpioPseudoIP.addDiagnostic(diagnostic);
				gpioPseudoIP.setFailed(true);
			}

		}

		/**
		 * 3. Import the GPIO configuration of the mapped signals
		 */
		for (Signal keySignal : signalsInitialSettings.keySet()) {
			Pin pin = keySignal.getMappedPin();

			if (pin != null) {
				/**
				 * Unmap a signal that was not single mapped when the option
				 * to remove signals of modes that could not be imported is set.
				 */
				boolean removeUselessSignal = importRemoveUnmappedSignal.isChecked() && pin.isSingleMapped()
						&& signalsInitialSettings.get(keySignal).singleMapped == false;
				if (removeUselessSignal) {
					pin.unsetSignalNoFire();
				} else {
					// need to propose to set the same IO conf to this new
					// signal
					moveIOConfiguration(pin, currentMcu, signalsInitialSettings.get(keySignal).gpioSettings);
				}

			}
		}

		/**
		 * Show advice concerning keys that corresponds to signals that have not
		 * been imported but are singleMapping.
		 */

		for (String unknownSig : unknownSignalSettings.keySet()) {
			SignalImportSettings setting = unknownSignalSettings.get(unknownSig);
			if (setting != null && setting.singleMapped)
				Mcu.output().printWarning(" Signal : " + unknownSig + " cannot be imported.");

		}
		// Peripheral parameters are imported last, after pins and GPIO settings are in place.
		if (importPeriphConfOption.isChecked()) {
			importIpConfig(currentMcu, importedIPList);
		}
		Mcu.output().setIndent(0);

	}

	/**
	 * Copies an imported GPIO configuration onto the pin's current signal. Only parameters that
	 * both the destination defines and ioconfig contains are set, and some values are translated
	 * first. An empty ioconfig returns an empty set without touching the pin. tryImport ignores
	 * the returned set.
	 */
	public Set<String> moveIOConfiguration(Pin pin, Mcu currentMcu, Map<String, String> ioconfig) {
		Set<String> diagnostics = new LinkedHashSet<String>();

		if (ioconfig.isEmpty())
			return diagnostics;
		GPIOService gpio = currentMcu.getGpioService();

		List<RefParameter> refparams = gpio.getGPIOParameters(pin, pin.GetCurrentSignal());
		Map<String, String> gpioValues = new HashMap<String, String>();
		for (RefParameter destParam : refparams) {
			if (ioconfig.containsKey(destParam.getName())) {
				String oldValue = ioconfig.get(destParam.getName());
				String newValue = oldValue;
				// For a Fast Mode parameter, the old value is kept if it is null, "__NULL" or
				// still possible; otherwise it becomes the value whose comment is "enable", with
				// the last such value winning.
				if (destParam.getComment().equals("Fast Mode")) {
					// old on same as new ?
					if (oldValue == null || oldValue.equals("__NULL") || destParam.isPossibleValue(oldValue)) {

					} else {
						// recall old value is not possible
						for (RefParameter.ParamValue possible : destParam.getPossibleValues()) {
							String destComment = possible.getComment().trim();
							if (destComment != null && destComment.equalsIgnoreCase("enable"))
								newValue = possible.getValue();
						}
					}
				}
				// also consider the usual VHIGH_MODE
				else if (destParam.getName().equals("GPIO_Speed")) {
					// Example: an impossible value such as "X_VERY_HIGH" becomes "X_HIGH".
					if (!destParam.isPossibleValue(oldValue)) {
						if (oldValue.contains("_VERY_HIGH")) {
							newValue = oldValue.replace("_VERY_HIGH", "_HIGH");
							diagnostics.add("");
						}
					}
				}
				gpioValues.put(destParam.getName(), newValue);
			}
		}
		// The pin receives only the matched parameters; its other parameters are not in the map
		// passed here.
		pin.setIOConfiguration(gpioValues);
		return diagnostics;
	}

	/**
	 * Returns false as soon as any option lacks a destination IP, whether or not it is checked, or
	 * when a checked option has failed; an empty list returns true.
	 */
	public boolean tryImportSuccessed() {
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			if (option.getHasDestIP() == false)
				return false;
			if (option.isChecked()) {
				if (option.hasFailed())
					return false;
			}
		}
		return true;
	}

	public abstract void importIpConfig(Mcu currentMcu, List<ImportMap> importedIPList);

	public abstract void importMode(Mcu currentMcu, List<ImportMap> importedIPList, Map<ImportMap, Boolean> mapIPStatus);

	public abstract void makeDiagnostic(Mcu importedMCU);

	/**
	 * Resets every conflict flag, then marks options whose destination appears in conflictList.
	 * For an option with sub-options, only the first checked sub-option is examined because of the
	 * break. The generic message is set only on an option whose diagnostic is still empty, which
	 * keeps the more specific warnings from tryImport.
	 */
	private void checkConflict(List<String> conflictList) {
		Set<String> diagnostics = new LinkedHashSet<String>();
		diagnostics.add("try to import 2 different configuration in the same IP ");
		for (ImportIPSettingOption ip : importListOfPeriphOptions) {
			ip.setConflict(false);
			if (ip.isChecked() == true && ip.getListOfSubOptions().isEmpty()) {
				String destIpName = ip.getName();
				if (conflictList.contains(destIpName)) {
					ip.setConflict(true);
					if (ip.getDiagnostic().isEmpty())
						ip.setDiagnostic(diagnostics);
				}

			} else if (!ip.getListOfSubOptions().isEmpty()) {
				for (ImportIPSettingOption subIp : ip.getListOfSubOptions()) {
					if (subIp.isChecked()) {
						String destIpName = subIp.getName();
						if (conflictList.contains(destIpName)) {
							ip.setConflict(true);
							subIp.setConflict(true);
							if (ip.getDiagnostic().isEmpty())
								ip.setDiagnostic(diagnostics);
						}
						break;
					}
				}

			}

		}

	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * Example: the key "SIG:extra" gives "SIG", and a key without ':' is returned whole.
	 */
	private String getSignalName(String key) {
		return getFirstItem(key);
	}

	private String getFirstItem(String key) {
		int pos = key.indexOf(":");
		String mapKey = key;
		if (pos != -1)
			mapKey = key.substring(0, pos);
		return mapKey;
	}

	/**
	 * Linear search that returns the first option with this name, or null; optName must not be
	 * null.
	 */
	public ImportIPSettingOption getOption(String optName) {
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			if (optName.equals(option.getName())) {
				return option;
			}
		}
		return null;
	}

	/**
	 * The destination comes from the first mode listed for the key, so a mapmodes entry must not
	 * be an empty list. FMC and FSMC are treated as interchangeable, and the first option named
	 * either one is returned; any other key is looked up by its import IP name.
	 */
	protected ImportIPSettingOption getOption(ImportMap key) {
		String destIpName;
		if (mapmodes.get(key) != null) {
			Mode mode = mapmodes.get(key).get(0);
			destIpName = mode.getIPInstance();
		} else {
			destIpName = key.getDestinationIP();
		}

		if (destIpName.equals("FMC") || destIpName.equals("FSMC")) {
			for (ImportIPSettingOption option : importListOfPeriphOptions) {
				if (option.getName().equals("FMC") || option.getName().equals("FSMC")) {
					return option;
				}
			}
		} else {
			String importIpName = key.getImportIP();
			return getOption(importIpName);
		}

		return null;
	}

	/**
	 * True only when the pair's option is checked and its sub-option named after the destination
	 * is also checked.
	 */
	public boolean isIPToBeImported(ImportMap key) {
		String destIpName;
		if (mapmodes.containsKey(key)) {
			Mode mode = mapmodes.get(key).get(0);
			destIpName = mode.getIPInstance();
		} else {
			destIpName = key.getDestinationIP();
		}
		ImportIPSettingOption option = getOption(key);
		if (option != null && option.isChecked()) {
			ImportIPSettingOption subOption = option.getSubOption(destIpName);
			if (subOption != null) {
				return subOption.isChecked();
			}
		}
		return false;
	}

	public abstract void importConfigAnalysis(Mcu currentMcu);

	/**
	 * The first call creates every static option; importRemoveUnmappedSignal and gpioPseudoIP are
	 * created here but are not in the returned list.
	 */
	public static List<ImportSettingOption> getImportGPSettingOptions() {
		if (gpOptions == null) {
			gpOptions = new ArrayList<ImportSettingOption>();
			importPinningOption = new ImportSettingOption("Import Pinning Status");
			importPeriphConfOption = new ImportSettingOption("Import Peripherals Configuration");
			gpOptions.add(importPinningOption);
			gpOptions.add(importPeriphConfOption);
			importRemoveUnmappedSignal = new ImportSettingOption(
					"Unmap signals related to a mode that could not be imported");

			gpioPseudoIP = new ImportIPSettingOption("GPIO");
			gpioPseudoIP.setHasDestIP(true);
			gpioPseudoIP.setFailed(false);
			gpioPseudoIP.setDiagnostic(new LinkedHashSet<String>());
			gpioPseudoIP.addSubOption(new ImportIPSettingOption("GPIO"));
			gpioPseudoIP.setDefaultOptionIndex(0);
		}
		return gpOptions;
	}

	public List<ImportIPSettingOption> getImportListofIPOptions() {
		return importListOfPeriphOptions;
	}

	public String getIocMcuUserName() {
		return info.getIocMcuUserName();
	}

	public Mcu getIocMcu() {
		return iocMcu;
	}

	/*
	 * Resets to default the required parameters of the checked destination
	 * IPs whose values are no longer possible after the clock import, and
	 * returns a message for each visible one.
	 */
	public String checkIPConfigAfterClockImport(Mcu currentMcu) {
		// Messages are joined with newlines; an empty string means no parameter was reset.
		String diagnostics = "";
		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			if (option.getHasDestIP() && option.isChecked()) {
				String destIpName = option.getCheckedOpt().getName();
				IP destIp = currentMcu.getIP(destIpName);
				if (destIp != null && util.needImportParameter(destIp)) {
					for (RefParameter param : destIp.getAllRequiredRefParameters()) {
						String value = destIp.getParameterValue(param);
						if (!param.isPossibleValue(value)) {
							destIp.removeParameterValue(param);
							if (param.isVisible()) {
								String comment = param.getComment();
								if (comment != null)
									comment = comment.trim();
								String message = destIpName + " Parameter: " + comment
										+ " is set to default value, due to clock tree's constraint.\n";
								diagnostics += message;
							}
						}
					}
				}

			}
		}
		return diagnostics;
	}

	/**
	 * Writes a header, then for each checked option that has a destination, a mode status line, a
	 * parameter status line and its diagnostic text. The stream is closed in finally, even when
	 * writing fails.
	 */
	public void getImportReport(Mcu currentMcu, String logfile) throws IOException {
		PrintStream out = new PrintStream(logfile);
		try {
		out.println("import from " + info.getIocMcuUserName() + " to " + currentMcu.getName());

		for (ImportIPSettingOption option : importListOfPeriphOptions) {
			if (option.getHasDestIP() && option.isChecked()) {
				String destIpName = option.getCheckedOpt().getName();
				String iocIpName = option.getName();

				String s = "From " + iocIpName + " to " + destIpName + " :";
				String status = "Import Mode OK";
				if (option.hasFailed()) {
					status = "Import Mode Error";
				}
				String s1 = s + status;

				out.println(s1);

				if (option.isImportParamWarning()) {
					status = "Import Parameter Warning";
				} else {
					status = "Import Parameter OK";
				}
				s1 = s + status;
				out.println(s1);
				String diagnostic = option.getDiagnosticString();
				out.println(diagnostic);

			}
		}
		} finally {
			out.close();
		}
	}

	/**
	 * The static options are null-checked because they exist only after getImportGPSettingOptions.
	 * Options with no default index, -1, are left untouched.
	 */
	public void setAutoImportIpOptions() {
		if (importPeriphConfOption != null)
			importPeriphConfOption.setChecked(true);
		if (importPinningOption != null)
			importPinningOption.setChecked(true);
		for (ImportIPSettingOption opt : importListOfPeriphOptions) {
			if (opt.getHasDestIP()) {
				if (opt.getDefaultOptionIndex() != -1) {
					opt.setChecked(true);
					opt.getDefaultOption().setChecked(true);
				}
			}
		}
	}

	/**
	 * Only the first option named from is examined. The general options are checked even when no
	 * matching pair is found and false is returned.
	 */
	public boolean setManualImportIpOption(String from, String to) {
		if (importPeriphConfOption != null)
			importPeriphConfOption.setChecked(true);
		if (importPinningOption != null)
			importPinningOption.setChecked(true);
		for (ImportIPSettingOption opt : importListOfPeriphOptions) {
			if (opt.getName().equals(from)) {
				if (opt.getHasDestIP()) {
					for (ImportIPSettingOption subOpt : opt.getListOfSubOptions()) {
						if (subOpt.getName().equals(to)) {
							opt.setChecked(true);
							subOpt.setChecked(true);
							return true;
						}

					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Clears the data stored for the import and the analysis log.
	 */
	public void doImportConfigCleanup() {
		// Only mapmodes, signalsInitialSettings and the log are emptied; the GPIO and unknown
		// signal maps and the option list keep their contents.
		mapmodes.clear();
		signalsInitialSettings.clear();
		info.clearAnalysisLog();
	}

	public void displayImportAnalysisLog() {
		info.displayAnalysisLog();
	}

	// inner class for having for each signal the initialGpio mode
	public class SignalImportSettings {

		public Object initialPin;
		public Map<String, String> gpioSettings;
		boolean locked;
		boolean wasShared;
		boolean singleMapped;

		public SignalImportSettings(Object pin, Map<String, String> gpioconf, boolean lock, boolean shared,
				boolean single) {
			initialPin = pin;
			// The constructor copies the configuration into a new map, so later changes to the
			// caller's map do not affect it; gpioconf must not be null.
			gpioSettings = new HashMap<String, String>(gpioconf);
			locked = lock;
			wasShared = shared;
			singleMapped = single;
		}

	}

	/**
	 * Maps the import name of an IP to its name in the destination project.
	 * 
	 */

	public class ImportMap {
		private String importIPName;
		private String destinationIPName;

		public ImportMap(String name) {
			this.importIPName = name;
			this.destinationIPName = name;
		}

		public ImportMap(String iName, String dName) {
			this.importIPName = iName;
			this.destinationIPName = dName;
		}

		public String getImportIP() {
			return importIPName;
		}

		public String getDestinationIP() {
			return destinationIPName;
		}

		/**
		 * An ImportMap built from a single name is never remapped.
		 */
		boolean isRemappedIP() {
			return !destinationIPName.equals(importIPName);
		}

	}

}
