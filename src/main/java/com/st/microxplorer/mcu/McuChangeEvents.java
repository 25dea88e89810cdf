package com.st.microxplorer.mcu;

// This file defines all the strings used to identify the McuChangeEvents:

public interface McuChangeEvents {

	/**
	 * Listeners match these exact texts, so changing a value breaks them even if the constant name
	 * stays. Names and values differ in places: RESET_ALL_IPS is "disableAllPeripherals",
	 * IMPORT_CONFIG is "importProject".
	 */
	public static final String SET_IP_PARAMETER     = "setIPParameter";
	public static final String UPDATE_IP_PARAMETERS = "updateIPParameters";

	public static final String CONFIGURE_PIN             = "configuredPin";
	public static final String CHANGE_SERVICE_OR_MIDDLEWARE = "changeServiceOrMiddleware";

	// Configuration management
	public static final String CLOSE_CONFIG     = "CloseConfig";
	public static final String CHANGE_CONFIG    = "changeConfig";
	public static final String START_NEWCONFIG  = "startNewConfig";
	public static final String START_LOADCONFIG = "startLoadConfig";
	public static final String LOADCONFIG_FAILED = "loadConfigFail";
	public static final String RESET_ALL_IPS    = "disableAllPeripherals";

	// Pins 
	public static final String CHANGE_PIN     = "changePin";
	public static final String SET_PIN_LABEL  = "setPinLabel";
	public static final String LOCK_PIN       = "lockPin";

	// Change mode (power supply, debug, ...)
	public static final String CHANGE_MODE       = "changeMode";
	public static final String CHANGE_KEEP_USER  = "ChangeKeepUser";
	public static final String RESTORE_PINOUT = "restorePinOut";
	
	// Variant set
	public static final String VARIANT_CHANGED   = "variantChanged";

	// Import
	public static final String IMPORT_CONFIG     = "importProject";
	public static final String IMPORT_PROGRESS   = "importProgress";

	public static final String CHECK_NVIC_PRIORITY = "CheckNvicPriority";

	public static final String PINOUT_CHANGE = "PinoutChange"; // Special case for pinout changes 
	
	/** used to ensure that the project load if on going */
	public static final String CONFIG_LOAD_ON_GOING_SEMAPHORE = "SemaphoreConfLoadOnGoing";
	
	/** used to indicate a nvic parameter have changed */
	public static final String CHANGE_NVIC_PARAMETER = "changeNVICParameter";
}
