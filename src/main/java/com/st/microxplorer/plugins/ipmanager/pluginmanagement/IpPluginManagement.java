package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.adc.ADC;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Maps IP instance names (regular expressions) to plug-in classes, creates one plug-in per IP
 * instance and shows its user interface in a window. Plug-ins named in PLUGIN_NOLOAD are not
 * loaded, except those registered by registerViewForDebug.
 */
public class IpPluginManagement {

	private static final Map<String, Class<? extends IPUIPlugin>> views = new LinkedHashMap<String, Class<? extends IPUIPlugin>>();
	private static final Map<String, Class<? extends IPUIPlugin>> debugViews = new LinkedHashMap<String, Class<? extends IPUIPlugin>>();
	private static final Map<IP, IPUIPlugin> plugins = new HashMap<IP, IPUIPlugin>();

	static {
		views.put("ADC.*", ADC.class);
	}

	/** Registers a plug-in for the instances matching the expression, whatever PLUGIN_NOLOAD says. */
	public static void registerViewForDebug(Class<? extends IPUIPlugin> plugin, String instanceNameRegex) {
		debugViews.put(instanceNameRegex, plugin);
	}

	private static Class<? extends IPUIPlugin> getPluginClass(String instanceName) {
		for (Map.Entry<String, Class<? extends IPUIPlugin>> e : debugViews.entrySet()) {
			if (instanceName.matches(e.getKey())) {
				return e.getValue();
			}
		}
		for (Map.Entry<String, Class<? extends IPUIPlugin>> e : views.entrySet()) {
			if (instanceName.matches(e.getKey()) && !STM32CubeMX.getPluginNoLoad().contains(e.getValue().getSimpleName())) {
				return e.getValue();
			}
		}
		return null;
	}

	/** The enabled plug-in of an instance of the current MCU, or null if it has none. */
	public static IPUIPlugin getPlugin(String instanceName) {
		IP ip = Mcu.getMcu() == null ? null : Mcu.getMcu().getIP(instanceName);
		if (ip == null) {
			return null;
		}
		IPUIPlugin plugin = plugins.get(ip);
		if (plugin == null) {
			Class<? extends IPUIPlugin> pluginClass = getPluginClass(instanceName);
			if (pluginClass == null) {
				return null;
			}
			try {
				plugin = pluginClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Can not create the plug-in " + pluginClass.getName(), e);
			}
			plugin.ip = ip;
			plugin.mcu = Mcu.getMcu();
			plugins.put(ip, plugin);
		}
		if (!plugin.pluginEnabled) {
			plugin.pluginEnabled = true;
			plugin.onEnable();
		}
		return plugin;
	}

	/**
	 * Shows the plug-in of the instance in a window over owner; returns the window, or null when
	 * the instance has no plug-in or no user interface. When the window closes, the plug-ins of
	 * the instances depending on this one (getDependencyList) are dropped, so that they are made
	 * again from the changed settings.
	 */
	public static Window openPlugin(String instanceName, Window owner) {
		IPUIPlugin plugin = getPlugin(instanceName);
		if (plugin == null) {
			return null;
		}
		JDialog window = new JDialog(owner, instanceName + " Configuration");
		window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		plugin.setParent(window);
		Component ui = plugin.getUI();
		if (ui == null) {
			return null;
		}
		final IPUIPlugin edited = plugin;
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				for (String instance : edited.getDependencyList()) {
					IPUIPlugin dependent = plugins.remove(Mcu.getMcu().getIP(instance));
					if (dependent != null) {
						dependent.onDisable();
					}
				}
			}
		});
		window.getContentPane().add(ui);
		window.pack();
		window.setLocationRelativeTo(owner);
		window.setVisible(true);
		return window;
	}

	/** Writes a PDF with one chapter per in-use instance that has a plug-in. */
	public static void writeReport(String pdfFile) throws Exception {
		Document document = new Document();
		FileOutputStream out = new FileOutputStream(pdfFile);
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(new Paragraph(Mcu.getMcu().getName() + " configuration report"));
			int number = 1;
			for (IP ip : Mcu.getMcu().getInUseIPs()) {
				IPUIPlugin plugin = getPlugin(ip.getInstanceName());
				if (plugin != null) {
					Chapter chapter = new Chapter(new Paragraph(ip.getInstanceName()), number++);
					plugin.getReport(chapter);
					document.add(chapter);
				}
			}
			document.close();
		} finally {
			out.close();
		}
	}
}
