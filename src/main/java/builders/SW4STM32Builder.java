package builders;

import Util.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Calendar;

public class SW4STM32Builder extends Builder {
    @Override
    public String makeBatchFile(){
        /* Headless Eclipse CDT build run from the install path,
         console output appended to the outputlog */

    // For SW4STM32 test
    String batchfile;
    if (new File(installpath).exists()) {
        batchfile = batchfiledir + Functions.getSeparator() + "SWbuild";
    } else {
        return "";
    }
    // Forward slashes in the log path become the platform separator before quoting.
    String out = '\"' + Functions.changeFileStructure(new File(outputlog).getAbsolutePath(), '/',Functions.getSeparator().charAt(0)) + '\"'; // output

    Calendar now = Calendar.getInstance();
    long process_time = now.get(Calendar.MINUTE) * 60000 +
            now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND);
    // Milliseconds within the hour name the file, so names repeat hourly.
    String runfilename = batchfile + process_time + ".bat";

    String sysbuildex = '\"' + new File(installpath).getAbsolutePath() + Functions.getSeparator() + "eclipsec.exe" + '\"';

    String defaultoptions = "--launcher.suppressErrors -nosplash -application org.eclipse.cdt.managedbuilder.core.headlessbuild";

    String workspace = '\"' + Functions.changeFileStructure(new File(inputproject).getAbsolutePath(), '/', Functions.getSeparator().charAt(0)) + '\"';


    // The same folder is both the workspace (-data) and the import source. stdout is appended to
    // the log and stderr is sent after it.
    String command = sysbuildex + " " + defaultoptions + " -cleanBuild all -data " + workspace + " -importAll " + workspace +
            " 1>> " + out + " 2>&1\n";

    try {
        PrintWriter writer = new PrintWriter(new File(runfilename));
        // eclipsec.exe is called by its full path, so it is found whatever drive the batch starts
        // on; the batch still changes into installpath first.
        writer.write("cd " + installpath + "\n");
        writer.write(command);
        writer.close();
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        return "";
    }
    return runfilename;
    }
}
