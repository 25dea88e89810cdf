package com.st.microxplorer.util;

import java.beans.PropertyChangeSupport;

/**
 * Change bus of an MCU (the internal one hands IP changes between the model's services).
 */
public class MXPropertyChangeSupport extends PropertyChangeSupport {

	private static final long serialVersionUID = 1L;

	public MXPropertyChangeSupport(Object sourceBean) {
		super(sourceBean);
	}
}
