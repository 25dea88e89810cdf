package com.st.microxplorer.importproject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One choice offered by an import (import pinning status, import peripherals configuration ...).
 * A new option starts unchecked. An unavailable option never counts as checked.
 */
public class ImportSettingOption {

	private String name;
	private boolean checked = false;
	private boolean available = true;
	private Set<String> diagnostic = new LinkedHashSet<String>();

	public ImportSettingOption(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked && available;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public Set<String> getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(Set<String> diagnostic) {
		this.diagnostic = new LinkedHashSet<String>(diagnostic);
	}
}
