package com.st.microxplorer.util;

// Strings that identify the changes sent to the GUI on the MCU's external bus

public interface GuiChangeEvents {

	public static final String REFRESH_RCC = "refreshRCC";
}
