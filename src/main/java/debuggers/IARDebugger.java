/*
 * Builds the IAR launch. makeBatchFile writes a two-line batch file that changes into
 * C:/Windows/System32 and runs GDB in batch mode on the default or customised script from
 * Debugger. getELFFilePath works out where the .out image lies under the project directory.
 */
package debuggers;

import Util.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;

public class IARDebugger extends Debugger {

    @Override
    public String makeBatchFile() {

        String runfilename;

        // A nonexistent installPath, including the "" left by a failed config lookup, yields ""
        // instead of a file name; so does a batch file that cannot be opened.
        if (new File(installPath).exists()) {

            String batchfile = getDebugbatchfiledir() + Functions.getSeparator() + "IARdebug";
            // The JVM name is read as "pid@host", and the pid keeps the file name per process,
            // e.g. "<debug dir><sep>IARdebug4321.bat"; a name without a numeric prefix makes
            // parseInt throw.
            int pid = Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
            runfilename = batchfile + pid + ".bat";

            String command = null;

            if (!isCustomized()) {
                // GDB's stdout goes to outputlog, and stderr is sent to the same place.
                command = "gdb -batch -x " + "\"" + getDefaultDNIfile() + '"' + " 1>" + '"' + getOutputlog() + '"' + " 2>&1";
            } else {
                command = "gdb -batch -x " + "\"" + getCustomisedDNIfile() + '"' + " 1>" + '"' + getOutputlog() + '"' + " 2>&1";
            }

            System.out.println(command);

            PrintWriter writer = null;

            try {
                writer = new PrintWriter(new BufferedWriter(new FileWriter(runfilename)));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            writer.write("cd C:/Windows/System32" + "\n");
            writer.write(command);
            writer.close();

        }else{
            runfilename = "";
        }

        return runfilename;

    }

    @Override
    public String getELFFilePath(String exepath, String binPath) throws IOException {
        String ret = "";

        String projectname = Functions.getFile(Functions.getFileName(getInputproject()));

        // Four cases by which argument is empty: with ProjDir "/w/p", exepath "Debug/Exe" and
        // binPath "", the result is "/w/p/Debug/Exe/<project>.out", where the name comes from
        // inputproject through Functions.
        if (!exepath.equals("") && !binPath.equals("")) {
            ret = getProjDir() + "/" + exepath + "/" + binPath;

        } else if (!exepath.equals("") && binPath.equals("")) {
            ret = getProjDir() + "/" + exepath + "/" + projectname + ".out";

        } else if (exepath.equals("") && !binPath.equals("")) {
            ret = getProjDir() + "/" + binPath;
        } else if (exepath.equals("") && binPath.equals("")) {
            ret = getProjDir() + "/" + projectname + ".out";
        }
        System.out.println(".out =" + ret);
        return ret;
        
    }

}
