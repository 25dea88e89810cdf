/*
 * Models one imported IP instance as a parent option with one child per candidate destination, and
 * holds the outcome flags the import engine sets on it. Children learn their parent in
 * addSubOption, which lets setChecked clear the siblings before checking one. The default
 * destination is kept as an index into the child list, and getDefaultOption turns an index of -1
 * or out of range into null.
 */
package com.st.microxplorer.importproject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The import option of one IP instance of the imported project. Its sub-options are the candidate
 * destination IP instances of the current MCU; checking one sub-option unchecks its siblings.
 */
public class ImportIPSettingOption extends ImportSettingOption {

	/**
	 * Null for a top-level option; set only by addSubOption.
	 */
	private ImportIPSettingOption parent;
	private List<ImportIPSettingOption> subOptions = new ArrayList<ImportIPSettingOption>();
	/**
	 * -1 means no destination; any other value is meant as an index into subOptions.
	 */
	private int defaultOptionIndex = -1;
	private boolean hasDestIP = false;
	private boolean failed = false;
	private boolean importParamWarning = false;
	private boolean conflict = false;

	public ImportIPSettingOption(String name) {
		super(name);
	}

	@Override
	public void setChecked(boolean checked) {
		// The loop also unchecks this option itself, because the parent's list contains it;
		// super.setChecked then sets it back.
		if (checked && parent != null) {
			for (ImportIPSettingOption sibling : parent.subOptions) {
				sibling.setChecked(false);
			}
		}
		super.setChecked(checked);
	}

	/**
	 * Goes through isChecked, so a sub-option that is unavailable is passed over even when marked
	 * checked.
	 */
	public ImportIPSettingOption getCheckedOpt() {
		for (ImportIPSettingOption subOption : subOptions) {
			if (subOption.isChecked())
				return subOption;
		}
		return null;
	}

	public List<ImportIPSettingOption> getListOfSubOptions() {
		return subOptions;
	}

	public ImportIPSettingOption getSubOption(String name) {
		for (ImportIPSettingOption subOption : subOptions) {
			if (subOption.getName().equals(name))
				return subOption;
		}
		return null;
	}

	public void addSubOption(ImportIPSettingOption subOption) {
		// Setting the parent here is what makes a later setChecked on the child clear its
		// siblings.
		subOption.parent = this;
		subOptions.add(subOption);
	}

	public void setDefaultOptionIndex(int index) {
		defaultOptionIndex = index;
	}

	public int getDefaultOptionIndex() {
		return defaultOptionIndex;
	}

	public ImportIPSettingOption getDefaultOption() {
		if (defaultOptionIndex < 0 || defaultOptionIndex >= subOptions.size())
			return null;
		return subOptions.get(defaultOptionIndex);
	}

	public void setHasDestIP(boolean hasDestIP) {
		this.hasDestIP = hasDestIP;
	}

	public boolean getHasDestIP() {
		return hasDestIP;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean hasFailed() {
		return failed;
	}

	public void setImportParamWarning(boolean warning) {
		importParamWarning = warning;
	}

	public boolean isImportParamWarning() {
		return importParamWarning;
	}

	public void setConflict(boolean conflict) {
		this.conflict = conflict;
	}

	/**
	 * Merges into the current set, so a message that is already there is not added twice.
	 */
	public void addDiagnostic(Set<String> diagnostic) {
		getDiagnostic().addAll(diagnostic);
	}

	/**
	 * One message per line, in insertion order, since the set is always a LinkedHashSet.
	 */
	public String getDiagnosticString() {
		return String.join("\n", getDiagnostic());
	}
}
