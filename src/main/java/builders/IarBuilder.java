package builders;

import Util.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Calendar;

public class IarBuilder extends Builder {
    @Override
    public String makeBatchFile(){
    String in = '\"' + inputproject + '\"'; // input to build input workspace + project case
    String out = '\"' + outputlog + '\"'; // output
    String batchfile;
    // An empty string means no batch file was made, e.g. when the install path is absent.
    if (new File(installpath).exists()) {
        batchfile = batchfiledir + Functions.getSeparator() + "IARbuild";
    } else {
        return "";
    }

    Calendar now = Calendar.getInstance();
    // The suffix is the millisecond within the current hour, e.g. 12:34:56.789 gives 34*60000 +
    // 56*1000 + 789 = 2096789. It repeats every hour.
    long process_time = now.get(Calendar.MINUTE) * 60000 +
            now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND);
    String runfilename = batchfile + process_time + ".bat";

    String iarbuildex = '\"' + installpath + Functions.getSeparator() + "common" + Functions.getSeparator() + "bin" + Functions.getSeparator() + "IarBuild.exe" + '\"';

    String command = "";

    // one IarBuild.exe call per project configuration, all appending to the same output log
    String iarbuildoption = " -build ";

    // The file is rewritten on each pass with all lines so far, so the last write holds one line
    // per config. An empty projectconfigs writes nothing, so an empty string is returned.
    if (projectconfigs.isEmpty()) {
        return "";
    }
    for (int i = 0; i < projectconfigs.size(); i++) {
        command = command + iarbuildex + " " + in + iarbuildoption + '\"' + projectconfigs.elementAt(i) + '\"' + ">>" + out + "\n";

        try {
            PrintWriter writer = new PrintWriter(new File(runfilename));
            writer.write(command);

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
    return runfilename;
    }
}
