/*
 * Converts an embedded project, read from a toolchain project file or a .scratch description, into
 * project files for each destination toolchain that the Families lookup returns for the source.
 * generate and updateProject loop over those destinations and call convert. convert picks a Parser
 * by file content or extension, copies its results into a Setting through setSettings, works out
 * the output folder, and selects versioned template paths and a Generator. It then dispatches
 * through the ToolChains enum to a per-toolchain method that copies templates and fills each copy
 * with generator calls. Parser, settings, generator, projectPath and the update flag are shared
 * fields, so each step reads what the previous one left, and setDataPath must run first because
 * every template and configuration path is built under dataPath.
 */
package convertor;

import Util.Direct;
import Util.Functions;
import Util.GPDSCGenerator;
import Util.Project2Makefile;
import Util.Setting;

import generators.CPDSCGenerator;
import generators.Generator;
import generators.IARGenerator;
import generators.KeilGenerator;
import generators.RideGenerator;
import generators.SysWbgenerator;
import generators.TrueStudioGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FileUtils;
import org.xml.sax.SAXException;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.RideParser;
import parsers.TrueStudioParser;

import selneRen.DevicesDbFile;
import selneRen.Families;

import tool.Tool;

/**
 * Keeps one conversion's state in instance fields, so its methods depend on call order rather than
 * being independent; the entry points are generate, updateProject, convert and build, while
 * getHeader, getSystemInit, getIcf and getStartUp answer device questions from whatever settings
 * the last conversion left.
 */
public class Convertor {

    //to set
    private String uvproj_;
    /**
     * uvproj_ and uvopt_ hold full template paths that setTemplates builds in its MDK_ARM case;
     * generateKeilFiles copies them into the output folder and setGenerator hands uvproj_ to the
     * new generator.
     */
    private String uvopt_;
    /**
     * eww_, ewp_ and ewd_ are set through their setters by setTemplates for EWARM; setGenerator
     * passes ewp_ to the generator, while generateEWARMFiles copies its own fixed template names
     * chosen from the tool version.
     */
    private String eww_;
    private String ewp_;
    private String ewd_;
    /**
     * Versioned template paths from the TRUESTUDIO case of setTemplates; generateTrueStudioFiles
     * copies cproject_ts_ to each .cproject and project_ts_ to each .project it writes.
     */
    private String project_ts_;
    private String cproject_ts_;
    /**
     * Versioned template paths from the RIDE case of setTemplates; generateRideFiles copies rapp_
     * to the .rapp file and rprj_ to the .rprj file, and setGenerator passes rapp_ to the
     * generator.
     */
    private String rprj_;
    private String rapp_;
    /**
     * Versioned template paths from the SW4STM32 case of setTemplates, built with the tool key
     * "SystemWorkBench"; generateSw4STM32Files copies them to each configuration's .cproject and
     * .project.
     */
    private String cproject_sw__;
    private String project_sw__;
    private String workspacedir;

    //versions
    private  String IARVersions = "";
    /**
     * These five strings start empty and are what getToolChainVersions returns for its tool names.
     */
    private  String KeilVersions = "";
    private  String AtollicVersions = "";
    private  String RaisonanceVersions = "";
    private  String SysWbVersion = "";

    //arm macro options
    private String heap;
    private String stack;

    //vector of converted projects
    private Vector<String> convertedproj;
    //map<grp, path to file from project>
    private Map<String, Vector<String>> mapC;
    /**
     * Replaced by an empty map on each resetConvertor and emptied by initialize; otherwise it is
     * only read and written through getDestMap and setDestMap.
     */
    private HashMap<String, Vector<String>> dest;
    private Direct d;
    /**
     * Set by enableFromGui and never cleared in this class; when true, generation also copies
     * startup files from the cmsis path and asks the generator for RTOS files.
     */
    private boolean fromgui;
    /**
     * True only while updateProject(String) runs. It stops convert from resetting state, from
     * creating the output folder and from copying templates over existing files, and it makes the
     * project methods first remove the files and includes the parser lists for removal.
     */
    private boolean update;
    /**
     * Created by setGenerator for the destination of the current conversion and set to null by
     * resetConvertor, so generator calls only work after convert has reached setGenerator.
     */
    private Generator generator;
    /**
     * A fresh Setting after each reset, filled from the parser by setSettings and read by every
     * generator call; the .cproject and .scratch branches of convert also replace or extend its
     * maps.
     */
    private Setting settings;
    /**
     * Chosen by setParser or convert from the source file; the .eww and .cproject branches of
     * convert point it at each sub-project or configuration file before reading again.
     */
    private Parser parser;
    /**
     * Its version picks template files in setTemplates, generateEWARMFiles and generateKeilFiles,
     * and its result object records the conversion status; build replaces it with a Tool for the
     * given project and configuration file.
     */
    private Tool toolchain;
    /**
     * Starts as the URL string of the bundled boards database and becomes a temporary-folder path
     * after setDeviceDataBase; every Families lookup and each generator receive this value.
     */
    private String devicedb;

    /**
     * setGenerator and generate turn '-' into '_' for "MDK-ARM" and upper-case the name before
     * valueOf, so "TrueSTUDIO" maps to TRUESTUDIO; a name with no constant, such as "RVMDK" from
     * the supported list, makes valueOf throw IllegalArgumentException.
     */
    private enum ToolChains {
        EWARM,
        MDK_ARM,
        TRUESTUDIO,
        RIDE,
        SW4STM32
    }
    /**
     * Set to the source path before each destination in generate and updateProject, and read back
     * through getSrc.
     */
    private String src="";

    /**
     * Normalised by setDestToolChain; setSettings, setIcfMap, setStartupMap, getHeader and
     * getSystemInit pass or compare this form, such as "MDK-ARM" or "TrueSTUDIO".
     */
    private String destToolChain="";
    /**
     * Null until setIcfMap sees a device map; getIcf and generateProject read the value of its
     * first entry in HashMap order.
     */
    private Map<String, Vector<String>> icfListMap = null;
    private Map<String, String> startupMap = null;
    /**
     * Filled once by setVersion in the constructor and returned by getVersion.
     */
    private String apiverion;

    //Path to data dir location
    private String dataPath;
    //Path to cfg file location
    private String cfgfile;
    //Path to MDK uvopt template
    private String templateUvopt;
    //Path to MDK uvproj template
    private String templateUvproj;
    //Path to RIDE app template
    private String templateRapp;
    //Path to RIDE project template
    private String templateRprj;
    //Path to TrueSTUDIO cproject template
    private String cprojecttemplate;
    //Path to TrueSTUDIO project temlate
    private String projecttemplate;

    /**
     * Output folder of the current conversion. resetConvertor sets it to the empty literal so
     * convert derives it again; the generate*Files methods write into it and manageHeapAndStack
     * copies linker and startup files there.
     */
    private String projectPath="";
    /**
     * Name of the output subfolder: given by callers of the two-argument generate or
     * updateProject, otherwise set to destToolChain by convert, and emptied when the parser
     * reports source entries.
     */
    private String projectDirName="";

    private String buildOutput="";

    /**
     * Copied from the tool result's status at the end of each convert call.
     */
    private String convertorStatus = "initial";

    /**
     * Static, so it is computed once from the USERPROFILE environment variable when the class
     * loads and is shared by every instance; when that variable is unset the path starts with the
     * text "null".
     */
    private static String logFilePath = System.getenv("USERPROFILE") + Functions.separator + "QuickSTEP";
    /**
     * Initialised as each instance is constructed, so a later setLogFilePath call changes the log
     * location only for Convertor objects created afterwards.
     */
    String debugLogFile = logFilePath+Functions.getSeparator()+"projectgenerator.log";
    /**
     * Static, so enableDebug on one instance turns logging on for every instance, all writing
     * through the one static debugLogWriter.
     */
    private static boolean debugEnable = false;
    private static BufferedWriter debugLogWriter = null;
    /**
     * Per instance, it stops openDebugLogFile from creating a second writer while one is open;
     * closeDebugLogFile clears it so the next public call reopens the log.
     */
    private boolean openedLogFile = false;

    //Directories from which convertor jar can be run
    String []  supportedToolchains = { "EWARM", "MDK-ARM","RVMDK","TrueSTUDIO","RIDE","SW4STM32" };
    /**
     * isTool matches folder names against this list exactly, and setGenerator hands it to each
     * generator; setToolChainsList replaces it with the same six names.
     */
    private Vector<String> toolChainsList = new Vector<String>(Arrays.asList(supportedToolchains));
    /**
     * Device-database helper shared by the whole conversion: it supplies the destinations for a
     * source and the startup, linker, header and default file lists, and receives the tool version
     * and board from convert and setSettings; resetConvertor calls its reset.
     */
    private Families familiesParser;
    /**
     * When false, convert names the output subfolder after destToolChain. The two-argument
     * generate and updateProject set it, convert also sets it when the parser has source entries,
     * and resetConvertor restores it from folderNameGiven.
     */
    private boolean specificFolderUsed = false;
    // Set while generate or updateProject runs with a folder name, which each reset keeps.
    private boolean folderNameGiven = false;
    /**
     * Last source path passed to convert; generateMakefile builds its makefile from it, so that
     * call belongs after a conversion.
     */
    private String sourceFile="";
    /**
     * Set by setSettings when a HAL driver path is present and the destination is MDK-ARM;
     * getFiles then renames the startup entries under the Application group, and resetConvertor
     * clears it.
     */
    private boolean localStatrup = false;
    /**
     * Set by setSettings when a HAL driver path is present and the destination is EWARM;
     * resetConvertor clears it.
     */
    private boolean localLinker = false;
    /**
     * True when the parser reports a non-empty source-entry list. The TrueSTUDIO and SW4STM32
     * writers then put files straight into projectPath instead of per-configuration folders, and
     * getFiles and getDefaultGroup skip their defaults unless the parser also has groups.
     */
    private boolean withSourceEntries = false;

    /**
     * File names that setDeviceDataBase accepts for a custom family database; a given file whose
     * name is not in this list is ignored with a message.
     */
    String devicesdbNames_[] = {"STM32F0.db", "STM32F1.db", "STM32F2.db", "STM32F3.db", "STM32F4.db",
                                "STM32F7.db", "STM32L0.db", "STM32L1.db", "STM32L4.db", "STM32W.db"};
    /**
     * Mutable list built from those names; setDeviceDataBase appends the boards database name to
     * it before copying defaults, and getDevicesDbNamesList returns this same vector.
     */
    private Vector<String> devicesdbNames = new Vector<String>(Arrays.asList(devicesdbNames_));

