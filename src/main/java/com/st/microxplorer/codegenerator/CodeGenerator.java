/*
 * Generates the source files of a microcontroller project from the current Mcu configuration,
 * keeping all state in static fields that are shared across calls. generateCode resets caches and
 * file lists, checks write access, loads project settings and builds the ordered init function
 * list. generateCodeFiles then emits the pinout, peripheral, MSP, HAL configuration and main
 * outputs, and optional extra templates follow. Every output passes through generateOutputCode,
 * which adds shared template variables, records the file as a source or header and runs the code
 * engine. Reference component scans fill the compile file lists and the per-group component map,
 * and status plus resultMessage report the outcome.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Config;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.util.LogicalParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * The Class CodeGenerator.
 */
@SuppressWarnings("unchecked")
public class CodeGenerator {

	/** The config cache. */
	public static ConfigCacheType configCache = new ConfigCacheType();
	/** The project settings. */
	private static ProjectSettings projectSettings = new ProjectSettings();
	/** The logger. */
	private static LoggerClient logger = new LoggerClient("CodeGen");
	/** The db config path. */
	private static String dbConfigPath;
	/** The installation db config path. */
	private static String installationDbConfigPath;
	/** The status. */
	private static String status = "DONE";
	/** The result message. */
	private static String resultMessage;
	/** The code gen inputs. */
	private static HashMap<String, List<CodeInput>> codeGenInputs = new HashMap<String, List<CodeInput>>();
	/** The ppp used modules. */
	private static List<String> pppUsedModules = new ArrayList<String>();
	/** The hal compliant mode. */
	private static boolean halCompliantMode = false;
	/** The list of ref component. */
	private static Map<String, List<String>> listOfRefComponent = new HashMap<String, List<String>>();
	/** The list of generated files. */
	private static Map<String, List<String>> listOfGeneratedFiles = new HashMap<String, List<String>>();
	/**
	 * Reference components registered per IP name by addRefComponentDB. setProjectSettings clears
	 * it, and an empty map makes getRefComponentsFileForIP return at once.
	 */
	private static Map<String, List<RefComponent>> listOfRefComponentDB = new ConcurrentHashMap<String, List<RefComponent>>();
	/**
	 * Full file names per component group; getListOfFilesPerComponent rebuilds it from
	 * listOfComponentPerModule on every call.
	 */
	private static Map<String, List<String>> listOfFilesPerComponent = new ConcurrentHashMap<String, List<String>>();
	/**
	 * MwFile lists per component group, as registered by addRefComponentDB; a later registration
	 * of the same group name replaces the earlier one.
	 */
	private static Map<String, List<MwFile>> listOfComponentPerModule = new ConcurrentHashMap<String, List<MwFile>>();
	/**
	 * Map from component group to a RefComponent holding the files selected for the current
	 * configuration. addRefComponentDB and the reference component scans fill it, and it is
	 * cleared at the start of generateCode and in setProjectSettings.
	 */
	private static Map<String, RefComponent> listOfComponentForGPDSC = new ConcurrentHashMap<String, RefComponent>();
	/** The clear workspace flag. */
	private static boolean clearWorkspaceFlag = false;
	/** The free pins as analog. */
	private static boolean freePinsAsAnalog = false;
	/** The clean env. */
	private static boolean cleanEnv = true;
	/** The ip handlers. */
	private static Map<String, List<IpHandler>> ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
	/** The prefetch enable. */
	private static String prefetchEnable = "1";
	/**
	 * Instruction cache switch kept as the string "1" or "0"; setiCacheEnable maps the exact text
	 * "true" to "1" and anything else to "0".
	 */
	private static String iCacheEnable = "1";
	private static String dCacheEnable = "1";

	/**
	 * generateOutputCode passes this value unchanged to every template as the hal_version
	 * variable.
	 */
	private static String halVersion = "1";

	/** The compiler name. */
	private static String compilerName = "IAR";
	/** The target tool chain. */
	private static String targetToolChain = "IAR";
	/** The keep user code. */
	private static boolean keepUserCode = true;
	/** The supported mcus. */
	private static List<String> supportedMcus = new ArrayList<String>();

	/**
	 * Latched flag: useFreeRtos only ever sets it to true, and setProjectSettings copies it into
	 * isFreeRTOSUsed.
	 */
	private static boolean isFreeRTOSInUse = false;

	/** The is free rtos used. */
	private static boolean isFreeRTOSUsed = false;

	/** The msp for single USB. */
	private static String mspForSingleUSB = "true";

	/** The ip list requiring MSP code. */
	private static List<String> ipListRequireMsp = new ArrayList<String>();

	/** The is hal supported. */
	private static String isHalSupported = "false";

	/** The hal full assert. */
	private static boolean halFullAssert = false;

	/** The code input cache. */
	public static Map<String, List<CodeInput>> codeInputCache = new HashMap<String, List<CodeInput>>();

	/** The specif code input cache. */
	public static Map<String, List<CodeInput>> specifCodeInputCache = new HashMap<String, List<CodeInput>>();

	/** The generate extra file. */
	private static boolean generateExtraFile = true;

	/** Nodelete files list */
	private static List<String> nodeleteFiles = new ArrayList<String>();

	/** Is using Template Arguments. */
	public static boolean isUsingTemplateArguments = false;

	/** User org template. */
	public static String sExternalTemplateFolder = null;

	/** User dest path. */
	public static String sExternalDestinationFolder = null;

	/** default user org template. */
	public static String sExternalDefaultTemplateFolder = null;

	/** default user dest path. */
	public static String sExternalDefaultDestinationFolder = null;

	/** List of customer templates to generate. */
	private static List<String> customerTemplatesList = new ArrayList<String>();

	/** Option for Init task */
	public static String sInitTaskOption = "EachInTask";

	/** bUseGetHandle : indicates to the templates whether Inc files are used
	 * or HandleBuffer parameter is used. */
	private static boolean bUseGetHandle = false;
	
	private static boolean isMXOldVersion = false;

	/**
	 * Maps each generated pin define name to its value, such as "<label>_Pin" to a pin constant
	 * and "<label>_GPIO_Port" to a port constant. Insertion order is kept, and setLabeldefines
	 * replaces the whole map at the start of each generateCode.
	 */
	private static LinkedHashMap<String, String> labeldefines = new LinkedHashMap<String, String>();

	public static String getPrefetchEnabl() {
		return prefetchEnable;
	}

	/**
	 * Only the exact, case-sensitive text "true" enables prefetch; "TRUE", "yes" or any other text
	 * stores "0", and a null argument throws NullPointerException.
	 */
	public static void setPrefetchEnable(String prefetchEnablee) {
		if (prefetchEnablee.equals("true")) {
			prefetchEnable = "1";
		} else {
			prefetchEnable = "0";
		}
	}

	/**
	 * Result of the last isHal_CRC_SPI_Flag scan; the setter can override it.
	 */
	private static boolean hal_CRC_SPI_Flag = false;

	/**
	 * Looks for an IP named SPI whose CRCCalculation parameter value contains ENABLE. The first
	 * hit stores and returns true; otherwise false is stored and returned, so an empty list or an
	 * SPI without that parameter yields false.
	 */
	public static boolean isHal_CRC_SPI_Flag(List<IP> ipList) {
		for (IP ip : ipList) {
			if (ip.getName().equals("SPI")) {
				RefParameter crcEnabaleParam = ip
						.getRefParameter("CRCCalculation");
				if (crcEnabaleParam != null) {

					String value = ip.getParameterValue(crcEnabaleParam);
					if (value != null)
						if (value.matches(".*ENABLE.*")) {
							hal_CRC_SPI_Flag = true;
							return hal_CRC_SPI_Flag;
						}
				}
			}
		}
		hal_CRC_SPI_Flag = false;
		return hal_CRC_SPI_Flag;
	}

	public static void setHal_CRC_SPI_Flag(boolean hal_CRC_SPI_Flag) {
		CodeGenerator.hal_CRC_SPI_Flag = hal_CRC_SPI_Flag;
	}

	/**
	 * Base folder that ExpandFiles puts in front of wildcard file paths when it lists a directory.
	 * It is empty by default, so the listed path then starts with "/".
	 */
	private static String repositoryFolder = "";

	public static String getRepositoryFolder() {
		return repositoryFolder;
	}

	public static void setRepositoryFolder(String repositoryFolder) {
		CodeGenerator.repositoryFolder = repositoryFolder;
	}

	public static boolean isIsMXOldVersion() {
		return isMXOldVersion;
	}

	public static void setIsMXOldVersion(boolean isMXOldVersion) {
		CodeGenerator.isMXOldVersion = isMXOldVersion;
	}
	
	/**
	 * Gets list of files not to delete when only code is generated.
	 * 
	 * @return List of files not to delete
	 */
	public static List<String> getNodeleteFiles() {
		return nodeleteFiles;
	}

	/**
	 * Adds a file to be kept when only code is generated.
	 * 
	 * @param fileName
	 *            file to keep
	 */
	public static void addNodeleteFiles(String fileName) {
		nodeleteFiles.add(fileName);
	}


	public static void setUseTemplateArguments(boolean isUsingTemplateArguments) {
		CodeGenerator.isUsingTemplateArguments = isUsingTemplateArguments;
	}

	/**
	 * The four external folder fields hold paths when generateCode uses them, but getTpl_Path and
	 * getDest_Path use the same fields as names of environment variables or system properties.
	 */
	public static void setsExternalTemplateFolder(String sExternalTemplateFolder) {
		CodeGenerator.sExternalTemplateFolder = sExternalTemplateFolder;
	}

	public static void setsExternalDestinationFolder(
			String sExternalDestinationFolder) {
		CodeGenerator.sExternalDestinationFolder = sExternalDestinationFolder;
	}

	public static void setsExternalDefaultTemplateFolder(
			String sExternalTemplateFolder) {
		CodeGenerator.sExternalDefaultTemplateFolder = sExternalTemplateFolder;
	}

	public static void setsExternalDefaultDestinationFolder(
			String sExternalDefaultDestinationFolder) {
		CodeGenerator.sExternalDefaultDestinationFolder = sExternalDefaultDestinationFolder;
	}

	public static String getsExternalTemplateFolder() {
		return sExternalTemplateFolder;
	}

	public static String getsExternalDestinationFolder() {
		return sExternalDestinationFolder;
	}

	public static String getsExternalDefaultTemplateFolder() {
		return sExternalDefaultTemplateFolder;
	}

	public static String getsExternalDefaultDestinationFolder() {
		return sExternalDefaultDestinationFolder;
	}

	public static String getsInitTaskOption() {
		return sInitTaskOption;
	}

	public static void setsInitTaskOption(String sInitTaskOption) {
		CodeGenerator.sInitTaskOption = sInitTaskOption;
	}

	public static boolean isHalFullAssert() {
		return halFullAssert;
	}

	public static void setHalFullAssert(boolean halFullAssert) {
		CodeGenerator.halFullAssert = halFullAssert;
	}

	public static String getiCacheEnable() {
		return iCacheEnable;
	}

	public static String getHalVersion() {
		return halVersion;
	}

	public static String getCompilerName() {
		return compilerName;
	}

	public static void setCompilerName(String compilerName) {
		CodeGenerator.compilerName = compilerName;
	}

	public static Map<String, List<RefComponent>> getListOfRefComponentDB() {
		return listOfRefComponentDB;
	}

	/**
	 * Replaces the map object itself; the per-group maps that addRefComponentDB fills are not
	 * rebuilt from it.
	 */
	public static void setListOfRefComponentDB(
			Map<String, List<RefComponent>> _listOfRefComponentDB) {
		listOfRefComponentDB = _listOfRefComponentDB;
	}

	/**
	 * Registers the components of one IP and indexes each component by its cGroup in the
	 * per-module, per-component and output maps. A group name already present is overwritten, and
	 * an ipName already present has its list replaced.
	 */
	public static void addRefComponentDB(String ipName,
			List<RefComponent> listOfRefComponent) {
		listOfRefComponentDB.put(ipName, listOfRefComponent);
		for (RefComponent component : listOfRefComponent) {
			List<MwFile> mwFilesList = component.getFiles();
			// Full names are captured now; getListOfFilesPerComponent later recomputes them from
			// the same MwFile objects.
			List<String> files = new ArrayList<String>();
			for (MwFile mwF : mwFilesList) {
				files.add(mwF.getFullName());
			}
			String compoenentName = component.getcGroup();
			listOfComponentPerModule.put(compoenentName, mwFilesList);
			listOfFilesPerComponent.put(compoenentName, files);
			listOfComponentForGPDSC.put(component.getcGroup(), component);
		}
	}


	/**
	 * Rebuilds every name list from listOfComponentPerModule on each call, so entries put straight
	 * into listOfFilesPerComponent are dropped; the returned map is the shared static instance.
	 */
	public static Map<String, List<String>> getListOfFilesPerComponent() {
		listOfFilesPerComponent.clear();
		for (String key : listOfComponentPerModule.keySet()) {
			List<String> files = new ArrayList<String>();
			for (MwFile mwF : listOfComponentPerModule.get(key))
				files.add(mwF.getFullName());
			listOfFilesPerComponent.put(key, files);
		}
		return listOfFilesPerComponent;
	}

	public static void setHalVersion(String halVersion) {
		CodeGenerator.halVersion = halVersion;
	}

	/**
	 * Only the exact text "true" gives "1"; any other value gives "0", and null throws
	 * NullPointerException.
	 */
	public static void setiCacheEnable(String iCacheEnable) {
		if (iCacheEnable.equals("true")) {
			CodeGenerator.iCacheEnable = "1";
		} else {
			CodeGenerator.iCacheEnable = "0";
		}
	}

	public static String getdCacheEnable() {
		return dCacheEnable;
	}

	public static void setdCacheEnable(String dCacheEnable) {
		if (dCacheEnable.equals("true")) {
			CodeGenerator.dCacheEnable = "1";
		} else {
			CodeGenerator.dCacheEnable = "0";
		}
	}

	public static String getMspForSingleUSB() {
		return mspForSingleUSB;
	}

	public static List<String> getIpListRequireMsp() {
		return ipListRequireMsp;
	}

	public static String getTargetToolChain() {
		return targetToolChain;
	}

	public static void setTargetToolChain(String targetToolChain) {
		CodeGenerator.targetToolChain = targetToolChain;
	}

