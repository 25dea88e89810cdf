package com.st.microxplorer.codegenerator;

import java.util.logging.Logger;

/**
 * Tagged logging of the code generator, through java.util.logging.
 */
public class LoggerClient {

	private static final Logger log = Logger.getLogger("com.st.microxplorer.codegenerator");

	public LoggerClient(String tag) {
	}

	public static void debug(String msg) {
		log.fine(msg);
	}

	public static void info(String msg) {
		log.info(msg);
	}
}
