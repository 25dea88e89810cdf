package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration of a middleware (database RefConfig) and the software components it needs
 * ("Cclass:Cgroup:Csub[:Variant]").
 */
public class Config {

	private String name;
	private List<String> componentList = new ArrayList<String>();

	public Config(String name, List<String> components) {
		this.name = name;
		componentList.addAll(components);
	}

	public String getName() {
		return name;
	}

	public List<String> getComponentList() {
		return componentList;
	}
}
