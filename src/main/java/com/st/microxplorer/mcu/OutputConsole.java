package com.st.microxplorer.mcu;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * The output console of the MCU model (Mcu.output()): messages, warnings and errors go to the
 * standard output with the current indent. Dialogs are shown only in a GUI session; headless
 * or in quiet mode they are printed and answered 0.
 */
public class OutputConsole {

	private int indent = 0;
	private boolean quiet = false;

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	private String indented(String text) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < indent; i++)
			b.append(' ');
		return b.append(text).toString();
	}

	public void printMessage(String message) {
		System.out.println(indented(message));
	}

	public void printWarning(String message) {
		System.out.println(indented("WARNING: " + message));
	}

	public void printError(String message) {
		System.out.println(indented("ERROR: " + message));
	}

	public int showDialog(String message, String title, int optionType, int messageType) {
		if (quiet || GraphicsEnvironment.isHeadless()) {
			printWarning(title + ": " + message);
			return 0;
		}
		if (optionType == JOptionPane.DEFAULT_OPTION) {
			JOptionPane.showMessageDialog(null, message, title, messageType);
			return 0;
		}
		return JOptionPane.showConfirmDialog(null, message, title, optionType, messageType);
	}
}
