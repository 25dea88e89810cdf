/*
 * Builds one Mcu's in-memory model from the XML database and reads project files for it, writing
 * the Mcu's package-visible fields directly. loadMcu parses the MCU file, creates an IP object per
 * IP element through loadIp, which fills modes, parameters, signals and type-specific data from
 * that IP's mode file, then creates pins and their signals. After that it hands the shared bus,
 * blocks and parser to every IP, applies any configuration under a loading semaphore, builds the
 * NVIC table and only then registers the IP listener and marks the MCU loaded. Specific parameters
 * of RefSignal elements are collected across all IP files in signalParameters and given to the
 * GPIO service once every IP exists. readConfiguration rewrites project files older than the
 * database through the compatibility rules, and loadImportConfig builds on it for imports.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.db.ApplicableRules;
import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.RulesReader;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the database for one MCU: the MCU file &lt;db&gt;/mcu/&lt;RefName&gt;.xml and, for each of its
 * IP elements, the mode file &lt;db&gt;/mcu/IP/&lt;Name&gt;-&lt;Version&gt;_Modes.xml; and reads project
 * files, rewritten by the compatibility rules (&lt;db&gt;/compatibility_rules.xml) when older than the
 * database.
 */
public class McuDbManager {

	/**
	 * The model being filled; loading writes its fields and maps directly.
	 */
	private Mcu mcu;
	/** RefSignal overrides of every IP file, for the GPIO service: key, default, values */
	private List<Object[]> signalParameters = new ArrayList<Object[]>();

	public McuDbManager(Mcu mcu) {
		this.mcu = mcu;
	}

	/*------------------------------------------------------------------ XML helpers */

	private static Document parse(File file) throws Exception {
		// A namespace-aware parser makes getLocalName non-null for elements, so children() matches
		// names whatever their prefix.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Any DOCTYPE makes parse fail; if the JAXP implementation lacks this feature, setFeature
		// throws ParserConfigurationException, which callers turn into a DbException or a printed
		// error.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(file);
	}

	private static String localName(Node n) {
		// getLocalName is null for nodes not built namespace-aware; the plain node name is then
		// compared instead.
		return (n.getLocalName() != null) ? n.getLocalName() : n.getNodeName();
	}

	/** The child elements of that name (any namespace). */
	private static List<Element> children(Element e, String name) {
		List<Element> result = new ArrayList<Element>();
		// Only direct children are scanned, in document order; deeper descendants of the same name
		// are not returned.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && localName(n).equals(name))
				result.add((Element) n);
		return result;
	}

	private static String text(Element e, String childName) {
		List<Element> l = children(e, childName);
		// Takes the first such child only; a missing child gives "", so an MCU file without Core
		// or Die leaves those fields empty.
		return l.isEmpty() ? "" : l.get(0).getTextContent().trim();
	}

