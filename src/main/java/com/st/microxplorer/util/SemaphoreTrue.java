package com.st.microxplorer.util;

/**
 * A semaphore that holds as long as it is registered: its value is always 1.
 */
public class SemaphoreTrue implements IMXSemaphore {

	private String name;

	public SemaphoreTrue(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public double getValue() {
		return 1;
	}
}
