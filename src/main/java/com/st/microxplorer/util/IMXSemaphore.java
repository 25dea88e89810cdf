package com.st.microxplorer.util;

/**
 * A named value the LogicalParser can test; a condition naming it holds while the value is not 0.
 */
public interface IMXSemaphore extends MXSemaphore {
	public String getName();
	public double getValue();
}
