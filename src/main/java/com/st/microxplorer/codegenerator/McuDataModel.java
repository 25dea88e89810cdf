package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded MCU as the extra templates see it (component "configs"): name and the
 * configuration of every used IP instance.
 */
public class McuDataModel {

	private String name;
	private List<ConfigModel> ips = new ArrayList<ConfigModel>();

	public McuDataModel() {
		Mcu mcu = Mcu.getMcu();
		name = mcu.getName();
		try {
			ips = IPConfigManager.getAllUsedConfigModels();
		} catch (DbException e) {
			LoggerClient.info(e.getErrorMessage());
		}
	}

	public String getName() {
		return name;
	}

	public List<ConfigModel> getIps() {
		return ips;
	}
}
