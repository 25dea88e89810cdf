package com.st.microxplorer.mcu;

import com.st.microxplorer.codegenerator.RefComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A software IP (FREERTOS, FATFS, USB_DEVICE ...). Besides its modes and parameters it names the
 * include files, root folder and configurations its code needs (database IP_Configs), and the
 * peripherals it runs on (database Dependency@MasterIpName).
 */
public class Middleware extends IP {

	/** peripherals already claimed by a middleware during one scan, shared by all middlewares */
	private static List<String> ipsUsedByMiddlewares = new ArrayList<String>();

	private boolean loadConfig = false;
	List<String> includeFiles = new ArrayList<String>();
	String rootFolder = "";
	List<Config> refConfigs = new ArrayList<Config>();
	List<String> masterIps = new ArrayList<String>();
	List<RefComponent> refComponents = null;

	public Middleware(String name, String instance, String version) {
		super(name, instance, version);
	}

	/**
	 * While true, values are being loaded (project open, import) rather than set by the user.
	 */
	public void setLoadConfig(boolean loadConfig) {
		this.loadConfig = loadConfig;
	}

	@Override
	protected void setModified() {
		if (!loadConfig)
			super.setModified();
	}

	public List<String> getIncludeFiles() {
		return includeFiles;
	}

	/**
	 * The folder of the middleware's files, ending with '/'.
	 */
	public String getRootFolder() {
		return (rootFolder.isEmpty() || rootFolder.endsWith("/")) ? rootFolder : rootFolder + "/";
	}

	public void clearIpList() {
		ipsUsedByMiddlewares.clear();
	}

	/**
	 * The used peripherals this middleware runs on that no other middleware claimed since
	 * clearIpList.
	 */
	public List<String> getIpsUsedByMW() {
		List<String> result = new ArrayList<String>();
		if (!isUsed())
			return result;
		for (String ipName : masterIps) {
			IP ip = (mcu == null) ? null : mcu.getIP(ipName);
			if (ip != null && ip.isUsed() && !ipsUsedByMiddlewares.contains(ipName)) {
				ipsUsedByMiddlewares.add(ipName);
				result.add(ipName);
			}
		}
		return result;
	}

	public List<Config> getListOfRefConfigs() {
		return refConfigs;
	}

	/**
	 * The configurations (database RefMode/ConfigForMode) of the mode.
	 */
	public List<String> getRefModeConfigs(String modeName) {
		RefMode m = getRefMode(modeName);
		return (m == null) ? new ArrayList<String>() : m.configs;
	}

	public List<RefComponent> getListOfRefComponents() {
		return refComponents;
	}
}
