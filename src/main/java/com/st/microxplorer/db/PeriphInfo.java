package com.st.microxplorer.db;

/**
 * A peripheral type with the highest number of instances offered (max occurrence) and the number
 * the user asks for (requested occurrence). Ordered by name.
 */
public class PeriphInfo implements Comparable<PeriphInfo> {

	private String periphName;
	private int maxOccur;
	private int requestedOccur = 0;
	/**
	 * Set when the user asks for this peripheral; only requested entries filter the MCU list.
	 */
	public boolean isRequested = false;

	public PeriphInfo(String name, int maxOccur) {
		this.periphName = name;
		this.maxOccur = maxOccur;
	}

	public String getPeriphName() {
		return periphName;
	}

	public int getMaxOccur() {
		return maxOccur;
	}

	public void setMaxOccur(int maxOccur) {
		this.maxOccur = maxOccur;
	}

	public int getRequestedOccur() {
		return requestedOccur;
	}

	public void setRequestedOccur(int requestedOccur) {
		this.requestedOccur = requestedOccur;
	}

	@Override
	public int compareTo(PeriphInfo other) {
		return periphName.compareTo(other.periphName);
	}
}
