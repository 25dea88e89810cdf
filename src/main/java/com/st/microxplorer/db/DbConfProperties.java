package com.st.microxplorer.db;

import java.util.Properties;

/**
 * The key/value settings of a project file, after the compatibility rules have run.
 */
public class DbConfProperties extends Properties {

	private static final long serialVersionUID = 1L;
}
