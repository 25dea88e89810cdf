/*
 * Carries the data passed from a loaded imported project to ImportEngine: the imported MCU, its
 * user-facing name, configuration properties, a loaded flag and an ordered analysis log.
 * addLogAnalysis queues messages, displayAnalysisLog prints them in insertion order, and
 * clearAnalysisLog empties the log.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.db.DbConfProperties;
import com.st.microxplorer.mcu.Mcu;

import java.util.LinkedHashSet;
import java.util.Set;

public class ImportInfo {

	private String iocMcuUserName;
	
	/**
	 * LogString does not override equals, so identical messages are all kept, in the order they
	 * were added.
	 */
	private Set<LogString> logAnalysis = new LinkedHashSet<LogString>();
	
	private Mcu iocMcu;
	private boolean iocMcuLoaded;
	private DbConfProperties confProperties;
	
	
	public String getIocMcuUserName() {
		return iocMcuUserName;
	}
	public void setIocMcuUserName(String iocMcuUserName) {
		this.iocMcuUserName = iocMcuUserName;
	}
	
	public Set<LogString> getLogAnalysis() {
		return logAnalysis;
	}
	/**
	 * After this call, later addLogAnalysis calls write into the given set.
	 */
	public void setLogAnalysis(Set<LogString>logAnalysis) {
		this.logAnalysis = logAnalysis;
	}
	
	public Mcu getIocMcu() {
		return iocMcu;
	}
	public void setIocMcu(Mcu iocMcu) {
		this.iocMcu = iocMcu;
	}
	public boolean isIocMcuLoaded() {
		return iocMcuLoaded;
	}
	public void setIocMcuLoaded(boolean iocMcuLoaded) {
		this.iocMcuLoaded = iocMcuLoaded;
	}
	
	public DbConfProperties getConfProperties() {
		return confProperties;
	}
	public void setConfProperties(DbConfProperties confProperties) {
		this.confProperties = confProperties;
	}
	
	

	public void addLogAnalysis(int type, String message) {
		logAnalysis.add(new LogString(type, message));
	}
	
	public void displayAnalysisLog() {
		for (LogString log : logAnalysis){
			log.display();
		}
	}

	public void clearAnalysisLog() {
		logAnalysis.clear();
		
	}



	/**
	 * A log message with its type (0 = error, 2 = warning, other = message).
	 *
	 */
	
	public class LogString {
		private int type;
		private String string;
		
		public LogString(int type, String string){
			this.type = type;
			this.string = string;
		}
		
		/**
		 * Type 0 prints as an error, type 2 as a warning, and any other value as a plain message.
		 */
		public void display(){
			switch (type) {
			case 0:
				Mcu.output().printError(string);
				break;
			case 2:
				Mcu.output().printWarning(string);
				break;
			default:
				Mcu.output().printMessage(string);
				break;
			}
			
		}
		
	}	

}
