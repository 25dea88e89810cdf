package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Config;
import com.st.microxplorer.mcu.LibMethod;
import com.st.microxplorer.mcu.NvicVector;
import com.st.microxplorer.mcu.Pin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The configuration of one IP instance as the templates receive it: the instance, its HAL mode,
 * the handle variable, the applied configurations and the library calls they make.
 */
public class ConfigModel {

	private String instanceName;
	private String realIpName;
	private String halMode;
	private String handle;
	private List<Config> configs = new ArrayList<Config>();
	private List<LibMethod> methods = new ArrayList<LibMethod>();
	private String handleType;
	private String initFunctionName;
	private List<String> localVariables = new ArrayList<String>();
	private List<Pin> pins = new ArrayList<Pin>();
	private List<LibMethod> mspMethods = new ArrayList<LibMethod>();
	private List<NvicVector> vectors = new ArrayList<NvicVector>();

	public ConfigModel(String instanceName, String realIpName, String halMode) {
		this.instanceName = instanceName;
		this.realIpName = realIpName;
		this.halMode = halMode == null ? "" : halMode;
		String mode = this.halMode.isEmpty() ? realIpName : this.halMode;
		this.handle = "h" + mode.toLowerCase() + instanceName.replaceAll("^.*?(\\d*)$", "$1");
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getRealIpName() {
		return realIpName;
	}

	/** HAL mode of the instance, "" when none. */
	public String getHalMode() {
		return halMode;
	}

	/** Handle variable of the instance, e.g. huart2 for USART2 in UART mode. */
	public String getHandle() {
		return handle;
	}

	public Collection<Config> getConfigs() {
		return configs;
	}

	public List<LibMethod> getMethods() {
		return methods;
	}

	/** C type of the handle, e.g. UART_HandleTypeDef. */
	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	/** Name of the init function main calls, e.g. MX_USART2_UART_Init. */
	public String getInitFunctionName() {
		return initFunctionName;
	}

	public void setInitFunctionName(String initFunctionName) {
		this.initFunctionName = initFunctionName;
	}

	/** Declarations ("TYPE name") of the local structs the calls pass. */
	public List<String> getLocalVariables() {
		return localVariables;
	}

	/** Pins carrying a signal of the instance. */
	public List<Pin> getPins() {
		return pins;
	}

	/** Pin initialisation calls of the instance's MSP init. */
	public List<LibMethod> getMspMethods() {
		return mspMethods;
	}

	/** Enabled interrupt vectors of the instance. */
	public List<NvicVector> getVectors() {
		return vectors;
	}
}
