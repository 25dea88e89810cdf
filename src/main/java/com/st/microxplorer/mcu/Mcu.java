package com.st.microxplorer.mcu;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.MXPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The microcontroller being configured (one instance per loaded part; getMcu() is the current
 * one): its pins and signals, its IP instances including the services, its user constants, the
 * shared condition parser and its change buses. Loaded from the database folder
 * (mcu/&lt;RefName&gt;.xml and the IP mode files it names) by McuDBLoader; a project file
 * (.ioc, java.util.Properties) is applied and saved by loadConfiguration/saveConfiguration.
 */
public class Mcu {

	private static Mcu currentMcu = new Mcu();
	private static String dataBasePath = "";
	private static String mxDataBaseVersion = "";
	private static OutputConsole console = new OutputConsole();

	String name = "";
	String userName = "";
	String family = "";
	String packageName = "";
	String core = "";
	String die = "";
	boolean regOFF = false;
	boolean boardLoaded = false;
	int errorCode = 0;
	boolean loaded = false;

	public List<Pin> pinOut = new ArrayList<Pin>();
	Map<String, Pin> pins = new LinkedHashMap<String, Pin>();
	Map<String, List<Signal>> signals = new LinkedHashMap<String, List<Signal>>();
	Map<String, IP> ips = new LinkedHashMap<String, IP>();
	List<Block> blocks = new ArrayList<Block>();
	Map<String, String> defines = new LinkedHashMap<String, String>();

	LogicalParser parser = new LogicalParser();
	public MXPropertyChangeSupport internalMcuBoundSupport = new MXPropertyChangeSupport(this);
	private MXPropertyChangeSupport externalBoundSupport = new MXPropertyChangeSupport(this);

	/**
	 * The database loader bound to one MCU; dbMgr reads the MCU and IP files and project files.
	 */
	public class McuDBLoader {
		public McuDbManager dbMgr;

		public McuDBLoader(Mcu mcu) {
			dbMgr = new McuDbManager(mcu);
		}
	}