    /**
     * Reads the version, points DevicesDbFile at the bundled boards database and creates the
     * helper objects a conversion needs; fromgui and update start false.
     */
    public Convertor () throws IOException, SAXException, ParserConfigurationException, URISyntaxException  {
        setVersion();
        // The resource must be on the classpath: getResource returns null otherwise, and the
        // toString call on the next line then throws NullPointerException.
        URL defaultBoardUrl = this.getClass().getResource("/devices/stm32boards.db");
        devicedb = defaultBoardUrl.toString();
        DevicesDbFile.setDevicesDb(devicedb);
        d = new Direct();
        toolchain = new Tool();
        mapC = new HashMap<String, Vector<String>>();
        dest = new HashMap<String, Vector<String>>();
        settings = new Setting();
        convertedproj = new Vector<String>();
        fromgui = false;
        update = false;
        // openDebugLogFile appends, so deleting the file here makes each new instance start with
        // an empty log.
        File logFile = new File(debugLogFile);
        if (logFile.exists()) {
            logFile.delete();
        }
    }
    /**
     * Clears the state of one conversion before the next; fromgui, update, toolchain, devicedb,
     * the converted-project list, mapC and the icf and startup maps survive it.
     */
    private void resetConvertor() throws IOException {
        d = new Direct();
        dest = new HashMap<String, Vector<String>>();
        settings = new Setting();
        parser = null;
        generator = null;
        projectPath="";
        localLinker = false;
        localStatrup = false;
        withSourceEntries = false;
        // convert sets specificFolderUsed when the parser has source entries; taking
        // folderNameGiven here keeps it true only while a caller-named folder is in force, so a
        // later conversion without source entries falls back to the toolchain folder name.
        specificFolderUsed = folderNameGiven;
        // familiesParser must already refer to a Families object here, since reset is called on it
        // directly.
        familiesParser.reset();
    }
    //getter and setters
    public void setDataPath(String pathtodata) throws IOException{
        // Resolves pathtodata against the working directory; dataPath roots every template path,
        // the dll option file and the build configuration path, so this must run before convert or
        // build(String).
        openDebugLogFile();
        generateDebugInfoFile("Convertor::setDataPath: In\r\n");
        String relpath = pathtodata;
        String abspath = new File(relpath).getAbsolutePath();
        if(abspath != null) {
            dataPath = abspath; 
            // cfgfile is rebuilt here so it follows the new dataPath.
            setCfgfile();
        }
        else
            dataPath = "";
        generateDebugInfoFile("Convertor::setDataPath: Out\r\n");
        closeDebugLogFile();
    }
    public String getDataPath() throws IOException{
        return dataPath;
    }
    /**
     * Replaces the database that every lookup uses. Given a folder, it copies that folder's .db
     * files into the temporary folder and uses the boards file there. Given a ';'-separated list
     * of files, it keeps those with a recognised family name and builds the temporary folder from
     * bundled defaults plus those files; when none qualify, devicedb is unchanged.
     */
    public void setDeviceDataBase(String path) throws IOException{
        openDebugLogFile();
        generateDebugInfoFile("setDeviceDataBase: In\r\n");
        // The merge goes into this process's own copy; the given files are only read.
        String dbTmpDir = System.getProperty("java.io.tmpdir") + Functions.getSeparator() + "projectgenerator_tmp_stm32boards" + ProcessHandle.current().pid();
        // Folder mode: the old temporary copy is removed first so files from an earlier call do
        // not remain, then only names ending in .db are copied.
        if (new File(path).isDirectory()) {
            FileUtils.deleteDirectory(new File(dbTmpDir));
            FileUtils.copyDirectory(new File(path), new File(dbTmpDir), f -> f.getName().endsWith(".db"));
            // The database path becomes the copied folder's stm32boards.db, joined with the first
            // character of the separator string.
            devicedb = dbTmpDir + Functions.getSeparator().charAt(0) + "stm32boards.db";
            DevicesDbFile.setDevicesDb(devicedb);
        } else {
            // List mode. Example: "a/STM32F4.db;b/other.db" keeps only the first entry, since
            // "other.db" is not in devicesdbNames; a path that is not an existing file is reported
            // and skipped the same way.
            Map<String, String> customDb = new HashMap<String, String>();
            String[] db_paths = path.split(";");
            for (String db: db_paths) {
                if (new File(db).isFile()) {
                    String dbName = new File(db).getName();
                    if (devicesdbNames.contains(dbName)) {
                        customDb.put(dbName, db);
                    } else {
                        System.out.println(db + " doesn't match any of the defined db names. To use the default db for this stm32 family");
                    }
                } else {
                    System.out.println(db + ": No such file. To use the default db for this stm32 family");
                }
            }
            // Nothing is rebuilt when no listed file qualified, so the previous database stays in
            // force.
            if (!customDb.isEmpty()) {
                if (new File(dbTmpDir).isDirectory()) {
                    FileUtils.deleteDirectory(new File(dbTmpDir));
                }
                File dbTmpDirFile = new File(dbTmpDir);
                // A failed mkdir is only reported; the copies below then write to the same path
                // anyway.
                if (!dbTmpDirFile.mkdir()) {
                    System.out.println(dbTmpDir.toString() + ": Tmp dir NOT created");
                }
                // The boards database name is added so the bundled boards file lands in the
                // temporary folder with the family files; this changes the shared vector that
                // getDevicesDbNamesList returns.
                devicesdbNames.add("stm32boards.db");
                // Bundled defaults go in for each name not supplied. Example: with a custom file
                // for one family, the other nine family files and the boards file come from the
                // jar's /devices folder.
                for (String default_db_name: devicesdbNames) {
                    if (!customDb.keySet().contains(default_db_name)) {
                        String default_db_path = "/devices/" + default_db_name;
                        String newdbPath = dbTmpDir + Functions.getSeparator() + default_db_name;
                        Functions.copyFileFromJar(default_db_path, new File(newdbPath));
                    }
                }
                // Custom files are copied last under their own names; the loop above skipped those
                // names, so nothing bundled is written for them.
                for (String db: customDb.keySet()) {
                    String newdbPath = dbTmpDir.toString() + Functions.getSeparator() + db;
                    FileUtils.copyFile(new File(customDb.get(db)), new File(newdbPath));
                }
                devicedb = dbTmpDir + Functions.getSeparator() + "stm32boards.db";
                DevicesDbFile.setDevicesDb(devicedb);
            }
        }
        generateDebugInfoFile("setDeviceDataBase: Out\r\n");
        closeDebugLogFile();
    }

    public String getDeviceDataBase(){
        return devicedb;
    }

    /**
     * Returns the field itself rather than a copy, so callers see the boards name once
     * setDeviceDataBase has appended it.
     */
    public Vector<String> getDevicesDbNamesList() {
        return devicesdbNames;
    }

    /**
     * Reads the "version" property from /project.properties on the classpath; a missing resource
     * or a read failure gives "UNKNOWN".
     */
    private void setVersion(){
        String path = "/project.properties";
        InputStream stream = this.getClass().getResourceAsStream(path);
        if(stream == null)
            apiverion = "UNKNOWN";
        else {
            Properties props = new Properties();
            try {
                // If the file loads but has no "version" key, Properties.get returns null and
                // apiverion becomes null.
                props.load(stream);
                stream.close();
                //get the properties
                apiverion = (String)props.get("version");
            }
            catch (IOException e){
                apiverion = "UNKNOWN";
            }
        }
    }
    public String getVersion() {
        return apiverion;
    }
    /**
     * Upper-cases the name, except that "TRUESTUDIO" is mapped back to "TrueSTUDIO", because other
     * methods compare with exact strings such as "MDK-ARM", "EWARM" and "TrueSTUDIO". Examples:
     * "mdk-arm" gives "MDK-ARM", "truestudio" gives "TrueSTUDIO", "sw4stm32" gives "SW4STM32".
     */
    public void setDestToolChain(String dest){
        String dest_UC = dest.toUpperCase();
        if(dest_UC.equals("TRUESTUDIO")){
            dest_UC = "TrueSTUDIO";
        }
        destToolChain = dest_UC;
    }
    public String getDestToolChain(){
        return destToolChain;
    }
    public Vector<String> getToolChainsList(){
        return toolChainsList;
    }

    public Tool getTool(){
        return toolchain;
    }

    /**
     * Generates every destination the device database lists for this source. Each destination
     * other than "CPDSC" goes through convert, which resets state, so destinations do not share
     * settings; "CPDSC" is written by a separate generator from the source and database alone.
     */
    public void generate(String source) throws Exception {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String): In\r\n");
        // Both maps are built from the settings present before this run, that is, from the
        // previous conversion; generateProject and the per-configuration writers rebuild them
        // later from the new settings.
        setIcfMap(); //return map pair<configName, linker>
        setStartupMap();//return map pair<configName, startupfile>

