/*
 * Carries one MCU of the families database, both as search criteria and as a found row. The four
 * match names are never null: each constructor and name setter turns null into "", so callers can
 * compare them with equals without a null check. Flash sizes pile up in a list through addFlash,
 * and getFlash reports only the first one.
 */
package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.List;

/**
 * An MCU of the families database: as a request, the family, line, MCU and package names to match
 * ("" = any) and the minimum sizes (0 = no constraint); as a result row, what the database holds
 * for one MCU.
 */
public class McuInfo {

	/**
	 * Kept non-null: the constructors and setters replace a null argument with the empty string.
	 */
	private String familyName = "";
	private String subFamilyName = "";
	private String mcuName = "";
	private String packName = "";

	// request: minimum sizes
	private int flashSize = 0;
	/**
	 * Requested minimum I/O count, read through getIOCount; the result row's own count is the
	 * separate field io, read through getIo.
	 */
	private int ioCount = 0;
	private int ramSize = 0;
	private int e2prom = 0;

	// result
	private String refName = "";
	private String rpn = "";
	private String core = "";
	private int frequency = 0;
	private int io = 0;
	/**
	 * Flash sizes in the order addFlash received them; only index 0 is ever read back.
	 */
	private List<Integer> flashes = new ArrayList<Integer>();
	private double voltage_min;
	private double voltage_max;
	private double current_lowest;
	private double current_run;
	private double temp_min;
	private double temp_max;

	public McuInfo() {
	}

	/**
	 * Delegates with an empty MCU name and an empty package name.
	 */
	public McuInfo(String family, String subFamily) {
		this(family, subFamily, "", "");
	}

	/**
	 * Delegates with an empty MCU name.
	 */
	public McuInfo(String family, String subFamily, String packName) {
		this(family, subFamily, "", packName);
	}

	/**
	 * mcuName has no setter, so besides its "" default this constructor is the only place it is
	 * assigned.
	 */
	public McuInfo(String family, String subFamily, String mcu, String packName) {
		setFamilyName(family);
		setSubFamilyName(subFamily);
		this.mcuName = mcu == null ? "" : mcu;
		setPackName(packName);
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName == null ? "" : familyName;
	}

	public String getSubFamilyName() {
		return subFamilyName;
	}

	public void setSubFamilyName(String subFamilyName) {
		this.subFamilyName = subFamilyName == null ? "" : subFamilyName;
	}

	public String getMcuName() {
		return mcuName;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName == null ? "" : packName;
	}

	public int getFlashSize() {
		return flashSize;
	}

	public void setFlashSize(int flashSize) {
		this.flashSize = flashSize;
	}

	public int getIOCount() {
		return ioCount;
	}

	public void setIOCount(int ioCount) {
		this.ioCount = ioCount;
	}

	public int getRamSize() {
		return ramSize;
	}

	public void setRamSize(int ramSize) {
		this.ramSize = ramSize;
	}

	public int getE2prom() {
		return e2prom;
	}

	public void setE2prom(int e2prom) {
		this.e2prom = e2prom;
	}

	public String getRefName() {
		return refName;
	}

	/**
	 * Stored as given: unlike the match-name setters, a null here stays null.
	 */
	public void setRefName(String refName) {
		this.refName = refName;
	}

	public void setRPN(String rpn) {
		this.rpn = rpn;
	}

	public void setCore(String core) {
		this.core = core;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getIo() {
		return io;
	}

	public void setIo(int io) {
		this.io = io;
	}

	/**
	 * Called once for each Flash size the MCU is offered with.
	 */
	public void addFlash(int flash) {
		// Duplicates are kept, and the first call decides what getFlash returns.
		flashes.add(flash);
	}

	/**
	 * @return the first Flash size added (the one the filters compare), 0 when none
	 */
	public int getFlash() {
		// Example: after addFlash(64) then addFlash(128) this returns 64; with no addFlash call it
		// returns 0.
		return flashes.isEmpty() ? 0 : flashes.get(0);
	}

	public void setVoltage_min(double voltage_min) {
		this.voltage_min = voltage_min;
	}

	public void setVoltage_max(double voltage_max) {
		this.voltage_max = voltage_max;
	}

	public void setCurrent_lowest(double current_lowest) {
		this.current_lowest = current_lowest;
	}

	public void setCurrent_run(double current_run) {
		this.current_run = current_run;
	}

	public void setTemp_min(double temp_min) {
		this.temp_min = temp_min;
	}

	public void setTemp_max(double temp_max) {
		this.temp_max = temp_max;
	}
}
