/*
 * Describes a reference software component by class, group and version, which are set only by the
 * constructor, and holds its file list and sub components, both of which setters can replace.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference software component: class, group, version, its files and sub components.
 */
public class RefComponent {

	private String cClass;
	private String cGroup;
	private String cVersion;
	private List<MwFile> files = new ArrayList<MwFile>();
	/**
	 * Unlike files, which starts as an empty list, this stays null until setSubComponents is
	 * called.
	 */
	private List<SubComponent> subComponents;

	public RefComponent(String cClass, String cGroup, String cVersion) {
		this.cClass = cClass;
		this.cGroup = cGroup;
		this.cVersion = cVersion;
	}

	public List<MwFile> getFiles() {
		return files;
	}

	public void setFiles(List<MwFile> files) {
		this.files = files;
	}

	public String getcClass() {
		return cClass;
	}

	public String getcGroup() {
		return cGroup;
	}

	public String getcVersion() {
		return cVersion;
	}

	public List<SubComponent> getSubComponents() {
		return subComponents;
	}

	public void setSubComponents(List<SubComponent> subComponents) {
		this.subComponents = subComponents;
	}
}
