/*
 * Runs one project import into an MCU. analyseImport loads the configuration file and chooses an
 * import engine; callers then adjust IP options, call doImport, and finally call finishImport to
 * release the engine. Most other methods use the engine directly, so they need a successful
 * analysis first and must not be called after finishImport.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.db.DbImport;
import com.st.microxplorer.importproject.CompleteImport;
import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.importproject.ImportInfo;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.IOException;
import java.util.List;

public class ImportMgr {

	private Mcu currentMcu;
	private String filename = "";
	private String error = "";

	private ImportEngine importEng;
	private Mcu.McuDBLoader dbLoader;
	private ImportInfo info;

	public ImportMgr (Mcu mcu, String configfile)
	{
		currentMcu = mcu;
		filename = configfile;
		info = new ImportInfo ();
		// An inner-class instance tied to currentMcu; its dbMgr loads the configuration.
		dbLoader = currentMcu.new McuDBLoader(currentMcu);
	}

	/**
	 * The engine is created only when loading succeeds: a complete import when the loaded
	 * configuration carried its own MCU, otherwise a database import.
	 */
	private String importConfigAnalysis () {
		String error = dbLoader.dbMgr.loadImportConfig (currentMcu, filename, info);
		if (error.isEmpty()) {
			if (info.isIocMcuLoaded()) {
				importEng = new CompleteImport(info);
			} else {
				importEng = new DbImport (info);
			}

			importEng.setImportPinningOption (currentMcu);
			importEng.importConfigAnalysis (currentMcu);
			importEng.displayImportAnalysisLog();
		}
		return error;
	}

	public boolean analyseImport() {
		if (filename.isEmpty()) {
			error = "DBLoader: Mcu XML File name is not specified";
			// Error code 2 marks a missing file name; a non-empty name resets the code to 0 before
			// analysis.
			currentMcu.setErrorCode(2);
			return false;
		}
		else {
			currentMcu.setErrorCode(0);
			error = importConfigAnalysis ();
			return error.isEmpty();
		}
	}

	public List<ImportIPSettingOption> getImportedIPs () {
		return importEng.getImportListofIPOptions();
	}

	public String getIocMcuName() {
		return this.importEng.getIocMcuUserName();
	}
	
	public Mcu getIocMcu() {
		return this.importEng.getIocMcu();
	}
	public void doImport () {
		
		// The semaphore exists only while tryImport runs, so conditions evaluated during it can
		// tell that a configuration load is in progress.
		currentMcu.getParser().addSemaphore ("SemaphoreConfLoadOnGoing",
				new SemaphoreTrue("SemaphoreConfLoadOnGoing"));
		currentMcu.setErrorCode(0);
		importEng.tryImport(currentMcu);
		currentMcu.getParser().removeSemaphore("SemaphoreConfLoadOnGoing");
		currentMcu.internalMcuBoundSupport.firePropertyChange("importProject", "Import", "never mind");
		// The progress text depends on isSuccessed, which also requires the analysis error to be
		// empty.
		String progress = (isSuccessed()) ? "Project is successfully imported." : "Only Compatible part of project is imported.";
		importEng.setProgress(progress);
		currentMcu.getExternalBoundSupport().firePropertyChange("importProgress", 15, 100);
	}

	public String checkAfterClockImport () {
		return importEng.checkIPConfigAfterClockImport(currentMcu);
	}

	public void getImportReport(String logfile) throws IOException {
		importEng.getImportReport(currentMcu, logfile);
	}

	public void setAutoImport () {
		importEng.setAutoImportIpOptions();
	}

	public boolean setManualImport (String from, String to) {
		return importEng.setManualImportIpOption(from,to);
	}

	/**
	 * Safe to call repeatedly; the engine is cleaned up once and then dropped.
	 */
	public void finishImport () {
		if (importEng != null) {
			importEng.doImportConfigCleanup();
			importEng = null;
		}
	}

	public void displayLogAnalysis () {
		importEng.displayImportAnalysisLog();
	}

	public String getProgress() {
		return importEng.getProgress();
	}

	public String getError () {
		return error;
	}

	public Mcu.McuDBLoader getDbLoader () {
		return dbLoader;
	}

	/**
	 * Success requires both the engine's import result and an empty analysis error.
	 */
	public boolean isSuccessed () {
		return (importEng.tryImportSuccessed() && this.error.isEmpty());
	}
}
