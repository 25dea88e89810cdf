package com.st.microxplorer.codegenerator;

/**
 * A named string handed to a template.
 */
public class Variable {

	private String name;
	private String value;

	public Variable(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
