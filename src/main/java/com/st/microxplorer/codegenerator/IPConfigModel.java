/*
 * Holds one instance's ConfigModel list, returned unchanged by the getter.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * The configurations of one IP (or middleware) instance.
 */
public class IPConfigModel {

	private List<ConfigModel> configModelList = new ArrayList<ConfigModel>();

	/**
	 * The given list replaces the empty default.
	 */
	public IPConfigModel(List<ConfigModel> configModelList) {
		this.configModelList = configModelList;
	}

	public List<ConfigModel> getConfigModelList() {
		return configModelList;
	}
}