	/** The attribute, or null when absent. */
	private static String attr(Element e, String name) {
		// Needed because getAttribute returns "" for an absent attribute, and several callers
		// treat absent (null) differently from empty.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/** The Expression of the Condition children, joined with '&amp;'; null when none. */
	private static String conditions(Element e) {
		String result = null;
		for (Element c : children(e, "Condition")) {
			String expr = c.getAttribute("Expression").trim();
			if (expr.isEmpty())
				continue;
			// Blank expressions are skipped; for "A", "B|C", "D" the result grows to "(A)&(B|C)"
			// and then "((A)&(B|C))&(D)".
			result = (result == null) ? expr : "(" + result + ")&(" + expr + ")";
		}
		return result;
	}

	private static List<String> possibleValueTexts(Element e) {
		List<String> values = new ArrayList<String>();
		for (Element v : children(e, "PossibleValue"))
			values.add(v.getTextContent().trim());
		return values;
	}

	/*------------------------------------------------------------------ MCU */

	static File getMcuFile(String refName) {
		// The path is concatenated, relying on setDataBasePath ending the database path with a
		// separator; refName "ABC" gives <db>mcu/ABC.xml.
		return new File(Mcu.getDataBasePath() + "mcu/" + refName + ".xml");
	}

	static File getIpFile(String name, String version) {
		// Name "GPIO" and version "v1" give <db>mcu/IP/GPIO-v1_Modes.xml.
		return new File(Mcu.getDataBasePath() + "mcu/IP/" + name + "-" + version + "_Modes.xml");
	}

	/**
	 * Loads the MCU into the bound Mcu, then applies the configuration when one is given; in the
	 * order the services need: IPs with their definitions, pins and signals, parser and buses
	 * handed to every IP, the configuration (NVIC last), the NVIC table, the DMA flows.
	 * 
	 * @throws DbException when the database lacks the MCU or one of its IP files
	 */
	@SuppressWarnings("unchecked")
	public void loadMcu(String refName, Properties conf) throws DbException {
		File file = getMcuFile(refName);
		// Checked before any field is written, so an unknown part leaves the Mcu untouched.
		if (!file.exists())
			throw new DbException("Unknown MCU " + refName + ": " + file.getPath() + " not found");
		Element root;
		try {
			root = parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new DbException(e, "Cannot read MCU file " + file.getPath());
		}
		// Absent attributes read as "" here; userName starts equal to the reference name.
		mcu.name = root.getAttribute("RefName");
		mcu.userName = mcu.name;
		mcu.family = root.getAttribute("Family");
		mcu.packageName = root.getAttribute("Package");
		mcu.core = text(root, "Core");
		mcu.die = text(root, "Die");

		// IPs come before pins because getSignalIp, used while loading pins, matches signal names
		// against the IP instance names.
		for (Element ipElement : children(root, "IP"))
			loadIp(ipElement);
		GPIOService gpio = mcu.getGpioService();
		if (gpio != null) {
			// The Mcu shares the GPIO service's block list, filled from RemapBlock elements;
			// signal parameters from every IP file are added only now that all IPs are read.
			mcu.blocks = gpio.blocks;
			for (Object[] sp : signalParameters)
				gpio.addSpecificParameter((String) sp[0], (String) sp[1], (List<String>) sp[2]);
		}

		for (Element pinElement : children(root, "Pin"))
			loadPin(pinElement);

		// Every IP receives the same bus, block list and parser, so conditions and events work
		// across IPs.
		for (IP ip : mcu.ips.values())
			ip.completeIPConfiguration(mcu.internalMcuBoundSupport, mcu.blocks, mcu.parser);

		NVICService nvic = mcu.getNVICService();
		DMAService dma = mcu.getDMAService();
		// Each Service gets the DMA service reference, which is null when the MCU has no DMA IP.
		for (IP ip : mcu.ips.values())
			if (ip instanceof Service)
				((Service) ip).dma = dma;

		// conditions can tell that a configuration is being applied
		String loading = McuChangeEvents.CONFIG_LOAD_ON_GOING_SEMAPHORE;
		if (conf != null) {
			// The semaphore is only added when a configuration is applied; removal below runs
			// either way.
			mcu.parser.addSemaphore(loading, new SemaphoreTrue(loading));
			applyConfiguration(conf);
		}

		// The NVIC table is built after the configuration so it reflects the loaded values;
		// completeConfiguration runs only when a DMA service exists, then every other IP's
		// interrupts are refreshed.
		if (nvic != null) {
			nvic.build();
			if (dma != null)
				nvic.completeConfiguration();
			for (IP ip : mcu.ips.values())
				if (ip != nvic)
					nvic.updateInterrupts(ip);
		}
		mcu.parser.removeSemaphore(loading);
		// Registered only after loading, so the updateInterrupts calls made during loading do not
		// reach the listener; it also ignores events until loaded is true.
		mcu.listenToIpChanges();
		mcu.loaded = true;
	}

	private void loadIp(Element ipElement) throws DbException {
		String instance = ipElement.getAttribute("InstanceName");
		String name = ipElement.getAttribute("Name");
		String version = ipElement.getAttribute("Version");
		File file = getIpFile(name, version);
		// A missing IP file aborts the whole MCU load, leaving the Mcu partly filled.
		if (!file.exists())
			throw new DbException("IP file of " + instance + " not found: " + file.getPath());
		Element root;
		try {
			root = parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new DbException(e, "Cannot read IP file " + file.getPath());
		}
		String ipType = root.getAttribute("IPType");
		IP ip;
		// The IP name is tested before IPType: NVIC, GPIO, DMA and RCC always get their service
		// classes; otherwise IPType "service" or "middleware" chooses, and anything else is a
		// plain IP.
		if (name.equals("NVIC"))
			ip = new NVICService(name, instance, version);
		else if (name.equals("GPIO"))
			ip = new GPIOService(name, instance, version);
		else if (name.equals("DMA"))
			ip = new DMAService(name, instance, version);
		else if (name.equals("RCC"))
			ip = new RCCService(name, instance, version);
		else if (ipType.equals("service"))
			ip = new Service(name, instance, version);
		else if (ipType.equals("middleware"))
			ip = new Middleware(name, instance, version);
		else
			ip = new IP(name, instance, version);
		// The Mcu is set before modes are read, and configuration modes are added only after all
		// RefModes exist.
		ip.setMcu(mcu);
		ip.ipGroup = root.getAttribute("IpGroup");
		loadIpModes(ip, root);
		ip.addConfigurationModes();
		// These SpecificParameter elements come from the MCU file's IP element, not from the IP
		// file.
		for (Element sp : children(ipElement, "SpecificParameter"))
			ip.addSpecificParameter(sp.getAttribute("Name"), attr(sp, "DefaultValue"), possibleValueTexts(sp));
		// Keyed by instance name; a repeated instance replaces the earlier object but keeps the
		// first position in the LinkedHashMap.
		mcu.ips.put(instance, ip);
	}

	private void loadIpModes(IP ip, Element root) {
		for (Element p : children(root, "RefParameter")) {
			String arraySize = attr(p, "ArraySize");
			String visible = attr(p, "Visible");
			String condition = conditions(p);
			// Absent ArraySize means 0 and absent Visible stays null rather than false; a
			// non-numeric ArraySize makes Integer.parseInt throw NumberFormatException out of
			// loadMcu.
			RefParameter param = ip.addParameter(p.getAttribute("Name"), p.getAttribute("Type"), attr(p, "DefaultValue"),
					p.getAttribute("Comment"), (visible == null) ? null : Boolean.valueOf(visible), attr(p, "Min"),
					attr(p, "Max"), attr(p, "Group"), (arraySize == null) ? 0 : Integer.parseInt(arraySize),
					attr(p, "ArrayTypeElement"), attr(p, "Separator"), condition, null);
			// Set afterwards because addParameter takes no tab name.
			param.tabName = attr(p, "TabName");
			for (Element v : children(p, "PossibleValue"))
				param.addPossibleValue(new RefParameter.ParamValue(v.getAttribute("Value"), v.getAttribute("Comment"),
						attr(v, "Condition"), attr(v, "Diagnostic"), attr(v, "Semaphore")));
		}
		for (Element m : children(root, "RefMode")) {
			// An absent Abstract attribute reads as "" and parseBoolean turns it into false.
			RefMode mode = ip.addRefMode(m.getAttribute("Name"), attr(m, "Comment"), attr(m, "BaseMode"),
					Boolean.parseBoolean(m.getAttribute("Abstract")), attr(m, "HalMode"), attr(m, "Group"), conditions(m));
			for (Element p : children(m, "Parameter"))
				ip.addParameterPossibleValuesToRefMode(mode, p.getAttribute("Name"), possibleValueTexts(p));
			for (Element c : children(m, "ConfigForMode"))
				mode.configs.add(c.getTextContent().trim());
		}
		// Top-level operators have no parent mode; loadModes recurses into nested ones.
		for (Element op : children(root, "ModeLogicOperator"))
			loadModes(ip, null, op);
		for (Element s : children(root, "RefSignal")) {
			String signalName = s.getAttribute("Name");
			// Only signals with an IOMode attribute are registered on the IP.
			if (s.hasAttribute("IOMode"))
				ip.addRefSignal(signalName, s.getAttribute("IOMode"));
			// Non-GPIO signals get the instance prefix unless they already carry it: instance
			// "SPI1" with "MOSI" gives "SPI1_MOSI", while "SPI1_MOSI" stays as is.
			String fullName = signalName.startsWith(ip.getInstanceName() + "_") || ip instanceof GPIOService ? signalName
					: ip.getInstanceName() + "_" + signalName;
			// Stored rather than applied, because the GPIO service may not have been created yet.
			for (Element sp : children(s, "SpecificParameter"))
				signalParameters.add(new Object[] {
						GPIOService.getSpecificParameterKey(GPIOService.KeyType.SIGNAL, fullName, sp.getAttribute("Name")),
						attr(sp, "DefaultValue"), possibleValueTexts(sp) });
		}
		for (Element s : children(root, "Semaphore"))
			ip.semaphores.add(s.getTextContent().trim());
		if (ip instanceof GPIOService)
			loadGpio((GPIOService) ip, root);
		if (ip instanceof DMAService)
			for (Element flow : children(root, "DMA_Flow")) {
				List<String> requests = new ArrayList<String>();
				for (Element r : children(flow, "DMA_Request"))
					requests.add(r.getAttribute("Name"));
				((DMAService) ip).addFlow(flow.getAttribute("Name"), requests);
			}
		if (ip instanceof Middleware) {
			for (Element d : children(root, "Dependency"))
				((Middleware) ip).masterIps.add(d.getAttribute("MasterIpName"));
			loadMiddlewareConfigs((Middleware) ip);
		}
	}

	/**
	 * The include files, root folder and configurations of a middleware, from its IP_Configs file
	 * (&lt;Name&gt;-&lt;Version&gt;_Configs.xml, else &lt;Name&gt;_Configs.xml) when there is one.
	 */
	private void loadMiddlewareConfigs(Middleware mw) {
		// The versioned Configs file is preferred; when neither file exists the middleware simply
		// gets no configs.
		String dir = Mcu.getDataBasePath() + "mcu/IP/";
		File file = new File(dir + mw.getName() + "-" + mw.getVersion() + "_Configs.xml");
		if (!file.exists())
			file = new File(dir + mw.getName() + "_Configs.xml");
		if (!file.exists())
			return;
		try {
			Element root = parse(file).getDocumentElement();
			// An absent IncludeFile reads as "", whose split gives one blank entry that the trim
			// check drops.
			for (String include : root.getAttribute("IncludeFile").split(","))
				if (!include.trim().isEmpty())
					mw.includeFiles.add(include.trim());
			mw.rootFolder = root.getAttribute("RootFolder");
			for (Element c : children(root, "RefConfig")) {
				List<String> components = new ArrayList<String>();
				for (Element comp : children(c, "Component"))
					components.add(comp.getAttribute("Name"));
				mw.refConfigs.add(new Config(c.getAttribute("Name"), components));
			}
		} catch (Exception e) {
			// A read error is only printed; the IP and the MCU load carry on without these
			// configs.
			Mcu.output().printError("Cannot read " + file.getPath() + ": " + e.getMessage());
		}
	}

	private void loadModes(IP ip, Mode parent, Element operator) {
		// All sibling modes under one operator share this list, so each mode can reach its
		// siblings; XOR marks them mutually exclusive.
		List<Mode> operatorModes = new ArrayList<Mode>();
		boolean exclusive = operator.getAttribute("Name").equals("XOR");
		for (Element m : children(operator, "Mode")) {
			Mode mode = new Mode(ip, m.getAttribute("Name"), attr(m, "UserName"), null);
			mode.operatorModes = operatorModes;
			mode.exclusive = exclusive;
			operatorModes.add(mode);
			// Signals from every SignalLogicalOp are merged into one map by name, so a repeated
			// signal keeps its last IOMode.
			for (Element op : children(m, "SignalLogicalOp"))
				for (Element s : children(op, "Signal"))
					mode.signals.put(s.getAttribute("Name"), attr(s, "IOMode"));
			for (Element s : children(m, "Semaphore"))
				mode.semaphores.add(s.getTextContent().trim());
			// The mode is added before its nested operators are read, so child modes find their
			// parent already registered.
			ip.addMode(parent, mode);
			for (Element op : children(m, "ModeLogicOperator"))
				loadModes(ip, mode, op);
		}
	}

	private void loadGpio(GPIOService gpio, Element root) {
		// Specific parameters are keyed four ways: per port, per pin, per pin and signal, and per
		// pin, signal and remap block.
		for (Element port : children(root, "GPIO_Port")) {
			String portName = port.getAttribute("Name");
			gpio.addPort(portName, port.getAttribute("ClockEnableMode"));
			for (Element sp : children(port, "SpecificParameter"))
				gpio.addSpecificParameter(GPIOService.getSpecificParameterKey(GPIOService.KeyType.PORT, portName, sp.getAttribute("Name")),
						attr(sp, "DefaultValue"), possibleValueTexts(sp));
		}
		for (Element pin : children(root, "GPIO_Pin")) {
			String pinName = pin.getAttribute("Name");
			for (Element sp : children(pin, "SpecificParameter"))
				gpio.addSpecificParameter(GPIOService.getSpecificParameterKey(GPIOService.KeyType.PIN, pinName, sp.getAttribute("Name")),
						attr(sp, "DefaultValue"), possibleValueTexts(sp));
			for (Element ps : children(pin, "PinSignal")) {
				String signalName = ps.getAttribute("Name");
				for (Element sp : children(ps, "SpecificParameter"))
					gpio.addSpecificParameter(GPIOService.getSpecificParameterKey(pinName, signalName, sp.getAttribute("Name")),
							attr(sp, "DefaultValue"), possibleValueTexts(sp));
				for (Element rb : children(ps, "RemapBlock")) {
					String blockName = rb.getAttribute("Name");
					// A block is created once per name, however many pin signals list it.
					if (gpio.getBlock(blockName) == null)
						gpio.blocks.add(new Block(blockName));
					for (Element sp : children(rb, "SpecificParameter"))
						gpio.addSpecificParameter(GPIOService.getSpecificParameterKey(pinName, signalName, blockName, sp.getAttribute("Name")),
								attr(sp, "DefaultValue"), possibleValueTexts(sp));
				}
			}
		}
	}

	/** The IP instance a signal belongs to: the longest instance name prefixing it with '_'. */
	private String getSignalIp(String signalName) {
		// The longest match wins: with instances "USB" and "USB_OTG", "USB_OTG_DP" maps to
		// "USB_OTG".
		String best = null;
		for (String instance : mcu.ips.keySet())
			if (signalName.startsWith(instance + "_") && (best == null || instance.length() > best.length()))
				best = instance;
		if (best != null)
			return best;
		// Without a matching instance the text before the first '_' is used, "FOO_BAR" giving
		// "FOO"; no underscore, or one at index 0, returns the whole name.
		int sep = signalName.indexOf('_');
		return (sep > 0) ? signalName.substring(0, sep) : signalName;
	}

	private void addSignal(Signal s) {
		// A name maps to a list because GPIO signals of the same name are created once per pin.
		List<Signal> list = mcu.signals.get(s.getName());
		if (list == null) {
			list = new ArrayList<Signal>();
			mcu.signals.put(s.getName(), list);
		}
		list.add(s);
	}

	private void loadPin(Element pinElement) {
		Pin pin = new Pin(mcu, pinElement.getAttribute("Name"));
		// The list keeps database order for the pinout; the map serves name lookups, and a
		// repeated pin name would appear twice in the list but once in the map.
		mcu.pinOut.add(pin);
		mcu.pins.put(pin.getName(), pin);
		for (Element s : children(pinElement, "Signal")) {
			String signalName = s.getAttribute("Name");
			if (signalName.equals("GPIO")) {
				// A GPIO entry expands into one new signal per listed IOMode, created for this pin
				// only.
				for (String ioMode : s.getAttribute("IOModes").split(",")) {
					ioMode = ioMode.trim();
					if (ioMode.isEmpty())
						continue;
					String gpioName = "GPIO_" + ioMode;
					if (ioMode.equals("EXTI"))
						gpioName = "GPIO_EXTI" + pin.getName().replaceFirst("..([0-9]+).*", "$1");
					Signal signal = new Signal(mcu, gpioName, "GPIO");
					signal.gpioIOMode = ioMode;
					signal.pins.add(pin);
					pin.signals.add(signal);
					addSignal(signal);
				}
			} else {
				// Other signals are shared: the first pin creates the signal and later pins are
				// added to its pin list.
				Signal signal = mcu.getSignal(signalName);
				if (signal == null) {
					signal = new Signal(mcu, signalName, getSignalIp(signalName));
					addSignal(signal);
				}
				signal.pins.add(pin);
				pin.signals.add(signal);
			}
		}
	}

	/*------------------------------------------------------------------ project files */

	/**
	 * Reads a project file; when its database version (MxDb.Version) is older than the database's,
	 * the compatibility rules rewrite it first.
	 * 
	 * @throws DbException when the file cannot be read
	 */
	public DbConfProperties readConfiguration(String iocFile) throws DbException {
		DbConfProperties conf = new DbConfProperties();
		// Any read or parse failure is wrapped in a DbException.
		try (InputStream in = new FileInputStream(iocFile)) {
			conf.load(in);
		} catch (Exception e) {
			throw new DbException(e, "Cannot read project file " + iocFile);
		}
		String iocVersion = conf.getProperty("MxDb.Version", "");
		String dbVersion = Mcu.getMxDataBaseVersion();
		// No rewrite happens when the database version is unknown; a project file without a
		// version counts as oldest and rules are requested from "DB.0.0.0".
		if (!dbVersion.isEmpty() && isOlder(iocVersion, dbVersion)) {
			ApplicableRules rules = new RulesReader(Mcu.getDataBasePath() + "compatibility_rules.xml")
					.getFromCompatibilityfile(iocVersion.isEmpty() ? "DB.0.0.0" : iocVersion, dbVersion);
			rules.applyCompatibilityRules(conf);
		}
		return conf;
	}

	/** True when version a (DB.x.y.z, "" = oldest) is older than b. */
	static boolean isOlder(String a, String b) {
		if (a.isEmpty())
			return true;
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// Index 0, the "DB" text, is skipped and missing fields count as 0: "DB.4.0.1" against
		// "DB.4.1.0" differs at the second field, 0 < 1, so it is older; equal versions return
		// false.
		for (int i = 1; i < 4; i++) {
			int x = (i < pa.length) ? Integer.parseInt(pa[i]) : 0;
			int y = (i < pb.length) ? Integer.parseInt(pb[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	/**
	 * Applies a configuration to the freshly loaded MCU: user constants, each IP's modes and values
	 * (NVIC last: it keeps them for build), pin signals, locks and GPIO values.
	 */
	void applyConfiguration(Properties conf) {
		// The TreeMap sorts constants by name, and putAll keeps that order in the LinkedHashMap.
		mcu.defines.putAll(mcu.sortedDefines(conf));
		NVICService nvic = mcu.getNVICService();
		for (IP ip : mcu.ips.values())
			if (ip != nvic)
				ip.loadConfigV3(conf, mcu);
		// Each key ending in ".Signal" names a pin; an unknown pin or a signal that pin does not
		// offer is warned about and skipped.
		for (String key : conf.stringPropertyNames()) {
			if (!key.endsWith(".Signal"))
				continue;
			String pinName = key.substring(0, key.length() - ".Signal".length());
			Pin pin = mcu.getPin(pinName);
			String signalName = conf.getProperty(key);
			Signal signal = (pin == null) ? null : pin.getOwnSignal(signalName);
			if (signal == null) {
				Mcu.output().printWarning("Signal " + signalName + " cannot be set on " + pinName + ".");
				continue;
			}
			Mode mode = null;
			String modeName = conf.getProperty(pinName + ".Mode");
			// The mode name is looked up in the IP that owns the signal; without such an IP or
			// mode, the signal is set with a null mode.
			IP ip = mcu.getIP(signal.getIpName());
			if (modeName != null && ip != null)
				mode = ip.getMode(modeName);
			pin.setSignal(mode, signal);
			pin.setLockedNoFire(Boolean.parseBoolean(conf.getProperty(pinName + ".Locked", "false")));
			String prefix = pinName + ".";
			// Every other key with the pin's prefix is taken as a GPIO parameter, so
			// "PA5.GPIO_Label" sets GPIO_Label on PA5.
			for (String k : conf.stringPropertyNames())
				if (k.startsWith(prefix) && !k.equals(key) && !k.equals(prefix + "Mode") && !k.equals(prefix + "Locked"))
					pin.setGPIOParameterValue(k.substring(prefix.length()), conf.getProperty(k));
		}
		// The NVIC is loaded after all pins and IPs are configured.
		if (nvic != null)
			nvic.loadConfigV3(conf, mcu);
	}

	/**
	 * Reads a project file to import into current: fills info with the (rule-rewritten)
	 * properties, the project's MCU name and, when the database has it, that MCU loaded with the
	 * project's configuration (not for the current MCU's own part). Returns "" on success, else the error.
	 */
	public String loadImportConfig(Mcu current, String iocFile, ImportInfo info) {
		DbConfProperties conf;
		try {
			conf = readConfiguration(iocFile);
		} catch (DbException e) {
			// A read failure is both logged in info and returned.
			info.addLogAnalysis(0, e.getErrorMessage());
			return e.getErrorMessage();
		}
		info.setConfProperties(conf);
		String refName = conf.getProperty("Mcu.Name", "");
		info.setIocMcuUserName(conf.getProperty("Mcu.UserName", refName));
		// the same MCU needs no second model: its settings are matched against the current one (DbImport)
		info.setIocMcuLoaded(false);
		// Only the properties and names are filled in then; iocMcuLoaded stays false.
		if (refName.equals(current.getName()))
			return "";
		Mcu iocMcu = new Mcu();
		try {
			// The project's MCU is loaded into a separate Mcu; the current MCU returned by getMcu
			// is left unchanged.
			iocMcu.new McuDBLoader(iocMcu).dbMgr.loadMcu(refName, conf);
			info.setIocMcu(iocMcu);
			info.setIocMcuLoaded(true);
		} catch (DbException e) {
			info.addLogAnalysis(0, e.getErrorMessage());
			return e.getErrorMessage();
		}
		return "";
	}
}
