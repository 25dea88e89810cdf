package com.st.microxplorer.mcu;

/**
 * A pin remap block (database RemapBlock): signals that move between pins together.
 */
public class Block {

	String name;
	boolean defaultRemap;

	public Block(String name, boolean defaultRemap) {
		this.name = name;
		this.defaultRemap = defaultRemap;
	}

	public String getName() {
		return name;
	}
}
