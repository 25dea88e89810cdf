package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded MCU as the extra templates see it (component "configs"): name, family, the used
 * pins and the configuration of every used IP instance.
 */
public class McuDataModel {

	private String name;
	private String family;
	private List<Pin> pins;
	private List<ConfigModel> ips = new ArrayList<ConfigModel>();

	public McuDataModel() {
		Mcu mcu = Mcu.getMcu();
		name = mcu.getName();
		family = mcu.getFamily();
		pins = IPConfigManager.getUsedPins();
		try {
			ips = IPConfigManager.getAllUsedConfigModels();
		} catch (DbException e) {
			LoggerClient.info(e.getErrorMessage());
		}
	}

	public String getName() {
		return name;
	}

	public String getFamily() {
		return family;
	}

	public List<Pin> getPins() {
		return pins;
	}

	public List<ConfigModel> getIps() {
		return ips;
	}
}
