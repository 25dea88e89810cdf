/*
 * Holds the shared state of one tool's build: where the tool is installed, the project to build,
 * its configurations and the log to write. It also runs a generated batch file as a child process.
 * Subclasses supply makeBatchFile, which reads these fields, so setInstallPath, setInput,
 * setOutput and setProjectConfigs are expected to be called before it. run then executes the path
 * it returns. setBindLog adds one "Building ... -> status" entry per call to a map the caller
 * passes in and later reads back with getBindLog.
 */
package builders;

import Util.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class Builder {

    protected String batchfiledir;
    protected String installpath;     // programm location
    protected String directory;
    protected String status;
    protected String inputproject;    // location of the input project file
    protected String outputlog;       // location of the output log file
    protected Vector<String> projectconfigs; // configs for build

    /**
     * Starts empty in the constructor, but setBindLog replaces it with whatever map it is given.
     */
    protected Map<String, String> bindlog; // map between status and outputlog

    public abstract String makeBatchFile();   // each builder make own batch file

    /**
     * The directory is "C:" plus STM32TCKit and build, joined by Functions.getSeparator(), and it
     * is created here, so every subclass writes its batch files into it.
     */
    public Builder() {                  //set up dir name for system dependent batch files
        String szBuff = "C:";
        String user = szBuff;
        batchfiledir = user + Functions.getSeparator() + "STM32TCKit"
                + Functions.getSeparator() + "build";
        Functions.createDirectory(batchfiledir);

        bindlog = new HashMap<String, String>();
    }

    public String getInstallPath() {
        return installpath;
    }

    /**
     * A FileNotFoundException from opening fileconf reaches the caller before installpath is
     * touched. With no line containing tool, installpath becomes the empty string.
     */
    public void setInstallPath(String fileconf, String tool) throws FileNotFoundException { // input file needed
        Vector<String> paths = new Vector<String>();
        String ret = "";
        BufferedReader reader = null;
        FileReader in = new FileReader(new File(fileconf));
        reader = new BufferedReader(in);
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if (line.contains(tool)) {
                    String[] sub = line.split("\t");
                    for (int i = 0; i < sub.length; i++) {
                        paths.add(sub[i]);
                    }
                }

                // paths collects every tab field of every matching line and is never cleared, so
                // index 2 is the third collected field. For example, "IAR\tv8\tC:/Tools" gives
                // "C:/Tools". That value is then passed to changeFileStructure with '$' and ' '.
                if (!paths.isEmpty()) {
                    if (paths.size() > 2) {
                        ret = paths.elementAt(2);
                        if (ret.contains("$")) {
                            ret = Functions.changeFileStructure(ret, '$', ' ');
                        }
                    }

                }
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        installpath = ret;

    }

    public void setDirectory(String d) {
        directory = d;

    }

    public String getDirectory() {
        return directory;
    }

    public void setProjectConfigs(Vector<String> configs) {
        projectconfigs = configs;
    }

    public void setInput(String project) {
        inputproject = project;
    }

    public String getInput() {
        return inputproject;
    }

    /**
     * A file path gets ".out" appended, so "app.ewp" gives "app.ewp.out". Any other path is
     * treated as a directory and gets "/" plus Functions.getFileName(project) plus ".out" inside
     * it.
     */
    public void setOutput(String project) throws IOException {
        String ret = project;
        boolean isfile = Functions.isFile(project);
        String logext = ".out";

        if (isfile) {
            ret += logext;
        } else {
            ret = ret + "/" + Functions.getFileName(project) + logext;

        }

        File f = new File(ret);
        // An earlier log is deleted only when it is both readable and writable, so builds that
        // append with >> start empty; the result of delete is not checked.
        if (f.canRead() && f.canWrite()) {
            f.delete();
        }
        outputlog = ret;
    }

    public String getOutput() {
        return outputlog;
    }

    /**
     * The key uses inputproject and outputlog, so setInput and setOutput must come first. sError,
     * sWarn and sOk become ERROR, WARNING and OK, notDone stays as is, and any other value leaves
     * the label empty. The same project and label twice overwrite the earlier log path.
     */
    public void setBindLog(String stat, Map<String, String> oldmap) {
        bindlog = oldmap;

        String stat1 = "";

        if (stat.equals("sError")) {
            stat1 = "ERROR";
        }
        if (stat.equals("sWarn")) {
            stat1 = "WARNING";
        }
        if (stat.equals("sOk")) {
            stat1 = "OK";
        }

        if (stat.equals("notDone")) {
            stat1 = "notDone";
        }

        String s = "Building " + inputproject + " -> " + stat1;
        bindlog.put(s, outputlog);
    }

    public Map<String, String> getBindLog() {
        return bindlog;
    }

    public void setStatus() {
        status = "Not Yet Implemented";

    }

    public String getStatus() {
        return status;
    }

    /**
     * Output and errors go to this process's console, and the call blocks until the child ends. If
     * start fails, the method returns without waiting, and the exit code is never read.
     */
    public void run(String command) {
        Process p = null;

        try {
            new File(command).setExecutable(true); // a batch file runs as a shell script on Linux
            p = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (p == null) {
            return;
        }

        try {
            p.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
