/*
 * Produces the TrueSTUDIO batch file for Builder.run from the fields set on Builder and returns
 * its path. It returns an empty string when installpath is missing or the file cannot be created.
 */
package builders;

import Util.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Calendar;

public class TrueStudioBuilder extends Builder {
    @Override
    public String makeBatchFile(){
        /* Headless Eclipse CDT build with ide\TrueSTUDIOc.exe from the install path,
         console output appended to the outputlog */

    // For Truestudio test
    String batchfile;
    if (new File(installpath).exists()) {
        batchfile = batchfiledir + Functions.getSeparator() + "TSbuild";
    } else {
        return "";
    }
    String out = '\"' + Functions.changeFileStructure(outputlog, '/',Functions.getSeparator().charAt(0)) + '\"'; // output

    Calendar now = Calendar.getInstance();
    // Milliseconds into the current hour, from 0 to 3599999. At 12:34:56.789 this is
    // 34*60000+56*1000+789 = 2096789, giving TSbuild2096789.bat; the same time in a later hour
    // reuses that name.
    long process_time = now.get(Calendar.MINUTE) * 60000 +
            now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND);
    String runfilename = batchfile + process_time + ".bat";

    String tsbuildex = '\"' + installpath + Functions.getSeparator() + "ide" + Functions.getSeparator() + "TrueSTUDIOc.exe" + '\"';

    String defaultoptions = "--launcher.suppressErrors -nosplash -application org.eclipse.cdt.managedbuilder.core.headlessbuild";

    String workspace = '\"' + Functions.changeFileStructure(inputproject, '/', Functions.getSeparator().charAt(0)) + '\"';
    String importe = workspace;


    // One quoted path serves both -data and -importAll; 1>> appends standard output to the log and
    // 2>&1 sends errors there too.
    String command = tsbuildex + " " + defaultoptions + " -data " + workspace + " -importAll " + importe + " -cleanBuild all 1>> " + out + " 2>&1\n";

    try {
        PrintWriter writer = new PrintWriter(new File(runfilename));
        writer.write(command);
        writer.close();
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        return "";
    }
    return runfilename;
    }
}