	/**
	 * Every IP change reaches the NVIC, which keeps the interrupt table in line.
	 */
	private class IpChangeListener implements PropertyChangeListener {
		private boolean updating = false;

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (!evt.getPropertyName().equals(McuChangeEvents.SET_IP_PARAMETER) || updating)
				return;
			NVICService nvic = getNVICService();
			IP ip = (evt.getOldValue() instanceof String) ? getIP((String) evt.getOldValue()) : null;
			if (nvic == null || ip == null || ip == nvic || !loaded)
				return;
			updating = true;
			try {
				nvic.updateInterrupts(ip);
			} finally {
				updating = false;
			}
		}
	}

	Mcu() {
	}

	/*------------------------------------------------------------------ static services */

	public static Mcu getMcu() {
		return currentMcu;
	}

	/**
	 * Sets the database folder (ending with '/') and reads its version (version.properties,
	 * MxDb.Version).
	 */
	public static void setDataBasePath(String dbPath, boolean isDefault) {
		dataBasePath = (dbPath.endsWith("/") || dbPath.endsWith(File.separator)) ? dbPath : dbPath + "/";
		mxDataBaseVersion = "";
		File versionFile = new File(dataBasePath + "version.properties");
		if (versionFile.exists()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(versionFile)) {
				p.load(in);
				mxDataBaseVersion = p.getProperty("MxDb.Version", "").trim();
			} catch (IOException e) {
				output().printError("Cannot read " + versionFile + ": " + e.getMessage());
			}
		}
	}

	public static String getDataBasePath() {
		return dataBasePath;
	}

	/**
	 * The database version, "DB.&lt;a&gt;.&lt;b&gt;.&lt;c&gt;", or "" when unknown.
	 */
	public static String getMxDataBaseVersion() {
		return mxDataBaseVersion;
	}

	public static OutputConsole output() {
		return console;
	}

	/**
	 * Loads the MCU of that reference name from the database; it becomes the current MCU.
	 * 
	 * @throws DbException when the database has no such MCU or its files cannot be read
	 */
	public static Mcu loadMcu(String refName) throws DbException {
		Mcu mcu = new Mcu();
		mcu.new McuDBLoader(mcu).dbMgr.loadMcu(refName, null);
		currentMcu = mcu;
		return mcu;
	}

	/**
	 * Opens a project file: loads the MCU it names (Mcu.Name) and applies its configuration; it
	 * becomes the current MCU.
	 * 
	 * @throws DbException when the file cannot be read or names an MCU the database lacks
	 */
	public static Mcu loadConfiguration(String iocFile) throws DbException {
		Mcu mcu = new Mcu();
		McuDbManager mgr = mcu.new McuDBLoader(mcu).dbMgr;
		Properties conf = mgr.readConfiguration(iocFile);
		String refName = conf.getProperty("Mcu.Name");
		if (refName == null)
			throw new DbException("Project file " + iocFile + " names no MCU (Mcu.Name)");
		mgr.loadMcu(refName, conf);
		currentMcu = mcu;
		return mcu;
	}

	/**
	 * The configuration as project-file properties: the MCU, user constants, pins, then every IP
	 * (NVIC last).
	 */
	public Properties getConfiguration() {
		Properties conf = new Properties();
		conf.setProperty("MxDb.Version", mxDataBaseVersion);
		conf.setProperty("Mcu.Family", family);
		conf.setProperty("Mcu.Name", name);
		conf.setProperty("Mcu.UserName", userName);
		conf.setProperty("Mcu.Package", packageName);
		List<IP> used = getInUseIPs();
		conf.setProperty("Mcu.IPNb", String.valueOf(used.size()));
		for (int k = 0; k < used.size(); k++)
			conf.setProperty("Mcu.IP" + k, used.get(k).getInstanceName());
		List<Pin> mapped = getMappedPins();
		conf.setProperty("Mcu.PinsNb", String.valueOf(mapped.size()));
		for (int k = 0; k < mapped.size(); k++) {
			Pin pin = mapped.get(k);
			conf.setProperty("Mcu.Pin" + k, pin.getName());
			conf.setProperty(pin.getName() + ".Signal", pin.getMappedSignal());
			if (pin.getMappedMode() != null)
				conf.setProperty(pin.getName() + ".Mode", pin.getMappedMode().getInternalName());
			if (pin.isLocked())
				conf.setProperty(pin.getName() + ".Locked", "true");
			for (Map.Entry<String, String> e : pin.getGPIOParameterValues().entrySet())
				conf.setProperty(pin.getName() + "." + e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : defines.entrySet())
			conf.setProperty("Mcu.UserConstant." + e.getKey(), e.getValue());
		NVICService nvic = getNVICService();
		for (IP ip : ips.values())
			if (ip != nvic)
				ip.saveConfigV3(conf);
		if (nvic != null)
			nvic.saveConfigV3(conf);
		return conf;
	}

	public void saveConfiguration(String iocFile) throws IOException {
		try (OutputStream out = new FileOutputStream(iocFile)) {
			getConfiguration().store(out, null);
		}
	}

	/*------------------------------------------------------------------ identity */

	public String getName() {
		return name;
	}

	public String getFamily() {
		return family;
	}

	public String getPackage() {
		return packageName;
	}

	public String getCore() {
		return core;
	}

	public String getDie() {
		return die;
	}

	public boolean isRegOFF() {
		return regOFF;
	}

	public boolean isHALSupported() {
		return true;
	}

	public void setBoardLoaded(boolean boardLoaded) {
		this.boardLoaded = boardLoaded;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/*------------------------------------------------------------------ pins and signals */

	public Pin getPin(String pinName) {
		return pins.get(pinName);
	}

	public List<Pin> getPins() {
		return pinOut;
	}

	public List<Pin> getMappedPins() {
		List<Pin> result = new ArrayList<Pin>();
		for (Pin p : pinOut)
			if (!p.isFree())
				result.add(p);
		return result;
	}

	/**
	 * The signal of that name; of several (GPIO signals exist per pin) the mapped one, else the
	 * first; null when unknown.
	 */
	public Signal getSignal(String signalName) {
		List<Signal> list = signals.get(signalName);
		if (list == null || list.isEmpty())
			return null;
		for (Signal s : list)
			if (s.isMapped())
				return s;
		return list.get(0);
	}

	public boolean isUsingBlocks() {
		return !blocks.isEmpty();
	}

	/*------------------------------------------------------------------ IPs */

	public IP getIP(String instanceName) {
		return ips.get(instanceName);
	}

	public List<IP> getListOfIP() {
		return new ArrayList<IP>(ips.values());
	}

	/**
	 * The IPs the configuration uses; GPIO and RCC are always initialized.
	 */
	public List<IP> getInUseIPs() {
		List<IP> result = new ArrayList<IP>();
		for (IP ip : ips.values())
			if (ip.isUsed() || ip instanceof GPIOService || ip instanceof RCCService)
				result.add(ip);
		return result;
	}

	private <T> T getService(Class<T> type) {
		for (IP ip : ips.values())
			if (type.isInstance(ip))
				return type.cast(ip);
		return null;
	}

	public NVICService getNVICService() {
		return getService(NVICService.class);
	}

	public GPIOService getGpioService() {
		return getService(GPIOService.class);
	}

	public DMAService getDMAService() {
		return getService(DMAService.class);
	}

	public RCCService getRCCService() {
		return getService(RCCService.class);
	}

	/*------------------------------------------------------------------ shared objects */

	public LogicalParser getParser() {
		return parser;
	}

	public PropertyChangeSupport getExternalBoundSupport() {
		return externalBoundSupport;
	}

	/**
	 * The user constants, name to value text.
	 */
	public Map<String, String> getDefines() {
		return defines;
	}

	void listenToIpChanges() {
		internalMcuBoundSupport.addPropertyChangeListener(new IpChangeListener());
	}

	Map<String, String> sortedDefines(Properties conf) {
		Map<String, String> result = new TreeMap<String, String>();
		for (String key : conf.stringPropertyNames())
			if (key.startsWith("Mcu.UserConstant."))
				result.put(key.substring("Mcu.UserConstant.".length()), conf.getProperty(key));
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
