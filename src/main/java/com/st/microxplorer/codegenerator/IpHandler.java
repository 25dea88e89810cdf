package com.st.microxplorer.codegenerator;

/**
 * A handle variable of an IP instance and its C type, e.g. huart2 / UART_HandleTypeDef.
 */
public class IpHandler {

	private String handler;
	private String handlerType;

	public IpHandler(String handler, String handlerType) {
		this.handler = handler;
		this.handlerType = handlerType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IpHandler))
			return false;
		IpHandler h = (IpHandler) o;
		return String.valueOf(handler).equals(String.valueOf(h.handler))
				&& String.valueOf(handlerType).equals(String.valueOf(h.handlerType));
	}

	@Override
	public int hashCode() {
		return String.valueOf(handler).hashCode() * 31 + String.valueOf(handlerType).hashCode();
	}
}