        // familiesParser must already be set; its answer decides how many times the loop runs, and
        // an empty list generates nothing.
        Vector<String> tools = familiesParser.getDestinations(source);
        for(int i = 0; i < tools.size(); i++){
            setSrc(source);
            if(tools.elementAt(i).equals("CPDSC")) {
                generateCPDSC(source, devicedb);
            }else{
                convert(source, tools.elementAt(i));
            }
            // Reopens the log in case a callee closed it; openDebugLogFile does nothing while the
            // writer is still open.
            openDebugLogFile();
        }
        generateDebugInfoFile("Convertor::generate(String): Out\r\n");
        closeDebugLogFile();
    }

    /**
     * Same as generate(String), but writes into the named subfolder instead of one named after
     * each destination toolchain.
     */
    public void generate(String source, String projectDirName) throws Exception {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String,String): In\r\n");
        this.projectDirName=projectDirName;
        // Both flags are needed: specificFolderUsed applies now, and folderNameGiven makes each
        // resetConvertor inside convert set it back to true.
        specificFolderUsed = true;
        folderNameGiven = true;
        generate(source);
        // Cleared after the run so later calls fall back to toolchain-named folders; if generate
        // throws, this line is not reached and the flag stays true.
        folderNameGiven = false;
        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate(String,String): Out\r\n");
        closeDebugLogFile();
    }
    /**
     * Update counterpart of generate(String, String): existing project files in the named folder
     * are edited instead of recreated.
     */
    public void updateProject(String source, String projdir) throws Exception{
        projectDirName = projdir;
        specificFolderUsed = true;
        folderNameGiven = true;
        updateProject(source);
        folderNameGiven = false;
    }

    /**
     * Edits existing projects for every destination of the source. State is reset once, then
     * update stays true for the whole loop so convert does not reset again, and it is cleared at
     * the end; if a destination throws, update remains true.
     */
    public void updateProject(String source) throws Exception {
        openDebugLogFile();
        generateDebugInfoFile("updateProject: In\r\n");
        // The only reset of the run. Because convert skips its own reset in update mode, a
        // projectPath derived for the first destination is reused by later ones, except for
        // .scratch sources, which recompute it.
        resetConvertor();
        setUpdate(true);
        setIcfMap(); //return map pair<configName, linker>
        setStartupMap();//return map pair<configName, startupfile>
        Vector<String> tools = familiesParser.getDestinations(source);
        for(int i = 0; i < tools.size(); i++){
            setSrc(source);
            if(tools.elementAt(i).equals("CPDSC")) {
                generateCPDSC(source, devicedb);
            }else{
                convert(source, tools.elementAt(i));
            }
            openDebugLogFile();
        }
        setUpdate(false);
        generateDebugInfoFile("updateProject: Out\r\n");
        closeDebugLogFile();
    }
    /**
     * Converts one source into one destination toolchain. It normalises the path, picks a parser,
     * fills settings and derives projectPath, then runs the branch for the source's extension;
     * each branch chooses templates and a generator before calling the private generate. The tool
     * result's status is copied into convertorStatus at the end.
     */
    public void convert(String source, String dest) throws Exception {
        openDebugLogFile();
        generateDebugInfoFile("convert: In\r\n");

        // Backslashes become the platform separator before the parent-folder steps below, so input
        // written with '\' splits into folders on any platform.
        source = Functions.changeFileStructure(source,'\\',Functions.getSeparator().charAt(0));
        //Init
        if(!isUpdate()){
            resetConvertor();
        }

            // Recorded for generateMakefile; setDestToolChain then normalises the destination name
            // used by most later steps.
            sourceFile = source;
            setDestToolChain(dest);

        // Example: for "/w/P/EWARM/App.eww" the extension is ".eww", parentDir1Name is "EWARM",
        // parentDir2Path is "/w/P" and parentDir2Name is "P".
        String srcFileExtension = Functions.getExtension(source);
        String parentDir1Path = Functions.getParent(source);
        String parentDir1Name = Functions.getFileName(parentDir1Path);
        String parentDir2Path = Functions.getParent(parentDir1Path);
        String parentDir2Name = Functions.getFileName(parentDir2Path);

        // A file whose first lines contain "truestudio" before any other recognised keyword is
        // read with TrueStudioParser whatever its extension; every other source gets a parser
        // chosen by extension in setParser.
        if(searchForType("truestudio",source)){
            parser = new TrueStudioParser(source);
        }else {
            setParser(source);
        }
        // A non-empty source-entry list forces the no-subfolder layout: projectDirName becomes
        // empty, so the output path ends with a separator after the chosen parent folder, and
        // specificFolderUsed stops the toolchain name from replacing it.
        if(parser.getSourceEntries() != null) {
            if (!parser.getSourceEntries().isEmpty()) {
                withSourceEntries = true;
                specificFolderUsed = true;
                projectDirName = "";
            }
        }
        // setSettings must follow the parser choice because it copies every parser result into
        // settings; setConfiguration then sets the unversioned template base paths under dataPath.
        setSettings();
        setConfiguration();
        if(!specificFolderUsed){
            projectDirName = destToolChain;
        }
        // For a .scratch source the parser may name a destination folder, and the output then goes
        // beside it. Example: destination "/out/Demo" with projectDirName "EWARM" gives
        // "/out/EWARM".
        if(srcFileExtension.equals(".scratch")) {
            String destdir = parser.getDestDirectory();
            if (destdir != null) {
                projectPath = Functions.getParent(destdir)+Functions.getSeparator()+projectDirName;
            }
        }
        // Runs only when no destination folder set the path above; the three cases below depend on
        // where the source file sits.
        if (projectPath == ""){
            // Source inside a TrueSTUDIO configuration folder: for
            // "/w/P/TrueSTUDIO/Debug/.cproject" and projectDirName "EWARM", projectPath becomes
            // "/w/P/EWARM".
            if(parentDir2Name.equals("TrueSTUDIO")) {//source file is .cproject
                    projectPath = Functions.changeFileStructure(Functions.getParent(parentDir2Path),'\\',Functions.getSeparator().charAt(0))+Functions.getSeparator()+projectDirName;
            }
            else {
                // Source directly inside a folder named after a supported toolchain: for
                // "/w/P/EWARM/App.eww" and projectDirName "MDK-ARM", projectPath becomes
                // "/w/P/MDK-ARM", a sibling of the source folder.
                if (isTool(parentDir1Name)) {
                    projectPath = Functions.changeFileStructure(parentDir2Path,'\\',Functions.getSeparator().charAt(0))+Functions.getSeparator()+projectDirName;
                }
                else {
                    // Any other location: an update edits files beside the source, while a new
                    // conversion writes into a subfolder of the source's folder, so
                    // "/w/P/App.rapp" with "EWARM" gives "/w/P/EWARM".
                    if(isUpdate()){
                        projectPath = Functions.getParent(source);
                    }else {
                        projectPath = Functions.getParent(source) + Functions.getSeparator() + projectDirName;
                    }
                }
            }
        }
        // New conversions create the output folder before any template is copied into it; the same
        // path is then handed to Functions.changeFileName.
        if(!isUpdate()) {
            String outputPath_back = projectPath;
            Functions.createDirectory(projectPath);
            Functions.changeFileName(outputPath_back);
        }
        // Passes the tool version to the device lookups; the .scratch branch repeats this after
        // reading the version from the scratch file.
        familiesParser.setToolVersion(toolchain.getVersion());
        switch (srcFileExtension) {
            // A workspace may list several projects; each is parsed with its own IARParser and
            // generated in turn into the same projectPath with a fresh generator.
            case ".eww":
                Vector<String> vect = parser.getWorkSpaceFiles();
                String parent = Functions.getParent(source);
                for (int i = 0; i < vect.size(); i++) {
                    // Each listed entry is resolved relative to the workspace file's folder, then
                    // its separators are normalised before parsing.
                    String projectFile = parent + Functions.getPathFromIAR(vect.elementAt(i));
                    projectFile = Functions.changeFileStructure(projectFile,'\\',Functions.getSeparator().charAt(0));
                    parser = new IARParser(projectFile);
                    setSettings();
                    setTemplates(destToolChain);//set the template depending on TC and the converter version
                    setGenerator(dest);
                    generate(source, dest, projectPath,projectFile);
                }
                break;
            case ".cproject":
                // One generator serves every TrueSTUDIO configuration folder, and each folder's
                // .cproject is read into the same parser. Each folder's settings, keyed by its
                // configurations, are added to the first folder's; the project is generated once.
                setTemplates(destToolChain);
                setGenerator(dest);
                Vector<String> groups = Functions.getTTSGroups(parentDir2Path);
                Setting all = settings;
                String projectFile = source;
                for (int i = 0; i < groups.size(); i++) {
                    projectFile = Functions.getCprojectFile(groups.elementAt(i));//return path to use
                    projectFile = Functions.changeFileStructure(projectFile,'\\',Functions.getSeparator().charAt(0));
                    parser.setInputFile(projectFile);
                    // For i == 0 the Setting the generator already holds is filled directly; a
                    // later folder fills a new Setting first, and putAll lets that later folder's
                    // value win for any key both folders share.
                    settings = (i == 0) ? all : new Setting();
                    setSettings();
                    if (i > 0) {
                        // Configuration names are appended to the vector, so a name found in two
                        // folders appears twice.
                        all.getConfigs().addAll(settings.getConfigs());
                        all.getDevice().putAll(settings.getDevice());
                        all.getCIncludes().putAll(settings.getCIncludes());
                        all.getCDefines().putAll(settings.getCDefines());
                        all.getAIncludes().putAll(settings.getAIncludes());
                        all.getADefines().putAll(settings.getADefines());
                        all.getFiles().putAll(settings.getFiles());
                        all.getGroupes().putAll(settings.getGroupes());
                        all.getOptimization().putAll(settings.getOptimization());
                    }
                }
                // projectFile now names the last folder's .cproject, and that path is what the
                // private generate receives.
                settings = all;
                setTemplates(destToolChain);

                generate(source, dest, projectPath,projectFile);
                break;
            case ".scratch":
                // The scratch file names the tool version, and it must be set before setTemplates
                // so the versioned template paths use it. The cast needs a FromScratchParser,
                // which setParser creates for .scratch sources not recognised as TrueSTUDIO
                // content.
                toolchain.setVersion(((FromScratchParser)parser).getToolVersion());

                setSettings();
                setTemplates(destToolChain);//set the template depending on TC and the converter version

                setGenerator(destToolChain);

                familiesParser.setToolVersion(toolchain.getVersion());

                // A scratch description is extended with defaults from the device database:
                // standard groups, the family's default and startup files, and default defines and
                // include paths for each configuration.
                Map<String, Vector<Vector<String>>> groupsMap = getDefaultGroup(settings.getConfigs(),destToolChain);
                Map<String, Vector<Vector<String>>> files = getFiles(settings.getDevice(),destToolChain);
                Map<String, Vector<String>> defines = getDefines(settings.getDevice(),destToolChain);
                Map<String, Vector<String>> includes = getIncludes(settings.getDevice(),destToolChain);

                // These replace the maps in settings before generation; getDefaultGroup,
                // getDefines and getIncludes had already extended the parser-derived map and lists
                // in place.
                settings.setGroups(groupsMap);
                settings.setFiles(files);
                settings.setCDefines(defines);
                settings.setCIncludes(includes);

                generate(source,dest,projectPath,source);

                break;
            // These branches use the normalised destToolChain for both setGenerator and generate,
            // while the .eww and .cproject branches pass dest as the caller gave it.
            case ".rapp":
                setTemplates(destToolChain);//set the template depending on TC and the converter version
                setSettings();
                setGenerator(destToolChain);

                generate(source,destToolChain,projectPath,source);
                break;
            case ".uvprojx":
            case ".uvproj":
                setTemplates(destToolChain);//set the template depending on TC and the converter version
                setSettings();
                setGenerator(destToolChain);

                generate(source,destToolChain,projectPath,source);
                break;
            // Any other extension generates nothing, although the parser, settings and output
            // folder were already prepared above.
            default:
                break;
        }
        // convertorStatus mirrors the tool result; the generate*Files methods set the conversion
        // result to sOk or sError on that same result object.
        convertorStatus =toolchain.getResult().getStatus();
        generateDebugInfoFile("convert: Out\r\n");
        openDebugLogFile();
    }

    /**
     * Sends one project to the writer for its toolchain after applying what every writer shares:
     * the execution region, and update mode when editing.
     */
    private void generate(String sourceFile, String destToolChain,String projectPath, String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::generate: In\r\n");
        String destToolChain_tmp = destToolChain;

        // Only "MDK-ARM" has a '-', turned into '_' so it matches the MDK_ARM constant; valueOf
        // then needs the upper-cased name to match exactly.
        if(destToolChain_tmp.equals("MDK-ARM")){
            destToolChain_tmp = destToolChain_tmp.replace('-','_');
        }

        ToolChains currentTC = ToolChains.valueOf(destToolChain_tmp.toUpperCase());
        // The execution region is settings' localLinker flag as set in setSettings; the generator
        // must already exist, so setGenerator has to run before this method.
        generator.setExecutionRegion(settings.getExecutionRegion());
        if (isUpdate()) {
            generator.enableUpdate();
        }
        switch (currentTC){
            case EWARM:
                generateEWARMFiles(sourceFile,destToolChain,projectPath,projectFile);
                break;

            case MDK_ARM:
                generateKeilFiles(sourceFile,destToolChain,projectPath,projectFile);
                break;

            case TRUESTUDIO:
                generateTrueStudioFiles(sourceFile,destToolChain,projectPath,projectFile);
                break;

            case RIDE:
                generateRideFiles(sourceFile,destToolChain,projectPath,projectFile);
                break;

            case SW4STM32:
                generateSw4STM32Files(sourceFile,destToolChain,projectPath,projectFile);
                break;
        }

        // With fromgui the parser is pointed back at projectFile so the startup files it lists are
        // copied from the cmsis path into the output folder; for the MDK_ARM writer the project's
        // startup path is then updated.
        if(fromgui) {
            parser.setInputFile(projectFile);
            //Copy startup files from CMSIS to project path only when call from GUI
            generator.copyStarupFromCmsis(parser.getStartupFiles(), projectPath);

            if( generator instanceof KeilGenerator) {
                ((KeilGenerator) generator).updateStartupPath(projectFile);
            }
        }
        generateDebugInfoFile("Convertor::generate: Out\r\n");
   }
    /**
     * Creates the writer for dest and configures it with the current settings, toolchain list,
     * data folder, database and source-entry flag; for the cases that pass a template,
     * setTemplates must have set it already.
     */
    public void setGenerator(String dest) throws IOException {
        generateDebugInfoFile("Convertor::setGenerator: In\r\n");
        // Normalises "MDK-ARM" as generate does; other names are only upper-cased, so "EWARM",
        // "ewarm" and "TrueSTUDIO" all resolve.
        if (dest.equals("MDK-ARM")){
            dest = dest.replace('-','_');
        }
        ToolChains currentTC = ToolChains.valueOf(dest.toUpperCase());
        switch (currentTC){
            case EWARM:
                generator = new IARGenerator();
                generator.setTchainTemplate(ewp_);
                break;

            case MDK_ARM:
                generator = new KeilGenerator();
                generator.setTchainTemplate(uvproj_);
                // This writer also reads dll options from KeilDllOption.xml in dataPath's
                // templates folder.
                String dllOptionDB = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator() + "KeilDllOption.xml";
                ((KeilGenerator)generator).setDllOptionDB(dllOptionDB);
                break;

            case TRUESTUDIO:
                generator = new TrueStudioGenerator();
                break;

            case RIDE:
                generator = new RideGenerator();
                generator.setTchainTemplate(rapp_);
                break;

            case SW4STM32:
                generator = new SysWbgenerator();
                break;
        }
        // The settings common to every writer come after the switch; a name outside the enum never
        // reaches them because valueOf has already thrown.
        generator.setSettings(settings);  //generator<settings
        generator.setToolChainsList(getToolChainsList());
        generator.setExeParentPath(dataPath);
        generator.setDeviceDataBase(devicedb);
        generator.setWithSourceEntries(withSourceEntries);
        generateDebugInfoFile("Convertor::setGenerator: Out\r\n");
    }

    /**
     * Builds projectFile with a new Tool and the cfgfile set by setDataPath; replacing toolchain
     * also changes the tool version that later template choices read.
     */
    public String build(String projectFile) throws IOException, Exception {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::build(String): In\r\n");
        toolchain = new Tool(projectFile,cfgfile);
        toolchain.build();
        String result = toolchain.getResult().getBuildResult();
        generateDebugInfoFile("Convertor::build(String): Out\r\n");
        return result;

    }

    /**
     * Same as build(String), but with an explicit configuration file.
     */
    public String build(String projectFile, String cfgFile) throws IOException, Exception {
        openDebugLogFile();
        generateDebugInfoFile("Convertor::build(String,String): In\r\n");
        toolchain = new Tool(projectFile,cfgFile);
        toolchain.build();
        String result = toolchain.getResult().getBuildResult();
        generateDebugInfoFile("Convertor::build(String,String): Out\r\n");
        return result;

    }
    /**
     * Reads the builder output of the current Tool, normally the one created by the last build
     * call.
     */
    public String getBuildOutput(){
        return toolchain.getBuilder().getOutput();
    }

    public String getSrc(){
        return src;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setSrc(String src){
        this.src = src;
    }

    public Map<String, Vector<String>> getMapC(){
        return mapC;
    }

    public void setMapC(Map<String, Vector<String>> mapC){
        this.mapC = mapC;
    }

    public String getExeParentPath(){
        return dataPath;
    }

    /**
     * Builds configName -> startup file path. With CMSIS path C and database path S the entry is C
     * + separator + S; with an empty or null C (a parser that reads none) it is S alone. When no
     * device is set, the map from the previous call, or null, is kept.
     */
    private void setStartupMap() throws IOException, XPathExpressionException {
        generateDebugInfoFile("getStartupMap: In\r\n");
        String deviceName = "";
        String dest = getDestToolChain();
        Map<String, String> m1 = settings.getDevice();
        if((m1 != null) && (!m1.isEmpty())) {
            startupMap = new HashMap<String, String>();
            for (String configName : m1.keySet()) {
                deviceName = m1.get(configName);
                // Slashes in the per-configuration cmsis path become the platform separator before
                // the path is used as a prefix.
                String cmsispath = Functions.changeFileStructure(settings.getCmsispath().get(configName), '/', Functions.getSeparator().charAt(0));
                String strp = familiesParser.getStartupFile(deviceName, dest, devicedb);
                // Both '/' and '\' are converted so the startup path uses only the platform
                // separator, whichever form the database returned.
                strp = Functions.changeFileStructure(strp, '/', Functions.getSeparator().charAt(0));
                strp = Functions.changeFileStructure(strp, '\\', Functions.getSeparator().charAt(0));
                // The entry stays an empty string when the database has no startup file for the
                // device, so every configuration in the device map still gets a key.
                String deviceStarup = "";
                if (cmsispath != null && !cmsispath.equals("")) {
                    if (strp != null) {
                        deviceStarup = cmsispath + Functions.getSeparator() + strp;
                    }
                } else {
                    if (strp != null) {
                        deviceStarup = strp;
                    }
                }
                startupMap.put(configName, deviceStarup);
            }
        }
        generateDebugInfoFile("getStartupMap: Out\r\n");
    }
    /**
     * Returns the entry reached first in HashMap order, or null before any startup map has been
     * built.
     */
    public String getStartUp() throws IOException{
        if(startupMap != null) {
            return startupMap.entrySet().iterator().next().getValue();
        }else return null;
    }
    //return vector<cmsis path to the header + header files name>
    public Vector<String> getHeader() throws IOException, XPathExpressionException{
        // Looks up header files for the first device in map order, using that configuration's
        // cmsis path as the base. An empty device map still queries the database with an empty
        // device name and the cmsis path stored under "", while a null map returns null.
        openDebugLogFile();
        generateDebugInfoFile("getHeader: In\r\n");
        Vector<String> ret = null;
        String dev="";
        String configName = "";
        String dest = getDestToolChain();
        Map<String, String> m1 = settings.getDevice();
        if(m1 != null) {
            if (!m1.isEmpty()) {
                // Two fresh iterators over an unchanged HashMap start at the same entry, so dev
                // and configName come from one entry.
                Set<Map.Entry<String, String>> it = m1.entrySet();
                dev = it.iterator().next().getValue();
                configName = it.iterator().next().getKey();
            }
            String cmsispath =  Functions.changeFileStructure(settings.getCmsispath().get(configName),'/',Functions.getSeparator().charAt(0));
            Vector<String> strp = familiesParser.getHeaderFile(dev,dest, devicedb, cmsispath);
            if(strp != null){
                ret = strp;
            }
        }
        generateDebugInfoFile("getHeader: Out\r\n");
        closeDebugLogFile();
        return ret;
    }

    /**
     * Builds configName -> ICF paths, each prefixed by that configuration's CMSIS path. Example:
     * CMSIS path "D" with ["a.icf", "b.icf"] gives ["D/a.icf", "D/b.icf"] using the platform
     * separator; with none, the paths stay as they are. When no device is set, the previous map
     * is kept.
     */
    private void setIcfMap() throws IOException, XPathExpressionException{
        generateDebugInfoFile("setIcf: In\r\n");
        String deviceName = "";
        String dest = getDestToolChain();
        Map<String, String> m1 = settings.getDevice();
        // The map is replaced only when devices exist, so configurations from an earlier
        // conversion that have no device now disappear along with the old map.
        if((m1 != null) && (!m1.isEmpty())) {
            icfListMap = new HashMap<String, Vector<String>>();
            for (String configName : m1.keySet()) {
                deviceName = m1.get(configName);
                String cmsispath = Functions.changeFileStructure(settings.getCmsispath().get(configName), '/', Functions.getSeparator().charAt(0));
                Vector<String> icf = familiesParser.getIcfFile(deviceName, dest, devicedb);
                Vector<String> icfwithcmsis = new Vector<String>();
                for (String icfPath : icf) {
                    icfwithcmsis.add(cmsispath == null || cmsispath.equals("") ? icfPath : cmsispath + Functions.getSeparator().charAt(0) + icfPath);
                }
                icfListMap.put(configName, icfwithcmsis);
            }
        }
        generateDebugInfoFile("setIcf: Out\r\n");
    }
    /**
     * Returns only the first list in HashMap order, so with several configurations the one
     * returned follows the map's order, not configuration order.
     */
    public Vector<String> getIcf(){
        if(icfListMap != null) {
            return icfListMap.entrySet().iterator().next().getValue();
        }
        return null;
    }

    /**
     * Same lookup pattern as getHeader, for the system initialisation file; it returns an empty
     * string instead of null when the map is null or the database has no entry.
     */
    public String getSystemInit() throws IOException, XPathExpressionException{
        openDebugLogFile();
        generateDebugInfoFile("getSystemInit: In\r\n");
        String ret = "";
        String dev="";
        String configName = "";
        String dest = getDestToolChain();
        Map<String, String> m1 = settings.getDevice();
        if(m1 != null) {
            if (!m1.isEmpty()) {
                Set<Map.Entry<String, String>> it = m1.entrySet();
                dev = it.iterator().next().getValue();
                configName = it.iterator().next().getKey();
            }
            String cmsispath =  Functions.changeFileStructure(settings.getCmsispath().get(configName),'/',Functions.getSeparator().charAt(0));
            String strp = familiesParser.getSystemInit(dev,dest, devicedb, cmsispath);
            if(strp != null){
                ret = strp;
            }
        }
        generateDebugInfoFile("getSystemInit: Out\r\n");
        closeDebugLogFile();
        return ret;
    }

    /**
     * Scans fileconf for lines containing tool and, once three such lines have been seen, returns
     * the whole third line with every '$' turned into a space. Example: matches "t a", "t b", "t
     * x$y" give "t x y". Fewer than three matches, or a read error, which is printed, give an
     * empty string.
     */
    public String getInstallPath(String fileconf, String tool) throws IOException{
        generateDebugInfoFile("getInstallPath: In\r\n");
        Vector<String> paths = new Vector<String>();
        String ret = "";
        try {
            String line;
            FileReader in = new FileReader(new File(fileconf));
            BufferedReader reader = new BufferedReader(in);

            while((line = reader.readLine()) != null ) {
                if(line.contains(tool)) {
                    String sub = line;
                    if (!sub.isEmpty()) {
                            paths.add(sub);
                    }
                }
                // Checked after every line, but once three matches exist the result is always
                // element 2, so later matches do not change it.
                if (!paths.isEmpty()) {
                    if(paths.size() > 2) {
                        ret = paths.elementAt(2);
                        ret = ret.replace("$", " ");
                    }
                }
            }
            reader.close();
        }catch(IOException e) {
            e.printStackTrace();
        }
        generateDebugInfoFile("getInstallPath: Out\r\n");
        return ret;
    }

    /**
     * Resets the toolchain list to the six built-in names, dropping any earlier list.
     */
    public void setToolChainsList() throws IOException{
        generateDebugInfoFile("setToolChainsList: In\r\n");
        String[] toolchains = {"EWARM", "MDK-ARM", "RVMDK", "TrueSTUDIO","RIDE","SW4STM32"};
        Vector<String> tclist = new Vector<String>();
        for(int i  = 0; i < toolchains.length; i++){
            tclist.add(toolchains[i]);
        }
        toolChainsList = tclist;
        generateDebugInfoFile("setToolChainsList: Out\r\n");
    }
    /**
     * Tool names are exact and case-sensitive, and the key for the fifth string is
     * "SystemWorkBench", not "SW4STM32"; any other name returns an empty string.
     */
    public String getToolChainVersions(String tool) throws IOException{
        generateDebugInfoFile("getToolChainVersions: In\r\n");
        switch (tool){
            case "EWARM":
                generateDebugInfoFile("getToolChainVersions: Out\r\n");
                return IARVersions;
            case "MDK-ARM":
                generateDebugInfoFile("getToolChainVersions: Out\r\n");
                return KeilVersions;
            case "TrueSTUDIO":
                generateDebugInfoFile("getToolChainVersions: Out\r\n");
                return AtollicVersions;
            case "RIDE":
                generateDebugInfoFile("getToolChainVersions: Out\r\n");
                return RaisonanceVersions;
            case "SystemWorkBench":
                generateDebugInfoFile("getToolChainVersions: Out\r\n");
                return SysWbVersion;
        }
        generateDebugInfoFile("getToolChainVersions: Out\r\n");
        return "";
    }

    public String getProjecttemplate() {
        return projecttemplate;
    }

    /**
     * Sets only the unversioned base path; setTemplates builds the versioned file paths that the
     * writers copy into separate fields.
     */
    public void setProjecttemplate() throws IOException {
        generateDebugInfoFile("setProjecttemplate: In\r\n");
        projecttemplate = dataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "project-ts_";
        generateDebugInfoFile("setProjecttemplate: Out\r\n");
    }

    public String getCprojecttemplate() {
        return cprojecttemplate;
    }

    public void setCprojecttemplate() throws IOException {
        generateDebugInfoFile("setCprojecttemplate: In\r\n");
        cprojecttemplate = dataPath + Functions.getSeparator() + "templates" + Functions.getSeparator() + "cproject-ts_";
        generateDebugInfoFile("setCprojecttemplate: Out\r\n");
    }

    public String getTemplateRprj() {
        return templateRprj;
    }

    public void setTemplateRprj() throws IOException {
        generateDebugInfoFile("setTemplateRprj: In\r\n");
        templateRprj = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"rprj_";
        generateDebugInfoFile("setTemplateRprj: Out\r\n");
    }

    public String getTemplateRapp() {
        return templateRapp;
    }

    public void setTemplateRapp() throws IOException {
        generateDebugInfoFile("setTemplateRapp: In\r\n");
        templateRapp = dataPath+Functions.getSeparator()+ "templates"+Functions.getSeparator()+"rapp_";
        generateDebugInfoFile("setTemplateRapp: Out\r\n");
    }

    public String getTemplateUvproj() {
        return templateUvproj;
    }

    public void setTemplateUvproj() throws IOException {
        generateDebugInfoFile("setTemplateUvproj: In\r\n");
        templateUvproj = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"uvproj_";
        generateDebugInfoFile("setTemplateUvproj: Out\r\n");
    }

    public String getTemplateUvopt() {
        return templateUvopt;
    }

    public void setTemplateUvopt() throws IOException {
        generateDebugInfoFile("setTemplateUvopt: In\r\n");
        templateUvopt = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"uvopt_";
        generateDebugInfoFile("setTemplateUvopt: Out\r\n");
    }

    public String getCfgfile() {
        return cfgfile;
    }

    /**
     * build(String) passes this path to the Tool, so it must be derived from the current dataPath
     * first.
     */
    public void setCfgfile() throws IOException {
        generateDebugInfoFile("setCfgfile: In\r\n");
        cfgfile = dataPath+ Functions.getSeparator() + "stm32tck.cfg";
        generateDebugInfoFile("setCfgfile: Out\r\n");
    }

    public Setting getSetting(){
        return settings;

    }
    /**
     * Creates a parser for s and copies only its device, C include and configuration data into the
     * current settings, unlike setSettings, which copies everything; the parser field is replaced
     * as a side effect.
     */
    public void setSetting(String s) throws Exception {
        generateDebugInfoFile("setSetting: In\r\n");
        setParser(s);
        settings.setDevice(parser.getDeviceType());
        settings.setCIncludes(parser.getCIncludes());
        settings.setConfigs(parser.getConfigs());
        generateDebugInfoFile("setSetting: Out\r\n");
    }
    public Parser getParser(){
        return parser;
    }

    /**
     * Chooses the parser by extension alone: ".eww", anything containing ".uvproj", and ".rapp"
     * have their own parsers, and every other extension, including ".scratch" and a .cproject not
     * recognised as TrueSTUDIO content, goes to FromScratchParser.
     */
    public void setParser(String source) throws Exception {
        generateDebugInfoFile("setParser: In\r\n");
        String srcExtension = Functions.getExtension(source);
        if (srcExtension.equals(".eww")) {
            parser = new IARParser(source);
        } else if (srcExtension.contains(".uvproj") ) {// covers .uvproj and .uvprojx
            parser = new KeilParser(source);
        } else if (srcExtension.equals(".rapp")) {
            parser = new RideParser(source);//Warning, source is .rapp, input files are rprj and .cfg
        }
        else {
            parser = new FromScratchParser(source);
        }
        // Update is enabled on every parser created here, whether or not this Convertor is in
        // update mode.
        parser.enableUpdate();
        generateDebugInfoFile("setParser: Out\r\n");
    }

    /**
     * Sets the six unversioned template bases; convert calls it after setSettings and before
     * setTemplates builds the versioned paths.
     */
    private void setConfiguration() throws IOException {
        generateDebugInfoFile("setConfiguration: In\r\n");
        setProjecttemplate();
        setCprojecttemplate();
        setTemplateRprj();
        setTemplateRapp();
        setTemplateUvproj();
        setTemplateUvopt();
        generateDebugInfoFile("setConfiguration: Out\r\n");
    }

    /**
     * Builds the versioned template paths for one toolchain from dataPath and the current tool
     * version. Example: "MDK-ARM" with version 5 gives dataPath/templates/uvproj_2.0.xml and
     * uvopt_2.0.xml, while every other toolchain uses "1.0". A name matching no case changes
     * nothing.
     */
    private void setTemplates(String toolchainName) throws IOException{
        generateDebugInfoFile("Convertor::setTemplates: In\r\n");
        if(toolchainName.equals("MDK-ARM")){
            toolchainName = toolchainName.replace('-','_');
        }
        toolchainName = toolchainName.toUpperCase();
        switch (toolchainName){
            case "EWARM":
                // The EWARM paths go through the public setters; the other cases assign the fields
                // directly, to the same effect.
                setEww_(dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"eww_"+getTemplateVers("EWARM",toolchain.getVersion())+".xml");
                setEwp_(dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"ewp_"+getTemplateVers("EWARM",toolchain.getVersion())+".xml");
                setEwd_(dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"ewd_"+getTemplateVers("EWARM",toolchain.getVersion())+".xml");
                break;
            case "MDK_ARM":
                uvproj_ = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"uvproj_"+getTemplateVers("MDK-ARM",toolchain.getVersion())+".xml";
                uvopt_ = dataPath + Functions.getSeparator()+ "templates"+Functions.getSeparator()+"uvopt_"+getTemplateVers("MDK-ARM",toolchain.getVersion())+".xml";
                break;
            case "TRUESTUDIO":
                project_ts_ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"project-ts_"+getTemplateVers("TrueSTUDIO",toolchain.getVersion())+".xml";
                cproject_ts_ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"cproject-ts_"+getTemplateVers("TrueSTUDIO",toolchain.getVersion())+".xml";
                break;
            case "RIDE":
                rprj_ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"rprj_"+getTemplateVers("RIDE",toolchain.getVersion())+".xml";
                rapp_ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"rapp_"+getTemplateVers("RIDE",toolchain.getVersion())+".xml";
                break;
            case "SW4STM32":
                project_sw__ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"project-sw_"+getTemplateVers("SystemWorkBench",toolchain.getVersion())+".xml";
                cproject_sw__ = dataPath+ Functions.getSeparator() + "templates"+Functions.getSeparator()+"cproject-sw_"+getTemplateVers("SystemWorkBench",toolchain.getVersion())+".xml";
                break;
        }
        generateDebugInfoFile("Convertor::setTemplates: Out\r\n");
    }

    /**
     * Looks for the first file in the source's folder whose extension fits the project type: .icf
     * for .eww, .s for .uvproj, .ld for .cproject and .rapp. For .icf, only names containing
     * "_flash.icf" count. Any other project type, or no match, returns an empty string.
     */
    private String getInFile(String src,String extension) throws IOException {
        generateDebugInfoFile("getInFile: In\r\n");
        String ext=null;
        if(extension.equals(".eww")){
            ext=".icf";
        }
        if(extension.contains(".uvproj")){
            ext=".s";
        }
        if(extension.equals(".cproject")){
            ext=".ld";
        }
        if(extension.equals(".rapp")){
            ext=".ld";
        }
        Vector<String> vect = Functions.getSubdirectories(Functions.getParent(src));
        if(vect!=null){
            for(int i=0;i<vect.size();i++){
                String ch = Functions.getExtension(vect.elementAt(i));
                if(ch.equals(ext)){
                    String file=Functions.getFileName(vect.elementAt(i));
                    // For non-.icf types the first match in listing order wins; for .icf, files
                    // without the flash suffix are skipped and the search goes on.
                    if(!ext.equals(".icf")) {
                        generateDebugInfoFile("getInFile: Out\r\n");
                        return vect.elementAt(i);
                    }else if(file.contains("_flash.icf")){
                        generateDebugInfoFile("getInFile: Out\r\n");
                        return vect.elementAt(i);
                    }
                }
            }
        }
        generateDebugInfoFile("getInFile: Out\r\n");
        return "";
    }
    /**
     * Copies every parser result into settings. Order matters once: the execution region is read
     * from settings' localLinker right after setUseLocalLinker stored the parser's value.
     */
    private void setSettings() throws IOException {
        generateDebugInfoFile("getSettings: In\r\n");
        settings.setConfigs(parser.getConfigs());
        settings.setDevice(parser.getDeviceType());
        settings.setDeviceBoard(parser.getDeviceBoard());
        settings.setUseLocalLinker(parser.localLinker());
        settings.setExecutionRegion(settings.localLinker());
        settings.setCIncludes(parser.getCIncludes());
        settings.setCDefines(parser.getCDefines());
        settings.setADefines(parser.getADefines());
        settings.setAIncludes(parser.getAIncludes());
        settings.setFiles(parser.getFiles());
        settings.setSourceEntries(parser.getSourceEntries());
        settings.setGroups(parser.getGroups());
        settings.setOptimization(parser.getOptimization());
        settings.setCmsispath(parser.getCmsisPath());
        settings.setDebugProbe(parser.getDebugProbe());
        settings.setCpuClock(parser.getCpuClock());
        settings.setHeapSize(parser.getHeapSize());
        settings.setStackSize(parser.getStackSize());
        settings.setHalDriverPath(parser.getHALDriverPath());
        // With a HAL driver path present, only MDK-ARM marks local startup files and only EWARM
        // marks local linker files; other destinations set neither flag.
        if((settings.getHALDriver() != null) & (settings.getHALDriver() != "")){
            switch(destToolChain){
                case ("MDK-ARM"):
                    localStatrup = true;
                    break;
                case ("EWARM"):
                    localLinker = true;
                    break;
            }
        }

        // Files to remove are copied only in update mode, while C includes to remove are copied
        // every time; the project methods act on both only when updating.
        if(isUpdate()){
            settings.setFilesToRemove(parser.getFilesToRemove());
        }
        settings.setCincToRemove(parser.getCincludesToRemove());
        // The board from settings goes into the Families object so later device lookups use it.
        familiesParser.mxboard = settings.getBoard();
        generateDebugInfoFile("getSettings: Out\r\n");
    }
    void setMap(Map<String, Vector<String>> m) throws IOException{
        generateDebugInfoFile("setMap: In\r\n");
        setMapC(m);
        generateDebugInfoFile("setMap: Out\r\n");
    }
    /**
     * Resets d's list with initMapList, then stores in mapC the result of the first of four scans
     * whose test on directory holds.
     */
    public void scanDirectory(String directory) throws IOException{//fills the map<tool, vect<path>> from the scanned directory
        generateDebugInfoFile("scanDirectory: In\r\n");
        d.initMapList();
        if(d.TTS(directory)){
            setMap(d.TTSDirect(directory));
        }
        else if(d.isTool(directory)) {
            setMap(d.directoryScan(directory));
        }else if(d.subTool(directory)){
            setMap(d.dirScan(directory));
        }else {
            setMap(d.dir(directory));
        }
        generateDebugInfoFile("scanDirectory: Out\r\n");
    }
    /**
     * Stores the file map for directory in mapC only when the path is a folder; otherwise mapC
     * keeps its previous value.
     */
    public void fileDirectory(String directory) throws IOException{
        generateDebugInfoFile("fileDirectory: In\r\n");
        if(Functions.isDirectory(directory)){
            setMap(d.getFileDirectory(directory));
        }
        generateDebugInfoFile("fileDirectory: Out\r\n");
        }

    public HashMap<String, Vector<String>> getDestFrom(String arg) {
        return null;
    }

    /**
     * Reads file line by line and stops at the first line containing "truestudio", "ac6" or
     * "tasking", checked in that order on each line. It returns true only if the word found equals
     * keyword, so a keyword outside these three never matches. Example: a line holding both "ac6"
     * and "truestudio" counts as "truestudio". Matching is case-sensitive.
     */
    public boolean searchForType(String keyword, String file) throws Exception{
        generateDebugInfoFile("searchForType: In\r\n");
        boolean b=false;
        String ligne = null;
        String keywordFound=null;
        BufferedReader in=new BufferedReader(new FileReader(file));
        // An empty line ends the scan, so keywords after the first blank line are not seen.
        while(in.ready()){
            ligne=in.readLine();
            if(ligne.isEmpty()){
                break;
            }
            if(ligne.indexOf("truestudio")!=-1){
                keywordFound="truestudio";
                break;
            }
            if(ligne.indexOf("ac6")!=-1){
                keywordFound="ac6";
                break;
            }
            if(ligne.indexOf("tasking")!=-1){
                keywordFound="tasking";
                break;
            }
        }
        in.close();
        if((keywordFound!=null) && (keywordFound.equals(keyword))){
            b=true;
        }
        generateDebugInfoFile("searchForType: Out\r\n");
        return b;
    }

    /**
     * Empties dest in place, so a map passed in through setDestMap is cleared as well.
     */
    public void initialize(){
        if(!dest.isEmpty()){
            dest.clear();
        }
    }

    /**
     * Fills one copied project file through the generator in a fixed order: removals when
     * updating, then configurations, device, include and define lists, CPU and FPU, heap, stack
     * and local files, groups, files, optimisation, debug, clock, output, startup and linker, and
     * finally group-target cleanup.
     */
    public void generateProject(String file) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {//file is the path to destTool file
        openDebugLogFile();
        generateDebugInfoFile("generateProject: In\r\n");
        int version = getTool().getVersion();

        // In update mode the count of includes to remove is given before the removals run; a new
        // project reports zero and removes nothing.
        if (isUpdate()) {
            generator.setNbinctoremove(settings.getCincToRemove().size());
            generator.removeFiles(settings.getFilesToRemove(), file);
            generator.removeCincludes(settings.getCincToRemove(), file);
        }else{
            generator.setNbinctoremove(0);
        }
        generator.setConfigs(settings.getConfigs(),file);
        generator.setDeviceType(settings.getDevice(),file);
        // The icf and startup maps are rebuilt here from this conversion's settings, after the
        // device has been written and before the linker step needs icfListMap.
        setIcfMap();
        setStartupMap();
        generator.setCIncludes(settings.getCIncludes(),file);
        generator.setCDefines(settings.getCDefines(),file);
        generator.setAIncludes(settings.getAIncludes(),file);
        generator.setADefines(settings.getADefines(),file);
        if(KeilGenerator.class.isInstance(generator)) {
            ((KeilGenerator) generator).setCMSISTargetInfo(settings.getConfigs(),file);
            ((KeilGenerator) generator).setDllOption(settings.getDevice(), settings.getConfigs(), file);
        }
        generator.setCPU(settings.getDevice(),file);
        // FPU settings are written only into new projects; an update leaves them as they are in
        // the file.
        if(!isUpdate()){
            generator.setFPU(settings.getDevice(),file, toolchain.getVersion());
        }
        manageHeapAndStack(file);//copy local linker/startup files and manage heap and stack
        generator.setGroups(settings.getGroupes(),settings.getConfigs(),file);
        generator.setFiles(settings.getFiles(),settings.getConfigs(),file);
        generator.setOptimization(settings.getOptimization(),file);
        generator.setDebugOptions(settings.getDevice(),settings.getDebugProbe(),file,version,null);
        generator.setCpuClock(settings.getDevice(),settings.getCpuClock(),file);
        generator.setOutPut(settings.getConfigs(),file);
        // The startup entry comes from the first device in map order, so with several
        // configurations only one device reaches this call.
        generator.setStartupFile(settings.getDevice().values().iterator().next(), file); // the device, for an .lsl entry
        // Uses the first icf list in map order; icfListMap must already exist, which needs a
        // non-empty device map now or in an earlier call.
        generator.setLinkerPath(settings.localLinker(),file,icfListMap.entrySet().iterator().next().getValue());
        if(fromgui) {
            generator.setRTOSFiles(file); // create drivers and CMSIS PACKS and set groups
        }
        generator.cleanGroupTargets(file);
        generateDebugInfoFile("generateProject: Out\r\n");
    }

    /**
     * Passes heap and stack sizes to the generator when present. Then, if settings name an
     * existing HAL driver folder, it copies each configuration's linker files for the EWARM
     * writer, or its startup file for the MDK_ARM writer, from that folder into projectPath; other
     * writers copy nothing. Missing files are reported on standard output and skipped.
     */
    private void manageHeapAndStack(String file) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
        String halDriverPath = settings.getHALDriver();
        Map<String,String> heapSizeMap = settings.getHeapSize();
        Map<String,String> stackSizeMap = settings.getStackSize();
        if (heapSizeMap != null) {
            generator.setHeap(heapSizeMap);
        }
        if (stackSizeMap != null){
            generator.setStack(stackSizeMap);
        }
        // The loop runs once per configuration, so configurations sharing a device copy the same
        // files again.
        for(String configName : settings.getConfigs()) {
            if ((halDriverPath != null) && (halDriverPath != "")) {
                File dir = new File(halDriverPath);
                if (dir.isDirectory()) {
                    Map<String, String> m1 = settings.getDevice();
                    String deviceName = m1.get(configName);
                    String dest = getDestToolChain();
                    if (IARGenerator.class.isInstance(generator)) {
                        Vector<String> icfList = familiesParser.getIcfFile(deviceName, dest, devicedb);
                        if (!icfList.isEmpty()) {
                            openDebugLogFile();
                            for (String icf : icfList) {
                                // Database entries are relative to the HAL folder: driver path
                                // "/hal" and entry "a/b.icf" give "/hal/a/b.icf" with the platform
                                // separator.
                                String linkerFullPath = halDriverPath + Functions.getSeparator() + icf;
                                if (new File(linkerFullPath).isFile()) {
                                    ((IARGenerator) generator).copyLinker(linkerFullPath, projectPath);
                                } else {
                                    System.out.println("No such linker file: " + linkerFullPath);
                                }
                            }
                        } else System.out.println("No linker file found");
                    } else {
                        // For the MDK_ARM writer the single startup path is normalised to the
                        // platform separator before it is joined to the HAL folder.
                        if (KeilGenerator.class.isInstance(generator)) {
                            String startup = familiesParser.getStartupFile(deviceName, dest, devicedb);
                            startup = Functions.changeFileStructure(startup, '/', Functions.getSeparator().charAt(0));
                            startup = Functions.changeFileStructure(startup, '\\', Functions.getSeparator().charAt(0));
                            openDebugLogFile();
                            if (startup != null && startup != "") {
                                String startupFullPath = halDriverPath + Functions.getSeparator() + startup;
                                if (new File(startupFullPath).isFile()) {
                                    ((KeilGenerator) generator).copyStartup(startupFullPath, projectPath);
                                } else {
                                    System.out.println("No such startup file: " + startup);
                                }
                            }else System.out.println("Can't find startup file");
                        }
                    }
                } else {
                    System.out.println(halDriverPath + ": No such directory");
                }
            }
        }
    }

    /**
     * Exact, case-sensitive membership test of a folder name in toolChainsList: "EWARM" is a tool
     * folder, "ewarm" is not.
     */
    private Boolean isTool(String directory) throws IOException{
        generateDebugInfoFile("isTool: In\r\n");
        Boolean b = false;
        if(toolChainsList.contains(directory))
                b=true;
        generateDebugInfoFile("isTool: Out\r\n");
        return b;
    }

    /**
     * Writes a .cproject and a .project for each configuration, copying templates only for new
     * projects, and fills both through generateTSTKProject. When the folder two levels above
     * projectFile is named "TASKING", only one pass runs and the configuration name is
     * projectFile's parent folder name.
     */
    public void generateTrueStudioFiles(String source,String destToolchain,String projectPath,String projectFile) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{
        generateDebugInfoFile("generateTrueStudioFiles: In\r\n");
        toolchain.getResult().setConvResult("initial");
        // Example: projectFile "/w/P/TASKING/Debug/.cproject" gives p1 "Debug" and p2 "TASKING".
        String p1 = Functions.getFileName(Functions.getParent(projectFile));//Configuration debug
        String p2 = Functions.getFileName(Functions.getParent(Functions.getParent(projectFile)));//tasking or gcc
        Vector<String> vect = settings.getConfigs();
        for(int i=0;i<vect.size();i++){
            String ch2;
            String ch; 
            String path2; 
            File f;
            String cproject_template;
            String config;
            if(p2.equals("TASKING")){
                config=p1;
            }else{
                config=vect.elementAt(i);
            }

            path2 = projectPath;
            // With source entries all configurations share projectPath, so each pass writes the
            // same two files; otherwise each configuration gets its own subfolder.
            if(!withSourceEntries) {
                path2 += Functions.getSeparator() + config;
            }
            ch=path2;
            f = new File(ch);
            f.mkdirs();

            ch2=".cproject";
            path2 = path2+Functions.getSeparator()+ch2;
            cproject_template = cproject_ts_;
            // Copy failures are printed to standard error and the method goes on, so the result
            // set below is still sOk.
            if(!isUpdate()) {
                try (FileInputStream in = new FileInputStream(new File(cproject_template));
                     FileOutputStream out = new FileOutputStream(new File(path2))) {
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ecp) {
                    System.err.println("FileStreamsReadnWrite: " + ecp);
                } catch (IOException eip) {
                    System.err.println("FileStreamsReadnWrite: " + eip);
                }
            }

            generateTSTKProject(path2,config);

            // ch still holds the configuration folder, so the .project sits beside the .cproject.
            ch2=".project";
            path2 = ch +Functions.getSeparator()+ ch2;
            String project_template = project_ts_;
            if(!isUpdate()) {
                try (FileInputStream in = new FileInputStream(new File(project_template));
                     FileOutputStream out = new FileOutputStream(new File(path2))) {
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException epj) {
                    System.err.println("FileStreamsReadnWrite: " + epj);
                } catch (IOException eij) {
                    System.err.println("FileStreamsReadnWrite: " + eij);
                }
            }

            // The same per-configuration fill runs on the .project file as on the .cproject.
            generateTSTKProject(path2,config);

            if(p2.equals("TASKING")){
                break;
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateTrueStudioFiles: Out\r\n");
    }

    /**
     * Same layout and flow as generateTrueStudioFiles, but with the SW4STM32 templates and
     * generateSW4STM32Project as the fill step.
     */
    public void generateSw4STM32Files(String source,String destToolchain,String projectPath,String projectFile) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{
        generateDebugInfoFile("generateSw4STM32Files: In\r\n");
        toolchain.getResult().setConvResult("initial");
        String p1 = Functions.getFileName(Functions.getParent(projectFile));//Configuration Release
        String p2 = Functions.getFileName(Functions.getParent(Functions.getParent(projectFile)));//tasking or gcc
        Vector<String> vect = settings.getConfigs();
        for(int i=0;i<vect.size();i++){
            String ch2;
            String ch; 
            String path2; 
            File f;
            String cproject_template;
            String config;
            if(p2.equals("TASKING")){
                config=p1;
            }else{
                config=vect.elementAt(i);
            }

            path2 = projectPath;
            if(!withSourceEntries) {
                path2 += Functions.getSeparator() + config;
            }
            ch=path2;
            f = new File(ch);
            f.mkdirs();

            ch2=".cproject";
            path2 = path2+Functions.getSeparator()+ch2;
            cproject_template = cproject_sw__;
            if(!isUpdate()) {
                try (FileInputStream in = new FileInputStream(new File(cproject_template));
                     FileOutputStream out = new FileOutputStream(new File(path2))) {
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ecp) {
                    System.err.println("FileStreamsReadnWrite: " + ecp);
                } catch (IOException eip) {
                    System.err.println("FileStreamsReadnWrite: " + eip);
                }
            }

            generateSW4STM32Project(path2,config);

            ch2=".project";
            path2 = ch +Functions.getSeparator()+ ch2;
            String project_template = project_sw__;
            if(!isUpdate()) {
                try (FileInputStream in = new FileInputStream(new File(project_template));
                     FileOutputStream out = new FileOutputStream(new File(path2))) {
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException epj) {
                    System.err.println("FileStreamsReadnWrite: " + epj);
                } catch (IOException eij) {
                    System.err.println("FileStreamsReadnWrite: " + eij);
                }
            }

            generateSW4STM32Project(path2,config);

            if(p2.equals("TASKING")){
                break;
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateSw4STM32Files: Out\r\n");
    }


    /**
     * Fills one SW4STM32 file for config. In update mode the writer first replaces location URI
     * nodes and removes the listed files and includes, while new files get an id from setCdtUid.
     * Data is then written only for the device entry whose key equals config, so a config missing
     * from the device map leaves the file with just its configuration and project name.
     */
    public void generateSW4STM32Project(String file, String config) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException {
        generateDebugInfoFile("generateSW4STM32Project: In\r\n");
        if (!isUpdate()) {
            generator.setCdtUid(file);
        }

        if (isUpdate()) {
            if(generator instanceof SysWbgenerator) {
                ((SysWbgenerator) generator).replaceLocationUriNodes(file);
            }
            generator.setNbinctoremove(settings.getCincToRemove().size());
            generator.removeFiles(settings.getFilesToRemove(), file);
            generator.removeCincludes(settings.getCincToRemove(), file);
        }else{
            generator.setNbinctoremove(0);
        }
        // A one-element configuration list limits the configuration and project-name writes to
        // config.
        Vector<String> set = new Vector<String>();
        set.add(config);
        generator.setConfigs(set,file);
        generator.setProjName(set,file);
        setIcfMap();
        setStartupMap();
        Map<String, String> 	deviceMap = settings.getDevice();
        Map<String, String> 	heapSizeMap = settings.getHeapSize();
        Map<String, String> 	stackSizeMap = settings.getStackSize();
        Map<String, Vector<String>> CIncludesMap= settings.getCIncludes();
        Map<String, Vector<String>> CDefinesMap= settings.getCDefines();
        Map<String, Vector<Vector<String>>> FilesMap= settings.getFiles();
        Map<String, Vector<String>> sourceEntriesMap= settings.getSourceEntries();
        Map<String, Vector<Vector<String>>> GroupsMap= settings.getGroupes();
        Map<String, String> optimMap= settings.getOptimization();

        // These iterators are never advanced: hasNext below only tells whether each map has any
        // key, so a copy entry is made when the source map is non-empty, and its value is null if
        // config is absent from it.
        Iterator<String> it1 = CIncludesMap.keySet().iterator();
        Iterator<String> it2 = CDefinesMap.keySet().iterator();
        Iterator<String> it3 = GroupsMap.keySet().iterator();
        Iterator<String> it4 = FilesMap.keySet().iterator();
        Iterator<String> it5 = optimMap.keySet().iterator();


        Map<String, String> deviceMapCopy 							= new HashMap<String, String>();
        Map<String, Vector<String>> CIncludesMapCopy 				= new HashMap<String, Vector<String>>();
        Map<String, Vector<String>> CDefinesMapCopy 				= new HashMap<String, Vector<String>>();
        Map<String, Vector<Vector<String>>> FilesMapCopy 			= new HashMap<String, Vector<Vector<String>>>();
        Map<String, Vector<Vector<String>>> GroupsMapCopy 			= new HashMap<String, Vector<Vector<String>>>();
        Map<String, String> optimMapCopy 							= new HashMap<String, String>();

        // Map keys are unique, so at most one entry matches and the loop just finds it.
        for (Map.Entry<String, String> it : deviceMap.entrySet()) {
            if(it.getKey().equals(config)){
                deviceMapCopy.put(config,it.getValue());
                if(it1.hasNext()) {
                    CIncludesMapCopy.put(config, CIncludesMap.get(config));
                }
                if(it2.hasNext()) {
                    CDefinesMapCopy.put(config, CDefinesMap.get(config));
                }
                if(it3.hasNext()) {
                    GroupsMapCopy.put(config, GroupsMap.get(config));
                }
                if(it4.hasNext()) {
                    FilesMapCopy.put(config, FilesMap.get(config));
                }
                if(it5.hasNext()) {
                    optimMapCopy.put(config, optimMap.get(config));
                }
                generator.setSwAdditionalTemplates(dataPath);//add files to templates folder in the workspace to use additional templates
                generator.setDeviceType(deviceMapCopy, file);
                if (!isUpdate()) {
                    // Only new files get FPU settings and project ids; the cast holds because this
                    // method is reached through the SW4STM32 writer.
                    generator.setFPU(deviceMapCopy, file, toolchain.getVersion());
                    ((SysWbgenerator) generator).setProjectUID(settings.getConfigs(), file);
                }
                generator.setCIncludes(CIncludesMapCopy, file);
                generator.setCDefines(CDefinesMapCopy, file);
                generator.setAIncludes(settings.getAIncludes(), file);
                // A one-entry map with config's assembler defines, or with an empty vector when
                // none were recorded for it.
                generator.setADefines(Map.of(config, settings.getADefines().getOrDefault(config, new Vector<String>())), file);
                // Groups and files get the full maps; includes, defines and optimisation get the
                // per-configuration copies.
                generator.setGroups(GroupsMap, settings.getConfigs(), file);
                generator.setFiles(FilesMap, settings.getConfigs(), file);
                generator.setOptimization(optimMapCopy, file);

                // The startup, linker-file and linker-path calls receive the device name, not a
                // file path.
                generator.setStartupFile(it.getValue(), file);

                // Source entries are written only when the parser reported a map, and the value
                // for config may still be null.
                if (sourceEntriesMap != null) {
                    ((SysWbgenerator) generator).setSourceEntries(sourceEntriesMap.get(config), file);
                }

                if (fromgui) {
                    generator.setRTOSFiles(file); // create drivers and CMSIS PACKS and set groups
                }

                // Heap and stack sizes reach the writer just before generateSWLinkerFile creates
                // the linker file for this device.
                generator.setHeap(heapSizeMap);
                generator.setStack(stackSizeMap);

                generator.generateSWLinkerFile(it.getValue(), file);
                generator.setLinkerPath(it.getValue(), file);
                // Debug options are written only when Families.board equals "custom", with tool
                // version 0 and this config.
                if(Families.board.equals("custom")) {
                    generator.setDebugOptions(settings.getDevice(), settings.getDebugProbe(), file, 0, config);
                }
            }
        }

        generateDebugInfoFile("generateSW4STM32Project: Out\r\n");
    }

    /**
     * TrueSTUDIO counterpart of generateSW4STM32Project. It also carries debug probe settings per
     * configuration, writes the additional templates once per generator and a prefs file every
     * time, and writes a launch file only for new projects.
     */
    public void generateTSTKProject(String file, String Config) throws IOException, XPathExpressionException, ParserConfigurationException, SAXException{
        generateDebugInfoFile("generateTSTKProject: In\r\n");
        if (isUpdate()) {
            if(generator instanceof TrueStudioGenerator) {
                ((TrueStudioGenerator) generator).replaceLocationUriNodes(file);
            }

            generator.setNbinctoremove(settings.getCincToRemove().size());

            generator.removeFiles(settings.getFilesToRemove(), file);
            generator.removeCincludes(settings.getCincToRemove(), file);
        }else{
            generator.setNbinctoremove(0);
        }
        Vector<String> set = new Vector<String>();
        set.add(Config);
        generator.setConfigs(set,file);
        generator.setProjName(set,file);
        setIcfMap();
        setStartupMap();
        Map<String, String> 	deviceMap = settings.getDevice();
        Map<String, String> 	heapSizeMap = settings.getHeapSize();
        Map<String, String> 	stackSizeMap = settings.getStackSize();
        Map<String, Vector<String>> CIncludesMap= settings.getCIncludes();
        Map<String, Vector<String>> CDefinesMap= settings.getCDefines();
        Map<String, Vector<Vector<String>>> FilesMap= settings.getFiles();
        Map<String, Vector<String>> sourceEntriesMap= settings.getSourceEntries();
        Map<String, Vector<Vector<String>>> GroupsMap= settings.getGroupes();
        Map<String, String> optimMap= settings.getOptimization();
        Map<String,String> debugProbeMap = settings.getDebugProbe();

        Iterator<String> it1 = CIncludesMap.keySet().iterator();
        Iterator<String> it2 = CDefinesMap.keySet().iterator();
        Iterator<String> it3 = GroupsMap.keySet().iterator();
        Iterator<String> it4 = FilesMap.keySet().iterator();
        Iterator<String> it5 = optimMap.keySet().iterator();
        // The debug probe map is optional; without it debugprobeCopy stays empty and debug options
        // get no probe entry.
        Iterator<String> it6 = null;
        if(debugProbeMap != null) {
            it6 = debugProbeMap.keySet().iterator();
        }

        Map<String, String> 	deviceMapCopy 							= new HashMap<String, String>();
        Map<String, Vector<String>> CIncludesMapCopy 				= new HashMap<String, Vector<String>>();
        Map<String, Vector<String>> CDefinesMapCopy 				= new HashMap<String, Vector<String>>();
        Map<String, Vector<Vector<String>>> FilesMapCopy 			= new HashMap<String, Vector<Vector<String>>>();
        Map<String, Vector<Vector<String>>> GroupsMapCopy 			= new HashMap<String, Vector<Vector<String>>>();
        Map<String, String> optimMapCopy 							= new HashMap<String, String>();
        Map<String, String> debugprobeCopy							= new HashMap<String, String>();

        for (Map.Entry<String, String> it : deviceMap.entrySet()) {
            if(it.getKey().equals(Config)){
                deviceMapCopy.put(Config,it.getValue());
                if(it1.hasNext()) {
                    CIncludesMapCopy.put(Config, CIncludesMap.get(Config));
                }
                if(it2.hasNext()) {
                    CDefinesMapCopy.put(Config, CDefinesMap.get(Config));
                }
                if(it3.hasNext()) {
                    GroupsMapCopy.put(Config, GroupsMap.get(Config));
                }
                if(it4.hasNext()) {
                    FilesMapCopy.put(Config, FilesMap.get(Config));
                }
                if(it5.hasNext()) {
                    optimMapCopy.put(Config, optimMap.get(Config));
                }
                if(it6 != null) {
                    if (it6.hasNext()) {
                        debugprobeCopy.put(Config, debugProbeMap.get(Config));
                    }
                }
                //TrueStudio
                generator.setDeviceType(deviceMapCopy, file);
                if (!isUpdate()) {
                    generator.setFPU(deviceMapCopy, file, toolchain.getVersion());
                }
                generator.setCIncludes(CIncludesMapCopy, file);
                generator.setCDefines(CDefinesMapCopy, file);
                generator.setAIncludes(settings.getAIncludes(), file);
                generator.setADefines(Map.of(Config, settings.getADefines().getOrDefault(Config, new Vector<String>())), file);
                generator.setGroups(GroupsMap, settings.getConfigs(), file);
                generator.setFiles(FilesMap, settings.getConfigs(), file);
                generator.setOptimization(optimMapCopy, file);
                generator.setStartupFile(it.getValue(), file);

                if (sourceEntriesMap != null) {
                    ((TrueStudioGenerator) generator).setSourceEntries(sourceEntriesMap.get(Config), file);
                }

                if (fromgui) {
                    generator.setRTOSFiles(file); // create drivers and CMSIS PACKS and set groups
                }

                // getFileCreated and setFileCreated make the additional templates go into the
                // workspace once per generator, although this method runs for several files and
                // configurations.
                if (!generator.getFileCreated()) {
                    generator.setTsAdditionalTemplates(dataPath);
                }

                generator.generateTSPrefsFile(it.getValue(), file);

                // Reads the update field directly, the same value isUpdate returns.
                if(!update) {
                    generator.generateTSLaunchFile(it.getValue(), file, Config); //not required in case of SW4STM32
                }

                generator.setHeap(heapSizeMap);
                generator.setStack(stackSizeMap);
                generator.generateTSLinkerFile(it.getValue(), file); //Do not need to take the map into account - getLinkerPath pull the good linker based on settings
                generator.setLinkerPath(it.getValue(), file);
                // Unlike the SW4STM32 fill, debug options are always written here, using the
                // per-configuration device and probe copies.
                generator.setDebugOptions(deviceMapCopy,debugprobeCopy, file, 0 , Config);
                generator.setFileCreated(true);
            }
        }
        generateDebugInfoFile("generateTSTKProject: Out\r\n");
    }


    /**
     * Writes the project (.ewp), its debug settings (.ewd) and a workspace (Project.eww) into
     * projectPath, copying templates only for new projects. Each of the two project files is then
     * filled through generateProject, or through generateProjectfromTSTK for a TrueSTUDIO source.
     * A failed copy sets sError and returns at once.
     */
    public void generateEWARMFiles(String source,String destToolchain,String projectPath,String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException{
        generateDebugInfoFile("generateEWARMFiles: In\r\n");
        toolchain.getResult().setConvResult("initial");
        String extension = Functions.getExtension(source);
        String file = Functions.getFile(projectFile);
        int toolVersion = toolchain.getVersion();
        // Templates are picked by tool version: 2 selects the 2.0 pair and every other value the
        // 1.0 pair; the workspace template is always eww_1.0.xml.
        String ewpTemplate = "ewp_1.0.xml";
        String ewdTemplate = "ewd_1.0.xml";

        if(toolVersion == 2){
            ewpTemplate = "ewp_2.0.xml";
            ewdTemplate = "ewd_2.0.xml";
        }

        // A .scratch source names the project after the last part of its destination folder when
        // it gives a non-empty one.
        if(extension.equals(".scratch")){
            String destdir = parser.getDestDirectory();//parse dest file to get the proj name
            if(destdir != null && !destdir.equals("")){
                file = Functions.getFileName(destdir);
            }
        }

        // Only the exact string "EWARM" writes files; any other destToolchain skips them all and
        // still ends with sOk.
        if(destToolchain.equals("EWARM")){
            String ch2;
            String path2;

            // A TrueSTUDIO source gives both files the name Project instead of a name taken from
            // projectFile.
            if(!extension.equals(".cproject")){
                ch2 = file + ".ewp";
            }else {
                ch2 = "Project.ewp";
            }
            String ch = ch2;
            path2 = projectPath + Functions.getSeparator() + ch2;
            if(!isUpdate()) {
                try {
                    FileInputStream in = new FileInputStream(new File(dataPath + Functions.getSeparator()+ "templates"
                            + Functions.getSeparator()+ewpTemplate));
                    FileOutputStream out = new FileOutputStream(new File(path2));
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    // For a TrueSTUDIO source the configurations are written into the fresh copy
                    // right after copying, before the fill step below.
                    if (extension.equals(".cproject")) {
                        generator.setConfigs(settings.getConfigs(), path2);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ecp) {
                    System.err.println("FileStreamsReadnWrite: " + ecp);
                    toolchain.getResult().setConvResult("sError");
                    return;
                } catch (IOException eip) {
                    System.err.println("FileStreamsReadnWrite: " + eip);
                    toolchain.getResult().setConvResult("sError");
                    return;
                }
            }
            if (extension.equals(".cproject")) {
                generateProjectfromTSTK(path2);
            } else {
                generateProject(path2);
            }
            // Only the .ewp path joins the converted-project list; the .ewd and the workspace are
            // not recorded.
            setConvertedProjects(path2);

            if(!extension.equals(".cproject")) {
                ch2=file+".ewd";
            }else {
                ch2 = "Project.ewd";
            }
            path2 = projectPath +Functions.getSeparator()+ ch2;
            if(!isUpdate()) {
                try {
                    FileInputStream in = new FileInputStream(new File(dataPath + Functions.getSeparator()
                            + "templates" + Functions.getSeparator() + ewdTemplate));
                    FileOutputStream out = new FileOutputStream(new File(path2));
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    if (extension.equals(".cproject")) {
                        generator.setConfigs(settings.getConfigs(), path2);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ecp) {
                    System.err.println("FileStreamsReadnWrite: " + ecp);
                    toolchain.getResult().setConvResult("sError");
                    return;
                } catch (IOException eip) {
                    System.err.println("FileStreamsReadnWrite: " + eip);
                    toolchain.getResult().setConvResult("sError");
                    return;
                }
            }

            if (extension.equals(".cproject")) {
                generateProjectfromTSTK(path2);
            } else {
                generateProject(path2);
            }

            // The workspace is always Project.eww and is pointed at the .ewp name kept in ch.
            ch2="Project.eww";
            path2 = projectPath+Functions.getSeparator()+ch2;
            if(!isUpdate()) {
                try {
                    FileInputStream in = new FileInputStream(new File(dataPath + Functions.getSeparator() +
                            "templates" + Functions.getSeparator() + "eww_1.0.xml"));

                    FileOutputStream out = new FileOutputStream(new File(path2));
                    int count;
                    while ((count = in.read()) != -1) {
                        out.write(count);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ecp) {
                    System.err.println("FileStreamsReadnWrite: " + ecp);
                    toolchain.getResult().setConvResult("sError");
                    return;
                } catch (IOException eip) {
                    System.err.println("FileStreamsReadnWrite: " + eip);
                    toolchain.getResult().setConvResult("sError");
                    return;
                }
            }
            generator.setWorkSpaceFile(ch,path2);
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateEWARMFiles: Out\r\n");
    }

    /**
     * Writes the .rapp and .rprj pair, copying templates only for new projects. A TrueSTUDIO
     * source gets the name Project and has its configurations written before
     * generateProjectfromTSTK; other sources are filled by generateProject. A failed copy prints
     * the trace, sets sError and returns.
     */
    public void generateRideFiles(String source,String destToolchain,String projectPath,String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException{
        generateDebugInfoFile("generateRideFiles: In\r\n");
        toolchain.getResult().setConvResult("initial");
        String extension = Functions.getExtension(source);
        // As for EWARM, a TrueSTUDIO .cproject source gives the project name "Project".
        String file = extension.equals(".cproject") ? "Project" : Functions.getFile(projectFile);

        if(extension.equals(".scratch")) {
            String destdir = parser.getDestDirectory();//parse dest file to get the proj name
            if (destdir != null) {
                file = Functions.getFileName(destdir);
            }
        }

        String ch1;
        String path1;
        String path2;

        String rapp_template = rapp_;
        ch1 = file +".rapp";
        path1 = projectPath+Functions.getSeparator()+ch1;
        if(!isUpdate()) {
            try {
                FileInputStream in = new FileInputStream(new File(rapp_template));
                FileOutputStream out = new FileOutputStream(new File(path1));
                int count;
                while ((count = in.read()) != -1) {
                    out.write(count);
                }
                in.close();
                out.close();
            } catch (IOException e1) {
                toolchain.getResult().setConvResult("sError");
                e1.printStackTrace();
                return;
            }
        }
        if(extension.equals(".cproject")){
            generator.setConfigs(settings.getConfigs(), path1);

        }

        if(extension.equals(".cproject")){
            generateProjectfromTSTK(path1);
        } else {
            generateProject(path1);
        }

        String rprj_template = rprj_;
        ch1 = file + ".rprj";
        path2 = projectPath+Functions.getSeparator()+ch1;

        // As for the .rapp, an update keeps the existing .rprj.
        if(!isUpdate()) try {
            FileInputStream in = new FileInputStream(new File(rprj_template));
            FileOutputStream out = new FileOutputStream(new File(path2));
            int count;
            while ((count = in.read()) != -1) {
                out.write(count);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            toolchain.getResult().setConvResult("sError");
            e.printStackTrace();
            return;
        }

        if(extension.equals(".cproject"))
            generator.setConfigs(settings.getConfigs(), path2);

        if(extension.equals(".cproject")){
            generateProjectfromTSTK(path2);
        }else {
            generateProject(path2);
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateRideFiles: Out\r\n");
    }
    /**
     * Writes the project and options files for the MDK_ARM writer: tool version 4 selects .uvproj
     * and .uvopt, any other version .uvprojx and .uvoptx. Each copied file, the options file
     * included, is then filled by generateProject, or for a TrueSTUDIO source by setConfigs and
     * generateProjectfromTSTK.
     */
    public void generateKeilFiles(String source,String destToolchain,String projectPath,String projectFile) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
        generateDebugInfoFile("generateKeilFiles: In\r\n");
        toolchain.getResult().setConvResult("initial");
        // The base name is Project unless a .scratch source names a destination folder, whose last
        // part is used instead.
        String projFileName = "Project";
        String extension = Functions.getExtension(source);
        int toolVersion = toolchain.getVersion();

        if(extension.equals(".scratch")){
            String destdir = parser.getDestDirectory();//parse dest file to get the proj name
            if(destdir != null) {
                projFileName = Functions.getFileName(destdir);
            }
        }

        // A LinkedHashMap keeps the project file before the options file, so the project is copied
        // and filled first.
        Map<String, String> projectFileMap = new LinkedHashMap<String,String>();
        if(toolVersion == 4) {
            projectFileMap.put(".uvproj",uvproj_);
            projectFileMap.put(".uvopt", uvopt_);
        } else {
            projectFileMap.put(".uvprojx", uvproj_);
            projectFileMap.put(".uvoptx",uvopt_);
        }
        String projFile;
        String projTemplate;
        if(destToolchain.equals("MDK-ARM")){
            for( String key : projectFileMap.keySet()) {
                projTemplate = projectFileMap.get(key);
                projFile = projFileName + key;
                String projFullPath = projectPath + Functions.getSeparator() + projFile;
                // Copy errors here are not caught: an IOException from opening or copying leaves
                // the method with the result still at initial.
                if (!isUpdate()) {
                        projFullPath = projectPath + Functions.getSeparator() + projFile;
                        try (FileInputStream in = new FileInputStream(new File(projTemplate));
                             FileOutputStream out = new FileOutputStream(new File(projFullPath))) {
                        if ((in != null) && (out != null)) {
                            int count;
                            while ((count = in.read()) != -1) {
                                out.write(count);
                            }
                            in.close();
                            out.close();
                        }else{
                            toolchain.getResult().setConvResult("sError");
                            return;
                        }
                        }
                }
                if (extension.equals(".cproject")) {
                    generator.setConfigs(settings.getConfigs(), projFullPath);
                    generateProjectfromTSTK(projFullPath);
                } else {
                    generateProject(projFullPath);
                }
            }
        }
        toolchain.getResult().setConvResult("sOk");
        generateDebugInfoFile("generateKeilFiles: Out\r\n");
    }


    /**
     * Only MDK-ARM with version 5 maps to "2.0"; every other pair, such as EWARM with version 2,
     * gives "1.0".
     */
    public String getTemplateVers(String tool,int toolVersion) throws IOException{
        generateDebugInfoFile("getTemplateVers: In\r\n");
        String ret = "1.0";

        if(tool.equals("MDK-ARM")){
            if(toolVersion == 5){
                ret = "2.0";
            }
        }

        generateDebugInfoFile("getTemplateVers: Out\r\n");
        return ret;
    }




    /**
     * Fills a file written from a TrueSTUDIO source with the merged settings. It covers device,
     * includes, defines, groups, files, optimisation and startup, but no removals, CPU, FPU, debug
     * or linker settings. The device map must be non-empty, or next() throws
     * NoSuchElementException.
     */
    public void generateProjectfromTSTK(String file) throws IOException{
        generateDebugInfoFile("generateProjectfromTSTK: In\r\n");
        Map<String, String> m1 = settings.getDevice();
        String it=m1.keySet().iterator().next();

        generator.setDeviceType(settings.getDevice(),file);
        generator.setCIncludes(settings.getCIncludes(),file);
        generator.setCDefines(settings.getCDefines(),file);
        generator.setAIncludes(settings.getAIncludes(),file);
        generator.setADefines(settings.getADefines(),file);
        generator.setGroups(settings.getGroupes(),settings.getConfigs(),file);
        generator.setFiles(settings.getFiles(),settings.getConfigs(),file);
        generator.setOptimization(settings.getOptimization(),file);
        generator.setStartupFile(m1.get(it),file);
        if(fromgui) {
            generator.setRTOSFiles(file); // create drivers and CMSIS PACKS and set groups
        }

        generator.cleanGroupTargets(file);
        generateDebugInfoFile("generateProjectfromTSTK: Out\r\n");
    }

    /**
     * Returns the family name for device s1 under toolchain s; "RIDE" and any unlisted name fall
     * through to the RIDE lookup.
     */
    public String selectDevice(String s, String s1) throws IOException {
        generateDebugInfoFile("selectDevice: In\r\n");
        switch(s){

            case "EWARM":
                generateDebugInfoFile("selectDevice: Out\r\n");
                return familiesParser.getIARFamily(s1,devicedb);
            case "MDK-ARM":
                generateDebugInfoFile("selectDevice: Out\r\n");
                return familiesParser.getKeilFamily(s1,devicedb);
            case "TrueSTUDIO":
                generateDebugInfoFile("selectDevice: Out\r\n");
                return familiesParser.getTrueSTUDIOFamily(s1,devicedb);
            case "SW4STM32":
                generateDebugInfoFile("selectDevice: Out\r\n");
                return familiesParser.getSw4Stm32Family(s1,devicedb);
        }
        generateDebugInfoFile("selectDevice: Out\r\n");
        return familiesParser.getRideFamily(s1,devicedb);
    }
    /**
     * For each configuration-device pair it resolves the family for dest and asks for default
     * files covering all configurations; results are merged into one map, with later pairs
     * replacing equal keys.
     */
    public Map<String, Vector<Vector<String>>> getCommonFiles(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("getCommonFiles: In\r\n");
        Vector<String> conf;
        String dev;
        Map<String, Vector<Vector<String>>> files = new HashMap<String, Vector<Vector<String>>>();
        Map<String, Vector<Vector<String>>> files2 = new HashMap<String, Vector<Vector<String>>>();

        for (Map.Entry it : map.entrySet()) {
            conf = settings.getConfigs();
            dev = selectDevice(dest, (String) it.getValue());
            String configName = (String) it.getKey();
            // The cmsis path is normalised for backslashes only.
            String cmsispath = Functions.changeFileStructure(settings.getCmsispath().get(configName),'\\',Functions.getSeparator().charAt(0));
            // When selectDevice returns null, files keeps the previous pair's result or the empty
            // starting map and is merged again, leaving files2 unchanged.
            if (dev != null) {

                files = familiesParser.getDefaultFiles(dev, conf, dest,devicedb,cmsispath);
            }
            for (Map.Entry it2 : files.entrySet()) {
                files2.put((String) it2.getKey(), (Vector<Vector<String>>) it2.getValue());
            }
        }
        generateDebugInfoFile("getCommonFiles: Out\r\n");
        return files2;
    }

    /**
     * Starts from a copy of settings' file map and, unless source entries alone describe the
     * project, adds the database defaults and startup files; with local startup files the startup
     * keys are renamed into the Application group.
     */
    public Map<String, Vector<Vector<String>>> getFiles(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("Convertor::getFiles: In\r\n");
        Map<String, Vector<Vector<String>>> files = settings.getFiles();
        int nbGrps = 0;
        Map<String, Vector<Vector<String>>> files2 = getCommonFiles(map,dest);
        // The startup lookup uses the first cmsis path in map order for all configurations.
        Map<String, Vector<Vector<String>>> files4 = familiesParser.getStartupfileMap(map,dest,devicedb,settings.getCmsispath().entrySet().iterator().next().getValue());
        Map<String, Vector<Vector<String>>> files3 = new HashMap<String, Vector<Vector<String>>>();
        for (Map.Entry it : files.entrySet()) {
            files3.put((String) it.getKey(), (Vector<Vector<String>>) it.getValue());
        }
        if(parser.getGroups() != null) {
            nbGrps = parser.getGroups().size();
        }
        // Defaults are skipped only when source entries exist and the parser reported no groups.
        if(!withSourceEntries || (nbGrps > 0)){
            for (Map.Entry it2 : files2.entrySet()) {
                files3.put((String) it2.getKey(), (Vector<Vector<String>>) it2.getValue());
            }
            for( Map.Entry it4 : files4.entrySet()) {
                String key = (String) it4.getKey();
                Vector<Vector<String>> val = (Vector<Vector<String>>) it4.getValue();
                if(localStatrup){
                    String groupName = "Application\\"+dest+"\\";
                    String configName = Functions.getConfig(key,settings.getConfigs());
                    String startupPath = (Functions.getGroupName(key,settings.getConfigs())).replace(groupName,"");
                    // The new key is the group prefix, the startup file name, '_' and the
                    // configuration name; for dest "MDK-ARM" the prefix is "Application\MDK-ARM\".
                    key = groupName + Functions.getFileName(startupPath) + '_' + configName;
                }
                files3.put(key,val);
            }
        }

        generateDebugInfoFile("Convertor::getFiles: Out\r\n");
        return files3;
    }


    /**
     * Maps each configuration to its device's default defines; unlike the files and includes
     * lookups, the device name goes to the database without selectDevice.
     */
    public Map<String, Vector<String>> getCommonDefines(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("Convertor::getCommonDefines: In\r\n");
        String dev;
        Vector<String> defines = new Vector<String>();
        Map<String, Vector<String>> defines2 = new HashMap<String, Vector<String>>();
        for (Map.Entry it : map.entrySet()) {
            dev = (String) it.getValue();
            if (dev != null) {
                defines = familiesParser.getDefaultDefines(dev,dest,devicedb);
                defines2.put((String) it.getKey(), defines);
            }
        }
        generateDebugInfoFile("Convertor::getCommonDefines: Out\r\n");
        return defines2;
    }

    /**
     * Appends database default defines to each configuration's list from settings. The lists are
     * extended in place, so settings' own vectors grow too, and configurations without parser
     * defines get none. Example: settings {Debug:[A]} and defaults {Debug:[B], Release:[C]} give
     * {Debug:[A, B]}.
     */
    public Map<String, Vector<String>> getDefines(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("Convertor::getDefines: In\r\n");
        Map<String, Vector<String>> defines = settings.getCDefines();
        Map<String, Vector<String>> defines2 = getCommonDefines(map,dest);
        Map<String, Vector<String>> defines3 = new HashMap<String, Vector<String>>();
        Vector<String> lst;
        for (Map.Entry it : defines.entrySet()) {
            lst = (Vector<String>) it.getValue();
            for (Map.Entry it2 : defines2.entrySet()) {
                if (it2.getKey().equals(it.getKey())) {
                    for (int i = 0; i < ((Vector<String>) it2.getValue()).size(); i++) {
                        lst.add(((Vector<String>) it2.getValue()).elementAt(i));
                    }
                    break;
                }
            }
            defines3.put((String) it.getKey(), lst);
        }
        generateDebugInfoFile("Convertor::getDefines: Out\r\n");
        return defines3;
    }

    /**
     * Maps each configuration to default include paths for its resolved family and cmsis path;
     * pairs whose family cannot be resolved are left out.
     */
    public Map<String, Vector<String>> getCommonIncludes(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("Convertor::getCommonIncludes: In\r\n");
        Vector<String> includes = new Vector<String>();
        Map<String, Vector<String>> includes2 = new HashMap<String, Vector<String>>();
        String dev = null;
        String configName = null;
        for(Map.Entry it : map.entrySet()) {
            dev = selectDevice(dest, (String)it.getValue());
            configName = (String) it.getKey();
            if(dev != null){
                includes = familiesParser.getDefaultIncludes(dev,dest,devicedb, settings.getCmsispath().get(configName));
                includes2.put((String) it.getKey(), includes);
            }
        }
        generateDebugInfoFile("Convertor::getCommonIncludes: Out\r\n");
        return includes2;
    }

    /**
     * Same merge as getDefines, for include paths: settings' lists are extended in place and
     * configurations absent from settings get no defaults.
     */
    public Map<String, Vector<String>> getIncludes(Map<String, String> map,String dest) throws IOException, XPathExpressionException{
        generateDebugInfoFile("Convertor::getIncludes: In\r\n");
        Map<String, Vector<String>> includes = settings.getCIncludes();
        Map<String, Vector<String>> includes2 = getCommonIncludes(map,dest);
        HashMap<String, Vector<String>> includes3 = new HashMap<String, Vector<String>>();
        Vector<String> lst = new Vector<String>();
        for (Map.Entry it : includes.entrySet()) {
            lst = (Vector<String>)it.getValue();
            for (Map.Entry it2 : includes2.entrySet()) {
                if (it2.getKey().equals(it.getKey())) {
                    for (int i = 0; i < ((Vector<String>) it2.getValue()).size(); i++) {
                        lst.add(((Vector<String>) it2.getValue()).elementAt(i));
                    }
                    break;
                }
            }
            includes3.put((String) it.getKey(), lst);
        }
        generateDebugInfoFile("Convertor::getIncludes: Out\r\n");
        return includes3;
    }

    /**
     * Adds four standard groups per configuration straight into settings' group map unless source
     * entries alone describe the project. Example: configuration "Debug" with dest "EWARM" adds
     * Application_Debug, Application\EWARM_Debug, Drivers_Debug and Drivers\CMSIS_Debug. All
     * entries share one value vector holding "Notexcluded".
     */
    Map<String, Vector<Vector<String>>> getDefaultGroup(Vector<String> m1,String dest) throws IOException{
        generateDebugInfoFile("Convertor::getDefaultGroup: In\r\n");
        Map<String, Vector<Vector<String>>> groups = settings.getGroupes();

        int nbGrps = 0;

        if(parser.getGroups() != null) {
            nbGrps = parser.getGroups().size();
        }

        if(!withSourceEntries || (nbGrps > 0)) {
            Vector<String> vect = new Vector<String>();
            vect.add("Notexcluded");
            Vector<Vector<String>> def = new Vector<Vector<String>>();
            def.add(vect);
            String startupparentgrp = "Application";
            String startupgrp = "Application\\" + dest;
            String systemparentgrp = "Drivers";
            String systemgrp = "Drivers\\CMSIS";//Check group name in EWARM
            for (int i = 0; i < m1.size(); i++) {
                groups.put(startupparentgrp + '_' + m1.elementAt(i), def);
                groups.put(startupgrp + '_' + m1.elementAt(i), def);
                groups.put(systemparentgrp + '_' + m1.elementAt(i), def);
                groups.put(systemgrp + '_' + m1.elementAt(i), def);
            }
        }
        generateDebugInfoFile("Convertor::getDefaultGroup: In\r\n");
        return groups;
    }
    /**
     * Returns the first seven characters of deviceName, so "ABCDEFGHIJ" gives "ABCDEFG"; a shorter
     * name throws StringIndexOutOfBoundsException.
     */
    private String getFamilyFromDevice(String deviceName ) throws IOException {
        generateDebugInfoFile("Convertor::getFamilyFromDevice: In\r\n");
        String familyName = deviceName.substring(0,7);
        generateDebugInfoFile("Convertor::getFamilyFromDevice: In\r\n");
        return familyName;
    }
    public void setDestMap(HashMap<String, Vector<String>> dest) {
        this.dest = dest;
    }
    public Map<String, Vector<String>> getDestMap(){
        return dest;
    }
    public Generator getGenerator(){
        return generator;
    }
    public Direct getDir() {
        return d;
    }
    public void setDir(Direct dir) {
        d = dir;
    }

    public void setWorkSpaceDir(String dir){
        workspacedir = dir;
    }
    public String getWorkSpaceDir(){
        return workspacedir;
    }

    /**
     * Builds the makefile from the last converted source, settings, projectPath and folder name,
     * so it must follow convert.
     */
    public void generateMakefile() throws IOException{
        Project2Makefile proj2Makefile = new Project2Makefile(sourceFile, settings, projectPath, projectDirName);
        proj2Makefile.createMakefile();
    }
    private void generateGPDSC(String source) throws IOException, ParserConfigurationException, SAXException{
        GPDSCGenerator genGPDSC = new GPDSCGenerator(source);
        genGPDSC.generateGPDSC();
    }

    /**
     * The local variable named generator shadows the field, so this output path leaves the field
     * untouched.
     */
    private void generateCPDSC(String source, String db) throws IOException,
            ParserConfigurationException, SAXException, XPathExpressionException{
        CPDSCGenerator generator = new CPDSCGenerator(source, db);
        generator.generateCPDSC();
    }

    public void enableFromGui(){
        fromgui = true;
    }
    /**
     * Affects every instance through the static flag; call it before a public entry point so that
     * call opens the writer that logging needs.
     */
    public void enableDebug(){
        debugEnable = true;
    }

    /**
     * Opens the log in append mode once per open and close cycle; with debugging off it does
     * nothing.
     */
    private void openDebugLogFile() throws IOException{
        if (debugEnable && !openedLogFile) {
            FileWriter fw = new FileWriter(debugLogFile, true);
            debugLogWriter = new BufferedWriter(fw);
            openedLogFile = true;
        }
    }
    /**
     * Closes the shared writer whenever debugging is on and clears this instance's flag.
     */
    private void closeDebugLogFile() throws IOException{
        if (debugEnable) {
            debugLogWriter.close();
            openedLogFile = false;
        }
    }
    /**
     * Changes the static folder for all instances, but only instances constructed afterwards use
     * it, since debugLogFile is fixed at construction.
     */
    public void setLogFilePath(String path){
        logFilePath = path;
    }
    /**
     * Static, so it writes through the shared writer; each message already ends in "\r\n" and gets
     * another "\n", and the flush after each line keeps the file current if the process stops.
     */
    public static void generateDebugInfoFile(String location) throws IOException{
        if (debugEnable) {
            debugLogWriter.write(location + "\n");
            debugLogWriter.flush();
        }
    }
    public String getEww_() {
        return eww_;
    }

    public void setEww_(String eww_) {
        this.eww_ = eww_;
    }

    public String getEwp_() {
        return ewp_;
    }

    public void setEwp_(String ewp_) {
        this.ewp_ = ewp_;
    }

    public String getEwd_() {
        return ewd_;
    }

    public void setEwd_(String ewd_) {
        this.ewd_ = ewd_;
    }

    /**
     * Returns the live vector; freeConvertedProjects empties this same object.
     */
    public Vector<String> getConvertedProjects(){
        return convertedproj;
    }

    /**
     * In this class only generateEWARMFiles records paths here, one for each .ewp it writes.
     */
    public void setConvertedProjects(String path2) throws IOException{
        generateDebugInfoFile("Convertor::setConvertedProjects: In\r\n");
        convertedproj.add(path2);
        generateDebugInfoFile("Convertor::setConvertedProjects: Out\r\n");
    }

    public void freeConvertedProjects() throws IOException{
        generateDebugInfoFile("Convertor::freeConvertedProjects: In\r\n");
        if(!convertedproj.isEmpty()) {
            convertedproj.removeAllElements();
        }
        generateDebugInfoFile("Convertor::freeConvertedProjects: Out\r\n");
    }
}
