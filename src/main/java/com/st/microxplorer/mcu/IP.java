package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.CodeInput;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;
import com.st.microxplorer.util.SemaphoreTrue;
import com.st.microxplorer.util.UserConstant;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One IP instance of an MCU (database IP_Modes file + MCU file IP element): its parameter and
 * mode definitions, its mode tree with the selected modes, the modes without pins, and the values
 * the user set. Values are kept under the parameter name, or "name-id" for one instance id.
 */
public class IP implements PropertyChangeListener {

	/**
	 * One database override of a parameter: default plus allowed values.
	 */
	public static class SpecificParameter {
		String defaultValue;
		List<String> possibleValues;

		public SpecificParameter(String defaultValue, List<String> possibleValues) {
			this.defaultValue = (defaultValue == null) ? "" : defaultValue;
			this.possibleValues = (possibleValues == null) ? new ArrayList<String>() : possibleValues;
		}
	}

	public LogicalParser parser = null;
	protected Mcu mcu = null;
	protected String name;
	protected String instanceName;
	protected String version;
	protected String ipGroup = "";
	protected Map<String, String> currentParameterValues = new LinkedHashMap<String, String>();
	protected List<RefParameter> refParameters = new ArrayList<RefParameter>();
	protected List<RefMode> refModes = new ArrayList<RefMode>();
	/** top of the mode tree (database ModeLogicOperator/Mode) */
	protected List<Mode> modes = new ArrayList<Mode>();
	public List<Mode> listOfNonPinoutModes = new ArrayList<Mode>();
	protected Map<String, String> refSignalIOModes = new HashMap<String, String>();
	protected List<String> semaphores = new ArrayList<String>();
	protected MXPropertyChangeSupport mcuChangeSupport = null;
	private Map<String, List<RefParameter>> refParameterCache = new HashMap<String, List<RefParameter>>();
	private List<CodeInput> codeInputList = new ArrayList<CodeInput>();

	public IP(String name, String instance, String version) {
		this.name = name;
		this.instanceName = instance;
		this.version = version;
	}

	public Mcu getMcu() {
		return mcu;
	}

	void setMcu(Mcu mcu) {
		this.mcu = mcu;
	}

