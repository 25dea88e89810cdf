/*
 * Holds the settings that tool-specific debug launchers read: project directory, device, ELF file,
 * GDB script paths and log path. setdefaultDNIfile and setCustomisedDNIfile place the scripts
 * under the OPENOCD directory, and makeDefaultDebugScript writes the default one. A subclass's
 * makeBatchFile wraps "gdb -batch -x" around one script, and run executes the batch file and
 * waits. setProjDir must come before setDebugbatchfiledir, and setdefaultDNIfile, setDevice and
 * setElffile before makeDefaultDebugScript.
 */
package debuggers;

import Util.Functions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import parsers.Parser;

public abstract class Debugger {

    protected String installPath;
    protected String status;
    protected String inputproject;
    protected String outputlog;
    protected Vector<String> projectconfigs;
    protected String ProjDir;
    protected String device;
    /**
     * Null until setDebugbatchfiledir runs; subclasses prepend it to their batch file names.
     */
    private String debugbatchfiledir;
    private boolean customized;
    private String mainFile;
    protected Parser parser;
    protected String defaultDNIfile;
    protected String customizedDNIfile;
    protected String elffile;

    public Parser getParser() {
        return parser;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public String getMainFile() {
        return mainFile;
    }

    public void setMainFile(String mainFile) {
        this.mainFile = mainFile;
    }

    public String getDebugbatchfiledir() {
        return debugbatchfiledir;
    }

    /**
     * Built from ProjDir, so setProjDir must run first; a null ProjDir gives "null/debug".
     */
    public void setDebugbatchfiledir() {
        debugbatchfiledir = getProjDir() + "/debug";
        Functions.createDirectory(debugbatchfiledir);
    }

    public String getCustomisedDNIfile() {
        return customizedDNIfile;
    }

    /**
     * The path comes from the OPENOCD environment variable, and when that is unset the string
     * starts with "null"; a missing file is created empty, and an IOException is only logged.
     */
    public void setCustomisedDNIfile() {
        try {
            customizedDNIfile = System.getenv("OPENOCD") + "/customgdb.ini";
            File f = new File(customizedDNIfile);
            if(!f.exists()){
              f.createNewFile();
            }
        } catch (IOException ex) {
            Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public String getDefaultDNIfile() {
        return defaultDNIfile;
    }

    /**
     * Same scheme for gdb.ini; makeDefaultDebugScript reads this path, and new File throws if it
     * is still null.
     */
    public void setdefaultDNIfile() {
        defaultDNIfile = System.getenv("OPENOCD") + "/gdb.ini";
        File f = new File(defaultDNIfile);
        if(!f.exists()){
          try{
            f.createNewFile();
          }catch(IOException ex) {
            Logger.getLogger(Debugger.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
        
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getProjDir() {
        return ProjDir;
    }

    public String getElffile() {
        return elffile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInputproject() {
        return inputproject;
    }

    public void setInputproject(String inputproject) {
        this.inputproject = inputproject;
    }

    public String getOutputlog() {
        return outputlog;
    }

    public void setOutputlog(String outputlog) {
        this.outputlog = outputlog;
    }

    /**
     * Returns the 1-based number of the first line containing "while(1)" or "while (1)"; with no
     * match it returns the number of lines read, and a missing or unreadable file prints a message
     * and returns the count so far, 0 for a missing file.
     */
    public int getWhileONELine(String file) {
        int lineNumer = 0;
        String line;
        try (BufferedReader lect = new BufferedReader(new FileReader(file))) {
            while (lect.ready()) {
                line = lect.readLine();
                lineNumer++;
                if (line.contains("while(1)") || line.contains("while (1)")) {
                    return lineNumer;
                }
            }
        } catch (NullPointerException e) {
            System.out.println("Erreur : pointeur null");
        } catch (IOException e) {
            System.out.println("Problème d'IO");
        }
        return lineNumer;
    }

    public int getWhileONEENDLine(String file) {
        int lineNumer = 0;
        String line;
        try (BufferedReader lect = new BufferedReader(new FileReader(file))) {
            while (lect.ready()) {
                line = lect.readLine();
                lineNumer++;
                if (line.contains("while(1)") || line.contains("while (1)")) {
                    do {
                        if (lect.ready()) {
                            line = lect.readLine();
                            lineNumer++;

                        } else {
                            return lineNumer;
                        }
                    } while (!line.contains("}"));
                    return lineNumer;
                }
            }
        } catch (NullPointerException e) {
            System.out.println("Erreur : pointeur null");
        } catch (IOException e) {
            System.out.println("Problème d'IO");
        }
        return lineNumer;
    }

    public Vector<String> getProjectconfigs() {
        return projectconfigs;
    }

    public void setProjectconfigs(Vector<String> projectconfigs) {
        this.projectconfigs = projectconfigs;
    }

    public abstract String makeBatchFile() throws IOException;

    public abstract String getELFFilePath(String exepath, String binPath) throws IOException;

    public String getInstallPath() {
        return installPath;
    }

    /**
     * Appends the tab-separated fields of every line containing tool to one list and, once it
     * holds more than two fields, takes element 2, the third field of the first match when that
     * line has three or more; a field containing '$' goes through Functions.changeFileStructure
     * with '$' and ' '. With no match installPath becomes "", which the subclasses' exists()
     * checks reject.
     */
    public void setInstallPath(String fileconf, String tool) throws FileNotFoundException {

        Vector<String> paths = new Vector<String>();

        String ret = "";
        BufferedReader reder = null;

        /**
         * les fichiers pour analyser les paths
         */
        FileReader in = new FileReader(new File(fileconf));

        reder = new BufferedReader(in);

        String line = null;

        try {

            while ((line = reder.readLine()) != null) {

                if (line.contains(tool)) //if the line contains the environment word
                {
                    String sub[] = line.split("\t");//split the line in three entitiesgroupName,test,path
                    for (int i = 0; i < sub.length; i++) {
                        paths.add(sub[i]);
                    }
                }
                if (!paths.isEmpty()) {
                    if (paths.size() > 2) {
                        ret = paths.elementAt(2);
                        if (ret.contains("$")) {
                            ret = Functions.changeFileStructure(ret, '$', ' ');
                        }
                    }

                }
            }
            reder.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        installPath = ret;

    }

    /**
     * Runs command as its own process with stdout and stderr on this JVM's streams and blocks
     * until it exits; if start throws, the trace is printed and the method returns without
     * waiting, while an interruption in waitFor propagates.
     */
    public void run(String command) throws Exception {

        System.out.println("debug session starts");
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

        p.waitFor();
        p.destroy();
        System.out.println("debug session Finished");

    }

    public void setProjDir(String project) {
        ProjDir = project;
    }

    public void setElffile(String elfFile2) {
        elffile = elfFile2;
    }

    
    /**
     * Overwrites defaultDNIfile with a GDB command script; the device and ELF path are read while
     * writing, so both must be set first.
     */
    public void makeDefaultDebugScript() {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        File f = new File(defaultDNIfile);
        if(!f.exists()){
          try{
            f.createNewFile();
          }catch(IOException e) {
            e.printStackTrace();
          }
        }        
        try {
            writer = new BufferedWriter(new FileWriter(defaultDNIfile));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            writer.write("set logging file GdbConnection.txt\n");
            writer.write("set logging on\n");
            writer.write("printf \"Quick STEP debugger © 2014 Example Vendor.\\n\"\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"--------connecting to OPENOCD debugger through GDB..\\n\"\n");
            // GDB talks to an openocd process piped in with the device's config file and the
            // general OpenOCD config; each path goes through Functions.changeFileStructure with
            // '\' and '/' before being quoted.
            String s = "target remote | " + "openocd" + " - batch -f "
                    + "\"" + Functions.changeFileStructure(Functions.getOpenOCDConfigFile(getDevice()), '\\', '/') + '"' + " "
                    + "-f" + " " + '"' + Functions.changeFileStructure(Functions.getOpenocdconfig(), '\\', '/') + '"'
                    + " " + "gdb_flash_program gdb_memory_map" + "\n";
            writer.write(s);
            writer.write("printf \"\\n\"\n");
            writer.write("set logging off\n");
            // Halts the target, erases flash, writes and verifies the image, then logs to load.txt
            // while loading program and symbols.
            writer.write("monitor reset halt\n");
            writer.write("monitor poll\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"----------erasing flash ..\\n\"\n");
            writer.write("monitor flash erase_sector 0 0 0\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"----------loading code ..\\n\"\n");
            writer.write("monitor flash write_image " + "\"" + Functions.changeFileStructure(getElffile(), '\\', '/') + '"' + "\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"--------verifing code..\\n\"\n");
            writer.write("monitor verify_image " + "\"" + Functions.changeFileStructure(getElffile(), '\\', '/') + '"' + "\n");
            writer.write("set logging file load.txt\n");
            writer.write("set logging overwrite on\n");
            writer.write("set logging on\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"--------loading symbols ..\\n\"\n");
            writer.write("load " + "\"" + Functions.changeFileStructure(getElffile(), '\\', '/') + '"' + "\n");
            writer.write("FILE " + "\"" + Functions.changeFileStructure(getElffile(), '\\', '/') + '"' + "\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"----------settind break poits..\\n\"\n");
            // These hardware breakpoints drive the loop below: it continues until the stop address
            // equals end, and a stop at HardFault_Handler prints a backtrace and quits.
            writer.write("hbreak main\n");
            writer.write("hbreak HardFault_Handler\n");
            writer.write("hbreak main.c:end\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"--------running of program ..\\n\"\n");
            writer.write("while ($pc-1!=*end)\n");
            writer.write("if($pc-1==*HardFault_Handler)\n");
            writer.write("printf \"HardFault_Handler :\"\n");
            writer.write("bt\n");
            // The "y" answers GDB's quit confirmation; the same pair ends the script.
            writer.write("quit\n");
            writer.write("y\n");
            writer.write("else\n");
            writer.write("continue\n");
            writer.write("end\n");
            writer.write("end\n");
            writer.write("printf \"\\n\"\n");
            writer.write("printf \"\\n-------your program has been debugged successfully -------------\\n\"\n");
            // Once end is reached, prints the target's status variable, the stop address and the
            // registers, then lets the target run from reset.
            writer.write("printf \"status = %s\\n\",status\n");
            writer.write("printf \"Current_pc = 0x%X\\n\",$pc-1\n");
            writer.write("info registers\n");
            writer.write("monitor reset run\n");
            writer.write("quit\n");
            writer.write("y\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Close is attempted even after a failed write, so the file handle is released.
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
