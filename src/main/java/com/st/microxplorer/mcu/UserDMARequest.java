package com.st.microxplorer.mcu;

/**
 * A DMA request the user configured: the emitting IP instance ("DMA" for memory to memory), the
 * request and the flow (stream or channel) carrying it.
 */
public class UserDMARequest {

	private String emitterName;
	private String requestName;
	private String flowName;

	public UserDMARequest(String emitterName, String requestName, String flowName) {
		this.emitterName = emitterName;
		this.requestName = requestName;
		this.flowName = flowName;
	}

	public String getEmitterName() {
		return emitterName;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getFlowName() {
		return flowName;
	}
}
