package result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 *
 * Result.java Purpose: This class handle the result of building, converting,
 * debugging.
 * 
 */
public class Result {

	private String status = "initial" ;
	
	private String debugStatus;

	private String buildresults;

	private Map<String, String> convresults;

	/**
	 * set the compilation status.
	 * @param stat : the compilation status.
	 */
	public void setStatus(String stat) {
		status=stat;
	}

	/**
	 * returns the compilation status.
	 * 
	 * Status can be one of this values: *sOk Successful Build. *sError fail to
	 * compile by error. *sWarn successful compilation even if there was warning
	 * messages. *notDone the compilation process did not launch.
	 * 
	 * @return Build Status
	 **/
	public String getStatus() {
		return status;
	}

	/**
	 * set the build result based on the built output log file.
	 * 
	 * @param log
	 *            : the full Path of the output log file.
	 * @param tool
	 *            : the toolchain that produced the log.
	 */
	public void setBuildResult(String log,String tool) {

		// Both fields start as "notDone", so an unreadable log leaves that value in place and the
		// method returns normally.
		buildresults = "notDone";

		status=buildresults ;
		
		String line;
		boolean findwarn = false;
		boolean finderror = false;
		boolean ok = false;

		BufferedReader reader = null;
		FileReader in = null;
		try {
			in = new FileReader(new File(log));
			reader = new BufferedReader(in);

			if (reader != null) {
				buildresults = "sOk";
				while ((line = reader.readLine()) != null) {

					// The tool name must equal one of these four keys exactly. Any other name sets
					// no flag, so the result is "notDone".
					if (tool.equals("EWARM")) {
						
						if (line.contains("Error while running")) {
							finderror = true;
							// For EWARM, MDK-ARM and TrueSTUDIO, reading stops at the first error
							// line, so later lines are never examined.
							break;
						} else if (line.contains(" Warning")) {
							findwarn = true;
						} else if (line.contains("Linking")) {
							ok = true;
						}					
					}
					
					if (tool.equals("MDK-ARM")) {
						
						if (line.contains("Target not created")) {
							finderror = true;
							break;
						} else if (line.contains("warning:")) {
							findwarn = true;
						} else if (line.contains("Program Size:")) {
							ok = true;
						}					
					}
					
					if (tool.equals("TrueSTUDIO")) {

						if (line.contains("error:") | line.contains("Error:")) {
							finderror = true;
							break;
						} else if (line.contains("warning:")) {
							findwarn = true;
						} else if (line.contains("Build Finished")) {
							ok = true;
						}
					}
					
					if (tool.equals("SW4STM32")) {

						// SW4STM32 reads the whole log. A "No rule to make target" line with
						// "Stop" counts as an error only when it does not mention "clean".
						if ( (line.contains("error:")) | (line.contains("Error:")) | (line.contains("Error ")) | (line.contains("An error has occurred")) | (line.contains("Stop")&&line.contains("No rule to make target")&&!line.contains("clean"))) {
							finderror = true;
							continue;
						} else if (line.contains("warning:")) {
							findwarn = true;
							continue;
						} else if (line.contains("Generating binary")) {
							ok = true;
							continue;
						} 					
					}
				}
				reader.close();
				in.close();

				// Error outranks warning, and warning outranks a missing success marker. "sOk"
				// needs no error, no warning and a success marker.
				if (finderror)
					buildresults = "sError";
				else if (findwarn)
					buildresults = "sWarn";
				else if (!ok)
					buildresults = "notDone";
				
				status=buildresults ;
				
			} else {
				System.err.println("cannot open " + log);
			}
		} catch (IOException e) {

			buildresults = "notDone";
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(in);
		}

	}

	/**
	 * returns the compilation result.
	 * 
	 * @return Build Result
	 **/
	public String getBuildResult() {
		return buildresults;
	}

	Map<String, String> getConvResult() {
		return convresults;
	}

	/**
	 * Sets the status to the given conversion result.
	 * 
	 * @param log: the conversion result.
	 */
	public void setConvResult(String log) {
		// The text goes into status and replaces any build status.
		status=log ;
	}

	// Verify if there are an error during the debug step.
	public void setDebugResult(String output) {
		debugStatus = "notDone";
		String line;

		BufferedReader reader = null;
		FileReader in = null;
		try {
			in = new FileReader(new File(output));
			reader = new BufferedReader(in);

			if (reader != null) {
				// Later matches overwrite earlier ones, so the last of the three markers in the
				// file decides. If none appears, the status stays "notDone".
				while ((line = reader.readLine()) != null) {

					if (line.contains("status = fail")) {
						debugStatus = "sError";
					} else if (line.contains("HardFault_Handler")) {
						debugStatus = "sHardFault_Error";
					} else if (line.contains("status = pass")) {
						debugStatus = "sOk";
					}
				}
				reader.close();
				in.close();
			} else {
				System.err.println("cannot open " + output);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(in);
		}
		System.out.println("debugStatus :" + debugStatus);
	}

	/**
	 * returns the debugging result.
	 * 
	 * result can one of the folowing values: sOk: a debugging succeed without
	 * error. sError: the debugging reported a failure.
	 * sHardFault_Error: Generates a HardFault_Handler error.
	 * 
	 * @return Debug Result
	 **/
	public String getDebugResult() {
		return debugStatus;
	}

}
