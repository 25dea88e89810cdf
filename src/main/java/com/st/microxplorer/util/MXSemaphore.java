package com.st.microxplorer.util;

/**
 * What LogicalParser.getSemaphore returns: the registered semaphore, read live.
 */
public interface MXSemaphore {
	public String getName();
	public double getValue();
}
