package com.st.microxplorer.codegenerator;

import java.util.List;

/**
 * A selectable part of a reference component (Csub, Cvariant, Cversion and its files).
 */
public class SubComponent {

	private String cSub;
	private String cVariant;
	private String cVersion;
	private List<MwFile> files;

	public SubComponent(String cSub, String cVariant, String cVersion, List<MwFile> files) {
		this.cSub = cSub;
		this.cVariant = cVariant;
		this.cVersion = cVersion;
		this.files = files;
	}

	public String getcSub() {
		return cSub;
	}

	public String getcVariant() {
		return cVariant;
	}

	public String getcVersion() {
		return cVersion;
	}

	public List<MwFile> getFiles() {
		return files;
	}
}
