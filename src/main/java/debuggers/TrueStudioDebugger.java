/*
 * TrueStudio variant of the launcher. makeBatchFile writes TrueStudio<pid>.bat into the debug
 * directory, joined with a fixed backslash, holding the same GDB command as the others.
 * getELFFilePath resolves Eclipse-style workspace variables in the configured paths into an .elf
 * path under ProjDir.
 */
package debuggers;

import Util.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;

public class TrueStudioDebugger extends Debugger {

    @Override
    public String makeBatchFile() {

        String runfilename;

        if (new File(installPath).exists()) {

            String batchfile = getDebugbatchfiledir() + "\\TrueStudio";
            int pid = Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
            runfilename = batchfile + pid + ".bat";

            String command = null;

            if (!isCustomized()) {
                command = "gdb -batch -x " + "\"" + getDefaultDNIfile() + '"' + " 1>" + '"' + getOutputlog() + '"' + " 2>&1";
            } else {
                command = "gdb -batch -x " + "\"" + getCustomisedDNIfile() + '"' + " 1>" + '"' + getOutputlog() + '"' + " 2>&1";
            }

            System.out.println(command);

            PrintWriter writer = null;

            // Any IOException while opening or writing the batch file makes the method return "".
            try {
                writer = new PrintWriter(new BufferedWriter(new FileWriter(runfilename)));
                writer.write("cd C:/Windows/System32" + "\n");
                writer.write(command);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                runfilename = "";
            }

        }else{
            runfilename = "";
        }

        return runfilename;

    }


    @Override
    public String getELFFilePath(String exepath, String binPath) throws IOException {
        String ret = "";

        String projectname = Functions.getFileName(Functions.getParent(getInputproject()));
        // Returns "" unless both arguments are non-empty and exepath contains "${workspace_loc:/".
        if(!exepath.equals("") && !binPath.equals("")){
        
        //the exe file path begins by the followings  ${workspace_loc:/ and we should ignore it then we do the concatenation operation
        int idx = exepath.lastIndexOf("${workspace_loc:/");
        String path1 = null;
        String path2 = null;
        if (idx != -1) {
            // Drops the first 17 characters, the length of "${workspace_loc:/", so that prefix
            // must start exepath; every "}" is then removed, turning
            // "${workspace_loc:/Proj/Debug}" into "Proj/Debug".
            path1 = exepath.substring(17);

        }
        if (path1 != null && path1.contains("}")) {
            path1 = path1.replace("}", "");
        }

        //for ${ProjName} we should just get the project name
        int idx1 = binPath.lastIndexOf("${ProjName}");
        
        // A binPath containing "${ProjName}" anywhere is replaced whole by the name Functions
        // derives from the parent of inputproject, so the example gives
        // "<ProjDir>/Proj/Debug/<name>.elf".
        if (idx1 != -1) {
            path2 = projectname;

        } else {
            path2 = binPath;
        }

        if (path1 != null && path2 != null) {
            ret = Functions.changeFileStructure(ProjDir, '\\', '/') + "/" + path1 + "/" + path2 + ".elf";
        }
        }
        
        return ret;

    }
}
