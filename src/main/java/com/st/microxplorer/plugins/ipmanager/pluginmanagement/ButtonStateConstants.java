package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

/**
 * Labels of the buttons of a plug-in window (MainPanel).
 */
public interface ButtonStateConstants {
	String OK_BUTTON = "OK";
	String APPLY_BUTTON = "Apply";
	String CANCEL_BUTTON = "Cancel";
	String RESTORE_DEFAULT_BUTTON = "Restore Default";
}