	public String getName() {
		return name;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getVersion() {
		return version;
	}

	public String getIPGroup() {
		return ipGroup;
	}

	public boolean isHalSupported() {
		return true;
	}

	/**
	 * FMC/FSMC raise interrupts only for memories configured with one; other IPs always can.
	 */
	public boolean isInterruptSupported() {
		if (name.equals("FMC") || name.equals("FSMC"))
			return !getListOfMemoriesWithInterrupt().isEmpty();
		return true;
	}

	/**
	 * Selected modes naming a memory bank that has an interrupt (NAND1/NAND2/SDRAM1/SDRAM2/PCCARD).
	 */
	public List<String> getListOfMemoriesWithInterrupt() {
		List<String> result = new ArrayList<String>();
		for (Mode m : getAllModesSet()) {
			String n = m.getInternalName();
			if (n.contains("NAND1") || n.contains("NAND2") || n.contains("SDRAM1") || n.contains("SDRAM2") || n.contains("PCCARD"))
				result.add(n);
		}
		return result;
	}

	public boolean isUsed() {
		return !getModesSet().isEmpty();
	}

	public List<CodeInput> getCodeInputList() {
		return codeInputList;
	}

	/*------------------------------------------------------------------ modes */

	void addMode(Mode parent, Mode mode) {
		if (parent == null)
			modes.add(mode);
		else {
			mode.parent = parent;
			parent.subModes.add(mode);
		}
	}

	/**
	 * The selected modes of the mode tree's first level, in database order.
	 */
	public List<Mode> getModesSet() {
		List<Mode> result = new ArrayList<Mode>();
		for (Mode m : modes)
			if (m.isSet())
				result.add(m);
		return result;
	}

	/**
	 * Every selected mode: the tree's (sub-modes included) and the enabled modes without pins.
	 */
	public List<Mode> getAllModesSet() {
		List<Mode> result = new ArrayList<Mode>();
		collectSet(modes, result);
		for (Mode m : listOfNonPinoutModes)
			if (m.isSet())
				result.add(m);
		return result;
	}

	private void collectSet(List<Mode> list, List<Mode> result) {
		for (Mode m : list) {
			if (m.isSet()) {
				result.add(m);
				collectSet(m.subModes, result);
			}
		}
	}

	public List<String> getAllModesNameSet() {
		List<String> result = new ArrayList<String>();
		for (Mode m : getAllModesSet())
			result.add(m.getInternalName());
		return result;
	}

	/**
	 * The mode of the tree with that (database) name, at any level, or null.
	 */
	public Mode getMode(String modeName) {
		return findMode(modes, modeName);
	}

	private Mode findMode(List<Mode> list, String modeName) {
		for (Mode m : list) {
			if (m.getInternalName().equals(modeName))
				return m;
			Mode sub = findMode(m.subModes, modeName);
			if (sub != null)
				return sub;
		}
		return null;
	}

	/**
	 * Selects the mode (and its parents); "Mode/SubMode" selects a sub-mode. Returns false when the
	 * IP has no such mode.
	 */
	public boolean setMode(String modePath, boolean enable) {
		Mode mode = null;
		for (String part : modePath.split("/")) {
			mode = (mode == null) ? getMode(part) : findMode(mode.subModes, part);
			if (mode == null)
				return false;
		}
		if (enable)
			for (Mode m = mode; m != null; m = m.parent)
				m.setEnable(true);
		else
			mode.setEnable(false);
		updateIpSemaphores();
		setModified();
		return true;
	}

	/**
	 * The configuration modes of the IP (abstract RefModes without base mode, e.g. the settings
	 * shared by all instances) become modes without pins.
	 */
	void addConfigurationModes() {
		for (RefMode m : refModes)
			if (m.isAbstract() && m.getBaseMode().isEmpty() && !isNonpinoutModeExist(m.getName(), null))
				listOfNonPinoutModes.add(new Mode(this, m.getName(), null));
	}

	/** The IP's own semaphores are registered while the IP is used. */
	void updateIpSemaphores() {
		if (parser == null || semaphores.isEmpty())
			return;
		boolean used = isUsed();
		for (String s : semaphores) {
			if (used)
				parser.addSemaphore(s, new SemaphoreTrue(s));
			else
				parser.removeSemaphore(s);
		}
	}

	public List<Mode> getListOfNonPinoutModes() {
		return listOfNonPinoutModes;
	}

	/**
	 * Adds the modes without pins of the ids ("&lt;n&gt;#&lt;mode&gt;", comma separated) not there yet.
	 */
	public void addNonPinoutModes(String ids) {
		for (String id : ids.split(",")) {
			String modeName = id.substring(id.indexOf('#') + 1);
			if (!id.isEmpty() && !isNonpinoutModeExist(modeName, id))
				listOfNonPinoutModes.add(new Mode(this, modeName, id));
		}
	}

	public boolean isNonpinoutModeExist(String modeName, String id) {
		for (Mode m : listOfNonPinoutModes)
			if (m.getInternalName().equals(modeName) && m.getId().equals(id == null ? "" : id))
				return true;
		return false;
	}

	/**
	 * The numbers of the ids "&lt;n&gt;#..." of the modes without pins (a new list).
	 */
	public List<Integer> getAvailableModesId() {
		List<Integer> result = new ArrayList<Integer>();
		for (Mode m : listOfNonPinoutModes) {
			String id = m.getId();
			int sep = id.indexOf('#');
			if (sep > 0) {
				try {
					result.add(Integer.parseInt(id.substring(0, sep)));
				} catch (NumberFormatException e) {
					// id without a number
				}
			}
		}
		return result;
	}

	public int generateNewModeId() {
		int max = -1;
		for (int n : getAvailableModesId())
			max = Math.max(max, n);
		return max + 1;
	}

	/*------------------------------------------------------------------ signals */

	String getShortSignalName(String signalName) {
		String prefix = instanceName + "_";
		return signalName.startsWith(prefix) ? signalName.substring(prefix.length()) : signalName;
	}

	String getRefSignalIOMode(String signalName) {
		return refSignalIOModes.get(getShortSignalName(signalName));
	}

	void addRefSignal(String signalName, String ioMode) {
		refSignalIOModes.put(signalName, ioMode);
	}

	/*------------------------------------------------------------------ definitions */

	public RefParameter addParameter(String name, String type, String defaultValue, String comment, Boolean visible,
			String min, String max, String group, int arraySize, String arrayTypeElement, String separator, String condition, String diagnostic) {
		RefParameter p = new RefParameter(this, name, type, defaultValue, comment, visible, min, max, group, arraySize,
				arrayTypeElement, separator, condition, diagnostic);
		synchronized (refParameters) {
			refParameters.add(p);
		}
		return p;
	}

	public RefMode addRefMode(String name, String comment, String baseMode, boolean abstr, String halmode, String group, String condition) {
		RefMode m = new RefMode(this, name, comment, baseMode, abstr, halmode, condition);
		refModes.add(m);
		return m;
	}

	public void addParameterPossibleValuesToRefMode(RefMode mode, String paramName, List<String> values) {
		mode.parameters.put(paramName, new ArrayList<String>(values));
	}

	/**
	 * An MCU-specific override of a parameter: its default and allowed values replace those of the
	 * definitions of that name.
	 */
	public void addSpecificParameter(String key, String defaultValue, List<String> possibleValues) {
		SpecificParameter sp = new SpecificParameter(defaultValue, possibleValues);
		synchronized (refParameters) {
			for (int i = 0; i < refParameters.size(); i++) {
				RefParameter p = refParameters.get(i);
				if (p.getName().equals(key))
					refParameters.set(i, new RefParameter(p, sp.defaultValue, sp.possibleValues));
			}
		}
		clearRefParameterCache();
	}

	public void clearData() {
		synchronized (refParameters) {
			refParameters.clear();
		}
		refModes.clear();
		modes.clear();
		listOfNonPinoutModes.clear();
		currentParameterValues.clear();
		refSignalIOModes.clear();
		semaphores.clear();
		clearRefParameterCache();
	}

	public List<RefMode> getCompleteRefModes() {
		return refModes;
	}

	RefMode getRefMode(String modeName) {
		for (RefMode m : refModes)
			if (m.getName().equals(modeName) && m.isInUse())
				return m;
		for (RefMode m : refModes)
			if (m.getName().equals(modeName))
				return m;
		return null;
	}

	/**
	 * The HAL mode of the RefMode of that name; "" when none.
	 */
	public String getHalMode(String modeName) {
		RefMode m = getRefMode(modeName);
		return (m == null) ? "" : m.getHalMode();
	}

	/*------------------------------------------------------------------ parameters */

	/**
	 * The definition of that name in use, else the first of that name, or null.
	 */
	public RefParameter getParameter(String paramName) {
		RefParameter inUse = getRefParameter(paramName);
		if (inUse != null)
			return inUse;
		synchronized (refParameters) {
			for (RefParameter p : refParameters)
				if (p.getName().equals(paramName))
					return p;
		}
		return null;
	}

	/**
	 * The parameter of that name for one instance id (a copy carrying the id), or null.
	 */
	public RefParameter getParameter(String paramName, String id) {
		RefParameter p = getParameter(paramName);
		if (p == null)
			return null;
		RefParameter copy = p.clone();
		copy.setId(id);
		return copy;
	}

	/**
	 * The definition of that name whose condition holds, or null.
	 */
	public RefParameter getRefParameter(String paramName) {
		synchronized (refParameters) {
			for (RefParameter p : refParameters)
				if (p.getName().equals(paramName) && p.isInUse(null))
					return p;
		}
		return null;
	}

	public Collection<RefParameter> getAllRefParameters() {
		return refParameters;
	}

	private List<RefMode> getRefModeChain(String modeName) {
		List<RefMode> chain = new ArrayList<RefMode>();
		RefMode m = getRefMode(modeName);
		while (m != null && !chain.contains(m)) {
			chain.add(0, m);
			m = m.getBaseMode().isEmpty() ? null : getRefMode(m.getBaseMode());
		}
		return chain;
	}

	private void addModeParameters(RefMode m, String id, List<RefParameter> result) {
		for (Map.Entry<String, List<String>> e : m.parameters.entrySet()) {
			RefParameter base = getRefParameter(e.getKey());
			if (base == null)
				continue;
			RefParameter p = new RefParameter(base, null, e.getValue());
			p.setId(id);
			boolean known = false;
			for (int i = 0; i < result.size(); i++) {
				RefParameter q = result.get(i);
				if (q.getName().equals(p.getName()) && ((id == null) ? q.getId() == null : id.equals(q.getId()))) {
					// a derived mode restricts the parameter of its base mode
					result.set(i, p);
					known = true;
				}
			}
			if (!known)
				result.add(p);
		}
	}

	/**
	 * Copies of the parameters of the RefMode named modeName and of its base modes, restricted to
	 * the values the modes allow.
	 */
	public List<RefParameter> getRefParameters(String modeName) {
		return getRefParameters(modeName, null);
	}

	public List<RefParameter> getRefParameters(String modeName, String id) {
		if (id != null && id.isEmpty())
			id = null;
		String key = modeName + "#" + id;
		List<RefParameter> cached = refParameterCache.get(key);
		if (cached != null)
			return cached;
		List<RefParameter> result = new ArrayList<RefParameter>();
		for (RefMode m : getRefModeChain(modeName))
			addModeParameters(m, id, result);
		updateCache(result, key);
		return result;
	}

	/**
	 * The parameters of the mode's own RefMode (not its base modes), carrying the mode's id.
	 */
	public List<RefParameter> getOnlyRefParameters(Mode mode) {
		List<RefParameter> result = new ArrayList<RefParameter>();
		RefMode m = getRefMode(mode.getInternalName());
		if (m != null)
			addModeParameters(m, mode.getExactId(), result);
		return result;
	}

	protected void updateCache(List<RefParameter> refparams, String id) {
		refParameterCache.put(id, refparams);
	}

	public void clearRefParameterCache() {
		refParameterCache.clear();
	}

	/**
	 * The parameters a used IP's configuration needs: those of every selected mode (configuration
	 * modes without pins included) whose RefMode is in use, each with the mode's id.
	 */
	public List<RefParameter> getAllRequiredRefParameters() {
		List<RefParameter> result = new ArrayList<RefParameter>();
		if (!isUsed())
			return result;
		// a parameter of a mode without pins is set there; a pinout mode only names the value its
		// pin gives (e.g. the Channel of an ADC input)
		List<String> configured = new ArrayList<String>();
		for (Mode mode : listOfNonPinoutModes)
			for (RefMode m : getRefModeChain(mode.getInternalName()))
				configured.addAll(m.parameters.keySet());
		for (Mode mode : getAllModesSet()) {
			boolean pinout = !listOfNonPinoutModes.contains(mode);
			for (RefMode m : getRefModeChain(mode.getInternalName())) {
				if (!m.isInUse() || (m.isAbstract() && !m.getName().equals(mode.getInternalName())))
					continue; // not in use, or a configuration mode of its own
				List<RefParameter> modeParams = new ArrayList<RefParameter>();
				addModeParameters(m, mode.getExactId(), modeParams);
				for (RefParameter p : modeParams)
					if (!(pinout && configured.contains(p.getName())) && !p.existsIn(result))
						result.add(p);
			}
		}
		return result;
	}

	public List<RefParameter> getAllRequiredRefParametersVariable() {
		return getAllRequiredRefParameters();
	}

	/**
	 * The values mode modeName allows for the parameter; all its values when the mode does not
	 * restrict them. Never null.
	 */
	public List<String> getParameterPossibleValues(String modeName, String paramName) {
		List<String> result = new ArrayList<String>();
		for (RefMode m : getRefModeChain(modeName)) {
			List<String> values = m.parameters.get(paramName);
			if (values != null && !values.isEmpty()) {
				result.clear();
				result.addAll(values);
			}
		}
		if (result.isEmpty()) {
			RefParameter p = getRefParameter(paramName);
			if (p != null && !getRefModeChain(modeName).isEmpty())
				for (RefParameter.ParamValue v : p.getPossibleValues())
					result.add(v.getValue());
		}
		return result;
	}

	public String getParameterDefaultValue(String paramName) {
		RefParameter p = getParameter(paramName);
		return (p == null) ? "" : p.getDefaultValue();
	}

	public String getComment(String paramName, String value) {
		RefParameter p = getParameter(paramName);
		return (p == null) ? "" : p.getComment(value);
	}

	/*------------------------------------------------------------------ values */

	static String valueKey(String paramName, String id) {
		return (id == null || id.isEmpty()) ? paramName : paramName + "-" + id;
	}

	/**
	 * The stored value, else the default of the definition in use; null when neither exists.
	 */
	public String getParameterValue(String paramName, String id) {
		String v = currentParameterValues.get(valueKey(paramName, id));
		if (v != null)
			return v;
		RefParameter p = getParameter(paramName);
		return (p == null) ? null : p.getDefaultValue();
	}

	public String getParameterValue(RefParameter p) {
		if (p == null)
			return null;
		return getParameterValue(p, p.getId());
	}

	public String getParameterValue(RefParameter p, String id) {
		if (p == null)
			return null;
		String v = currentParameterValues.get(valueKey(p.getName(), id));
		return (v != null) ? v : p.getDefaultValue();
	}

	public String getParameterDisplayValue(RefParameter p) {
		return getParameterValue(p);
	}

	public String getParameterDisplayValue(RefParameter p, String id) {
		return getParameterValue(p, id);
	}

	public boolean isParameterConfigured(String paramName) {
		return currentParameterValues.containsKey(paramName);
	}

	/**
	 * The value with the user constants it names replaced by their values and computed.
	 */
	public String getParameterCalculatedValue(String paramName, String id) {
		String value = getParameterValue(paramName, id);
		if (value == null || mcu == null)
			return value;
		UserConstant constants = new UserConstant(mcu);
		if (!mcu.getDefines().isEmpty() && constants.containsConstants(value)) {
			try {
				return constants.calculateExpression(value);
			} catch (Exception e) {
				Mcu.output().printError(instanceName + "." + paramName + ": " + e.getMessage());
			}
		}
		return value;
	}

	public void setParameterValue(String paramName, String value) {
		RefParameter p = getParameter(paramName);
		if (p != null)
			setParameterValue(p, value, null);
		else {
			currentParameterValues.put(paramName, value);
			setModified();
		}
	}

	/**
	 * Stores the value; the semaphore of the chosen possible value replaces those of the others.
	 */
	public boolean setParameterValue(RefParameter p, String value, String id) {
		currentParameterValues.put(valueKey(p.getName(), id), value);
		updateValueSemaphores(p, value);
		clearRefParameterCache();
		setModified();
		return true;
	}

	private void updateValueSemaphores(RefParameter p, String value) {
		if (parser == null)
			return;
		for (RefParameter.ParamValue v : p.getPossibleValues())
			if (v.getSemaphore() != null && !v.getValue().equals(value))
				parser.removeSemaphore(v.getSemaphore());
		for (RefParameter.ParamValue v : p.getPossibleValues())
			if (v.getSemaphore() != null && v.getValue().equals(value))
				parser.addSemaphore(v.getSemaphore(), new SemaphoreTrue(v.getSemaphore()));
	}

	/**
	 * Sets the value when it is possible; a value equal to the default is not stored.
	 */
	public boolean setParameterDisplayValue(String paramName, String id, String value) {
		RefParameter p = getParameter(paramName);
		if (p == null || !p.isPossibleValue(value))
			return false;
		if (value.equals(p.getDefaultValue())) {
			currentParameterValues.remove(valueKey(paramName, id));
			updateValueSemaphores(p, value);
			setModified();
			return true;
		}
		return setParameterValue(p, value, id);
	}

	/**
	 * Sets the value when it is possible, even when equal to the default.
	 */
	public boolean setParameterDisplayValueNoCheckOnDefault(String paramName, String id, String value) {
		RefParameter p = getParameter(paramName);
		if (p == null || !p.isPossibleValue(value))
			return false;
		return setParameterValue(p, value, id);
	}

	/**
	 * Drops the stored value (back to the default); a parameter without id drops the values of
	 * every id of that name.
	 */
	public void removeParameterValue(RefParameter p) {
		if (p.getId() != null)
			currentParameterValues.remove(valueKey(p.getName(), p.getId()));
		else {
			currentParameterValues.remove(p.getName());
			currentParameterValues.keySet().removeIf(k -> k.startsWith(p.getName() + "-"));
		}
		clearRefParameterCache();
	}

	/*------------------------------------------------------------------ configuration */

	protected void setModified() {
		if (mcuChangeSupport != null)
			mcuChangeSupport.firePropertyChange("setIPParameter", instanceName, "Never Mind");
	}

	public void completeIPConfiguration(MXPropertyChangeSupport boundSupport, List<Block> blocks, LogicalParser parser) {
		this.mcuChangeSupport = boundSupport;
		this.parser = parser;
		if (boundSupport != null)
			boundSupport.addPropertyChangeListener(this);
		updateIpSemaphores();
	}

	/** prefix of the value key of a parameter named like a reserved key (e.g. USART "Mode") */
	static final String PARAMETER_PREFIX = "IPParameter.";

	private static boolean isReservedKey(String key) {
		return key.equals("Mode") || key.equals("NonPinoutModes");
	}

	/**
	 * Writes "&lt;instance&gt;.Mode" (selected modes, sub-modes after '/'), "&lt;instance&gt;.NonPinoutModes"
	 * (ids) and "&lt;instance&gt;.&lt;param&gt;[-&lt;id&gt;]" for every stored value ("&lt;instance&gt;.IPParameter.Mode"
	 * for a parameter named Mode).
	 */
	public void saveConfigV3(Properties confSettings) {
		StringBuilder modeList = new StringBuilder();
		List<Mode> treeModes = new ArrayList<Mode>();
		collectSet(modes, treeModes);
		for (Mode m : treeModes) {
			if (!m.getModesSet().isEmpty())
				continue;
			String path = m.getInternalName();
			for (Mode p = m.parent; p != null; p = p.parent)
				path = p.getInternalName() + "/" + path;
			if (modeList.length() > 0)
				modeList.append(',');
			modeList.append(path);
		}
		if (modeList.length() > 0)
			confSettings.setProperty(instanceName + ".Mode", modeList.toString());
		StringBuilder ids = new StringBuilder();
		for (Mode m : listOfNonPinoutModes) {
			if (m.getExactId() == null)
				continue;
			if (ids.length() > 0)
				ids.append(',');
			ids.append(m.getId());
		}
		if (ids.length() > 0)
			confSettings.setProperty(instanceName + ".NonPinoutModes", ids.toString());
		for (Map.Entry<String, String> e : currentParameterValues.entrySet())
			confSettings.setProperty(instanceName + "." + (isReservedKey(e.getKey()) ? PARAMETER_PREFIX : "") + e.getKey(), e.getValue());
	}

	/**
	 * Reads back what saveConfigV3 wrote.
	 */
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		String modeList = confSettings.getProperty(instanceName + ".Mode");
		if (modeList != null)
			for (String m : modeList.split(","))
				if (!m.trim().isEmpty() && !setMode(m.trim(), true))
					Mcu.output().printWarning(instanceName + ": unknown mode " + m.trim());
		addNonPinoutModes(confSettings.getProperty(instanceName + ".NonPinoutModes", ""));
		String prefix = instanceName + ".";
		for (String key : confSettings.stringPropertyNames()) {
			if (!key.startsWith(prefix))
				continue;
			String paramKey = key.substring(prefix.length());
			if (isReservedKey(paramKey))
				continue;
			if (paramKey.startsWith(PARAMETER_PREFIX))
				paramKey = paramKey.substring(PARAMETER_PREFIX.length());
			String value = confSettings.getProperty(key);
			int sep = paramKey.indexOf('-');
			String paramName = (sep > 0) ? paramKey.substring(0, sep) : paramKey;
			RefParameter p = getParameter(paramName);
			if (p != null)
				setParameterValue(p, value, (sep > 0) ? paramKey.substring(sep + 1) : null);
			else
				currentParameterValues.put(paramKey, value);
		}
		clearRefParameterCache();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// another IP changed: conditions over its state may give other parameters
		clearRefParameterCache();
	}

	@Override
	public String toString() {
		return instanceName;
	}
}
