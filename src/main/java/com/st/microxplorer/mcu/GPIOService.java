/*
 * Keeps the GPIO service's ports, blocks and a map of parameter overrides for pins, ports and
 * signals, and works out GPIO parameter values for a pin from them. addSpecificParameter stores
 * each override under a string key built by the getSpecificParameterKey overloads.
 * getGPIOParameterDefaultValue and getGPIOParameters then check that map with keys ranked by scope
 * before falling back to the mode's reference parameters. While mode parameters are read,
 * getGPIOParameters registers the pin and signal as parser semaphores and removes them afterwards.
 * Adding a reference mode also makes sure the user label parameter exists and links it to that
 * mode.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.SemaphoreTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GPIOService extends Service {
	public enum KeyType {
		SIGNAL,
		PORT,
		PIN;
	}

	/**
	 * Semaphore with a fixed name whose value is always 1.
	 */
	private class PinSemaphore implements IMXSemaphore {
		
		private String name;
		
		public PinSemaphore (String n) {
			this.name = n;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public double getValue() {
			return 1;
		}
	}
	/**
	 * Pairs a port name with its clock enable mode string; ports are found by exact name.
	 */
	class Port {
		String name = "";
		String clockEnableMode = "";

		public Port(String name,
				String clock_Enable) {
			this.name = name;
			this.clockEnableMode = clock_Enable;
		}


		/**
		 * Two ports are equal when their names match; the clock enable mode is not compared.
		 */
		@Override
		public boolean equals (Object other) {
			final Port param = (Port)other;
			return this.name.equals(param.name);
		}
	}
	/**
	 * Kept in insertion order; addPort does not reject duplicate names, so name lookups return the
	 * first match.
	 */
	List<Port> ports;
	public List<Block> blocks;
	/**
	 * Keyed by the strings from getSpecificParameterKey; a later override with the same key
	 * replaces the earlier one.
	 */
	public Map<String, IP.SpecificParameter> ioSpecificParameters = new HashMap<String,IP.SpecificParameter> ();
	/**
	 * Set once the user label parameter exists, so addRefMode adds it only while this is still
	 * false.
	 */
	public boolean refpGPIOLabelcreated = false;

	public GPIOService (String serviceName, String instance, String vers) {
		super (serviceName, instance, vers);
		ports = new ArrayList<Port> ();
		blocks = new ArrayList<Block> ();
	}

	@Override
	public RefParameter addParameter(String name, String type, String defaultValue, String comment, Boolean visible,
			String min, String max, String group, int arraySize, String arrayTypeElement, String separator, String condition, String diagnostic) {
		// Sets the flag whether the label parameter comes from loaded data or from addRefMode
		// below.
		if (name.equals(getGPIOLabelParameterKey())) refpGPIOLabelcreated = true;
		return super.addParameter(name, type, defaultValue, comment, visible, min, max, group, arraySize, arrayTypeElement, separator, condition, diagnostic);
	}

	@Override
	public RefMode addRefMode(String name, String comment, String baseMode, boolean abstr, String halmode, String group, String condition) {
		RefMode ret = super.addRefMode(name, comment, baseMode, abstr, halmode, group, condition);
		if (!refpGPIOLabelcreated) {
			/* add GPIO_Label refP parameter if not already added */
			this.addParameter(this.getGPIOLabelParameterKey(), "stringRW", "", "User Label", true, null, null, "", 0, "int", ":", null, null);
		}
		// The label parameter is linked to every mode with an empty possible-values list; the
		// check above ensures it exists before this link is made.
		this.addParameterPossibleValuesToRefMode(ret, this.getGPIOLabelParameterKey(), new ArrayList<String>());
		return ret;
	}

	public Block getBlock (String blockName) {
		// Linear scan by exact name; the first match wins, and the result is null when no block
		// has that name.
		for (final Block block : blocks) if (block.name.compareTo(blockName) == 0) return block;
		return null;
	}

	/**
	 * Key for an override on a whole signal, port or pin: a type prefix, the name and the
	 * parameter, joined by '&'. For example, PORT, "PA", "GPIO_Pull" gives "PO&PA&GPIO_Pull". The
	 * prefixes keep a port and a pin with the same name from colliding.
	 */
	public static String getSpecificParameterKey (KeyType keytype, String typeName, String param) {
		switch (keytype) {
		case SIGNAL: 
			return "S&"+typeName+"&"+param;
		case PORT:
			return "PO&"+typeName+"&"+param;
		case PIN:
			return "PI&"+typeName+"&"+param;
		default:
			return "";
		}
	}

	/**
	 * Key for an override on one signal when it is mapped to one pin, in the form
	 * "PS&pin&signal&param".
	 */
	public static String getSpecificParameterKey (String pinName, String sigName, String param) {
		return "PS&"+pinName+"&"+sigName+"&"+param;
	}

	/**
	 * Same as the pin-and-signal key, but also scoped to a remap block, with the prefix "PSB".
	 */
	public static String getSpecificParameterKey (String pinName, String sigName, String blockName, String param) {
		return "PSB&"+pinName+"&"+sigName+"&"+blockName+"&"+param;
	}
	
	public static String getGPIOLabelParameterKey() {
		return "GPIO_Label";
	}

	@Override
	public void clearData () {
		super.clearData();
		ports.clear();
		blocks.clear();
	}

	public boolean containsPort (String portName) {
		for (final Port port : ports) if (port.name.compareTo(portName) == 0) return true;
		return false;
	}

	/**
	 * Returns an empty string for an unknown port, so an unknown port looks the same as a port
	 * with an empty mode.
	 */
	public String getPortClockEnableMode (String portName) {
		final Port port = getPort(portName);
		if (port != null) return port.clockEnableMode;
		return "";
	}
	
	/**
	 * Starts from the port's clock enable mode, or "" when the port is unknown, and may append an
	 * extra ';'-separated entry that enables the VddIO2 supply.
	 */
	public String getPortClockEnableMode(String portName, Pin pin)
	{
		String result = "";
		final Mcu mcu = this.getMcu();
		
		Port port = getPort(portName);
		if (port != null) 
			result = port.clockEnableMode;
		
		// Looks for any mapped pin on port "PG"; this flag is one of the conditions for the extra
		// entry below.
		List<Pin> pinlist = mcu.getMappedPins();
		boolean pinPGPort = false;
		for(Pin currpin : pinlist)
		{
			if(currpin.getPortName().equals("PG"))
			{
				pinPGPort = true;
				break;
			}
		}
		String pinName = pin.getName();
		String family = mcu.getFamily();
		mcu.getPackage();
		Pin vddio2 = mcu.getPin("VDDIO2");
		// The entry is added only for one family, only when a VDDIO2 pin exists, some mapped pin
		// is on PG, the requested port is PG, and the pin is neither PG0 nor PG1. For example,
		// port PG with mode "X" and pin PG2 gives "X;HAL_PWREx_EnableVddIO2".
		if( (family.equals("STM32L4")) && vddio2!=null && pinPGPort && portName.equals("PG") && !(pinName.equals("PG1")) && !(pinName.equals("PG0")))
		{
			result += ";HAL_PWREx_EnableVddIO2";
		}
		return result;
	}

	/**
	 * Returns "" when no signal is mapped. For each override it finds, it returns the single
	 * possible value if there is exactly one, otherwise the default if it is not empty, otherwise
	 * it keeps searching. Search order: port, pin+signal+remap block (then friend signals),
	 * pin+signal (then friends), pin, signal, friend signals, and last the mode's own values
	 * through getGPIODefaultValue.
	 */
	public String getGPIOParameterDefaultValue(Pin pin, String paramName) {
		final Signal signal = pin.GetCurrentSignal();
		if (signal==null) return "";
		
		final String ipName = pin.GetCurrentSignal().getIpName();
		final IP currentIp = mcu.getIP(ipName);
		
		//GPIO_Speed of connectivity IPs depends on database version and family
		if ( paramName.equals("GPIO_Speed") && (currentIp!=null) && (currentIp.getIPGroup().equalsIgnoreCase("Connectivity")))
		{
			// An empty version is treated as "DB.4.0.80". Its fourth dot-separated field is 80,
			// which is below 140, so the speed resolves to GPIO_SPEED_HIGH.
			String MxDBVersion = Mcu.getMxDataBaseVersion();
			if (MxDBVersion.isEmpty()) MxDBVersion = "DB.4.0.80";

			String[] elems = MxDBVersion.split("\\.");
			int MxVersionInt = Integer.parseInt(elems[3]);

			if (MxVersionInt < 140)
				return "GPIO_SPEED_HIGH";
			else if (MxVersionInt >= 140)
			{
				// From 140 upward the result depends on the family; a family in neither list falls
				// through to the override lookup below.
				if (getMcu().getFamily().equals("STM32L1")
					|| getMcu().getFamily().equals("STM32L0")
					|| getMcu().getFamily().equals("STM32L4")
					|| getMcu().getFamily().equals("STM32F2")
					|| getMcu().getFamily().equals("STM32F4")
					|| getMcu().getFamily().equals("STM32F7"))
				{
					return "GPIO_SPEED_FREQ_VERY_HIGH";
				}
				else if (getMcu().getFamily().equals("STM32F0")
					|| getMcu().getFamily().equals("STM32F3")
					|| getMcu().getFamily().equals("STM32F1"))
				{
					return "GPIO_SPEED_FREQ_HIGH";
				}
			}
		}

		// The port key is checked first, so a port-wide value beats any pin or signal override.
		String key = getSpecificParameterKey (GPIOService.KeyType.PORT, pin.getPortName(), paramName);
		if (ioSpecificParameters.containsKey(key)) {
			/* specific parameter on IO port */
			IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
			if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
			else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
		}

		// Remap block keys are tried only when the pin belongs to a remap block, that is, when the
		// block name is not empty.
		String remapBlockName = pin.getRemapBlockName();
		if (!remapBlockName.isEmpty()) {
			key = getSpecificParameterKey (pin.getName(), signal.getName(), remapBlockName, paramName);
			if (ioSpecificParameters.containsKey(key)) {
				/* specific parameter on IO pin */
				IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
				if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
				else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
			}
			// For a shared signal, each friend signal's key is tried in list order, and the first
			// usable override wins.
			if (signal instanceof SharedSignal) {
				final SharedSignal sharedSignal = (SharedSignal)signal;
				for (int i=0; i<sharedSignal.getFriendSignals().size(); i++) {
					final Signal friendSignal = sharedSignal.getFriendSignals().get(i);
					key = getSpecificParameterKey (pin.getName(), friendSignal.getName(), remapBlockName, paramName);
					if (ioSpecificParameters.containsKey(key)) {
						/* specific parameter on IO pin for a signal carried by a shared signal */
						final IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
						if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
						else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
					}
				}
			}
		}
		key = getSpecificParameterKey (pin.getName(), signal.getName(), paramName);
		if (ioSpecificParameters.containsKey(key)) {
			/* specific parameter on IO pin */
			IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
			if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
			else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
		}
		if (signal instanceof SharedSignal) {
			final SharedSignal sharedSignal = (SharedSignal)signal;
			for (int i=0; i<sharedSignal.getFriendSignals().size(); i++) {
				final Signal friendSignal = sharedSignal.getFriendSignals().get(i);
				key = getSpecificParameterKey (pin.getName(), friendSignal.getName(), paramName);
				if (ioSpecificParameters.containsKey(key)) {
					/* specific parameter on IO pin for a signal carried by a shared signal */
					final IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
					if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
					else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
				}
			}
		}
		// A pin-wide override applies whatever signal is mapped, so it ranks below the pin+signal
		// keys.
		key = getSpecificParameterKey (GPIOService.KeyType.PIN, pin.getName(), paramName);
		if (ioSpecificParameters.containsKey(key)) {
			/* specific parameter on IO pin */
			IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
			if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
			else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
		}
		key = getSpecificParameterKey (GPIOService.KeyType.SIGNAL, signal.getName(), paramName);
		if (ioSpecificParameters.containsKey(key)) {
			/* specific parameter on signal */
			final IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
			if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
			else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
		}
		if (signal instanceof SharedSignal) {
			final SharedSignal sharedSignal = (SharedSignal)signal;
			for (int i=0; i<sharedSignal.getFriendSignals().size(); i++) {
				final Signal friendSignal = sharedSignal.getFriendSignals().get(i);
				key = getSpecificParameterKey (GPIOService.KeyType.SIGNAL, friendSignal.getName(), paramName);
				if (ioSpecificParameters.containsKey(key)) {
					/* specific parameter on a signal carried by a shared signal */
					final IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
					if (specificparam.possibleValues.size() == 1) return specificparam.possibleValues.get(0);
					else if (!specificparam.defaultValue.isEmpty()) return specificparam.defaultValue;
				}
			}
		}
		// Reached only when no override key gave a usable value.
		return getGPIODefaultValue (pin, paramName);
	}

	/**
	 * For each reference parameter of the signal's IO mode, the first override found wins, in the
	 * order port, pin+signal, pin+signal+remap block, pin, signal. A match adds a new RefParameter
	 * with the override's default and possible values; otherwise the reference parameter itself is
	 * added. The list is empty when the signal is null or the IO mode is empty.
	 */
	public List<RefParameter> getGPIOParameters (Pin pin, Signal signal) {
		// The cache is cleared on each call; because updateCache does nothing here, results
		// computed for one pin are not reused for another.
		super.clearRefParameterCache();
		final List<RefParameter> refparams = new ArrayList<RefParameter> ();
		final Mode mode = pin.getMappedMode();
		if (signal==null) return refparams;
		
		String IOMode = "";

		// The signal and pin are registered so that conditions evaluated while reading the mode's
		// parameters can see them. They are removed before returning; the null-signal return
		// happens before registration, so nothing is left behind.
		if (parser != null) {
			parser.addSemaphore (signal.getName(), signal);
			parser.addSemaphore (pin.getNormalizedName(), new SemaphoreTrue (pin.getNormalizedName()));
		}
		IOMode = signal.getIOMode (mode);

		if (!IOMode.isEmpty()) {
			final List<RefParameter> refParamsforMode = getRefParameters (IOMode);
			for (RefParameter refp : refParamsforMode) {
				String key = getSpecificParameterKey (KeyType.PORT, pin.getPortName(), refp.getName());
				if (ioSpecificParameters.containsKey(key)){
					/* Specific parameter on an IO port */
					IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
					refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
				} else {
					key = getSpecificParameterKey (pin.getName(), signal.getName(), refp.getName());
					if (ioSpecificParameters.containsKey(key)) {
						/* Specific parameter on an IO pin */
						IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
						refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
					}
					else {
						String remapBlockName = pin.getRemapBlockName();
						if (!remapBlockName.isEmpty()) {
							key = getSpecificParameterKey (pin.getName(), signal.getName(), remapBlockName, refp.getName());
							if (ioSpecificParameters.containsKey(key)) {
								/* Specific parameter on a label associated to an IO Pin */
								IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
								refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
							}
							else  {
								/* Check if parameter is redefined for IO Pin*/
								key = getSpecificParameterKey (KeyType.PIN, pin.getName(), refp.getName());
								if (ioSpecificParameters.containsKey(key)) {
									/* Specific parameter on an IO pin */
									IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
									refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
								}
								else  {
									/* no parameter specific to the IO Pin */
									/* Check if parameter specific to mapped signal */
									key = getSpecificParameterKey (KeyType.SIGNAL, signal.getName(), refp.getName());
									// A signal-level match also writes its default into refp
									// itself, so refp carries the overridden default afterwards.
									if (ioSpecificParameters.containsKey(key)) {
										/* Specific parameter on the mapped signal */
										IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
										/* Overrides refp default value */
										refp.defaultValue = specificparam.defaultValue;
										refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
									}
									else  {
										/* no parameter specific to the signal mapped to the IO Pin */
										/* Use Refparams default value*/
										refparams.add(refp);
									}
								}
							}
						}
						else {
							/* Check if parameter is redefined for IO Pin*/
							key = getSpecificParameterKey (KeyType.PIN, pin.getName(), refp.getName());
							if (ioSpecificParameters.containsKey(key)) {
								/* Specific parameter on an IO pin */
								IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
								refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
							}
							else  {
								/* no parameter specific to the IO Pin */
								/* Check if parameter specific to mapped signal */
								key = getSpecificParameterKey (KeyType.SIGNAL, signal.getName(), refp.getName());
								// Same signal-level handling as in the remap-block branch,
								// including writing the default into refp.
								if (ioSpecificParameters.containsKey(key)) {
									/* Specific parameter on the mapped signal */
									IP.SpecificParameter specificparam = ioSpecificParameters.get(key);
									/* Overrides refp default value */
									refp.defaultValue = specificparam.defaultValue;
									refparams.add(new RefParameter (refp, specificparam.defaultValue, specificparam.possibleValues));
								}
								else  {
									/* no parameter specific to the signal mapped to the IO Pin */
									/* Use Refparams default value*/
									refparams.add(refp);
								}
							}
						}
					}
				}
			}
		}
		if (parser != null) {
			parser.removeSemaphore (signal.getName());
			parser.removeSemaphore (pin.getNormalizedName());
		}
		return refparams;
	}

	public List<RefParameter> getGPIOParameters (Pin pin) {
		Signal signal = pin.GetCurrentSignal();
		return this.getGPIOParameters(pin,signal);
	}

	public void addPort (String name,String clock_Enable) {
		ports.add(new Port (name,clock_Enable)); 
	}
	/**
	 * Copies only the names, in insertion order, into a new list.
	 */
	public List<String> getPorts () {
		final List<String> portlist = new ArrayList<String> ();
		Iterator<Port> iterator = ports.iterator();
		while (iterator.hasNext()) {
			portlist.add (iterator.next().name);
		}
		return portlist;
	}
	/**
	 * Stores the override under the given key, replacing any earlier entry that has the same key.
	 */
	@Override
	public void addSpecificParameter (String finalKey, String paramDefaultValue, List<String> possibleValues) {
		final IP.SpecificParameter sparam = new IP.SpecificParameter (paramDefaultValue,possibleValues);
		ioSpecificParameters.put (finalKey, sparam);
	}
	/**
	 * Does nothing, so getRefParameters results are not cached for GPIO.
	 */
	@Override
	protected void updateCache(List<RefParameter> refparams, String id) {/* do nothing */}

	/**
	 * Fallback value: the single possible value of the parameter in the pin's IO mode, otherwise
	 * the parameter's general default; "" when no signal is mapped.
	 */
	private String getGPIODefaultValue (Pin pin, String paramName) {
		final Mode mode = pin.getMappedMode();
		final Signal signal = pin.GetCurrentSignal();
		if (signal == null) return "";
		final String IOMode = signal.getIOMode (mode);
		final List<String> possibleValues = this.getParameterPossibleValues (IOMode, paramName);
		if (possibleValues.size()==1) return possibleValues.get(0);
		return this.getParameterDefaultValue(paramName);
	}
	private Port getPort (String portName) {
		for (Port port : ports) {
			if (port.name.compareTo(portName) == 0) return port;
		}
		return null;
	}
	
	/**
	 * For ADC signals on one family, maps the analog GPIO_Mode value to its ADC-control variant
	 * when the version field is 110 or more. For example, "DB.4.0.120" gives 120, so
	 * "GPIO_MODE_ANALOG" becomes "GPIO_MODE_ANALOG_ADC_CONTROL"; the default "DB.4.0.80" leaves it
	 * unchanged.
	 */
	public String getNewValue(String parameter, String value, String sig){
		String newValue = value;
		String MxDBVersion = Mcu.getMxDataBaseVersion ();
		if (MxDBVersion.isEmpty()) MxDBVersion = "DB.4.0.80";
		
		String[] elems = MxDBVersion.split("\\.");
		int MxVersionInt = Integer.parseInt(elems[3]);
				
		if (sig.startsWith("ADC") && mcu.getFamily().equals("STM32L4") && parameter.equals("GPIO_Mode") && value.equals("GPIO_MODE_ANALOG") && mcu.getFamily().equals("STM32L4") && MxVersionInt >= 110)
			newValue = "GPIO_MODE_ANALOG_ADC_CONTROL";
		
		return newValue;
	}
}
