package com.st.microxplorer.codegenerator;

/**
 * One file of a reference component: its path as stored, category ("source", "header",
 * "nodelete"), version and condition.
 */
public class MwFile implements Cloneable {

	private String fullName;
	private String category;
	private String version;
	private String condition;

	public MwFile(String path, String category) {
		this.fullName = path;
		this.category = category;
	}

	public String getFullName() {
		return fullName;
	}

	/** The last path segment of the full name. */
	public String getName() {
		int i = Math.max(fullName.lastIndexOf('/'), fullName.lastIndexOf('\\'));
		return fullName.substring(i + 1);
	}

	public void setName(String name) {
		this.fullName = name;
	}

	public String getCategory() {
		return category;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}
}
