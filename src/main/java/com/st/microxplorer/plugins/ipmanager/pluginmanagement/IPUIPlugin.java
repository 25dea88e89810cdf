package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

/**
 * A plug-in that shows and edits one IP instance. IpPluginManagement creates it for an instance,
 * sets ip and mcu, enables it and shows getUI() in the window getParent() returns.
 */
public abstract class IPUIPlugin {

	protected IP ip;
	protected Mcu mcu;
	protected boolean pluginEnabled;
	private Window parent;

	/** The window showing this plug-in's user interface. */
	public Window getParent() {
		return parent;
	}

	void setParent(Window parent) {
		this.parent = parent;
	}

	/** The user interface of the plug-in, or null if it has none for this instance. */
	public abstract Component getUI();

	/** Writes this instance's settings into the report chapter. */
	public abstract void getReport(Chapter chapter) throws BadElementException;

	public abstract void onDisable();

	public abstract void onEnable();

	/** Other instances whose settings change with this one. */
	public abstract List<String> getDependencyList();

	/** State of the instance's configuration, shown in the IP list. */
	public abstract String getConfigurationState();
}
