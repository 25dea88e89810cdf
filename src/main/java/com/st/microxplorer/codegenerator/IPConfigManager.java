package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Argument;
import com.st.microxplorer.mcu.Config;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.LibMethod;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Builds the code inputs of the pinout, each IP, main, the MSP file and the HAL configuration
 * header from the loaded MCU and the IP configuration data.
 * <p>
 * The configuration data of an IP is the file {@code <db>mcu/IP/<Name>-<Version>_Configs.xml},
 * else {@code <db>mcu/IP/<Name>_Configs.xml} (root {@code IP}: attribute {@code CodeTemplate},
 * the templates {@code <CodeTemplate>_c.ftl}/{@code _h.ftl}, default "periph"; children
 * {@code RefConfig} with {@code CallLibMethod}s, {@code LibMethod} with {@code Argument}s,
 * {@code RefComponent} with {@code File}s and {@code SubComponent}s). A {@code RefConfig} applies
 * to an instance when it is named after the IP (always) or after one of the instance's set modes
 * (once per mode, the mode id selecting the parameter values); a {@code MethodArg} of its
 * {@code CallLibMethod} replaces the {@code ParamName} of the argument it names. An
 * {@code Argument}'s {@code ParamName} lists alternatives separated by "|", the first giving a
 * value wins: an IP parameter (a GPIO parameter of the pin for the pinout), {@code $Handle}
 * (handle variable of the instance), {@code $Instance} (value of the IP parameter "Instance",
 * else the instance name), or {@code #text} (the rest of the list, "|" included, as it is). A
 * struct argument at the top of a call stands for a variable: its value is the handle or its own
 * name. Arguments without a value are left out.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class IPConfigManager {

	/** Modules the HAL configuration header always enables. */
	private static final String[] BASE_HAL_MODULES = { "GPIO", "DMA", "RCC", "FLASH", "PWR", "CORTEX" };

	/** Free pins of a GPIO port. */
	public static List<Pin> getFreePins() {
		List<Pin> result = new ArrayList<Pin>();
		for (Pin pin : Mcu.getMcu().pinOut)
			if (pin.isFree() && !pin.getPortName().isEmpty())
				result.add(pin);
		return result;
	}

	public static List<Pin> getUsedPins() {
		return Mcu.getMcu().getMappedPins();
	}

	// ------------------------------------------------------------------ configuration data

	/**
	 * Root element of the configuration data of an IP, or null when the database has none.
	 */
	private static Element getIpConfig(String ipName, String version) throws DbException {
		Mcu mcu = Mcu.getMcu();
		if (!mcu.getName().equals(CodeGenerator.configCache.getTargetMcu())) {
			CodeGenerator.configCache = new ConfigCacheType();
			CodeGenerator.configCache.setTargetMcu(mcu.getName());
		}
		String key = ipName + "-" + version;
		Object cached = CodeGenerator.configCache.getIpConfig(key);
		if (cached != null)
			return cached instanceof Element ? (Element) cached : null;
		String dir = CodeGenerator.getCodeGendbPath() + "mcu" + File.separator + "IP" + File.separator;
		File file = new File(dir + ipName + "-" + version + "_Configs.xml");
		if (version == null || !file.isFile())
			file = new File(dir + ipName + "_Configs.xml");
		Element root = null;
		if (file.isFile()) {
			try {
				Document doc = new SAXBuilder().build(file);
				root = doc.getRootElement();
			} catch (Exception e) {
				throw new DbException(e, "Cannot read " + file);
			}
		}
		CodeGenerator.configCache.putIpConfig(key, root == null ? Boolean.FALSE : root);
		return root;
	}

	private static List<Element> children(Element e, String name) {
		return e.getChildren(name, e.getNamespace());
	}

	private static Element child(Element root, String elementName, String name) {
		for (Element e : children(root, elementName))
			if (name.equals(e.getAttributeValue("Name")))
				return e;
		return null;
	}

	/** Gives a parameter's value, or null; ipParameters tells whether they are IP parameters. */
	private static abstract class ValueSource {
		boolean ipParameters = true;

		abstract String get(String paramName);
	}

	/**
	 * Applies the RefConfig named configName of the IP configuration root to the model: its
	 * Config is recorded and its library calls are added with the values of source.
	 */
	private static void applyRefConfig(Element root, String configName, ConfigModel model, ValueSource source) {
		Element refConfig = child(root, "RefConfig", configName);
		if (refConfig == null)
			return;
		List<String> components = new ArrayList<String>();
		for (Element c : children(refConfig, "Component"))
			components.add(c.getAttributeValue("Name"));
		model.getConfigs().add(new Config(configName, components));
		for (Element call : children(refConfig, "CallLibMethod")) {
			Element method = child(root, "LibMethod", call.getAttributeValue("Name"));
			if (method == null)
				continue;
			Map<String, String> methodArgs = new HashMap<String, String>();
			for (Element ma : children(call, "MethodArg"))
				methodArgs.put(ma.getAttributeValue("Name"), ma.getAttributeValue("ParameterName"));
			ArrayList<Argument> args = new ArrayList<Argument>();
			for (Element a : children(method, "Argument")) {
				Argument arg = buildArgument(a, model, source, methodArgs, true);
				if (arg != null)
					args.add(arg);
			}
			String returnHAL = call.getAttributeValue("ReturnHAL");
			LibMethod libMethod = new LibMethod(method.getAttributeValue("Name"),
					method.getAttributeValue("Comment"),
					"true".equals(method.getAttributeValue("Optimizable")), args, "OK",
					"true".equals(method.getAttributeValue("isCallBackMethod")) ? "true" : "false",
					returnHAL == null ? "true" : returnHAL);
			model.getMethods().add(libMethod);
		}
	}

	private static Argument buildArgument(Element a, ConfigModel model, ValueSource source,
			Map<String, String> methodArgs, boolean top) {
		String name = a.getAttributeValue("Name");
		String genericType = a.getAttributeValue("GenericType");
		if (genericType == null)
			genericType = "simple";
		String value = null;
		String paramName = methodArgs.containsKey(name) ? methodArgs.get(name) : a.getAttributeValue("ParamName");
		String rest = paramName;
		String valueParam = null;
		while (value == null && rest != null) {
			if (rest.startsWith("#")) {
				value = rest.substring(1);
				break;
			}
			int bar = rest.indexOf('|');
			String alt = bar < 0 ? rest : rest.substring(0, bar);
			rest = bar < 0 ? null : rest.substring(bar + 1);
			if (alt.equals("$Handle")) {
				value = model.getHandle();
				model.setHandleType(a.getAttributeValue("TypeName"));
			} else if (alt.equals("$Instance")) {
				IP ip = Mcu.getMcu().getIP(model.getInstanceName());
				value = ip == null ? null : ip.getParameterValue("Instance", null);
				if (value == null)
					value = model.getInstanceName();
			} else {
				value = source.get(alt);
				if (value != null && value.isEmpty())
					value = null;
				if (value != null && source.ipParameters)
					valueParam = alt;
			}
		}
		List<Argument> subs = new ArrayList<Argument>();
		for (Element s : children(a, "Argument")) {
			Argument sub = buildArgument(s, model, source, methodArgs, false);
			if (sub != null)
				subs.add(sub);
		}
		if (genericType.equals("struct")) {
			if (top && value == null) {
				value = name;
				String decl = a.getAttributeValue("TypeName") + " " + name;
				if (!model.getLocalVariables().contains(decl))
					model.getLocalVariables().add(decl);
			}
			if (!top && subs.isEmpty())
				return null;
		} else if (value == null) {
			return null;
		}
		Argument arg = new Argument(name, genericType, value, a.getAttributeValue("OptimizationCondition"),
				valueParam);
		arg.getArgument().addAll(subs);
		return arg;
	}

	/**
	 * Registers the reference components (driver files) of an IP with the code generator.
	 */
	private static void registerRefComponents(Element root, String ipName, List<ConfigModel> models)
			throws DbException {
		List<RefComponent> components = new ArrayList<RefComponent>();
		for (Element rc : children(root, "RefComponent")) {
			RefComponent component = new RefComponent(rc.getAttributeValue("Cclass"),
					rc.getAttributeValue("Cgroup"), rc.getAttributeValue("Cversion"));
			component.setFiles(readFiles(rc));
			List<SubComponent> subs = new ArrayList<SubComponent>();
			for (Element sc : children(rc, "SubComponent"))
				subs.add(new SubComponent(sc.getAttributeValue("Csub"), sc.getAttributeValue("Cvariant"),
						sc.getAttributeValue("Cversion"), readFiles(sc)));
			if (!subs.isEmpty())
				component.setSubComponents(subs);
			components.add(component);
		}
		if (!components.isEmpty()) {
			CodeGenerator.addRefComponentDB(ipName, components);
			CodeGenerator.getRefComponentsFileForIP(ipName, models);
		}
	}

	/** The File children of a component; "{FAMILY}"/"{family}" in names become the MCU family. */
	private static List<MwFile> readFiles(Element component) {
		String family = Mcu.getMcu().getFamily();
		List<MwFile> files = new ArrayList<MwFile>();
		for (Element f : children(component, "File")) {
			MwFile file = new MwFile(f.getAttributeValue("Name").replace("{FAMILY}", family)
					.replace("{family}", family.toLowerCase()), f.getAttributeValue("Category"));
			file.setCondition(f.getAttributeValue("Condition"));
			file.setVersion(f.getAttributeValue("Version"));
			files.add(file);
		}
		return files;
	}

	// ------------------------------------------------------------------ models

	private static String getSourcePath(String name) {
		ProjectSettings settings = CodeGenerator.getProjectSettings();
		return settings.getWorkSpace() + File.separator + settings.getSourceCodeDir() + File.separator + name;
	}

	private static String getIncludePath(String name) {
		ProjectSettings settings = CodeGenerator.getProjectSettings();
		return settings.getWorkSpace() + File.separator + settings.getIncludeDir() + File.separator + name;
	}

	private static String getTemplate(String name) {
		return CodeGenerator.getProjectSettings().getTemplateDirectory() + File.separator + name;
	}

	/** HAL mode of the instance's first set mode, "" when none. */
	private static String getHalMode(IP ip) {
		List<String> modes = ip.getAllModesNameSet();
		if (modes.isEmpty())
			return "";
		String halMode = ip.getHalMode(modes.get(0));
		return halMode == null ? "" : halMode;
	}

	private static String getInitFunctionName(String instanceName) {
		for (fctDefinition fct : CodeGenerator.getFunctionList())
			if (fct.getIpName().equals(instanceName))
				return fct.getFunctionName();
		return "MX_" + instanceName + "_Init";
	}

	/**
	 * The configuration of one instance: the IP's own RefConfig, then one per set mode.
	 */
	private static ConfigModel buildConfigModel(final IP ip, Element root) {
		ConfigModel model = new ConfigModel(ip.getInstanceName(), ip.getName(), getHalMode(ip));
		model.setInitFunctionName(getInitFunctionName(ip.getInstanceName()));
		applyRefConfig(root, ip.getName(), model, new ValueSource() {
			String get(String p) {
				return ip.getParameterValue(p, null);
			}
		});
		for (Mode mode : ip.getAllModesSet()) {
			if (mode.getInternalName().equals(ip.getName()))
				continue;
			final String id = mode.getExactId();
			applyRefConfig(root, mode.getInternalName(), model, new ValueSource() {
				String get(String p) {
					return ip.getParameterValue(p, id);
				}
			});
		}
		for (Pin pin : getUsedPins())
			if (pin.getMappedSignal().startsWith(ip.getInstanceName() + "_"))
				model.getPins().add(pin);
		model.getMspMethods().addAll(getPinMethods(model.getPins(), ip.getInstanceName()));
		NVICService nvic = Mcu.getMcu().getNVICService();
		if (nvic != null)
			for (NvicVector v : nvic.getEnabledVectors())
				if (!v.isSystemHandler() && v.containsInstance(ip.getInstanceName()))
					model.getVectors().add(v);
		return model;
	}

	/**
	 * The configurations of every used instance of an IP (ipName as CodeGenerator.getUsedIP gives
	 * it), with the IP's configuration data; empty when the database has none.
	 */
	public static List<ConfigModel> getIPConfigModelsList(String ipName) throws DbException {
		List<ConfigModel> result = new ArrayList<ConfigModel>();
		for (IP ip : CodeGenerator.getIPInstances(ipName)) {
			Element root = getIpConfig(ip.getName(), ip.getVersion());
			if (root != null)
				result.add(buildConfigModel(ip, root));
		}
		return result;
	}

	public static ConfigModel getIpInstanceConfigModel(String instanceName) {
		IP ip = Mcu.getMcu().getIP(instanceName);
		if (ip == null)
			return null;
		try {
			Element root = getIpConfig(ip.getName(), ip.getVersion());
			return root == null ? null : buildConfigModel(ip, root);
		} catch (DbException e) {
			LoggerClient.info(e.getErrorMessage());
			return null;
		}
	}

	/**
	 * The generic code inputs of an IP: its init file and header (component "IPdatas": one
	 * ConfigModel per instance), for GPIO the pinout's, for NVIC the interrupt file and header
	 * (component "vectors": the enabled vectors whose handler is generated; "handles": the
	 * ConfigModels of the used instances).
	 */
	public static List<CodeInput> getIPGenericCodeInputs(String ipName) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		Mcu mcu = Mcu.getMcu();
		String family = mcu.getFamily().toLowerCase();
		try {
			if (ipName.equalsIgnoreCase("NVIC")) {
				Map<String, List> data = new HashMap<String, List>();
				data.put("vectors", mcu.getNVICService().getGeneratedVectors());
				data.put("handles", getAllUsedConfigModels());
				List<Variable> vars = new ArrayList<Variable>();
				vars.add(new Variable("family", mcu.getFamily()));
				result.add(new CodeInput(data, getTemplate("it_c.ftl"), getSourcePath(family + "xx_it.c"), vars));
				result.add(new CodeInput(data, getTemplate("it_h.ftl"), getIncludePath(family + "xx_it.h"),
						new ArrayList<Variable>(vars)));
				return result;
			}
			// The GPIO code is the pinout's.
			if (ipName.equals("GPIO"))
				return getPinoutConfig(ipName);
			List<ConfigModel> models = getIPConfigModelsList(ipName);
			if (models.isEmpty())
				return result;
			for (ConfigModel model : models)
				CodeGenerator.addPppUsedModules(
						model.getHalMode().isEmpty() ? model.getRealIpName() : model.getHalMode());
			IP first = CodeGenerator.getIPInstances(ipName).get(0);
			Element root = getIpConfig(first.getName(), first.getVersion());
			registerRefComponents(root, ipName, models);
			String template = root.getAttributeValue("CodeTemplate");
			if (template == null)
				template = "periph";
			String fileName = ipName.toLowerCase();
			Map<String, List> data = new HashMap<String, List>();
			data.put("IPdatas", models);
			List<Variable> vars = new ArrayList<Variable>();
			vars.add(new Variable("name", fileName));
			vars.add(new Variable("family", mcu.getFamily()));
			result.add(new CodeInput(data, getTemplate(template + "_c.ftl"), getSourcePath(fileName + ".c"), vars));
			result.add(new CodeInput(data, getTemplate(template + "_h.ftl"), getIncludePath(fileName + ".h"),
					new ArrayList<Variable>(vars)));
		} catch (DbException e) {
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
		return result;
	}

	/** ConfigModels of every used instance (GPIO and NVIC aside) that has configuration data. */
	static List<ConfigModel> getAllUsedConfigModels() throws DbException {
		List<ConfigModel> result = new ArrayList<ConfigModel>();
		List<String> ips = CodeGenerator.getUsedIP();
		for (String ipName : ips)
			if (!ipName.equals("NVIC") && !ipName.equals("GPIO"))
				result.addAll(getIPConfigModelsList(ipName));
		return result;
	}

	/**
	 * Pin initialisation calls of the given pins from the GPIO configuration data: the RefConfig
	 * named after a GPIO signal (GPIO_Output, GPIO_Input, GPIO_Analog, GPIO_EXTI), else
	 * GPIO_Analog for an analog pin of an IP and "Peripheral" for its other pins; calls on one
	 * port are merged.
	 */
	private static List<LibMethod> getPinMethods(List<Pin> pins, String ipName) {
		List<LibMethod> methods = new ArrayList<LibMethod>();
		Element root;
		try {
			root = getIpConfig("GPIO", null);
		} catch (DbException e) {
			LoggerClient.info(e.getErrorMessage());
			return methods;
		}
		if (root == null)
			return methods;
		// Output pins first, so that the merged calls set the output levels before the pins are
		// initialised.
		List<Pin> ordered = new ArrayList<Pin>();
		for (Pin pin : pins)
			if (pin.getMappedSignal().equals("GPIO_Output"))
				ordered.add(pin);
		for (Pin pin : pins)
			if (!ordered.contains(pin))
				ordered.add(pin);
		for (final Pin pin : ordered) {
			String signal = pin.getMappedSignal();
			String configName = signal.startsWith("GPIO_EXTI") ? "GPIO_EXTI"
					: signal.startsWith("GPIO_") ? signal
					: "GPIO_MODE_ANALOG".equals(pin.getGPIOParameterValue("GPIO_Mode")) ? "GPIO_Analog" : "Peripheral";
			ConfigModel pinModel = new ConfigModel(pin.getName(), "GPIO", "GPIO");
			applyRefConfig(root, configName, pinModel, new ValueSource() {
				{
					ipParameters = false;
				}

				String get(String p) {
					return pin.getGPIOParameterValue(p);
				}
			});
			methods.addAll(pinModel.getMethods());
		}
		LibMethodFactorizer.factorizeLibMethod(methods, ipName);
		return methods;
	}

	/**
	 * The pinout code inputs: gpio.c / gpio.h with the GPIO ports to clock (component "ports"),
	 * the merged pin calls of the GPIO pins (component "IPdatas") and the EXTI vectors
	 * (component "vectors").
	 */
	public static List<CodeInput> getPinoutConfig(String ipName) throws DbException {
		List<CodeInput> result = new ArrayList<CodeInput>();
		Element root = getIpConfig(ipName, null);
		if (root == null)
			return null;
		List<Pin> gpioPins = new ArrayList<Pin>();
		List<String> ports = new ArrayList<String>();
		for (Pin pin : getUsedPins()) {
			String port = pin.getName().length() > 1 ? pin.getName().substring(1, 2) : "";
			if (pin.getName().startsWith("P") && !ports.contains(port))
				ports.add(port);
			if (pin.getMappedSignal().startsWith("GPIO_"))
				gpioPins.add(pin);
		}
		java.util.Collections.sort(ports);
		ConfigModel model = new ConfigModel("GPIO", "GPIO", "GPIO");
		model.setInitFunctionName("MX_GPIO_Init");
		model.getPins().addAll(gpioPins);
		model.getMethods().addAll(getPinMethods(gpioPins, ipName));
		NVICService nvic = Mcu.getMcu().getNVICService();
		if (nvic != null)
			for (NvicVector v : nvic.getEnabledVectors())
				if (v.getName().startsWith("EXTI"))
					model.getVectors().add(v);
		registerRefComponents(root, ipName, new ArrayList<ConfigModel>());
		Map<String, List> data = new HashMap<String, List>();
		data.put("IPdatas", new ArrayList(java.util.Arrays.asList(model)));
		data.put("ports", ports);
		result.add(new CodeInput(data, getTemplate("gpio_c.ftl"), getSourcePath("gpio.c")));
		result.add(new CodeInput(data, getTemplate("gpio_h.ftl"), getIncludePath("gpio.h")));
		// Kept for the run, so the GPIO generic inputs are these (free pins set to analog included).
		CodeGenerator.codeInputCache.put(ipName, result);
		return result;
	}

	/**
	 * The clock configuration of main, from the RCC configuration data; null without it.
	 */
	public static ConfigModel getClockConfig(String ipName) {
		IP rcc = Mcu.getMcu().getIP(ipName);
		if (rcc == null)
			return null;
		try {
			Element root = getIpConfig(rcc.getName(), rcc.getVersion());
			if (root == null)
				return null;
			ConfigModel model = buildConfigModel(rcc, root);
			model.setInitFunctionName("SystemClock_Config");
			registerRefComponents(root, ipName, new ArrayList<ConfigModel>(java.util.Arrays.asList(model)));
			return model;
		} catch (DbException e) {
			LoggerClient.info(e.getErrorMessage());
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
			return null;
		}
	}

	/**
	 * main.c and main.h: the ordered init calls (component "fctList"), the clock configuration
	 * ("clockConfig"), the headers of the generated files ("includes"), the user constants and
	 * label defines ("defines") and the system vectors ("systemVectors").
	 */
	public static List<CodeInput> getMainConfig(ArrayList<fctDefinition> functionList, List<String> ipList,
			ConfigModel clockConfig, List<NvicStruct> systemVectors) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		Map<String, List> data = new HashMap<String, List>();
		data.put("fctList", functionList);
		List clock = new ArrayList();
		if (clockConfig != null)
			clock.add(clockConfig);
		data.put("clockConfig", clock);
		List<String> includes = new ArrayList<String>();
		for (String file : CodeGenerator.getListOfGeneratedFiles().get("headers")) {
			String name = new File(file).getName();
			if (!name.contains("hal_conf") && !name.endsWith("_it.h") && !name.equals("main.h"))
				includes.add(name);
		}
		data.put("includes", includes);
		List<String[]> defines = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : Mcu.getMcu().getDefines().entrySet())
			defines.add(new String[] { e.getKey(), e.getValue() });
		for (Map.Entry<String, String> e : CodeGenerator.getLabeldefines().entrySet())
			defines.add(new String[] { e.getKey(), e.getValue() });
		data.put("defines", defines);
		data.put("systemVectors", systemVectors == null ? new ArrayList<NvicStruct>() : systemVectors);
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("family", Mcu.getMcu().getFamily()));
		vars.add(new Variable("mcuName", Mcu.getMcu().getName()));
		result.add(new CodeInput(data, getTemplate("main_c.ftl"), getSourcePath("main.c"), vars));
		result.add(new CodeInput(data, getTemplate("main_h.ftl"), getIncludePath("main.h"),
				new ArrayList<Variable>(vars)));
		return result;
	}

	/**
	 * The HAL configuration header: the modules to enable (component "modules") and the options
	 * prefetch, instruction/data cache and full assert ("1" or "0").
	 */
	public static List<CodeInput> getHalConfigFileInputs(List<String> halModules) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		List<String> modules = new ArrayList<String>();
		for (String m : BASE_HAL_MODULES)
			modules.add(m);
		for (String m : halModules)
			if (!modules.contains(m))
				modules.add(m);
		Map<String, List> data = new HashMap<String, List>();
		data.put("modules", modules);
		String family = Mcu.getMcu().getFamily();
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("family", family));
		vars.add(new Variable("PREFETCH_ENABLE", CodeGenerator.getPrefetchEnabl()));
		vars.add(new Variable("INSTRUCTION_CACHE_ENABLE", CodeGenerator.getiCacheEnable()));
		vars.add(new Variable("DATA_CACHE_ENABLE", CodeGenerator.getdCacheEnable()));
		vars.add(new Variable("USE_FULL_ASSERT", CodeGenerator.isHalFullAssert() ? "1" : "0"));
		result.add(new CodeInput(data, getTemplate("hal_conf_h.ftl"),
				getIncludePath(family.toLowerCase() + "xx_hal_conf.h"), vars));
		return result;
	}

	/**
	 * The MSP file: HAL_MspInit with the priority grouping and the system vectors (component
	 * "systemVectors"), plus the MSP init of each IP of ipList (component "IPdatas").
	 */
	public static List<CodeInput> getMspFileInputs(List<String> ipList) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		Mcu mcu = Mcu.getMcu();
		List<ConfigModel> models = new ArrayList<ConfigModel>();
		try {
			for (String ipName : ipList)
				if (!ipName.equals("NVIC") && !ipName.equals("GPIO"))
					models.addAll(getIPConfigModelsList(ipName));
		} catch (DbException e) {
			CodeGenerator.setStatus("ERROR", e.getErrorMessage());
		}
		Map<String, List> data = new HashMap<String, List>();
		data.put("IPdatas", models);
		NVICService nvic = mcu.getNVICService();
		List<NvicVector> systemVectors = new ArrayList<NvicVector>();
		String priorityGroup = null;
		if (nvic != null) {
			systemVectors.addAll(nvic.getEnabledSystemVectors());
			priorityGroup = nvic.getPriorityGroup();
		}
		data.put("systemVectors", systemVectors);
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("family", mcu.getFamily()));
		if (priorityGroup != null)
			vars.add(new Variable("priorityGroup", priorityGroup));
		result.add(new CodeInput(data, getTemplate("msp_c.ftl"),
				getSourcePath(mcu.getFamily().toLowerCase() + "xx_hal_msp.c"), vars));
		return result;
	}
}