	/**
	 * Sets the project settings.
	 * 
	 * @param workSpace
	 *            the work space
	 * @param _dbPath
	 *            the db path
	 * @param _instalDbPath
	 *            the instal db path
	 * @return true, if successful
	 */
	public static boolean setProjectSettings(String workSpace, String _dbPath,
			String _instalDbPath) {
		// Reads the process-wide Mcu singleton; its HAL support decides whether the HAL options
		// set through the setters are kept.
		Mcu mcu = Mcu.getMcu();

		// For non HAL compliant target, HAL related modes should be set to
		// default values
		if (!mcu.isHALSupported()) {
			halCompliantMode = false;
			cleanEnv = true;
			freePinsAsAnalog = false;
			keepUserCode = true;
		} else {
			// This string form reaches every template as the isHalSupported variable through
			// generateOutputCode.
			isHalSupported = "true";
		}
		// Copies the flag that useFreeRtos latches during template rendering. Within one
		// generateCode it can only reflect calls made before this point.
		isFreeRTOSUsed = isFreeRTOSInUse;
		// Empties the compile file map, including the entries that initListOfHalFilesToCompile
		// created earlier in generateCode; addFileToCompile recreates the sources and headers
		// lists on demand.
		listOfRefComponent.clear();
		listOfRefComponentDB.clear();
		listOfComponentForGPDSC.clear();
		// _dbPath is used as a prefix with no separator added, so it must end with one: "/db/"
		// gives a template directory of "/db/templates".
		dbConfigPath = _dbPath;
		installationDbConfigPath = _instalDbPath;
		projectSettings.setDone(true);
		projectSettings.setTemplateDirectory(_dbPath + "templates");
		LoggerClient.info("code generatio: config db path: " + dbConfigPath);

		// Optional overrides are read from codeGenOption.properties in the process working
		// directory. A missing or unreadable file is only logged, and the defaults stay.
		Properties codeOptions = new Properties();
		try {
			try (FileInputStream optionsStream = new FileInputStream("codeGenOption.properties")) {
				codeOptions.load(optionsStream);
			}
		} catch (Exception ex) {
			LoggerClient.debug("no options is available: use default one!!!!!!");
		}

		// Each property that is present replaces its setting. Only WorkSpace falls back to the
		// argument when it is absent; the other settings keep their previous value.
		if (codeOptions.getProperty("Root") != null)
			projectSettings.setRoot(codeOptions
					.getProperty("Root"));
		if (codeOptions.getProperty("WorkSpace") != null) {
			projectSettings.setWorkSpace(codeOptions
					.getProperty("WorkSpace"));
		} else {
			projectSettings.setWorkSpace(workSpace);
		}
		if (codeOptions.getProperty("UserCode") != null)
			projectSettings.setUserCodeDir(codeOptions
					.getProperty("UserCode"));
		if (codeOptions.getProperty("ProjectIDE") != null)
			projectSettings.setTargetIDE(codeOptions
					.getProperty("ProjectIDE"));
		LoggerClient.debug("DEBUG: " + projectSettings.getWorkSpace());

		projectSettings.createApplicationRepositories();

		// isDone was set true above, so false can only come from a change made by the
		// ProjectSettings calls in between.
		if (projectSettings.isDone()) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the project settings.
	 * 
	 * @return the project settings
	 */
	public static ProjectSettings getProjectSettings() {
		return projectSettings;
	}

	/**
	 * Adds the iphandler.
	 * 
	 * @param instance
	 *            the instance
	 * @param handler
	 *            the handler
	 * @param handlerType
	 *            the handler type
	 */
	public static void addIphandler(String instance, String handler,
			String handlerType) {
		// Duplicates are found with List.contains, so this depends on IpHandler.equals. An
		// instance seen for the first time gets a new list, and map order follows first insertion.
		IpHandler handlerElem = new IpHandler(handler, handlerType);
		List<IpHandler> oldList = ipHandlers.get(instance);
		if (oldList != null) {
			if (!oldList.contains(handlerElem))
				oldList.add(handlerElem);
		} else {
			oldList = new ArrayList<IpHandler>();
			oldList.add(handlerElem);
			ipHandlers.put(instance, oldList);
		}
	}

	/**
	 * Gets the ip handler.
	 * 
	 * @param instanceName
	 *            the instance name
	 * @return the ip handler
	 */
	public static List<IpHandler> getIpHandler(String instanceName) {
		// Returns null for an instance that has no handler registered.
		return ipHandlers.get(instanceName);
	}

	/**
	 * Gets the ip handler.
	 * 
	 * @return the map of handlers
	 */
	public static Map<String, List<IpHandler>> getIpHandler() {
		return ipHandlers;
	}

	/**
	 * Sets the work space.
	 * 
	 * @param _workSpace
	 *            the new work space
	 */
	public static void setWorkSpace(String _workSpace) {
		getProjectSettings().setWorkSpace(_workSpace);
	}

	/**
	 * Checks if is HAL compliant mode.
	 * 
	 * @return true, if is HAL compliant mode
	 */
	public static boolean isHalCompliantMode() {
		return halCompliantMode;
	}

	/**
	 * Sets the HAL compliant mode.
	 * 
	 * @param halCompliantMode
	 *            the new HAL compliant mode
	 */
	public static void setHalCompliantMode(boolean halCompliantMode) {
		CodeGenerator.halCompliantMode = halCompliantMode;
	}

	/**
	 * Checks if is clear workspace flag.
	 * 
	 * @return true, if is clear workspace flag
	 */
	public static boolean isClearWorkspaceFlag() {
		return clearWorkspaceFlag;
	}

	/**
	 * Sets the clear workspace flag.
	 * 
	 * @param clearWorkspaceFlag
	 *            the new clear workspace flag
	 */
	public static void setClearWorkspaceFlag(boolean clearWorkspaceFlag) {
		CodeGenerator.clearWorkspaceFlag = clearWorkspaceFlag;
	}

	/**
	 * Checks if is free pins as analog.
	 * 
	 * @return true, if is free pins as analog
	 */
	public static boolean isFreePinsAsAnalog() {
		return freePinsAsAnalog;
	}

	/**
	 * Sets the free pins as analog.
	 * 
	 * @param freePinsAsAnalog
	 *            the new free pins as analog
	 */
	public static void setFreePinsAsAnalog(boolean freePinsAsAnalog) {
		CodeGenerator.freePinsAsAnalog = freePinsAsAnalog;
	}

	/**
	 * Adds the file to compile.
	 * 
	 * @param fileName
	 *            the file name
	 * @param category
	 *            the category
	 */
	public static void addFileToCompile(String fileName, String category) {

		// Only the categories "source" and "header" are stored, each without duplicates; any other
		// category, such as "RootFolder" or "nodelete", is ignored.
		if (category.equals("source")) {
			if (!listOfRefComponent.containsKey("sources"))
				listOfRefComponent.put("sources", new ArrayList());
			List<String> sources = listOfRefComponent.get("sources");
			if (!sources.contains(fileName))
				sources.add(fileName);
		}
		if (category.equals("header")) {
			if (!listOfRefComponent.containsKey("headers"))
				listOfRefComponent.put("headers", new ArrayList());
			List<String> headers = listOfRefComponent.get("headers");
			if (!headers.contains(fileName))
				headers.add(fileName);
		}
	}

	/**
	 * Inits the list of hal files to compile.
	 */
	public static void initListOfHalFilesToCompile() {
		// Resets the compile map to three empty lists; generateCode calls this before
		// setProjectSettings, which clears the map again.
		List<String> sources = new ArrayList();
		List<String> headers = new ArrayList();
		List<String> rootFolders = new ArrayList();
		listOfRefComponent.put("sources", sources);
		listOfRefComponent.put("headers", headers);
		listOfRefComponent.put("RootFolders", rootFolders);
	}

	/**
	 * Sets the list of ref component.
	 * 
	 * @param listOfRefComponent
	 *            the list of ref component
	 */
	public static void setListOfRefComponent(
			Map<String, List<String>> listOfRefComponent) {
		CodeGenerator.listOfRefComponent = listOfRefComponent;
	}

	/**
	 * Gets the list of ref component.
	 * 
	 * @return the list of ref component
	 */
	public static Map<String, List<String>> getListOfRefComponent() {

		// When the TSC module is used on the family prefix tested here, the TSC driver source and
		// header are appended once each. This expects the sources and headers lists to exist, as
		// addFileToCompile or initListOfHalFilesToCompile create them.
		if (pppUsedModules.contains("TSC")
				&& Mcu.getMcu().getFamily().startsWith("STM32L0")) {
			List<String> currentsource = listOfRefComponent.get("sources");
			if (!currentsource.contains("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c"))
				currentsource.add("Drivers/STM32L0xx_HAL_Driver/Src/stm32l0xx_hal_tsc.c");
			List<String> currentheaders = listOfRefComponent.get("headers");
			if (!currentheaders.contains("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h"))
				currentheaders
						.add("Drivers/STM32L0xx_HAL_Driver/Inc/stm32l0xx_hal_tsc.h");

		}

		return listOfRefComponent;
	}

	/**
	 * Adds the generated file.
	 * 
	 * @param fileName
	 *            the file name
	 * @param category
	 *            the category
	 */
	public static void addGeneratedFile(String fileName, String category) {

		// Uses the same de-duplication as addFileToCompile, but names ending in .tmp are never
		// recorded, so the fragments from generateTempFiles stay out of the generated file lists.
		if (category.equals("source")) {
			if (!listOfGeneratedFiles.containsKey("sources"))
				listOfGeneratedFiles.put("sources", new ArrayList());
			List<String> sources = listOfGeneratedFiles.get("sources");
			if (!sources.contains(fileName) && !fileName.endsWith(".tmp"))
				sources.add(fileName);
		}
		if (category.equals("header")) {
			if (!listOfGeneratedFiles.containsKey("headers"))
				listOfGeneratedFiles.put("headers", new ArrayList());
			List<String> headers = listOfGeneratedFiles.get("headers");
			if (!headers.contains(fileName) && !fileName.endsWith(".tmp"))
				headers.add(fileName);
		}
	}

	/**
	 * Inits the list of generated files.
	 */
	public static void initListOfGeneratedFiles() {
		List<String> sources = new ArrayList();
		List<String> headers = new ArrayList();

		listOfGeneratedFiles.put("sources", sources);
		listOfGeneratedFiles.put("headers", headers);
	}

	/**
	 * Sets the list of generated files.
	 * 
	 * @param listOfRefComponent
	 *            the list of generated files
	 */
	public static void setListOfGeneratedFiles(
			Map<String, List<String>> listOfRefComponent) {
		listOfGeneratedFiles = listOfRefComponent;
	}

	/**
	 * Gets the list of generated files.
	 * 
	 * @return the list of generated files
	 */
	public static Map<String, List<String>> getListOfGeneratedFiles() {
		return listOfGeneratedFiles;
	}

	/**
	 * Gets the db path.
	 * 
	 * @return the db path
	 */
	static public String getCodeGendbPath() {
		return dbConfigPath;
	}

	/**
	 * Checks if is HAL compliant.
	 * 
	 * @return true, if is HAL compliant
	 */
	static public boolean isIsHALCompliant() {
		// Reports the same flag as isHalCompliantMode.
		return CodeGenerator.halCompliantMode;
	}

	/**
	 * Gets the installation db config path.
	 * 
	 * @return the installation db config path
	 */
	static public String getInstallationDbConfigPath() {
		return installationDbConfigPath;
	}

	/**
	 * Sets the installation db config path.
	 * 
	 * @param installationDbConfigPath
	 *            the new installation db config path
	 */
	static public void setInstallationDbConfigPath(
			String installationDbConfigPath) {
		CodeGenerator.installationDbConfigPath = installationDbConfigPath;
	}

	/**
	 * Clear config cache.
	 */
	public static void clearConfigCache() {
		// Drops all cached configuration by replacing the cache object; generateCode does the same
		// when the target MCU name changes.
		configCache = new ConfigCacheType();
	}

	// ****************************** Generate Code Entry point *****************************************//
	/**
	 * Generate code.
	 * 
	 * @param workSpace
	 *            the work space
	 * @param _dbPath
	 *            the db path
	 * @param _instalDbpatah
	 *            the instal dbpatah
	 * @throws Exception
	 *             the exception
	 */
	public static void generateCode(String workSpace, String _dbPath,
			String _instalDbpatah) throws Exception {

		// Status starts as DONE with an empty message so that a previous run's ERROR or WARNING
		// cannot carry into this one; later steps may overwrite it.
		setStatus("DONE", "");
		// Both input caches are keyed by IP name only, so they are emptied to avoid reusing inputs
		// built for an older configuration.
		codeInputCache.clear();
		specifCodeInputCache.clear();
		listOfComponentForGPDSC.clear();
		// The init function list is emptied here, so prepareFunctionList below always starts from
		// an empty list on this path.
		clearFunctionList();

		// The absolute form makes sure getParent is not null even for a bare relative name like
		// "proj".
		File workSpaceFile = new File(workSpace).getAbsoluteFile();

		// The used-module and handler collections are replaced rather than cleared, so lists
		// handed out by earlier runs are left untouched.
		pppUsedModules = new ArrayList<String>();
		ipHandlers = new LinkedHashMap<String, List<IpHandler>>();
		initListOfHalFilesToCompile();
		initListOfGeneratedFiles();
		// Pin label defines are rebuilt from the current pinout before any template is rendered.
		setLabeldefines();
		
		// Write access check: a file is created and removed in the parent of the workspace. An
		// IOException sets ERROR with the folder and message and stops before any output is
		// written.
		File file = new File(workSpaceFile.getParent() + "/testAccess.txt");
		try {
			file.createNewFile();
			file.delete();
		} catch (IOException e) {
			setStatus("ERROR", workSpaceFile.getParent() + ": "
					+ e.getMessage() + ".");
			return;
		}

		// A false result from setProjectSettings leads to the access denied error in the else
		// branch.
		if (setProjectSettings(workSpace, _dbPath, _instalDbpatah)) {
			// Cache entries belong to one MCU, so a different target name discards all of them.
			if (!CodeGenerator.configCache.getTargetMcu().equals(
					Mcu.getMcu().getName()))
				CodeGenerator.configCache = new ConfigCacheType();
			// This must run before generateCodeFiles, because main code generation reads the
			// function list through getFunctionList.
			prepareFunctionList();
			generateCodeFiles(workSpace, _dbPath);

			System.out.println("Debug: RefComponents: "
					+ CodeGenerator.getListOfRefComponent().get("headers"));

			System.out.println("Debug: RefComponents: "
					+ CodeGenerator.getListOfRefComponent().get("sources"));

			// There are two extra-output modes: with template arguments, every .ftl file under a
			// folder is rendered; otherwise only the names in customerTemplatesList are.
			if (CodeGenerator.isUsingTemplateArguments) {
				// Get an instance of File class that represents the template
				// folder files. This will be used to iterate through the
				// folder's files.
				String extra_templatePath = CodeGenerator
						.getsExternalDefaultTemplateFolder();

				// The default folder is extra_templates under the db path, which again must end
				// with a separator.
				if (extra_templatePath == null)
					extra_templatePath = _dbPath + "extra_templates";

				File folder = new File(extra_templatePath);

				// Nothing extra is produced when generateExtraFile is false or the folder does not
				// exist.
				if (generateExtraFile && folder.exists()) {

					// Specifies the extensions of the files that we need to
					// accept.
					final String[] extensions = new String[] { "ftl" };
					// Indicates that it will search recursively for the
					// sub-folders.
					final boolean recursive = true;
					// Get all files in the templates sub-folder .ftl extensions
					// files.
					Collection files = FileUtils.listFiles(folder, extensions,
							recursive);

					// FileUtils.listFiles walks subfolders and returns the files with the ftl
					// extension. They all share one McuDataModel and are rendered in a single
					// batch at the end.
					if (files != null && files.size() > 0) {
						McuDataModel mcuConfig = new McuDataModel();
						List<CodeInput> extraCodesInputs = new ArrayList<CodeInput>();
					
						for (Iterator it = files.iterator(); it.hasNext();) {
							String tplFile = it.next().toString();
							if (new File(tplFile).isFile()) {

								// Remove the template parent folder name from
								// the retrieved file path to get the template
								// path.
								String tpl = tplFile
										.replace(folder.toString(), "");
								// Start code generation only for file with
								// ".ftl" extension
								if (tpl.endsWith(".ftl")) {
									// Each template gets the same single-element configs list and
									// an empty variable list, which generateOutputCode later fills
									// with the shared variables.
									Map<String, List> data = new HashMap<String, List>();
									List datalist = new ArrayList();
									List<Variable> vars = new ArrayList<Variable>();
									datalist.add(mcuConfig);
									data.put("configs", datalist);

									// Retrieve the code result path: the last
									// "_" becomes the extension dot and the
									// ".ftl" extension is removed, e.g.
									// "Common/IPConfig_c.ftl" becomes
									// "Common/IPConfig.c"
									int ind = tpl.lastIndexOf("_");
									// When lastIndexOf returns 0 or -1, no output name can be
									// derived and the template is skipped entirely.
									String outName = tpl;

									if (ind > 0) {
										// Create the output file path and the
										// directory if it does not exist
										outName = new StringBuilder(outName)
												.replace(ind, ind + 1, ".")
												.toString().replace(".ftl", "");

										// The destination defaults to the workspace. The relative
										// template path, which still starts with a separator after
										// the folder prefix was removed, is appended to it
										// directly.
										String extra_destPath = CodeGenerator
												.getsExternalDefaultDestinationFolder();

										if (extra_destPath == null)
											extra_destPath = workSpace;
										// Check if the directory does not exist
										String dir = extra_destPath;
										// Only the destination root is created, and only one level
										// deep; subfolders named by the template path are not
										// created here.
										if (!new File(dir).isDirectory()) {
											new File(dir).mkdir();
										}
										String output = extra_destPath + outName;

										// Retrieve the complete template path
										String template = folder + "/" + tpl;

										CodeInput inputData = new CodeInput(
												data, template, output, vars);
										extraCodesInputs.add(inputData);
										System.out.println(tpl);

									}
								}
							}
						}
						
						CodeGenerator.generateOutputCode(extraCodesInputs);
					}
				}
			} else {
				// Customer mode needs both folders set, a non-empty template list and
				// generateExtraFile; otherwise nothing extra is produced.
				String extra_templatePath = CodeGenerator
						.getsExternalTemplateFolder();
				String extra_destPath = CodeGenerator
						.getsExternalDestinationFolder();

				// Get all "customerTemplateList" and generate each output at
				// the "extra_destPath".
				if (generateExtraFile && customerTemplatesList != null
						&& customerTemplatesList.size() > 0
						&& extra_templatePath != null && extra_destPath != null) {
					McuDataModel mcuConfig = new McuDataModel();
					List<CodeInput> extraCodesInputs = new ArrayList<CodeInput>();

					for (String fileName : customerTemplatesList) {
						String destinationPath = "";

						// A backslash-separated subfolder in the template name is kept under the
						// destination, so "sub\a_c.ftl" goes to extra_destPath + "sub". A name
						// with no backslash, or with one only at position 0, uses extra_destPath
						// as it is.
						int lastIndex = fileName.lastIndexOf("\\");
						if (lastIndex > 0)
							destinationPath = extra_destPath
									+ fileName.substring(0, lastIndex);
						else
							destinationPath = extra_destPath;

						// The template path is the folder plus the listed name, with no separator
						// added.
						File f = new File(extra_templatePath + fileName);

						CodeInput inputData = CodeGenerator
								.customCodeGeneration(destinationPath, null, f,
										mcuConfig);
						// customCodeGeneration returns null for a missing file or a name without
						// .ftl, and such entries are skipped.
						if (inputData != null)
							extraCodesInputs.add(inputData);
					}
					
					CodeGenerator.generateOutputCode(extraCodesInputs);
				}
			}

		} 
		else {
			setStatus("ERROR", "Code Generation has encountred an error.\n" + workSpace + " access denied!");
		}
	}

	/**
	 * Builds one CodeInput for a single template file, or returns null when tmpFile is not an
	 * existing file or its name does not end in .ftl. With outName null, the name is derived from
	 * the template: for "main_c.ftl" the last "_" is at 4 and the last dot at 6, giving "main" +
	 * "." + "c" = "main.c", so the name needs an "_". The output is outPath, then the platform
	 * separator, then outName; outPath is created one level deep if missing.
	 */
	public static CodeInput customCodeGeneration(String outPath, String outName,
			final File tmpFile, final McuDataModel mcuConfig) {
		// Retrieve the complete template path
		String tplFile = tmpFile.toString();

		if (tmpFile.isFile()) {
			// Extract the file name
			final String tpl = tplFile.substring(tplFile
					.lastIndexOf(File.separator) + 1);
			// Start code generation only for file with ".ftl" extension
			if (tpl.endsWith(".ftl")) {
				// Anonymous HashMap subclass filled in its instance initializer; it carries the
				// single configs entry that the templates read.
				Map<String, List> data = new HashMap<String, List>() {
					{
						put("configs", Arrays.asList(mcuConfig));
					}
				};
				int ind = tpl.lastIndexOf("_");

				if (outName == null) {
					// Build the output file name from the template name
					outName = tpl.substring(0, ind)
							+ "."
							+ tpl.substring(ind + 1,
									tpl.lastIndexOf("."));
				}

				// Check if the directory does not exist
				if (!new File(outPath).isDirectory())
					new File(outPath).mkdir();

				return new CodeInput(data, tplFile, outPath + File.separator
						+ outName, new ArrayList<Variable>());
			}
		}
		return null;
	}

	/**
	 * Generate specific code file.
	 * 
	 * @param targetPeriph
	 *            the target periph
	 * @param ipSpecificCodeInput
	 *            the ip specific code input
	 * @throws Exception
	 *             the exception
	 */
	private static void generateSpecificCodeFile(String targetPeriph,
			List<CodeInput> ipSpecificCodeInput) throws Exception {

		// For each instance, the HAL modes of its set modes are collected; an instance with none
		// falls back to a name derived from targetPeriph. All names go into pppUsedModules, which
		// later drives generateHALConfCode, and only then are the specific inputs rendered.
		if (ipSpecificCodeInput != null && !ipSpecificCodeInput.isEmpty()) {
			List<String> ipHalModes = new ArrayList<String>();
			List<IP> instances = getIPInstances(targetPeriph);
			if (instances == null)
				return;
			for (IP instance : instances) {
				List<String> instanceHalModes = new ArrayList<String>();
				List<Mode> modeSets = instance.getAllModesSet();
				for (Mode usedMode : modeSets) {
					String hMode = instance.getHalMode(usedMode
							.getInternalName());
					// An empty HAL mode string means the mode maps to no HAL module.
					if (!hMode.equals("")) {
						instanceHalModes.add(hMode);
					}
				}
				if (instanceHalModes.isEmpty()) {
					// Fallback name: the text before the first "_" with trailing digits stripped,
					// so "I2C1" gives "I2C" and "ABC_D2" gives "ABC".
					String halMode = targetPeriph;
					String[] parts = halMode.split("_");
					if (parts.length != 0)
						halMode = parts[0];
					while (halMode.matches(".*\\d++"))
						halMode = halMode.substring(0, halMode.length() - 1);
					ipHalModes.add(halMode);
				} else {
					ipHalModes.addAll(instanceHalModes);
				}
			}
			CodeGenerator.addPppUsedModulesList(ipHalModes);
			generateSpecificCode(ipSpecificCodeInput);
		}
	}

	/**
	 * Generate code in the targeted workspace.
	 * 
	 * @param workSpace
	 *            the work space
	 * @param _dbPath
	 *            the db path
	 * @throws Exception
	 *             the exception
	 */
	public static void generateCodeFiles(String workSpace, String _dbPath)
			throws Exception {
		String fs_mode = "", hs_mode = "";
		String hs_halMode = "", fs_halMode = "";
		Mcu mcu = Mcu.getMcu();
		// Reset on every run; it is set to "false" below when the two USB OTG cores cannot get
		// separate MSP code.
		mspForSingleUSB = "true";
		// Free pins are switched to GPIO_Analog only while the pinout code is generated, and are
		// made free again right after.
		List<Pin> freePins = IPConfigManager.getFreePins();
		if (isFreePinsAsAnalog() && freePins != null) {
			for (Pin freePin : freePins)
				freePin.setSignalNoFire("GPIO_Analog");
		}
		// Generate pinout configuration code
		generatePinoutConfigCode();

		if (isFreePinsAsAnalog() && freePins != null) {
			for (Pin freePin : freePins)
				freePin.makeFree();
		}
		List<String> ipList = new ArrayList<String>();

		// Peripheral, MSP and HAL configuration code is produced only for HAL-capable targets;
		// other targets go straight to main code with an empty IP list.
		if (mcu.isHALSupported()) {

			// Generate Peripheral drivers code
			List<String> listOfIpsUsedByMW = getListOfIpsUsedByMW();
			// IPs driven by a middleware get .tmp fragment files from
			// generateTempFilesForIpUsedWithMW before the other peripherals are generated.
			if (!listOfIpsUsedByMW.isEmpty() && !bUseGetHandle)
				CodeGenerator.generateTempFilesForIpUsedWithMW(listOfIpsUsedByMW);

			ipList = getUsedIP();
			// Iterates over a copy so that ipList can be edited inside the loop without a
			// ConcurrentModificationException.
			List<String> tmpList = new ArrayList<String>();
			tmpList.addAll(ipList);
			List<String> completeUsedIpList = getCompleteUsedIP();
			for (String ip : tmpList) {
				// An IP claimed by a middleware gets no peripheral code of its own.
				if (listOfIpsUsedByMW.contains(ip) && !bUseGetHandle)
					ipList.remove(ip);
				if (!bUseGetHandle) {
					// getUsedIP folds both OTG cores into "USB_OTG". When the middleware uses both
					// cores, the entry is dropped; when it uses one, the entry is replaced by the
					// other core if getCompleteUsedIP lists that core.
					if ((ip.equals("USB_OTG")
							&& listOfIpsUsedByMW.contains("USB_OTG_FS") && listOfIpsUsedByMW
									.contains("USB_OTG_HS"))
							|| (ip.equals("USB") && listOfIpsUsedByMW
									.equals("USB"))) {
						ipList.remove(ip);

					} else if (ip.equals("USB_OTG")
							&& listOfIpsUsedByMW.contains("USB_OTG_HS")) {
						ipList.remove(ip);
						if (completeUsedIpList.contains("USB_OTG_FS"))
							ipList.add("USB_OTG_FS");
					} else if (ip.equals("USB_OTG")
							&& listOfIpsUsedByMW.contains("USB_OTG_FS")) {
						ipList.remove(ip);
						if (completeUsedIpList.contains("USB_OTG_HS"))
							ipList.add("USB_OTG_HS");
					}
				}
			}

			LoggerClient
					.debug("Generate code for used IP-------------------------");
			if (ipList != null) {
				Iterator<String> ipIt = ipList.iterator();
				while (ipIt.hasNext()) {
					String targetPeriph = ipIt.next();
					// NVIC is skipped in the loop and handled once after all other peripherals,
					// and only when that IP is marked used.
					if (!targetPeriph.equals("NVIC")) {
						List<CodeInput> ipSpecificCodeInput = null;
						// containsKey is used instead of a null check, so a cached null, meaning
						// no specific inputs, is reused rather than looked up again.
						if (!specifCodeInputCache.containsKey(targetPeriph)) {
							ipSpecificCodeInput = getSpecificCodeInput(targetPeriph);
							specifCodeInputCache.put(targetPeriph,
									ipSpecificCodeInput);
						} else
							ipSpecificCodeInput = specifCodeInputCache
									.get(targetPeriph);
						// Null means the IP has no specific inputs and takes the generic template
						// path; otherwise its HAL modules are recorded and its specific inputs are
						// rendered.
						if (ipSpecificCodeInput == null)
							generatePeriphConfigCode(targetPeriph);
						else
							generateSpecificCodeFile(targetPeriph,
									ipSpecificCodeInput);
					}
				}
				IP nvic = Mcu.getMcu().getIP("NVIC");
				if (nvic != null && nvic.isUsed()) {
					generatePeriphConfigCode("NVIC");
				}
			}

			// if this is an HAL compliant target, generate specific files.
			if (CodeGenerator.halCompliantMode) {
				// The MSP list starts as a copy of the final peripheral list.
				ipListRequireMsp = new ArrayList<String>();
				ipListRequireMsp.addAll(ipList);
				// When both OTG cores are in play, through the peripheral list or the middleware,
				// their HAL modes are compared.
				if ((ipList.contains("USB_OTG_FS") && listOfIpsUsedByMW
						.contains("USB_OTG_HS"))
						|| (ipList.contains("USB_OTG_HS") && listOfIpsUsedByMW
								.contains("USB_OTG_FS"))
						|| (listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW
								.contains("USB_OTG_FS"))) {

					IP ip = mcu.getIP("USB_OTG_FS");
					if (ip != null) {
						// get(0) takes the first mode name, so the IP must have at least one mode
						// set here.
						fs_mode = ip.getAllModesNameSet().get(0);
						fs_halMode = ip.getHalMode(fs_mode);
					}
					ip = mcu.getIP("USB_OTG_HS");
					if (ip != null) {
						hs_mode = ip.getAllModesNameSet().get(0);
						hs_halMode = ip.getHalMode(hs_mode);
					}

					// Equal or missing HAL modes, or a middleware using both cores, mean one
					// shared MSP section: both cores leave the MSP list and mspForSingleUSB
					// becomes "false".
					if (hs_halMode.equals(fs_halMode) || hs_halMode.equals("")
							|| fs_halMode.equals("")
							|| (listOfIpsUsedByMW.contains("USB_OTG_HS") && listOfIpsUsedByMW
									.contains("USB_OTG_FS"))) {
						ipListRequireMsp.remove("USB_OTG_FS");
						ipListRequireMsp.remove("USB_OTG_HS");
						mspForSingleUSB = "false";
					}
				}
				generateMSPCode(ipListRequireMsp);
			} else {
				ipListRequireMsp = new ArrayList<String>();
				generateMSPCode(ipListRequireMsp);
			}

			// Generate hal_conf.h file
			if (!CodeGenerator.getStatus().equals("ERROR")) {
				if (ipList.isEmpty()) {
				}
				generateHALConfCode(pppUsedModules);
			}
		}

		// Generate main.c file
		if (!CodeGenerator.getStatus().equals("ERROR")) {
			if (ipList.isEmpty()) {
			}
			// With no used pins, no used IP and no clock service, a WARNING is set, but main code
			// is still generated from the template.
			if ((IPConfigManager.getUsedPins().isEmpty()
					 && ipList.isEmpty() && mcu.getRCCService() == null))
				CodeGenerator
						.setStatus("WARNING",
								"No Configuration is done! Only template project is generated.");
			if (!halCompliantMode)
				CodeGenerator.generateMainCode(ipList, "Standard");
			else {
				CodeGenerator.generateMainCode(ipList, "HALCompliant");
			}

			// Temporary .tmp files are removed only after all outputs of this run have been
			// written.
			cleanDirectory();
		}

	}

	/**
	 * Clean directory.
	 */
	private static void cleanDirectory() {
		// Deletes only files ending in .tmp that sit directly in the workspace source folder, and
		// only when cleanEnv is set; subfolders are not searched.
		if (cleanEnv) {
			File srcDir = new File(projectSettings.getWorkSpace()
					+ "/"
					+ projectSettings.getSourceCodeDir());
			File[] dirContents = srcDir.listFiles();
			for (File f : dirContents)
				if (f.getName().endsWith(".tmp"))
					f.delete();
		}
	}

	/**
	 * Gets the specific code input.
	 * 
	 * @param ipName
	 *            the ip name
	 * @return the specific code input
	 * @throws DbException
	 *             the db exception
	 */
	private static List<CodeInput> getSpecificCodeInput(String ipName)
			throws DbException {
		// Returns the IP-specific code inputs for ipName, or null when nothing specific is found;
		// callers cache the result, including null.
		Mcu mcu = Mcu.getMcu();
		List<CodeInput> result = null;
		List<IP> ipInstances = getIPInstances(ipName);
		List<String> templates = new ArrayList<String>();
		List<String> outputs = new ArrayList<String>();
		SWIPConfigManager swIpConfigManager = null;
		IP ipTemp;
		List<String> includeFiles;
		boolean middleWare = false;
		Iterator<IP> instancesIt = ipInstances.iterator();
		while (instancesIt.hasNext()) {
			ipTemp = instancesIt.next();
			// For a middleware instance, the inputs come from SWIPConfigManager, and the root
			// folder is passed to addFileToCompile under a category that it ignores.
			if (ipTemp instanceof Middleware) {
				Middleware middleware = (Middleware) ipTemp;
				includeFiles = middleware.getIncludeFiles();
				for (int i = 0; i < includeFiles.size(); i++) {
					System.out.println("include " + includeFiles.get(i));
				}
				swIpConfigManager = new SWIPConfigManager();
				result = swIpConfigManager.getSpecificCodeInputList(middleware);
				String rootFolder = middleware.getRootFolder();
				addFileToCompile(rootFolder, "RootFolder");
				middleWare = true;
			} else {
				Iterator<CodeInput> codeInputsIt = mcu
						.getIP(ipTemp.getInstanceName()).getCodeInputList()
						.iterator();
				while (codeInputsIt.hasNext()) {
					CodeInput tmpCodeInput = codeInputsIt.next();
					// Collect differents template used for each instance
					if (!templates.contains(tmpCodeInput.getTemplate()))
						templates.add(tmpCodeInput.getTemplate());
					// Collect differents output for each instance
					if (!outputs.contains(tmpCodeInput.getOutputFile())) {
						outputs.add(tmpCodeInput.getOutputFile());
						CodeInput newCodeInput = new CodeInput(null,
								tmpCodeInput.getTemplate(),
								tmpCodeInput.getOutputFile());
						result.add(newCodeInput);
					}
				}
			}
		}
		// For plain peripherals, each result input collects the components of every instance input
		// that writes the same output file, so one file carries the data of all instances. Names
		// matching "FS*MC", such as FMC or FSMC, are left as they are.
		if (!middleWare) {
			if (result != null && !ipName.matches("FS*MC")) {
				Iterator<CodeInput> codeInputIt = result.iterator();
				while (codeInputIt.hasNext()) {
					CodeInput refCodeInput = codeInputIt.next();
					String tplName = refCodeInput.getTemplate();

					Iterator<IP> instanceIt = ipInstances.iterator();
					while (instanceIt.hasNext()) {
						IP instance = instanceIt.next();
						if (mcu.getIP(instance.getInstanceName())
								.getCodeInputList() != null) {
							Iterator<CodeInput> iterator = mcu
									.getIP(instance.getInstanceName())
									.getCodeInputList().iterator();
							while (iterator.hasNext()) {
								CodeInput tmp1 = iterator.next();

								if (tmp1.getOutputFile().equals(
										refCodeInput.getOutputFile())) {
									refCodeInput.addComponents(tmp1
											.getComponents());
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Generate pinout config code.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private static void generatePinoutConfigCode() throws Exception {
		// Pinout code is made when at least one pin is used or free pins are to be set analog. A
		// null input list or a DbException sets ERROR instead of throwing.
		if (!IPConfigManager.getUsedPins().isEmpty() || freePinsAsAnalog) {
			try {
				List<CodeInput> codeInputData = IPConfigManager
						.getPinoutConfig("GPIO");
				if (codeInputData != null) {
					generateOutputCode(codeInputData);
				} else {
					CodeGenerator
							.setStatus("ERROR",
									"No code is generated!!! No Config data is available.");
					LoggerClient
							.info("No code is generated!!! No Config data is available.");
				}
			} catch (DbException e) {
				CodeGenerator.setStatus("ERROR", e.getErrorMessage());
			}
		}
	}

	/**
	 * Generate periph config code.
	 * 
	 * @param ipName
	 *            the ip name
	 * @throws Exception
	 *             the exception
	 */
	private static void generatePeriphConfigCode(String ipName)
			throws Exception {
		// Generic inputs come from the cache or from IPConfigManager, and the fetched list is
		// cached even when it is empty.
		Mcu mcu = Mcu.getMcu();
		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		if (codeInputCache.containsKey(ipName))
			codeInputData = codeInputCache.get(ipName);
		else {
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName);
			codeInputCache.put(ipName, codeInputData);
		}
		if (!codeInputData.isEmpty()) {
			// NVIC output is made only when at least one vector is enabled.
			if (ipName.equalsIgnoreCase("NVIC")) {
				List<NvicVector> nvicVector = mcu.getNVICService()
						.getEnabledVectors();
				if (!nvicVector.isEmpty()) {
					generateOutputCode(codeInputData);
				}
			} else if ((!halCompliantMode && !ipName.equalsIgnoreCase("SYS"))
					|| ipName.equalsIgnoreCase("SAI")
					|| ipName.equalsIgnoreCase("DMA")
					|| ipName.matches("FS*MC") || ipName.matches("CORTEX_M7")) {
				// Reached for every IP except SYS outside HAL compliant mode; in that mode, only
				// for SAI, DMA, names matching "FS*MC" and CORTEX_M7.
				generateOutputCode(codeInputData);
			}
		}
	}

	/**
	 * Generate temp files.
	 * 
	 * @param ipName
	 *            the ip name
	 * @throws Exception
	 *             the exception
	 */
	private static void generateTempFiles(String ipName) throws Exception {
		// Renders four .tmp fragments for ipName from the fixed ip_gv, ip_inc, ip_HalInit and
		// ip_msp templates, all sharing the components of the first generic input. For "I2C1"
		// these are i2c1_vars.tmp, i2c1_inc.tmp, i2c1_HalInit.tmp and i2c1_Msp.tmp in the source
		// folder.
		Mcu mcu = Mcu.getMcu();
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(new Variable("name", ipName));
		vars.add(new Variable("family", mcu.getFamily()));
		// halConfFile is the lowercased family plus "xx_hal_conf.h", so a family "ABC4" gives
		// "abc4xx_hal_conf.h".
		if (mcu.isHALSupported())
			vars.add(new Variable("halConfFile", mcu.getFamily().toLowerCase()
					+ "xx_hal_conf.h"));

		List<CodeInput> codeInputData = new ArrayList<CodeInput>();
		if (codeInputCache.containsKey(ipName))
			codeInputData = codeInputCache.get(ipName);
		else {
			codeInputData = IPConfigManager.getIPGenericCodeInputs(ipName);
			codeInputCache.put(ipName, codeInputData);
		}
		// get(0) needs at least one generic input for this IP.
		Map<String, List> data = codeInputData.get(0).getComponents();

		String templateForGV = projectSettings.getTemplateDirectory().concat(
				"/ip_gv.ftl");
		String templateForInc = projectSettings.getTemplateDirectory().concat(
				"/ip_inc.ftl");
		String templateForHalInit = projectSettings.getTemplateDirectory()
				.concat("/ip_HalInit.ftl");
		String templateForMsp = projectSettings.getTemplateDirectory().concat(
				"/ip_msp.ftl");

		String outputForGV = projectSettings.getWorkSpace()
				+ "/"
				+ projectSettings.getSourceCodeDir().concat(
						"/" + ipName.toLowerCase()
								+ "_vars.tmp");
		String outputForInc = projectSettings.getWorkSpace()
				+ "/"
				+ projectSettings.getSourceCodeDir().concat(
						"/" + ipName.toLowerCase()
								+ "_" + "inc.tmp");
		String outputForHalInit = projectSettings.getWorkSpace()
				+ "/"
				+ projectSettings.getSourceCodeDir().concat(
						"/" + ipName.toLowerCase()
								+ "_" + "HalInit.tmp");
		String outputForMsp = projectSettings.getWorkSpace()
				+ "/"
				+ projectSettings.getSourceCodeDir().concat(
						"/" + ipName.toLowerCase()
								+ "_" + "Msp.tmp");

		// The list is replaced, so the cached generic inputs are not rendered here, only the four
		// fragments.
		codeInputData = new ArrayList<CodeInput>();
		CodeInput inputForGV = new CodeInput(data, templateForGV, outputForGV,
				vars);
		codeInputData.add(inputForGV);
		CodeInput inputForInc = new CodeInput(data, templateForInc,
				outputForInc, vars);
		codeInputData.add(inputForInc);
		CodeInput inputForHalInit = new CodeInput(data, templateForHalInit,
				outputForHalInit, vars);
		codeInputData.add(inputForHalInit);
		CodeInput inputForMsp = new CodeInput(data, templateForMsp,
				outputForMsp, vars);
		codeInputData.add(inputForMsp);

		if (!codeInputData.isEmpty()) {
			generateOutputCode(codeInputData);
		}
	}

	/**
	 * Gets the list of ips used by Middleware devices.
	 * 
	 * @return List of ips used by MW modules
	 */
	public static List<String> getListOfIpsUsedByMW() {

		// Collects the IP instance names claimed by each used middleware, in usage order and
		// without removing duplicates. clearIpList is called once, on the first middleware found,
		// before any list is read, and every call to this method repeats that step.
		Mcu mcu = Mcu.getMcu();
		boolean clearIpListDone = false;

		List<String> result = new ArrayList<String>();
		List<IP> usedIpList = mcu.getInUseIPs();
		Iterator<IP> ipIt = usedIpList.iterator();
		IP ip;
		List<String> usedIpForMW;
		Middleware middleware;

		while (ipIt.hasNext()) {
			ip = ipIt.next();
			if (ip instanceof Middleware) {
				middleware = (Middleware) ip;
				if (!clearIpListDone) {
					clearIpListDone = true;
					middleware.clearIpList();
				}
				usedIpForMW = middleware.getIpsUsedByMW();
				if (!usedIpForMW.isEmpty()) {
					result.addAll(usedIpForMW);
				}
			}
		}
		return result;
	}

	/**
	 * Builds the default init function names of the used peripherals and
	 * middlewares.
	 * 
	 * @return map with a "Peripherals" and a "Middlewares" entry, each mapping
	 *         instance names to their init function names
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, String>> getDefaultFunctionList() {

		// Builds the default init function name for each used instance: "GPIO" and "DMA" come
		// first when used, then each plain peripheral instance, while middlewares go to a second
		// map keyed by instance name. Names are "MX_" + instance, then "_" + the first HAL mode
		// when needed, then "_Init": USART2 with mode UART gives MX_USART2_UART_Init, and I2C1
		// with mode I2C gives MX_I2C1_Init.
		List<String> ipList = getUsedIP();
		LinkedHashMap<String, LinkedHashMap<String, String>> result = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> peripheralInits = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> middlewareInits = new LinkedHashMap<String, String>();

		Mcu mcu = Mcu.getMcu();

		if (!IPConfigManager.getUsedPins().isEmpty() || freePinsAsAnalog) {
			peripheralInits.put("GPIO", "MX_GPIO_Init");
		}
		if (getUsedIP().contains("DMA")) {
			peripheralInits.put("DMA", "MX_DMA_Init");
		}
		result.put("Peripherals", peripheralInits);
		result.put("Middlewares", middlewareInits);

		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		boolean usbMwHost = false, usbMwDevice = false;
		List<String> mwFunctionName = new ArrayList<String>();
		SWIPConfigManager swIpConfigManager = null;

		if (!IPConfigManager.getUsedPins().isEmpty() || freePinsAsAnalog) {
			ipFunctionName.add("MX_GPIO_Init");
		}
		if (ipList.contains("DMA")) {
			ipFunctionName.add("MX_DMA_Init");
		}
		Iterator<String> ipIt = ipList.iterator();
		while (ipIt.hasNext()) {
			String ipName = ipIt.next();
			// Add Peripheral/Middleware Init function : will figure out if
			// peripheral is a Middleware
			// For this we get the table of instances
			if (!ipName.equalsIgnoreCase("SYS")
					&& !ipName.equalsIgnoreCase("DMA")
					&& !ipName.equalsIgnoreCase("RCC")
					&& !ipName.equalsIgnoreCase("NVIC")) {

				List<IP> instances = getIPInstances(ipName);
				if (instances != null) {
					for (IP instIt : instances) {
						// Instances claimed by a middleware get no init function of their own.
						if (!bUseGetHandle
								&& !getListOfIpsUsedByMW().contains(
										instIt.getInstanceName())) {
							String instanceName = instIt.getInstanceName();
							String ipn = instIt.getInstanceName();

							String ipVoidName = "MX_" + instanceName;
							ConfigModel instanceConfigModel = null;
							if (instIt instanceof Middleware) {
								usedMiddlewareList.add(instIt);

							} else {

								// try to get HAL mode
								instanceConfigModel = IPConfigManager
										.getIpInstanceConfigModel(ipn);
								// The first HAL mode is added only when the instance name is not
								// that mode followed by digits and does not match FS*MC, contain
								// TIM or end in CEC. Otherwise, a name starting with USB gets
								// "_USB_Init" and the rest just "_Init".
								List<String> halMode = getHalModes(mcu.getIP(instanceName));
								if (!halMode.isEmpty()
										&& !halMode.get(0).isEmpty()
										&& !instanceName.matches(halMode.get(0)
												+ "\\d*")
										&& !instanceName.matches("FS*MC")
										&& !instanceName.matches(".*TIM.*")
										&& !instanceName.matches(".*CEC"))
									ipVoidName += "_" + halMode.get(0) + "_Init";
								else if (instanceName.startsWith("USB"))
									ipVoidName += "_USB_Init";
								else
									ipVoidName += "_Init";
								ipFunctionName.add(ipVoidName);
								// insert or replace existing value in
								// peripheralInits map
								peripheralInits.put(instanceName, ipVoidName);
							}
						}
					}
				}
			}
		}
		// Add the init functions of the used middlewares
		for (IP instIt : usedMiddlewareList) {
			String instanceName = instIt.getInstanceName();
			String ipn = instIt.getInstanceName();
			Middleware middleware = (Middleware) instIt;
			String ipVoidName = "MX_" + middleware.getName();
			ipVoidName += "_Init";
			// FREERTOS gets no middleware init entry.
			if (!instanceName.equals("FREERTOS"))
				middlewareInits.put(instanceName, ipVoidName);
		}

		functionListDone = true;

		return result;

	}
	
	/**
	 * Generate code for main.c file of the targeted workspace.
	 * 
	 * @param ipList
	 *            the ip list
	 * @param codeMode
	 *            the code mode
	 * @throws Exception
	 *             the exception
	 */

	private static void generateMainCode(List<String> ipList, String codeMode)
			throws Exception {

		// Renders main code from the current function list. It removes SYS from the caller's
		// ipList, and in standard mode also FMC and FSMC, and that edited list is what the main
		// config receives.
		Mcu mcu = Mcu.getMcu();
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> usedMiddlewareList = new ArrayList<IP>();
		ConfigModel clockConfigs = null;
		List<NvicStruct> enabledSystemVectors = null;
		// Clock configuration is looked up only for HAL targets that have an RCC service;
		// otherwise null is passed to the main config.
		if (mcu.isHALSupported() && mcu.getRCCService() != null) {
			clockConfigs = IPConfigManager.getClockConfig("RCC");
		}
		ipList.remove("SYS");

		if (!IPConfigManager.getUsedPins().isEmpty() || freePinsAsAnalog) {
			ipFunctionName.add("MX_GPIO_Init");
		}
		if (ipList.contains("DMA")) {
			ipFunctionName.add("MX_DMA_Init");
		}
		// returnFunctionList fills usedMiddlewareList as a side effect, and getAllRefComponents
		// then scans those middlewares for files to compile.
		ipFunctionName = returnFunctionList(ipList, usedMiddlewareList);

		getAllRefComponents(usedMiddlewareList);
		if (!codeMode.equals("HALCompliant")) {
			// FMC, FSMC get no init function call
			ipList.remove("FMC");
			ipList.remove("FSMC");
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(
					getFunctionList(), ipList, clockConfigs,
					enabledSystemVectors);
			CodeGenerator.generateOutputCode(codeInputData);
			LoggerClient.debug("generateMainCode() - Generate main code done.");
		} else {
			List<CodeInput> codeInputData = IPConfigManager.getMainConfig(
					getFunctionList(), ipList, clockConfigs,
					enabledSystemVectors);
			// HAL compliant mode decorates the first main input with two extra variables and a
			// Peripherals model that lists the IPdatas component of each non-middleware IP except
			// those matching FS*MC.
			Map<String, List> datatModels = codeInputData.get(0)
					.getComponents();
			Map<String, List> peripheralsMap = new HashMap<String, List>();
			List variables = codeInputData.get(0).getVariables();
			variables.add(new Variable("HALCompliant", "HALCompliant"));
			variables.add(new Variable("FamilyName", mcu.getFamily()));
			List peripheralsInitData = new ArrayList();

			peripheralsMap.put("Peripherals", peripheralsInitData);
			// Middleware IPs contribute nothing to the Peripherals model.
			for (String ipName : ipList) {
				if (!(mcu.getIP(ipName) instanceof Middleware)) {
					// FMC, FSMC get no init function call
					if (!ipName.matches("FS*MC")) {
						List<CodeInput> codeInputDataForIP = new ArrayList<CodeInput>();
						if (codeInputCache.containsKey(ipName))
							codeInputDataForIP = codeInputCache.get(ipName);
						else {
							codeInputDataForIP = IPConfigManager
									.getIPGenericCodeInputs(ipName);
							codeInputCache.put(ipName, codeInputDataForIP);
						}
						// Uses the first generic input of the IP, so that list must not be empty;
						// the cache is filled on a miss.
						peripheralsInitData.add(codeInputDataForIP.get(0).getComponents().get("IPdatas"));
					}
				}
			}

			datatModels.put("Peripherals", peripheralsInitData);
			CodeGenerator.generateOutputCode(codeInputData);

		}

	}

	/**
	 * Collects the files of the reference components of the used middlewares.
	 */
	private static void getAllRefComponents(List<IP> usedMiddlewareList) {

		// For each middleware, derives the selected sub-component names from its reference
		// configs. It then walks the middleware's reference components, adds the matching files to
		// the compile lists, and stores a new RefComponent per group in listOfComponentForGPDSC.
		IP instIt;
		String instanceName;
		boolean usbMwHost = false, usbMwDevice = false;
		String ipn, ipVoidName;
		Middleware middleware;
		IPConfigModel ipConfigModel;
		List<String> mwFunctionName = new ArrayList<String>();
		for (Iterator<IP> instIt_ = usedMiddlewareList.iterator(); instIt_
				.hasNext();) {
			instIt = instIt_.next();
			instanceName = instIt.getInstanceName();
			ipn = instIt.getInstanceName();
			ipVoidName = "MX_" + instanceName;
			ipConfigModel = null;
			middleware = (Middleware) instIt;
			// Check here if a configuration exists for this Middleware
			SWIPConfigManager swIpConfigManager = new SWIPConfigManager();
			ipConfigModel = swIpConfigManager.getIpInstanceConfigModel();
			if (ipConfigModel != null) {

				for (int i = 0; i < ipConfigModel.getConfigModelList().size(); i++) {
					ipVoidName = "MX_" + middleware.getName();
					ipVoidName += "_Init";

					if (!mwFunctionName.contains(ipVoidName)) {
						mwFunctionName.add(ipVoidName);
					}
					if (ipVoidName.contains("USB_HOST")) {
						if (usbMwHost == false) {
							usbMwHost = true;
						}
					}
					if (ipVoidName.contains("USB_DEVICE")) {
						if (usbMwDevice == false) {
							usbMwDevice = true;
						}
					}
				}
			}

			// The root folder is prefixed with no separator added, so it must end with one for the
			// file paths to be correct.
			String rootFolder = middleware.getRootFolder();

			List<String> middlewareModes = new ArrayList<String>();

			List<Mode> mwModes = middleware.getModesSet();

			if (mwModes != null) {

				// Component entries are ":"-separated. Three parts keep the third, so "A:B:Core"
				// gives "Core". Four parts give "third:fourth", and a fourth part starting with
				// "$" names a parameter whose value is used instead: "A:B:Core:$V" with V set to
				// "X" gives "Core:X", a null value gives "Core", and a missing parameter gives
				// "Core:".
				for (Mode mode : mwModes) {
					List<Config> refConfigList = middleware
							.getListOfRefConfigs();

					List<String> refConfigNameList = middleware
							.getRefModeConfigs(mode.getInternalName());
					String paramName;

					for (Config config : refConfigList) {

						if (refConfigNameList.contains(config.getName())) {

							List<String> componentList = config
									.getComponentList();
							if (componentList != null) {

								for (String refcomponent : componentList) {

									String[] refComponentElems = refcomponent
											.split(":");
									if (refComponentElems.length == 3) {

										middlewareModes
												.add(refComponentElems[2]);

									} else if (refComponentElems.length == 4) {

										if (!refComponentElems[3]
												.startsWith("$"))
											middlewareModes
													.add(refComponentElems[2]
															.concat(":")
															.concat(refComponentElems[3]));
										else {
											paramName = refComponentElems[3]
													.replace("$", "");
											RefParameter refParameter = middleware
													.getRefParameter(paramName);
											String variant = "";
											if (refParameter != null)
												variant = middleware
														.getParameterValue(refParameter);
											if (variant != null)
												middlewareModes
														.add(refComponentElems[2]
																.concat(":")
																.concat(variant));
											else
												middlewareModes.add(
														refComponentElems[2]);

										}
									}
								}
							}
						}
					}
				}
			}
			List<RefComponent> refComponents = middleware
					.getListOfRefComponents();

			if (refComponents != null) {

				// Files are chosen by condition: "standalone" only when FREERTOS is not a used IP,
				// "FreeRTOS" only when it is, and null, "empty" or "all" always. Matching files
				// are added to the compile list under their root-prefixed path.
				for (RefComponent refComp : refComponents) {
					List<MwFile> mwFiles = refComp.getFiles();
					List<MwFile> mwFileForGPDSC = new ArrayList<MwFile>();
					if (mwFiles != null) {
						for (MwFile mxfile : mwFiles) {

							String refComonentName = mxfile.getFullName();
							String category = mxfile.getCategory();
							String condition = mxfile.getCondition();
							if (condition != null
									&& condition.equalsIgnoreCase("standalone")
									&& !getUsedIP().contains("FREERTOS")) {
								CodeGenerator.addFileToCompile(rootFolder
										+ refComonentName, category);
								// Files outside the nodelete category are cloned under the
								// root-prefixed name and expanded, so a wildcard entry becomes one
								// MwFile per matching file in the component output.
								if (!mxfile.getCategory().equalsIgnoreCase(
										"nodelete")) {
									MwFile mxfilecp = (MwFile) mxfile.clone();
									mxfilecp.setName(rootFolder
											+ mxfilecp.getFullName());
									List<MwFile> expandedFile = ExpandFiles(mxfilecp);
									mwFileForGPDSC.addAll(expandedFile);
								}

							} else if (condition != null
									&& condition.equalsIgnoreCase("FreeRTOS")
									&& getUsedIP().contains("FREERTOS")) {
								CodeGenerator.addFileToCompile(rootFolder
										+ refComonentName, category);
								if (!mxfile.getCategory().equalsIgnoreCase(
										"nodelete")) {
									MwFile mxfilecp = (MwFile) mxfile.clone();
									mxfilecp.setName(rootFolder
											+ mxfilecp.getFullName());
									List<MwFile> expandedFile = ExpandFiles(mxfilecp);
									mwFileForGPDSC.addAll(expandedFile);
								}
							} else if ((condition == null
									|| condition.equals("empty") || condition
										.equalsIgnoreCase("all"))) {
								CodeGenerator.addFileToCompile(rootFolder
										+ refComonentName, category);
								if (!mxfile.getCategory().equalsIgnoreCase(
										"nodelete")) {
									MwFile mxfilecp = (MwFile) mxfile.clone();
									mxfilecp.setName(rootFolder
											+ mxfilecp.getFullName());
									List<MwFile> expandedFile = ExpandFiles(mxfilecp);
									mwFileForGPDSC.addAll(expandedFile);
								}
							}
							// nodelete files are recorded by their name without the root folder,
							// whatever their condition.
							if (category.equals("nodelete")) {
								CodeGenerator.addNodeleteFiles(refComonentName);
							}
						}
					}

					List<SubComponent> subComponents = refComp
							.getSubComponents();
					if (subComponents != null) {

						for (SubComponent subComp : subComponents) {
							// A sub-component is keyed as cSub or "cSub:variant", matching the
							// mode strings built above.
							String variant = subComp.getcVariant();

							String cSub = subComp.getcSub();

							if ((variant != null) && !variant.isEmpty()) {
								cSub = subComp.getcSub().concat(":")
										.concat(variant);
							}
							// A sub-component is selected when its key is among the chosen modes
							// or equals the compiler name. The condition of its toolchain-specific
							// files is then rewritten to that name, with one vendor name replaced
							// by another, plus " Toolchain".
							if (middlewareModes.contains(cSub)
									|| cSub.equals(compilerName)) {
								List<MwFile> subMwFiles = subComp.getFiles();

								if (subMwFiles != null) {

									for (MwFile mxfile : subMwFiles) {

										String refComonentName = mxfile
												.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile
												.getCondition();
										if (condition != null
												&& condition
														.equalsIgnoreCase("standalone")
												&& !getUsedIP().contains(
														"FREERTOS")) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											if (!mxfile
													.getCategory()
													.equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile
														.clone();
												mxfilecp.setName(rootFolder
														+ mxfilecp.getFullName());

												if (cSub.equals(compilerName)) {
													mxfilecp.setCondition(cSub
															.replace("Keil",
																	"ARM")
															+ " Toolchain");
												}
												List<MwFile> expandedFile = ExpandFiles(mxfilecp);
												mwFileForGPDSC
														.addAll(expandedFile);
											}
										} else if (condition != null
												&& condition
														.equalsIgnoreCase("FreeRTOS")
												&& getUsedIP().contains(
														"FREERTOS")) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											if (!mxfile
													.getCategory()
													.equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile
														.clone();
												if (cSub.equals(compilerName)) {
													mxfilecp.setCondition(cSub
															.replace("Keil",
																	"ARM")
															+ " Toolchain");
												}
												mxfilecp.setName(rootFolder
														+ mxfilecp.getFullName());
												List<MwFile> expandedFile = ExpandFiles(mxfilecp);
												mwFileForGPDSC
														.addAll(expandedFile);
											}
										} else if ((condition == null
												|| condition.equals("empty") || condition
													.equalsIgnoreCase("all"))) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											MwFile mxfilecp = (MwFile) mxfile
													.clone();
											mxfilecp.setName(rootFolder
													+ mxfilecp.getFullName());
											if (cSub.equals(compilerName)) {
												mxfilecp.setCondition(cSub
														.replace("Keil", "ARM")
														+ " Toolchain");
											}
											List<MwFile> expandedFile = ExpandFiles(mxfilecp);
											mwFileForGPDSC
													.addAll(expandedFile);
										}
									}
								}

							} else if (targetToolChain.startsWith("Other")
									&& (cSub.equals("GCC") || cSub.equals("IAR") || cSub
											.equals("Keil"))) {

								// Reached for the three named toolchain sub-components when
								// targetToolChain starts with "Other"; their files are taken
								// whatever the compiler, each tagged with its own toolchain
								// condition.
								List<MwFile> subMwFiles = subComp.getFiles();

								if (subMwFiles != null) {

									for (MwFile mxfile : subMwFiles) {

										String refComonentName = mxfile
												.getFullName();
										String category = mxfile.getCategory();
										String condition = mxfile
												.getCondition();
										if (condition != null
												&& condition
														.equalsIgnoreCase("standalone")
												&& !getUsedIP().contains(
														"FREERTOS")) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											if (!mxfile
													.getCategory()
													.equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile
														.clone();
												mxfilecp.setName(rootFolder
														+ mxfilecp.getFullName());
												mxfilecp.setCondition(cSub
														.replace("Keil", "ARM")
														+ " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp);
												mwFileForGPDSC
														.addAll(expandedFile);
											}
										} else if (condition != null
												&& condition
														.equalsIgnoreCase("FreeRTOS")
												&& getUsedIP().contains(
														"FREERTOS")) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											if (!mxfile
													.getCategory()
													.equalsIgnoreCase("nodelete")) {
												MwFile mxfilecp = (MwFile) mxfile
														.clone();
												mxfilecp.setName(rootFolder
														+ mxfilecp.getFullName());
												mxfilecp.setCondition(cSub
														.replace("Keil", "ARM")
														+ " Toolchain");
												List<MwFile> expandedFile = ExpandFiles(mxfilecp);
												mwFileForGPDSC
														.addAll(expandedFile);
											}
										} else if ((condition == null
												|| condition.equals("empty") || condition
													.equalsIgnoreCase("all"))) {
											CodeGenerator.addFileToCompile(
													rootFolder
															+ refComonentName,
													category);
											MwFile mxfilecp = (MwFile) mxfile
													.clone();
											mxfilecp.setName(rootFolder
													+ mxfilecp.getFullName());

											mxfilecp.setCondition(cSub
													.replace("Keil", "ARM")
													+ " Toolchain");

											List<MwFile> expandedFile = ExpandFiles(mxfilecp);
											mwFileForGPDSC
													.addAll(expandedFile);
										}
									}

								}

							}
						}
					}
					// The selected files replace any earlier entry for the same group in
					// listOfComponentForGPDSC.
					RefComponent newComp = new RefComponent(refComp.getcClass(),
							refComp.getcGroup(), refComp.getcVersion());
					newComp.setFiles(mwFileForGPDSC);
					listOfComponentForGPDSC.put(newComp.getcGroup(), newComp);
				}
			}

		}

	}

	/**
	 * Generate code for hal_conf.h file of the targeted workspace.
	 * 
	 * @param ipList
	 *            the ip list
	 * @throws Exception
	 *             the exception
	 */
	private static void generateHALConfCode(List<String> ipList)
			throws Exception {
		// HAL configuration inputs are built from the collected module names.
		List<CodeInput> codeInputData = IPConfigManager
				.getHalConfigFileInputs(ipList);
		CodeGenerator.generateOutputCode(codeInputData);
		LoggerClient
				.debug("generateHALConfCode() - Generate hal_conf.h code done.");
	}

	/**
	 * Generate code for msp.c file of the targeted workspace.
	 * 
	 * @param ipList
	 *            the ip list
	 * @throws Exception
	 *             the exception
	 */
	private static void generateMSPCode(List<String> ipList) throws Exception {
		// SAI, FMC and FSMC use their generic inputs through generatePeriphConfigCode, which
		// renders these in either mode. DMA goes through its specific inputs, with the same
		// null-aware cache as the peripheral loop.
		if (ipList.contains("SAI")) {
			generatePeriphConfigCode("SAI");
		}

		if (ipList.contains("FMC")) {
			generatePeriphConfigCode("FMC");
		}
		if (ipList.contains("FSMC")) {
			generatePeriphConfigCode("FSMC");
		}
		if (ipList.contains("DMA")) {
			List<CodeInput> dmaCodeInput = null;
			if (!specifCodeInputCache.containsKey("DMA")) {
				dmaCodeInput = getSpecificCodeInput("DMA");
				specifCodeInputCache.put("DMA", dmaCodeInput);
			} else
				dmaCodeInput = specifCodeInputCache.get("DMA");
			if (dmaCodeInput != null) {
				generateSpecificCodeFile("DMA", dmaCodeInput);
			}
		}
		// The MSP file itself is rendered last, from the given list.
		List<CodeInput> codeInputData = IPConfigManager.getMspFileInputs(ipList);
		CodeGenerator.generateOutputCode(codeInputData);
		LoggerClient
				.debug("generateHALConfCode() - Generate msp.c code done.");
	}

	/**
	 * Generate temp files for IP used with MW to retrieve Init funtion and
	 * others parameters like pins required with currrent mode.
	 * 
	 * @param ipList
	 *            the ip list
	 * @throws Exception
	 *             the exception
	 */
	private static void generateTempFilesForIpUsedWithMW(List<String> ipList)
			throws Exception {
		// Only IPs without specific inputs get temporary fragments; for an IP with specific
		// inputs, the inputs are only cached here.
		List<CodeInput> ipSpecificCodeInput = null;
		for (String targetPeriph : ipList) {

			if (!specifCodeInputCache.containsKey(targetPeriph)) {
				ipSpecificCodeInput = getSpecificCodeInput(targetPeriph);
				specifCodeInputCache.put(targetPeriph, ipSpecificCodeInput);
			} else
				ipSpecificCodeInput = specifCodeInputCache.get(targetPeriph);
			if (ipSpecificCodeInput == null)
				generateTempFiles(targetPeriph);
		}
	}

	/**
	 * Generate application code of the targeted workspace.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private static void generateApplicationCode() throws Exception {
		LoggerClient.debug("generateApplicationCode() - start");

		LoggerClient
				.debug("generateApplicationCode() - Generate Application code in progress...");

		LoggerClient.debug("generateApplicationCode() - Generate Apllication code done.");
		LoggerClient.debug("generateApplicationCode() - end");

	}

	/**
	 * Generate specific code.
	 * 
	 * @param inputs
	 *            the inputs
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("rawtypes")
	public static void generateSpecificCode(List<CodeInput> inputs)
			throws Exception {
		if (inputs != null) {
			CodeGenerator.generateOutputCode(inputs);
		}
	}

	/**
	 * Generate output code. This method calls the template engine to generate output code.
	 *
	 * @param codeInputData
	 *            the code input data
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("rawtypes")
	public static void generateOutputCode(List<CodeInput> codeInputData) throws Exception {
		// Renders each input in order. Every template gets shared variables appended to the
		// input's own variable list: hal_version, isHalSupported, the FREERTOS, RNG and USB_HOST
		// flags, cache, MPU and USB wake-up settings, and the time base. The output path is
		// recorded as a source when it ends in .c and as a header otherwise, before the engine
		// writes the file.
		Iterator<CodeInput> dataIt = codeInputData.iterator();
		Mcu mcu = Mcu.getMcu();
		LogicalParser parser = mcu.getParser();
		NVICService nvic = mcu.getNVICService();
		while (dataIt.hasNext()) {
			CodeInput currentData = dataIt.next();
			Map componentList = currentData.getComponents();
			// With bUseGetHandle set, the whole handler map is added to every template under
			// "handlers".
			if (bUseGetHandle) {
				List handlers = new ArrayList();
				handlers.add(getIpHandler());
				componentList.put("handlers", handlers);
			}
			String templatePath = currentData.getTemplate();
			List<Variable> vars = currentData.getVariables();

			// A new list is used when the input has none; it is passed to the engine but not
			// stored back in the input.
			if (vars == null) {
				vars = new ArrayList<Variable>();
			}
			vars.add(new Variable("hal_version", halVersion));
			if (useFreeRtos() == true)
				vars.add(new Variable("FREERTOS", "true"));

			if (useRNG() == true)
				vars.add(new Variable("RNG", "true"));

			if (useUSB_HOST_MW() == true)
				vars.add(new Variable("USB_HOST", "true"));

			// The SYS IP must exist on the MCU; the default value of its instance parameter names
			// the time base source.
			IP sys = mcu.getIP("SYS");
			String tbInstance = sys.getParameterDefaultValue("instance");

			NvicVector timeBaseInterrupt = null;
			String timeBaseInterruptName = "";

			// Retrieve the NVIC time base only when SYS defines a time base
			// instance
			if (nvic != null && tbInstance != null) {
				// The handler type depends only on whether the instance is exactly "RTC"; every
				// other name gets the TIM handle type.
				if (tbInstance.equals("RTC"))
					vars.add(new Variable("timeBaseHandlerType",
							"RTC_HandleTypeDef"));
				else
					vars.add(new Variable("timeBaseHandlerType",
							"TIM_HandleTypeDef"));

				timeBaseInterrupt = nvic.getTimebaseInterrupt();
				if (timeBaseInterrupt != null)
					timeBaseInterruptName = timeBaseInterrupt.getName();
				vars.add(new Variable("timeBaseInterrupt",
						timeBaseInterruptName));
				// The handler name is "h" plus the lowercased instance, so "TIM6" gives "htim6".
				vars.add(new Variable("timeBaseHandler", "h"
						+ tbInstance.toLowerCase()));
				// Instances starting with RTC or TIM are reported as the time base source
				// themselves, and any other as SysTick.
				if (tbInstance.startsWith("RTC")
						|| tbInstance.startsWith("TIM")) {
					if (timeBaseInterrupt != null)
						timeBaseInterrupt.setIpHandle("h"
								+ tbInstance.toLowerCase());
					vars.add(new Variable("timeBaseSource", tbInstance));
				} else {
					// SysTick has no handle; the default h<instance> name is
					// used
					if (timeBaseInterrupt != null)
						timeBaseInterrupt.setIpHandle("h"
								+ tbInstance.toLowerCase());
					vars.add(new Variable("timeBaseSource", "SysTick"));
				}
			}
			// Cache and MPU variables appear only when a CORTEX_M7 IP exists; a cache value of
			// "Disabled" or an MPU value of "__NULL" adds nothing.
			IP cortex = Mcu.getMcu().getIP("CORTEX_M7");
			if (cortex != null) {
				String iCache = cortex.getParameterValue("CPU_ICache", null);
				if (iCache != null && !iCache.equals("Disabled"))
					vars.add(new Variable("ICache", iCache));
				String dCache = cortex.getParameterValue("CPU_DCache", null);
				if (dCache != null && !dCache.equals("Disabled"))
					vars.add(new Variable("DCache", dCache));
				String mpuEnable_Value = Mcu.getMcu().getIP("CORTEX_M7")
						.getParameterValue("MPU_Control", null);
				if (mpuEnable_Value!=null && !mpuEnable_Value.equals("__NULL"))
					vars.add(new Variable("mpuControl", mpuEnable_Value));
			}
			// USB_INTERRUPT_WAKEUP is set when any of the three USB wake-up conditions holds in
			// the MCU parser.
			if (Mcu.getMcu().getParser()
					.checkCondition("USB_INTERRUPT_WAKEUP_ON")
					|| Mcu.getMcu()
							.getParser()
							.checkCondition("USB_OTG_FS_INTERRUPT_WAKEUP_ON")
					|| Mcu.getMcu()
							.getParser()
							.checkCondition("USB_OTG_HS_INTERRUPT_WAKEUP_ON"))
				vars.add(new Variable("USB_INTERRUPT_WAKEUP", "true"));

			if (parser.checkCondition("S_FATFS_SDIO"))
				vars.add(new Variable("S_FATFS_SDIO", "true"));

			// The NVIC service is read again, and a USB remap macro is passed on when one exists.
			nvic = Mcu.getMcu().getNVICService();
			if (nvic != null) {
				String remapMacro = nvic.getRemapMacro("USB");
				if (remapMacro != null) {
					vars.add(new Variable("USB_interruptRemapMacro", remapMacro));
				}
			}
			vars.add(new Variable("isHalSupported", isHalSupported));

			LoggerClient.debug("generateOutputCode() - template path: "
					+ templatePath);

			String CodeResultPath = currentData.getOutputFile();
			// The file is classified before the engine runs, so it is listed even if generation
			// then fails; addGeneratedFile filters out .tmp paths.
			if (CodeResultPath.endsWith(".c"))
				CodeGenerator.addGeneratedFile(CodeResultPath, "source");
			else
				CodeGenerator.addGeneratedFile(CodeResultPath, "header");

			LoggerClient.debug("generateOutputCode() - code result path: "
					+ CodeResultPath);

			// Call the engine to generate output code
			CodeEngine codeEngine = new CodeEngine(componentList, templatePath,
					CodeResultPath, vars);
			codeEngine.genCode();

			// An empty component map still produces a file, but sets WARNING, replacing whatever
			// status was set before.
			if (componentList.isEmpty())
				CodeGenerator
						.setStatus("WARNING",
								"Warning: No Configuration is done! Template code files are generated.");

		}
	}

	/**
	 * Gets the used ip.
	 * 
	 * @return the used ip
	 */
	public static List<String> getUsedIP() {
		// Returns the used IP names folded to one entry per peripheral kind, or null when the MCU
		// has no in-use list. A name ending in digits loses them, then everything from the first
		// "_", then any trailing digits again: "USART2" becomes "USART" and "ABC1_D2" becomes
		// "ABC". UART, USART and LPUART names fold to "USART", any USB_OTG core folds to
		// "USB_OTG", and CORTEX_M7 is kept whole.
		Mcu mcu = Mcu.getMcu();
		List<String> result = null;
		if (mcu.getInUseIPs() != null) {

			result = new ArrayList<String>();
			Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
			while (ipIt.hasNext()) {
				IP currentIP = ipIt.next();
				String ipName = currentIP.getName();
				if (!ipName.equals("CORTEX_M7")) {
					if (ipName.matches(".*\\d++")) {
						while (ipName.matches(".*\\d++"))
							ipName = ipName.substring(0, ipName.length() - 1);
						String[] parts = ipName.split("_");
						if (parts.length != 0)
							ipName = parts[0];
						while (ipName.matches(".*\\d++"))
							ipName = ipName.substring(0, ipName.length() - 1);
					}
					if (ipName.matches("L*P*US*ART"))
						ipName = "USART";

					if (ipName.matches("USB_OTG.*"))
						ipName = "USB_OTG";
				}
				if (!result.contains(ipName)) {
					// For HAL targets, RCC is never listed and NVIC only with at least one enabled
					// vector; other targets list every name.
					if (mcu.isHALSupported()) {
						if (ipName.equals("RCC")
								|| ipName.equalsIgnoreCase("NVIC")) {
							if (ipName.equalsIgnoreCase("NVIC")) {
								List<NvicVector> nvicVector = mcu
										.getNVICService().getEnabledVectors();
								if (!nvicVector.isEmpty())
									result.add(ipName);
							}
						} else {
							result.add(ipName);
						}

					} else
						result.add(ipName);
				}
			}
		}

		return result;
	}

	/**
	 * Applies the same digit and "_" stripping as getUsedIP, but without the USART and USB_OTG
	 * folding and without the CORTEX_M7 exception, so USB_OTG_FS and USB_OTG_HS stay distinct. For
	 * HAL targets, SYS is also left out.
	 */
	public static List<String> getCompleteUsedIP() {
		Mcu mcu = Mcu.getMcu();
		List<String> result = null;

		if (mcu.getInUseIPs() != null) {
			result = new ArrayList<String>();
			Iterator<IP> ipIt = mcu.getInUseIPs().iterator();
			while (ipIt.hasNext()) {
				IP currentIP = ipIt.next();
				String ipName = currentIP.getName();
				if (ipName.matches(".*\\d++")) {
					while (ipName.matches(".*\\d++"))
						ipName = ipName.substring(0, ipName.length() - 1);
					String[] parts = ipName.split("_");
					if (parts.length != 0)
						ipName = parts[0];
					while (ipName.matches(".*\\d++"))
						ipName = ipName.substring(0, ipName.length() - 1);
				}
				if (!result.contains(ipName)) {
					if (mcu.isHALSupported()) {

						if (ipName.equals("SYS") || ipName.equals("RCC")
								|| ipName.equalsIgnoreCase("NVIC")) {
							if (ipName.equalsIgnoreCase("NVIC")) {
								List<NvicVector> nvicVector = mcu
										.getNVICService().getEnabledVectors();
								if (!nvicVector.isEmpty())
									result.add(ipName);
							}
						} else {
							result.add(ipName);
						}
					} else
						result.add(ipName);
				}
			}
		}
		return result;
	}

	/**
	 * Gets the ip instances.
	 * 
	 * @param ipName
	 *            the ip name
	 * @return the ip instances
	 */

	public static List<IP> getIPInstances(String ipName) {
		// Returns the in-use IPs that belong to ipName; the list is never null but may be empty.
		Mcu mcu = Mcu.getMcu();
		List<IP> ips = new ArrayList<IP>();
		List<String> instanceName = new ArrayList<String>();
		String periphIpName;
		IP tmpPeriph;
		// For the family tested here, SYS resolves to the SYS IP alone, and CORTEX_M7 always
		// resolves to itself.
		if (mcu.getFamily().equals("STM32F1") && ipName.equals("SYS")) {
			ips.add(mcu.getIP("SYS"));
			return ips;
		}
		if (ipName.equals("CORTEX_M7")) {
			ips.add(mcu.getIP("CORTEX_M7"));
			return ips;
		}

		Iterator<IP> periphIT = mcu.getInUseIPs().iterator();
		boolean separateUSB = false;

		// For USB names claimed by a middleware, the HAL mode of each core's first mode is
		// compared, with the plain USB IP taking the FS slot when present. Different or missing
		// HAL modes set separateUSB, after which OTG and USB instances match only by their exact
		// cleaned name.
		if (ipName.matches("USB.*") && !bUseGetHandle
				&& (getListOfIpsUsedByMW().contains("USB_OTG_HS")
						|| getListOfIpsUsedByMW().contains("USB_OTG_FS") || getListOfIpsUsedByMW()
							.contains("USB"))) {
			String hs_mode = "", fs_mode = "";
			String hs_halMode = "", fs_halMode = "";
			List<String> stringList = null;
			IP fsIp = mcu.getIP("USB_OTG_FS");
			if (fsIp != null) {
				stringList = fsIp.getAllModesNameSet();
				if (stringList.size() > 0) {
					fs_mode = stringList.get(0);
				}
				fs_halMode = fsIp.getHalMode(fs_mode);
			}

			IP hsIp = mcu.getIP("USB_OTG_HS");
			if (hsIp != null) {
				stringList = hsIp.getAllModesNameSet();
				if (stringList.size() > 0) {
					hs_mode = stringList.get(0);
				}
				hs_halMode = hsIp.getHalMode(hs_mode);
			}
			IP Ip = mcu.getIP("USB");
			if (Ip != null) {
				stringList = Ip.getAllModesNameSet();
				if (stringList.size() > 0) {
					fs_mode = stringList.get(0);
				}
				fs_halMode = Ip.getHalMode(fs_mode);
			}
			if (!hs_halMode.equals(fs_halMode) || hs_halMode.equals("")
					|| fs_halMode.equals("")) {
				separateUSB = true;
			}

		}
		// TIM names are cleaned the same way as instance names, so "TIM1" looks up "TIM".
		if (ipName.contains("TIM"))
			ipName = cleanIPName(ipName);
		while (periphIT.hasNext()) {
			tmpPeriph = periphIT.next();
			periphIpName = cleanIPName(tmpPeriph.getName());
			// An instance matches when its cleaned name equals ipName, when both names are
			// USART-like, or when both are USB OTG or USB and the cores are not separate.
			// Otherwise, an instance whose HAL modes include ipName is added.
			if ((!instanceName.contains(tmpPeriph.getInstanceName())
					&& (periphIpName.equals(ipName)
							|| (ipName.matches("L*P*US*ART") && periphIpName.matches("L*P*US*ART")) 
							|| (ipName.matches("USB_OTG.*") && periphIpName.matches("USB_OTG.*") && !separateUSB)))
					|| (ipName.matches("USB") && periphIpName.matches("USB") && !separateUSB)) {
				if (ips == null)
					ips = new ArrayList<IP>();
				ips.add(tmpPeriph);
				instanceName.add(tmpPeriph.getInstanceName());
			} else if (getHalModes(tmpPeriph).contains(ipName)) {
				ips.add(tmpPeriph);
				instanceName.add(tmpPeriph.getInstanceName());
			}
		}
		return ips;
	}

	/**
	 * Gets the array list consisting of all HAL modes of the specified ip.
	 * 
	 * @param ip
	 *            the ip
	 * @return the ArrayList of Strings
	 */
	private static List<String> getHalModes(IP ip) {
		// Returns one HAL mode per mode name, in order, including empty strings.
		List<String> result = new ArrayList<String>();
		List<String> modes = ip.getAllModesNameSet();
		String mode;
		for (Iterator<String> mIt = modes.iterator(); mIt.hasNext();) {
			mode = mIt.next();
			result.add(ip.getHalMode(mode));
		}
		return result;
	}

	/**
	 * Cleans ip name form end digits.
	 * 
	 * @param ipName
	 *            ip name to be cleaned
	 * @return ip name
	 */
	private static String cleanIPName(String ipName) {

		// Names not ending in a digit are returned unchanged, such as "USB_OTG_FS"; "TIM1" gives
		// "TIM" and "ABC1_D2" gives "ABC".
		if (ipName.matches(".*\\d++")) {
			while (ipName.matches(".*\\d++"))
				ipName = ipName.substring(0, ipName.length() - 1);
			String[] parts = ipName.split("_");
			if (parts.length != 0)
				ipName = parts[0];
			while (ipName.matches(".*\\d++"))
				ipName = ipName.substring(0, ipName.length() - 1);
		}
		return ipName;
	}

	/**
	 * Sets the status of CodeGenerator.
	 * 
	 * @param _status
	 *            the _status
	 * @param msg
	 *            the msg
	 */
	public static void setStatus(String _status, String msg) {
		status = _status;
		resultMessage = msg;
	}

	/**
	 * Gets the status of CodeGenerator.
	 * 
	 * @return the status
	 */
	public static String getStatus() {
		return status;
	}

	/**
	 * Gets the resultMessage of CodeGenerator.
	 * 
	 * @return the resultMessage
	 */
	public static String getResultMessage() {
		return resultMessage;
	}

	/**
	 * Sets the resultMessage of CodeGenerator.
	 * 
	 * @param _resultMessage
	 *            the new resultMessage
	 */
	public static void setResultMessage(String _resultMessage) {
		resultMessage = _resultMessage;
	}

	/**
	 * Sets the list of peripheral used.
	 * 
	 * @param _pppUsedModules
	 *            the new ppp used modules list
	 */
	public static void setPppUsedModules(List<String> _pppUsedModules) {
		pppUsedModules = _pppUsedModules;
	}

	/**
	 * Adds the peripheral included in parameter to the list of used
	 * peripherals/Modules.
	 * 
	 * @param pppUsedModule
	 *            the ppp used module
	 */
	public static void addPppUsedModules(String pppUsedModule) {

		// Duplicates are ignored, so each module appears once in the HAL configuration input.
		if (!pppUsedModules.contains(pppUsedModule))
			pppUsedModules.add(pppUsedModule);
	}

	/**
	 * Adds the Peripheral included in parameter to the list of used Peripherals.
	 * 
	 * @param pppUsedModule
	 *            the ppp used module
	 */

	public static void addPppUsedModulesList(List<String> pppUsedModule) {
		for (String pppmode : pppUsedModule) {
			if (!pppUsedModules.contains(pppmode))
				pppUsedModules.add(pppmode);
		}
	}

	/**
	 * String end.
	 * 
	 * @param s
	 *            the s
	 * @param l
	 *            the l
	 * @return the string
	 */
	static String stringEnd(String s, int l) {
		// Returns the last l characters, so ("abcdef", 3) gives "def"; a string shorter than l is
		// returned whole.
		if (s.length() < l)
			return s;
		return s.substring(s.length() - l);
	}

	/**
	 * Use free rtos.
	 * 
	 * @return true, if successful
	 */
	static boolean useFreeRtos() {
		// True when a FREERTOS IP exists and is in use; a true result also latches
		// isFreeRTOSInUse.
		Mcu mcu = Mcu.getMcu();
		boolean result = false;
		IP freeRtos = mcu.getIP("FREERTOS");

		if ((freeRtos != null) && mcu.getInUseIPs().contains(freeRtos)) {
			isFreeRTOSInUse = true;
			return true;
		} else {
			return result;
		}
	}

	/**
	 * Use RNG.
	 * 
	 * @return true, if successful
	 */
	static boolean useRNG() {
		Mcu mcu = Mcu.getMcu();
		boolean result = false;
		NVICService nvic = mcu.getNVICService();
		IP rng = mcu.getIP("RNG");

		// RNG counts only when the IP is in use and its interrupt is used in the NVIC service.
		if ((rng != null) && mcu.getInUseIPs().contains(rng)
				&& nvic.interruptIsUsed(rng.getName())) {
			return true;
		} else {
			return result;
		}
	}

	/**
	 * Use USB_Host Middleware.
	 * 
	 * @return true, if successful: There is USB Host from CubeMx: that is a
	 *         Middleware. In case there is a used, mcu.usedIPs will be updated
	 *         with this IP. We use that to see if usb Host is used.
	 */
	static boolean useUSB_HOST_MW() {
		Mcu mcu = Mcu.getMcu();
		boolean result = false;
		IP usb_host = mcu.getIP("USB_HOST");
		// USB_HOST counts when that IP exists and is in the in-use list.
		if ((usb_host != null) && mcu.getInUseIPs().contains(usb_host)) {
			return true;
		} else {
			return result;
		}
	}

	/**
	 * Sets the keep user code.
	 * 
	 * @param _keepUserCode
	 *            the new keep user code
	 */
	public static void setKeepUserCode(boolean _keepUserCode) {
		keepUserCode = _keepUserCode;
	}

	/**
	 * Checks if is keep user code.
	 * 
	 * @return true, if is keep user code
	 */
	public static boolean isKeepUserCode() {
		return keepUserCode;
	}

	/**
	 * Collects the reference component files of all IPs registered in the
	 * reference component DB.
	 * 
	 * @throws DbException
	 *             the db exception
	 */
	private static void getRefComponentsFileForIP() throws DbException {
		Mcu mcu = Mcu.getMcu();

		if (listOfRefComponentDB.isEmpty()) {
			return;
		}
		List<String> keyOfRefComponenetList = new ArrayList<String>();

		List<String> middlewareModes;
		List<RefComponent> refComponents;
		List<MwFile> mwFiles;
		List<SubComponent> subComponents;

		String refComonentName;
		String category;
		String condition;
		String variant, cSub;
		List<MwFile> subMwFiles;
		List<MwFile> mwFileForGPDSC;
		List<MwFile> submwFileForGPDSC;

		for (String ipName : listOfRefComponentDB.keySet()) {
			keyOfRefComponenetList.add(ipName);
		}

		List<IP> ipInstances;
		for (Iterator<String> it = keyOfRefComponenetList.iterator(); it
				.hasNext();) {
			String ipName = it.next();
			ipInstances = getIPInstances(ipName);
			if (ipInstances.isEmpty() && mcu.getIP(ipName) != null)
				ipInstances.add(mcu.getIP(ipName));

			for (IP instance : ipInstances) {
				if (!(instance instanceof Middleware)) {
					middlewareModes = new ArrayList<String>();
					List<Mode> mwModes = instance.getModesSet();

					if (mwModes != null) {
						for (Mode mode : mwModes) {
							List<ConfigModel> ipConfigModelData = IPConfigManager
									.getIPConfigModelsList(ipName);
							List<Config> configs = new ArrayList<Config>();
							for (ConfigModel model : ipConfigModelData) {
								configs.addAll(model.getConfigs());
							}
							for (Config config : configs) {

								if (config != null) {
									List<String> componentList = config
											.getComponentList();
									if (componentList != null) {

										for (String refcomponent : componentList) {

											String[] refComponentElems = refcomponent
													.split(":");
											if (refComponentElems.length == 3) {

												middlewareModes
														.add(refComponentElems[2]);

											} else if (refComponentElems.length == 4) {

												if (!refComponentElems[3]
														.startsWith("$"))
													middlewareModes
															.add(refComponentElems[2]
																	.concat(":")
																	.concat(refComponentElems[3]));
												else {
													String paramName = refComponentElems[3]
															.replace("$", "");
													RefParameter refParameter = instance
															.getRefParameter(paramName);
													variant = "";
													if (refParameter != null)
														variant = instance
																.getParameterValue(refParameter);
													if (variant != null)
														middlewareModes
																.add(refComponentElems[2]
																		.concat(":")
																		.concat(variant));
													else
														middlewareModes
																.add(refComponentElems[2]);

												}
											}
										}
									}

								}

							}
						}
					}
					refComponents = listOfRefComponentDB.get(ipName);
					if (refComponents != null) {

						for (RefComponent refComp : refComponents) {
							mwFileForGPDSC = new ArrayList<MwFile>();
							mwFiles = refComp.getFiles();
							if (mwFiles != null) {
								for (MwFile mxfile : mwFiles) {

									refComonentName = mxfile.getFullName();
									category = mxfile.getCategory();
									condition = mxfile.getCondition();
									if (condition != null
											&& condition
													.equalsIgnoreCase("standalone")
											&& !getUsedIP().contains("FREERTOS")) {
										CodeGenerator.addFileToCompile(
												refComonentName, category);
										mwFileForGPDSC.add(mxfile);
									} else if (condition != null
											&& condition
													.equalsIgnoreCase("FreeRTOS")
											&& getUsedIP().contains("FREERTOS")) {
										CodeGenerator.addFileToCompile(
												refComonentName, category);

										mwFileForGPDSC.add(mxfile);
									} else if ((condition == null
											|| condition.equals("empty") || condition
												.equalsIgnoreCase("all"))) {
										CodeGenerator.addFileToCompile(
												refComonentName, category);
										mwFileForGPDSC.add(mxfile);
									}
								}
							}
							
							subComponents = refComp.getSubComponents();
							if (subComponents != null) {

								for (SubComponent subComp : subComponents) {
									submwFileForGPDSC = new ArrayList<MwFile>();
									submwFileForGPDSC.addAll(mwFileForGPDSC);

									variant = subComp.getcVariant();
									cSub = subComp.getcSub();
									if ((variant != null) && !variant.isEmpty()) {
										cSub = subComp.getcSub().concat(":")
												.concat(variant);
									}
									if (middlewareModes.contains(cSub)
											|| cSub.equals(compilerName)) {
										subMwFiles = subComp.getFiles();

										if (subMwFiles != null) {

											for (MwFile mxfile : subMwFiles) {

												refComonentName = mxfile
														.getFullName();
												category = mxfile.getCategory();
												condition = mxfile
														.getCondition();
												if (condition != null
														&& condition
																.equalsIgnoreCase("standalone")
														&& !getUsedIP()
																.contains(
																		"FREERTOS")) {
													CodeGenerator
															.addFileToCompile(
																	refComonentName,
																	category);

													submwFileForGPDSC
															.add(mxfile);
												} else if (condition != null
														&& condition
																.equalsIgnoreCase("FreeRTOS")
														&& getUsedIP()
																.contains(
																		"FREERTOS")) {
													CodeGenerator
															.addFileToCompile(
																	refComonentName,
																	category);

													submwFileForGPDSC
															.add(mxfile);
												} else if ((condition == null
														|| condition
																.equals("empty") || condition
														.equalsIgnoreCase("all"))) {
													CodeGenerator
															.addFileToCompile(
																	refComonentName,
																	category);

													submwFileForGPDSC
															.add(mxfile);
												}
											}
										}

									} else if (targetToolChain
											.equals("GPDSC")
											&& (cSub.equals("GCC")
													|| cSub.equals("IAR") || cSub
													.equals("Keil"))) {

										subMwFiles = subComp.getFiles();

										if (subMwFiles != null) {

											for (MwFile mxfile : subMwFiles) {

												refComonentName = mxfile
														.getFullName();
												category = mxfile.getCategory();
												condition = mxfile
														.getCondition();
												if (condition != null
														&& condition
																.equalsIgnoreCase("standalone")
														&& !getUsedIP()
																.contains(
																		"FREERTOS")) {

													submwFileForGPDSC
															.add(mxfile);
												} else if (condition != null
														&& condition
																.equalsIgnoreCase("FreeRTOS")
														&& getUsedIP()
																.contains(
																		"FREERTOS")) {

													submwFileForGPDSC
															.add(mxfile);
												} else if ((condition == null
														|| condition
																.equals("empty") || condition
														.equalsIgnoreCase("all"))) {

													submwFileForGPDSC
															.add(mxfile);
												}
											}

										}

									}
									RefComponent newComp = new RefComponent(
											subComp.getcSub(),
											subComp.getcSub(),
											subComp.getcVersion());
									newComp.setFiles(submwFileForGPDSC);
									listOfComponentForGPDSC.put(
											newComp.getcGroup(), newComp);
								}
							} else if (!refComp.getcGroup().equals("COMMON")) {
								RefComponent newComp = new RefComponent(
										refComp.getcClass(),
										refComp.getcGroup(),
										refComp.getcVersion());
								newComp.setFiles(mwFileForGPDSC);
								listOfComponentForGPDSC.put(
										newComp.getcGroup(), newComp);

							}

						}
					}
				}
			}
		}
	}

	/**
	 * Gets the ip code input from cache.
	 * 
	 * @param ip
	 *            IP name
	 * @return List of CodeInput or null of CodeInput list has not been cached.
	 */
	public static List<CodeInput> getIPCodeInputFromCache(String ip) {
		// Returns null both when the IP is not cached and when null was cached for it.
		return codeInputCache.get(ip);
	}

	/**
	 * The template folder field is used as a key here: the environment variable of that name wins,
	 * then the system property, and the result is null when neither is set.
	 */
	public static String getTpl_Path() {
		String sTpl_Path = System
				.getenv(CodeGenerator.sExternalTemplateFolder);

		if (sTpl_Path == null)
			sTpl_Path = System
					.getProperty(CodeGenerator.sExternalTemplateFolder);

		return sTpl_Path;
	}

	/**
	 * Uses the same lookup order as getTpl_Path, keyed by the destination field.
	 */
	public static String getDest_Path() {
		String sDest_Path = System
				.getenv(CodeGenerator.sExternalDestinationFolder);
		if (sDest_Path == null)
			sDest_Path = System
					.getProperty(CodeGenerator.sExternalDestinationFolder);

		return sDest_Path;
	}

	public static LinkedHashMap<String, String> getLabeldefines() {
		return labeldefines;
	}

	/**
	 * Rebuilds the pin define map from the non-free pins of the MCU pinout.
	 */
	public static void setLabeldefines() {
		labeldefines = new LinkedHashMap<String, String>();
		List<Pin> pinoutData = CodeGenerator.getUsedPins();

		for (Pin pin : pinoutData) {
			String label = pin.getPinLabel();
			String mappedSignal = pin.getMappedSignal();
			// A label starting with "[" or ")" gives an empty first split item and is skipped.
			if (!label.isEmpty()) {
				Pattern p = Pattern.compile("[\\[\\)]");
				String items[] = p.split(label, 0);

				if (!items[0].isEmpty()) {
					String labelF = items[0];
					// Bracketed and parenthesised parts are dropped, the rest is trimmed, and
					// spaces, punctuation and other non-word characters become "_", so "LED green
					// [x]" gives "LED_green".
					labelF = label.replaceAll("\\[.*\\]", "")
							.replaceAll("\\(.*\\)", "").trim()
							.replaceAll("\\p{Space}+", "_")
							.replaceAll("\\p{Punct}", "_").replaceAll("\\W", "_");

					if (!mappedSignal.equals(labelF)) { // Do not create define
														// when label ==
														// Mappedsignal
						boolean exist = false;
						// A clash with an earlier label, compared after stripping the _Pin and
						// _GPIO_Port suffixes, is resolved by appending the port letter and pin
						// index: port "GPIOB" and pin "GPIO_PIN_3" give "LED_greenB3".
						Set<String> keys = labeldefines.keySet();
						for (String k : keys) {
							String formattedKey = k.replaceAll("_Pin", "")
									.replaceAll("_GPIO_Port", "");
							if (formattedKey.equals(labelF)) {
								exist = true;
								break;
							}
						}
						String pinLabel = "";
						String portLabel = "";
						String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
						String portLabelValue = pin.getGPIOParameterValue("GPIOx");

						if (exist) {
							String port = portLabelValue.replace("GPIO", "");
							String pinIndex = pinLabelValue.replace(
									"GPIO_PIN_", "");
							labelF = labelF + port + pinIndex;
						}
						pinLabel = labelF + "_Pin";
						portLabel = labelF + "_GPIO_Port";

						// Both defines are added only when the pin has both a GPIO_Pin and a GPIOx
						// value.
						if (portLabelValue != null && pinLabelValue != null) {

							labeldefines.put(pinLabel, pinLabelValue);
							labeldefines.put(portLabel, portLabelValue);
						}
					}
				}
			}
		}

	}

	private static List<MwFile> ExpandFiles(MwFile component) {
		List<MwFile> result = new ArrayList();
		String path = component.getFullName();
		String subDir = path.substring(0, path.length() - 3);
		if (component.getName().startsWith("*.")) {
			specificExtension = path
					.substring(component.getFullName().indexOf("."));
			File dir = new File(CodeGenerator.getRepositoryFolder()
					+ "/"
					+ path.substring(0, path.length() - 4));

			// The filter reads the static specificExtension set just above, so these two steps
			// must stay in this order; a missing folder gives null and an empty result.
			File[] clFileList = dir.listFiles(filterSearchSpecificFiles);

			if (clFileList != null) {

				for (int i = 0; i < clFileList.length; i++) {
					MwFile newFile = new MwFile(subDir + clFileList[i].getName(),
							component.getCategory());
					newFile.setVersion(component.getVersion());
					newFile.setCondition(component.getCondition());
					result.add(newFile);
				}
			}
		} else {
			result.add(component);
		}

		return result;
	}

	public static Map<String, RefComponent> getListOfComponentForGPDSC() {
		return listOfComponentForGPDSC;
	}

	/**
	 * The extension that filterSearchSpecificFiles currently searches for; ExpandFiles sets it
	 * before each listing.
	 */
	private static String specificExtension = "";

	private static boolean functionListDone = false;

	/**
	 * Accepts plain files whose name ends with specificExtension.
	 */
	@SuppressWarnings("serial")
	static FileFilter filterSearchSpecificFiles = new FileFilter() {

		@Override
		public boolean accept(File clFile) {

			return !clFile.isDirectory()
					&& clFile.getName().endsWith(specificExtension);
		}

	};

	/**
	 * Ordered init function definitions; after prepareFunctionList, each entry's 1-based rank
	 * equals its position.
	 */
	private static ArrayList<fctDefinition> functionList = new ArrayList();

	/**
	 * Linear search that returns the first entry for ipName, or null.
	 */
	private static fctDefinition searchFunctionDef(String ipName) {
		for (fctDefinition fct : functionList) {
			if (fct.getIpName().equals(ipName))
				return fct;
		}
		return null;
	}

	/**
	 * Merges the default init functions into functionList and returns it. Existing entries for
	 * instances that are no longer used, or are now claimed by a middleware, are dropped and the
	 * rest renumbered 1..n. GPIO goes to rank 1 and DMA next, shifting the others; new peripheral
	 * instances, then new middlewares, follow in map order. From an empty list with GPIO, DMA and
	 * I2C1, the ranks are GPIO 1, DMA 2 and I2C1 3.
	 */
	public static ArrayList<fctDefinition> prepareFunctionList() {
		List<String> ipList = CodeGenerator.getListOfUsedInstances();
		LinkedHashMap<String, LinkedHashMap<String, String>> defaultList = CodeGenerator
				.getDefaultFunctionList();
		int i = 1;
		List<fctDefinition> unusedIP = new ArrayList();
		List<String> listoFusedIPsWithMw = CodeGenerator.getListOfIpsUsedByMW();
		if (!functionList.isEmpty()) {
			for (fctDefinition fct : functionList) {
				if (ipList.contains(fct.getIpName())
						&& !listoFusedIPsWithMw.contains(fct.getIpName())) {
				} else
					unusedIP.add(fct);
			}
			for (fctDefinition fct : unusedIP) {
				functionList.remove(fct);
			}
			int j = 1;
			for (fctDefinition fct : functionList) {
				fct.setRank(j);
				j++;
			}
			i = functionList.size() + 1;
		}

		LinkedHashMap<String, String> periphInits = defaultList.get("Peripherals");
		// GPIO enters at rank 1, and every other entry moves down one.
		if (isGPIOUsed() && searchFunctionDef("GPIO") == null) {
			fctDefinition fct = new fctDefinition(1, "GPIO", periphInits.get("GPIO"), false);
			functionList.add(fct);
			for (fctDefinition f : functionList) {
				if (!f.getIpName().equals("GPIO")) {
					int r = f.getRank();
					f.setRank(r + 1);
				}
			}
			i++;
		}
		if (isDMAUsed() && searchFunctionDef("DMA") == null) {
			fctDefinition fct = new fctDefinition(i, "DMA", periphInits.get("DMA"), false);
			functionList.add(fct);
			for (fctDefinition f : functionList) {
				if (!f.getIpName().equals("GPIO") && !f.getIpName().equals("DMA")) {
					int r = f.getRank();
					f.setRank(r + 1);
				}
			}
			i++;
		}
		
		// GPIO, DMA and CORTEX entries are not added here; an existing entry keeps its rank and
		// only takes the current default name.
		for (String instance : periphInits.keySet()) {
			fctDefinition fct = searchFunctionDef(instance);
			if (fct == null && !instance.equals("GPIO")
					&& !instance.equals("DMA") && !instance.startsWith("CORTEX")) {
				fct = new fctDefinition(i, instance, periphInits.get(instance), false);
				functionList.add(fct);
				i++;
			} else
				if(fct!=null && periphInits.get(instance) != null){
					fct.setFunctionName(periphInits.get(instance));
				}
		}
		
		LinkedHashMap<String, String> mwdphInits = defaultList.get("Middlewares");
		// Middlewares already present keep their entry unchanged; new ones are typed Middleware
		// and appended.
		for (String instance : mwdphInits.keySet()) {

			fctDefinition fct = searchFunctionDef(instance);
			if (fct == null) {
				fct = new fctDefinition(i, instance, mwdphInits.get(instance), false);
				fct.setIpType("Middleware");
				functionList.add(fct);
				i++;
			}

		}
		ArrayList<fctDefinition> tmp = new ArrayList();
		tmp.addAll(functionList);
		// Places each entry at index rank - 1, which requires the ranks to be exactly 1..size,
		// with no gaps or repeats.
		for (fctDefinition fct : tmp) {
			int rank = fct.getRank();
			functionList.set(rank - 1, fct);
		}
		return functionList;
	}

	public static ArrayList<fctDefinition> getFunctionList() {
		return functionList;
	}

	public static void clearFunctionList() {
		functionList.clear();
	}

	/**
	 * Stores a shallow clone, so later edits to the caller's list do not change this one, but the
	 * fctDefinition objects are shared.
	 */
	public static void setFunctionList(ArrayList<fctDefinition> functionList) {
		CodeGenerator.functionList = (ArrayList<fctDefinition>) functionList
				.clone();
	}

	public static void addFunctionList(fctDefinition functionList) {
		CodeGenerator.functionList.add(functionList);
	}

	/**
	 * Instance names of all in-use IPs, plus the pseudo entries GPIO and DMA when those are used;
	 * prepareFunctionList checks stored entries against this list.
	 */
	public static List<String> getListOfUsedInstances() {
		List<IP> ips = Mcu.getMcu().getInUseIPs();
		List<String> usedInstances = new ArrayList();
		for (IP ip : ips) {
			usedInstances.add(ip.getInstanceName());
		}
		if (isGPIOUsed()) {
			usedInstances.add("GPIO");
		}
		if (isDMAUsed())
			usedInstances.add("DMA");

		return usedInstances;
	}

	/**
	 * Gets list of customer templates to generate.
	 * 
	 * @return the list of customer templates
	 */
	public static List<String> getCustomerTemplatesList() {
		return customerTemplatesList;
	}

	/**
	 * Sets list of customer templates to generate.
	 * 
	 * @param customerTemplatesList
	 *            the list of customer templates
	 */
	public static void setCustomerTemplatesList(
			List<String> customerTemplatesList) {
		CodeGenerator.customerTemplatesList = customerTemplatesList;
	}

	/**
	 * Returns the pins that are not free in the MCU pinout, in pinout order, logging each pin.
	 */
	private static List<Pin> getUsedPins() {
		List<Pin> result = new ArrayList<Pin>();
		List<Pin> pins = Mcu.getMcu().pinOut;
		Iterator<Pin> pinsIT = pins.iterator();
		Pin tmpPin;

		while (pinsIT.hasNext()) {
			tmpPin = pinsIT.next();
			LoggerClient.debug("IPConfigManager: pinlout info "
					+ "Pin: " + tmpPin.getName() + ", signal: "
					+ tmpPin.getMappedSignal() + ", mode: ");
			if (!tmpPin.isFree())
				result.add(tmpPin);
		}
		return result;
	}

	public static boolean isGPIOUsed() {
		// GPIO counts as used when any pin is used or free pins are to be configured as analog.
		if (IPConfigManager.getUsedPins().isEmpty() && !freePinsAsAnalog) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isDMAUsed() {
		if (getUsedIP().contains("DMA")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the fourth "."-separated part of the database version with current; the fallback
	 * "DB.4.0.80" gives 80, which is older than 100. The version must have at least four parts,
	 * with a numeric fourth part.
	 */
	public static boolean isDBversionOlderThan(int current) {
		String MxDBVersion = Mcu.getMxDataBaseVersion();
		if (MxDBVersion.isEmpty())
			MxDBVersion = "DB.4.0.80";

		String[] elems = MxDBVersion.split("\\.");
		int MxVersionInt = Integer.parseInt(elems[3]);
		if (MxVersionInt < current)
			return true;
		else
			return false;

	}

	/**
	 * Builds init function names for the plain peripheral instances of ipList and adds middleware
	 * instances to usedMiddlewareList. The HAL mode comes from the instance config model: an empty
	 * mode, or one equal to the real IP name, gives "MX_<instance>_Init"; otherwise the result is
	 * "MX_<instance>_<mode>_Init" unless the instance matches FS*MC, contains TIM or ends in CEC.
	 * With no model, the plain form is used.
	 */
	private static List<String> returnFunctionList(List<String> ipList,
			List<IP> usedMiddlewareList) {
		List<String> ipFunctionName = new ArrayList<String>();
		List<IP> instances;
		Iterator<String> ipIt = ipList.iterator();
		while (ipIt.hasNext()) {
			String ipName = ipIt.next();

			if (!ipName.equalsIgnoreCase("SYS")
					&& !ipName.equalsIgnoreCase("DMA")
					&& !ipName.equalsIgnoreCase("RCC")
					&& !ipName.equalsIgnoreCase("NVIC")) {
				instances = getIPInstances(ipName);
				if (instances != null) {
					IP instIt;
					for (Iterator<IP> instIt_ = instances.iterator(); instIt_
							.hasNext();) {
						instIt = instIt_.next();
						// Instances claimed by a middleware are skipped, as in
						// getDefaultFunctionList.
						if (!bUseGetHandle
								&& !getListOfIpsUsedByMW().contains(
										instIt.getInstanceName())) {

							String instanceName = instIt.getInstanceName();
							String ipn = instIt.getInstanceName();
							String ipVoidName = "MX_" + instanceName;
							ConfigModel instanceConfigModel = null;
							IPConfigModel ipConfigModel = null;
							if (instIt instanceof Middleware) {
								usedMiddlewareList.add(instIt);
							} else {

								// try to get HAL mode
								instanceConfigModel = IPConfigManager
										.getIpInstanceConfigModel(ipn);
								if (instanceConfigModel != null) {
									if (instanceConfigModel.getHalMode().equals(""))
										ipVoidName += "_Init";
									else {
										String halMode = instanceConfigModel
												.getHalMode();
										String realIpName = instanceConfigModel
												.getRealIpName();
										if (!halMode.equals(realIpName)
												&& !instanceName.matches("FS*MC")
												&& !instanceName
														.matches(".*TIM.*")
												&& !instanceName
														.matches(".*CEC"))
											ipVoidName += "_" + halMode + "_Init";
										else
											ipVoidName += "_Init";
									}
								} else
									ipVoidName += "_Init";

								ipFunctionName.add(ipVoidName);
							}
						}

					}
				}
			}
		}

		return ipFunctionName;
	}

	/**
	 * Collects the reference component files for one IP, using config models supplied by the
	 * caller. For each non-middleware instance, sub-component modes come from those models, files
	 * are chosen by the same condition rules as getAllRefComponents, and each sub-component, or
	 * each non-COMMON component without sub-components, becomes an entry of
	 * listOfComponentForGPDSC.
	 */
	@SuppressWarnings("unchecked")
	public static void getRefComponentsFileForIP(String ipName, List<ConfigModel> ipConfigModelData)
			throws DbException {
		if (listOfRefComponentDB.isEmpty()) {
			return;
		}
		List<String> keyOfRefComponenetList = new ArrayList<String>();

		List<String> middlewareModes;
		List<RefComponent> refComponents;
		List<MwFile> mwFiles;
		List<SubComponent> subComponents;

		String refComonentName;
		String category;
		String condition;
		String variant, cSub;
		List<MwFile> subMwFiles;
		List<MwFile> mwFileForGPDSC;
		List<MwFile> submwFileForGPDSC;

		keyOfRefComponenetList.add(ipName);

		List<IP> ipInstances;

		ipInstances = getIPInstances(ipName);

		// Middleware instances are skipped here; getAllRefComponents collects their files.
		for (IP instanceName : ipInstances) {
			if (!(instanceName instanceof Middleware)) {
				middlewareModes = new ArrayList<String>();
				List<Mode> mwModes = instanceName.getModesSet();

				if (mwModes != null) {
					// The same configs are scanned once per set mode, so mode names can repeat;
					// later code only tests membership.
					for (Mode mode : mwModes) {
						List<Config> configs = new ArrayList<Config>();
						for (ConfigModel model : ipConfigModelData) {							
							configs.addAll(model.getConfigs());
						}
						for (Config config : configs) {

							if (config != null) {
								List<String> componentList = config.getComponentList();
								if (componentList != null) {

									for (String refcomponent : componentList) {

										// Parses ":"-separated entries the same way as
										// getAllRefComponents, including the empty variant when
										// the named parameter is missing.
										String[] refComponentElems = refcomponent
												.split(":");
										if (refComponentElems.length == 3) {

											middlewareModes.add(refComponentElems[2]);

										} else if (refComponentElems.length == 4) {

											if (!refComponentElems[3].startsWith("$"))
												middlewareModes.add(refComponentElems[2].concat(":").concat(refComponentElems[3]));
											else {
												String paramName = refComponentElems[3].replace("$", "");
												RefParameter refParameter = instanceName.getRefParameter(paramName);
												variant = "";
												if (refParameter != null)
													variant = instanceName.getParameterValue(refParameter);
												if (variant != null)
													middlewareModes.add(refComponentElems[2].concat(":").concat(variant));
												else
													middlewareModes.add(refComponentElems[2]);

											}
										}
									}
								}

							}

						}
					}
				}
				// Components are looked up under ipName for each non-middleware instance, so
				// several instances register the same groups again, replacing equal keys.
				refComponents = listOfRefComponentDB.get(ipName);
				if (refComponents != null) {

					for (RefComponent refComp : refComponents) {
						mwFileForGPDSC = new ArrayList<MwFile>();
						mwFiles = refComp.getFiles();
						if (mwFiles != null) {
							for (MwFile mxfile : mwFiles) {

								refComonentName = mxfile.getFullName();
								category = mxfile.getCategory();
								condition = mxfile.getCondition();
								// The condition rules match getAllRefComponents, but files are
								// added under their plain names, without a root folder.
								if (condition != null
										&& condition.equalsIgnoreCase("standalone")
										&& !getUsedIP().contains("FREERTOS")) {
									CodeGenerator.addFileToCompile(refComonentName, category);

									mwFileForGPDSC.add(mxfile);
								} else if (condition != null
										&& condition.equalsIgnoreCase("FreeRTOS")
										&& getUsedIP().contains("FREERTOS")) {
									CodeGenerator.addFileToCompile(refComonentName, category);

									mwFileForGPDSC.add(mxfile);
								} else if ((condition == null
										|| condition.equals("empty") || condition
											.equalsIgnoreCase("all"))) {
									CodeGenerator.addFileToCompile(
											refComonentName, category);
									mwFileForGPDSC.add(mxfile);
								}
							}
						}
						subComponents = refComp.getSubComponents();
						if (subComponents != null) {

							for (SubComponent subComp : subComponents) {
								// Each sub-component starts from a copy of the component-level
								// files, so its output entry carries those plus its own.
								submwFileForGPDSC = new ArrayList<MwFile>();
								submwFileForGPDSC.addAll(mwFileForGPDSC);

								variant = subComp.getcVariant();
								cSub = subComp.getcSub();
								if ((variant != null) && !variant.isEmpty()) {
									cSub = subComp.getcSub().concat(":")
											.concat(variant);
								}
								if (middlewareModes.contains(cSub)
										|| cSub.equals(compilerName)) {
									subMwFiles = subComp.getFiles();

									if (subMwFiles != null) {

										for (MwFile mxfile : subMwFiles) {

											refComonentName = mxfile
													.getFullName();
											category = mxfile.getCategory();
											condition = mxfile.getCondition();
											if (condition != null
													&& condition
															.equalsIgnoreCase("standalone")
													&& !getUsedIP().contains(
															"FREERTOS")) {
												CodeGenerator.addFileToCompile(
														refComonentName,
														category);

												submwFileForGPDSC.add(mxfile);
											} else if (condition != null
													&& condition
															.equalsIgnoreCase("FreeRTOS")
													&& getUsedIP().contains(
															"FREERTOS")) {
												CodeGenerator.addFileToCompile(
														refComonentName,
														category);

												submwFileForGPDSC.add(mxfile);
											} else if ((condition == null
													|| condition.equals("empty") || condition
													.equalsIgnoreCase("all"))) {
												CodeGenerator.addFileToCompile(
														refComonentName,
														category);

												submwFileForGPDSC.add(mxfile);
											}
										}
									}

								} else if (targetToolChain.equals("GPDSC")
										&& (cSub.equals("GCC")
												|| cSub.equals("IAR") || cSub
												.equals("Keil"))) {

									// When targetToolChain is exactly "GPDSC", the three toolchain
									// sub-components enter the output map, but their files are not
									// added to the compile lists.
									subMwFiles = subComp.getFiles();

									if (subMwFiles != null) {

										for (MwFile mxfile : subMwFiles) {

											condition = mxfile.getCondition();
											if (condition != null
													&& condition
															.equalsIgnoreCase("standalone")
													&& !getUsedIP().contains(
															"FREERTOS")) {

												submwFileForGPDSC.add(mxfile);
											} else if (condition != null
													&& condition
															.equalsIgnoreCase("FreeRTOS")
													&& getUsedIP().contains(
															"FREERTOS")) {

												submwFileForGPDSC.add(mxfile);
											} else if ((condition == null
													|| condition.equals("empty") || condition
													.equalsIgnoreCase("all"))) {

												submwFileForGPDSC.add(mxfile);
											}
										}

									}

								}
								// Keyed by the sub-component name, which serves as both class and
								// group, replacing any earlier entry of that name.
								RefComponent newComp = new RefComponent(
										subComp.getcSub(), subComp.getcSub(),
										subComp.getcVersion());
								newComp.setFiles(submwFileForGPDSC);
								listOfComponentForGPDSC.put(newComp.getcGroup(),
										newComp);
							}
						} else if (!refComp.getcGroup().equals("COMMON")) {
							// A component without sub-components is stored under its own group
							// unless the group is COMMON.
							RefComponent newComp = new RefComponent(
									refComp.getcClass(), refComp.getcGroup(),
									refComp.getcVersion());
							newComp.setFiles(mwFileForGPDSC);
							listOfComponentForGPDSC.put(newComp.getcGroup(),
									newComp);

						}

					}
				}
			}
		}

	}
}
