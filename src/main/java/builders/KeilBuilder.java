package builders;

import Util.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeilBuilder extends Builder {
    @Override
    public String makeBatchFile(){
    /* Looks for the IDE at UV4/Uv4.exe under the install path
     and writes a rebuild command logging to outputlog */
    File f = new File(installpath);
    String batchfile;
    String runfilename;
    // An empty string means no batch file was made.
    if(f.exists())
     {
        batchfile = batchfiledir + Functions.getSeparator() + "Keilbuild";
    } else return "";
    String in = '\"' + inputproject + '\"';
    String out = '\"' + outputlog + '\"';

    Calendar now = Calendar.getInstance();
    // Milliseconds within the hour, e.g. 05:10.250 gives 10*60000 + 250 = 600250.
    long process_time = now.get(Calendar.MINUTE) * 60000 +
            now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND);
    runfilename = batchfile + process_time + ".bat";

    File exekeil = new File( installpath + Functions.getSeparator() + "UV4" + Functions.getSeparator() + "Uv4.exe");
    String keilbuildex = "";
        // The case of the executable name follows the disk. If the canonical path equals the built
        // path, "Uv4.exe" is used, otherwise "UV4.exe". If the file is missing or cannot be
        // resolved, no batch file is made and an empty string is returned.
        if(exekeil.exists()) {
            try {
                String canonicalname = exekeil.getCanonicalFile().toString();
                if(canonicalname.endsWith(exekeil.getName()))
                    keilbuildex = '\"' + installpath + Functions.getSeparator() + "UV4" + Functions.getSeparator() + "Uv4.exe" + '\"';
                else
                    keilbuildex = '\"' + installpath + Functions.getSeparator() + "UV4" + Functions.getSeparator() + "UV4.exe" + '\"';
            } catch (IOException ex) {
                Logger.getLogger(KeilBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(keilbuildex.isEmpty()) return "";

    // A single command line is written, and the build output goes straight to outputlog.
    String command = keilbuildex + " -r " + in + " -jO -z -o " + out;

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
