package com.st.microxplorer.codegenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * IP configuration data read from the database for one MCU, kept between generations.
 */
public class ConfigCacheType {

	private String targetMcu = "";
	private Map<String, Object> ipConfigs = new HashMap<String, Object>();

	public ConfigCacheType() {
	}

	public String getTargetMcu() {
		return targetMcu;
	}

	public void setTargetMcu(String targetMcu) {
		this.targetMcu = targetMcu;
	}

	/** The parsed configuration file of an IP, or null when not read yet. */
	public Object getIpConfig(String ipName) {
		return ipConfigs.get(ipName);
	}

	public void putIpConfig(String ipName, Object config) {
		ipConfigs.put(ipName, config);
	}
}
