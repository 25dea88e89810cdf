package com.st.microxplorer.mcu;

/**
 * A pin remap block (database RemapBlock): signals that move between pins together.
 */
public class Block {

	String name;
	public Block(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
