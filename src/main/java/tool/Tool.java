/*
 * Works out which toolchain made a project, then builds and debugs it with that toolchain's
 * parser, builder and debugger, putting the outcomes in a shared Result. The toolchain name comes
 * from the project file's extension, or from the first matching `.cproject` file under the project
 * directory. The same name picks the parser, builder and debugger in three switches and picks the
 * log patterns that Result checks. The constructor runs initToolchain before buildInit, because
 * buildInit needs the builder and configs that initToolchain sets up. build() and debug() both
 * write into the one Result instance.
 */
package tool;

import Util.Functions;

import builders.Builder;
import builders.IarBuilder;
import builders.KeilBuilder;
import builders.RideBuilder;
import builders.SW4STM32Builder;
import builders.TrueStudioBuilder;

import convertor.Convertor;

import debuggers.Debugger;
import debuggers.Gui;
import debuggers.IARDebugger;
import debuggers.KeilDebugger;
import debuggers.RideDebugger;
import debuggers.TrueStudioDebugger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import parsers.FromScratchParser;
import parsers.IARParser;
import parsers.KeilParser;
import parsers.Parser;
import parsers.RideParser;
import parsers.SysWbParser;
import parsers.TrueStudioParser;

import result.Result;

/**Tool.java
 * 
 * Purpose: This class handles the building, converting and debugging operation.
 * 
 */
public class Tool {

	/**
	 * Toolchain key such as "EWARM", "MDK-ARM", "RIDE", "TrueSTUDIO", "SW4STM32", "TASKING" or
	 * empty; it is never null after initToolchain.
	 */
	private String name;

	private Builder builder;

	private Debugger debugger;

	private Parser parser;

	private Result result;

	private String cfgfile;
	
	/**
	 * Configuration names. For TrueSTUDIO these are the leaf names of the group directories; for
	 * other toolchains they come from the parser. The constructor leaves this unset for SW4STM32.
	 */
	private Vector<String> configs;	
	
	/**
	 * When true, debug runs buildInit and build again before each configuration is debugged.
	 */
	private boolean rebuild;
	
	private int version;

	private Gui gui;
	public static boolean inBattle = false;
	/**
	 * Either a project file or a directory whose subdirectories are searched for a `.cproject`
	 * file.
	 */
	private String projectFile = "";
	
	/**
	 * tool default constructor.
	 */
	public Tool() {
		// Only the result is created here, so name, builder, parser and debugger stay null; build
		// and debug need the two-argument constructor.
		result = new Result() ;
	}

	/**
	 * Tool:Create a Tool that handle project.
	 * @param 	projectFile	-	a string indicating the project file path.
	 * @param 	cfgFile		-	the configuration file path.
	 * @throws 	IOException 
	 * @throws 	Exception	 
	 */
	public Tool(String projectFile, String cfgFile) throws IOException, Exception {
		this.projectFile = projectFile;
		this.cfgfile = cfgFile;
		this.result = new Result();
		// Must run first, because buildInit throws if no builder was created and passes configs to
		// the builder.
		initToolchain();
		buildInit();

	}

	/**
	 * Build:Launch the building and sets the result of the building.
	 * @throws IOException 
	 */
	public void build() throws IOException {
		// The returned string is used both as the command to run and as a file path that is
		// deleted afterwards.
		String command = builder.makeBatchFile();
		builder.run(command);
		// The name selects Result's log patterns. For RIDE no pattern branch runs, so ok stays
		// false and the result becomes "notDone" even after a clean build.
		result.setBuildResult(builder.getOutput(),name);
		// The batch file is removed only after the log has been parsed.
		File f = new File(command);
		if(f.exists())
			f.delete();
	}
	
	/**
	 * initToolchain: Indicates the Toolchain that was used to create the input project.
	 * @throws IOException 
	 * @throws Exception 
	 */
	private void initToolchain() throws IOException, Exception {
		name = getToolFromProject();
		// searchForType returns null when no subdirectory matches. Mapping that to empty keeps the
		// switches and equals calls below from throwing NullPointerException.
		if (name == null) {
			name = "";
		}
		setParser();
		setBuilder();
		setDebugger();
		// SW4STM32 gets no configs here; debug later fills them from the parser.
		if (name.equals("TrueSTUDIO")) {
			setTSConfigs(projectFile);
		} else if (!name.equals("SW4STM32")) {
			setConfigs(parser.getConfigs());
		}
	}

	/**
	 * buildInit: Set the input and output folders.
	 * @throws IOException 
	 */
	private void buildInit() throws IOException {
		// Only EWARM, MDK-ARM, RIDE, TrueSTUDIO and SW4STM32 get a builder, so an empty or TASKING
		// name fails construction here.
		if (this.builder == null) {
			throw new IOException("No builder for project type: " + name);
		}
		this.builder.setProjectConfigs(configs);
		try {
			// A missing configuration file is only printed, and construction carries on.
			this.builder.setInstallPath(cfgfile, name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.builder.setInput(projectFile);
		// The same path is passed as both input and output.
		this.builder.setOutput(projectFile);
		setResult();

	}

	/**
	 * getToolFromProject: Verify if a tool project file has a valid extention.
	 * 
	 * @return - A string indicating the project Type.(empty if invalid)
	 * @throws IOException 
	 * @throws Exception 
	 */
	private String getToolFromProject() throws IOException, Exception {
		// A regular file is classified by its extension; any other path is treated as a directory
		// to scan.
		if (Functions.isFile(projectFile)) {
			String ext = Functions.getExtension(projectFile);
			// This uses contains rather than equals, so a longer extension that includes ".uvproj"
			// also maps to MDK-ARM.
			if (ext.contains(".uvproj")) {
				return "MDK-ARM";
			} else if (ext.equals(".ewp")) {
				return "EWARM";
			} else if (ext.equals(".rprj")) {
				return "RIDE";
			} else {
				// An unknown extension yields empty, which gives a FromScratchParser and no
				// builder, so buildInit then throws.
				return "";
			}
		} else {
			return searchForType();
		}

	}

	/**
	 * searchForType: Checks the .cproject files of the sub directories and give the project Toolchain.
	 * @return - the used Toolchain (TrueSTUDIO/SW4STM32/TASKING), or null if none is found.
	 * @throws Exception
	 */
	private String searchForType() throws Exception {
		Convertor.generateDebugInfoFile("searchForType: In\r\n");
		BufferedReader in;
		String type = null;
		String cprojectFile, ligne;

		// Subdirectories are tried in the order returned, and the first one whose `.cproject`
		// matches decides the type.
		for (String subdir : Functions.getSubdirectories(projectFile)) {
			cprojectFile = Functions.getCprojectFile(subdir);

			if (cprojectFile != null) {
				in = new BufferedReader(new FileReader(cprojectFile));

				// Reading a file stops at its first empty line, so only the lines before it are
				// checked.
				while (in.ready()) {
					ligne = in.readLine();

					if (ligne.isEmpty()) {
						break;
					} else {
						// These are case-sensitive substring checks in this order, so a line
						// containing both "truestudio" and "ac6" yields TrueSTUDIO.
						if (ligne.indexOf("truestudio") != -1) {
							type = "TrueSTUDIO";
							break;
						} else if (ligne.indexOf("ac6") != -1) {
							type = "SW4STM32";
							break;
						} else if (ligne.indexOf("tasking") != -1) {
							type = "TASKING";
							break;
						}
					}
				}
				in.close();
			}
			if (type != null) {
				break;
			}
		}
		Convertor.generateDebugInfoFile("searchForType: Out\r\n");
		return type;
	}


	/**
	 * setParser: Initialise the Tool Parser that will handle the project files.
	 */
	private void setParser() {
		switch (name) {
			case "EWARM" : {
				parser = new IARParser(projectFile);
				break;
			}
			case "MDK-ARM" : {
				parser = new KeilParser(projectFile);
				break;
			}
			case "RIDE" : {
				parser = new RideParser(projectFile);
				break;
			}
			case "TrueSTUDIO" : {
				parser = new TrueStudioParser(projectFile);
				break;
			}
			case "SW4STM32" : {
				parser = new SysWbParser(projectFile);
				break;
			}
			// Covers the empty name and TASKING.
			default:
				parser = new FromScratchParser(projectFile);
		}
	}

	/**
	 * setDebugger: Initialise the Tool debuger according to the project Toolchain.
	 */
	private void setDebugger() {
		// SW4STM32, TASKING and the empty name get no debugger, so debugger stays null for them.
		switch (name) {
			case "EWARM" : {
				debugger = new IARDebugger();
				break;
			}
			case "MDK-ARM" : {
				debugger = new KeilDebugger();
				break;
			}
			case "TrueSTUDIO" : {
				debugger = new TrueStudioDebugger();
				break;
			}
			case "RIDE" : {
				 this.debugger = new RideDebugger();
				break;
			}
			
		}
	}

	/**
	 * setBuilder: Initialise the Tool builder according to the project Toolchain.
	 */
	private void setBuilder() {
		switch (name) {
			case "EWARM" : {
				builder = new IarBuilder();
				break;
			}
			case "MDK-ARM" : {
				builder = new KeilBuilder();
				break;
			}
			case "RIDE" : {
				builder = new RideBuilder();
				break;
			}
			case "TrueSTUDIO" : {
				builder = new TrueStudioBuilder();
				break;
			}
			case "SW4STM32" : {
				builder = new SW4STM32Builder();
				break;
			}
		}
	}

	public String getName() {
		return name;
	}

	public Builder getBuilder() {
		return builder;
	}

	public Parser getParser() {
		return parser;
	}

	public String getProjectFile() {
		return projectFile;
	}
	
	public boolean isRebuild() {
		return rebuild;
	}

	public void setRebuild(boolean rebuild) {
		this.rebuild = rebuild;
	}

	public Vector<String> getConfigs() {
		return configs;
	}

	public void setConfigs(Vector<String> configs) {
		this.configs = configs;
	}

	public String getCfgfile() {
		return cfgfile;
	}
	
	/**
	 * setResult: Initialise the Result status.
	 */
	public void setResult() {
		// Resets the shared status to "initial" before each build setup.
		result.setStatus("initial");
	}

     public Result getResult() {
         return result;
     }
     
     public Debugger getDebugger(){
         return debugger;
     }
     
     public int getVersion() {
		return version;
     }

	public void setVersion(int version) throws IOException {
			this.version = version;
	}

	
	
	 /**
     * debugInit: set debugging parameters.
     * @throws IOException 
     */
	public void debugInit(String project, String conf) throws IOException {
		debugger.setInputproject(project);
		// Backslashes become forward slashes, so the debugger sees one separator style.
		String exepath = Functions.changeFileStructure(parser.getExePath(conf),
				'\\', '/');
		String binPath = parser.getBinPath(conf);

		debugger.setElffile(debugger.getELFFilePath(exepath, binPath));

		Map<String, String> map = parser.getDeviceType();

		// The device map is keyed by configuration name. The value is cut at the first tab,
		// otherwise at the first space; for example "STM32F4 board" becomes "STM32F4".
		String device = map.get(conf);

		if (device.contains("\t")) {
			device = device.split("\t")[0];
		} else if (device.contains(" ")) {
			device = device.split(" ")[0];
		}

		debugger.setDevice(device);
		String mainFile = null;

		Map<String, Vector<Vector<String>>> m = parser.getFiles();

		// Every key containing main.c or main.cpp overwrites mainFile, so the last match in the
		// map's iteration order wins.
		for (Map.Entry<String, Vector<Vector<String>>> entry1 : m.entrySet()) {
			if (entry1.getKey().contains("main.c")
					|| entry1.getKey().contains("main.cpp")) {
				mainFile = Functions.getGroupName(entry1.getKey(), getConfigs());
			}
		}

		// A group name containing ".." is replaced by main.c in the parent of the project
		// directory.
		if (mainFile != null && mainFile.contains("..")) {
			debugger.setMainFile(Functions.getParent(debugger.getProjDir())+"/main.c");
		} else {
			debugger.setMainFile(mainFile);
		}

		debugger.setdefaultDNIfile();

		debugger.setCustomisedDNIfile();

		// The batch file directory must be set before the log path is built from it.
		debugger.setDebugbatchfiledir();

		String output = debugger.getDebugbatchfiledir() + "/debuglog.txt";
		File f = new File(output);

		// Creates an empty log so the path exists before the debugger writes to it.
		if (!f.exists()) {
			f.createNewFile();
		}

		debugger.setOutputlog(output);

		int n = JOptionPane
				.showConfirmDialog(
						null,
						"Would you like to customize your debugging parameters ?",
						"Quick Step", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
		// Yes launches the external parameter GUI; No writes the default debug script instead.
		if (n == JOptionPane.YES_OPTION) {

			try {
				URL location = Gui.class.getProtectionDomain().getCodeSource()
						.getLocation();
				Process p = null;

				String s = new File(location.toURI()).getPath();
			
				// A leading slash before a drive and one trailing slash are trimmed. For example, "/C:/tools/app.jar"
				// becomes "C:/tools/app.jar".
				if (((s.startsWith("\\")) || (s.startsWith("/"))) && s.indexOf(':') == 2)
					s = s.substring(1);
				if ((s.endsWith("\\")) || (s.endsWith("/")))
					s = s.substring(0, s.length() - 1);
				

				// Runs debuggers.Gui in a separate JVM, using the location this code was loaded
				// from as the classpath. It passes project, device, ELF file and customised DNI
				// file as arguments.
				p = Runtime.getRuntime().exec(new String[] { "java", "-cp", s, "debuggers.Gui",
						debugger.getInputproject(), debugger.getDevice(), debugger.getElffile(),
						debugger.getCustomisedDNIfile() });

				// Blocks until the GUI process exits, and only then reads its standard output.
				p.waitFor();

				BufferedReader is = new BufferedReader(new InputStreamReader(
						p.getInputStream()));

				String line;
				
				// Any output line at all marks the debugger as customized; the line's text is
				// ignored.
				while ((line = is.readLine()) != null) {
					debugger.setCustomized(true);
				}
				is.close();
				p.destroy();

			} catch (InterruptedException | URISyntaxException ex) {
				Logger.getLogger(Tool.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}

		else {
			debugger.setCustomized(false);
			debugger.makeDefaultDebugScript();

		}

	}
	
	
	 /**
     * debug: Launch the debbuging.
	 * @throws Exception 
     */
	public void debug(String project) throws Exception {

		try {
			debugger.setInstallPath(cfgfile, name);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		// TrueSTUDIO uses the project path itself as the directory and loops over group
		// directories. The other toolchains use the project file's parent.
		if (name.equals("TrueSTUDIO")) {
			debugger.setProjDir(project);
			degugTS(project);
			
		} else {
			debugger.setProjDir(Functions.getParent(project));
			setConfigs(parser.getConfigs());
			debugger.setProjectconfigs(configs);

			// Each pass may rebuild, then sets up and runs one configuration. debugInit sets the
			// log path each time, so only the log path set in the last pass is read below.
			for (int i = 0; i < configs.size(); i++) {
				if (isRebuild()) {
					buildInit();
					build();
				}

				debugInit(project, configs.elementAt(i));
				String command = debugger.makeBatchFile();
				debugger.run(command);
			}
		}
		result.setDebugResult(debugger.getOutputlog());
	}

	/**
	 * degugTS: Launch the debbuging for TrueSTUDIO.
	 * @param project
	 * @throws IOException 
	 */
	private void degugTS(String project) throws IOException {
		// Group directories are reduced to leaf names to form configs, so index i pairs groups[i]
		// with configs[i].
		Vector<String> groups = Functions.getTTSGroups(project);
		Vector<String> groups1 = new Vector<>();
		for (int i = 0; i < groups.size(); i++) {
			groups1.add(Functions.getFileName(groups.elementAt(i)));
		}
		setConfigs(groups1);
		String cproject_file = null;
		String file = null;

		for (int i = 0; i < groups.size(); i++) {
			cproject_file = Functions.getCprojectFile(groups.elementAt(i));
			file = Functions.changeFileStructure(cproject_file, '\\', '/');

			if (isRebuild()) {
				buildInit();
				build();
			}

			// The parser is pointed at each group's `.cproject` before debugInit reads paths and
			// devices from it.
			parser.setInputFile(file);
			debugInit(file, configs.elementAt(i));

			String command = debugger.makeBatchFile();
			try {
				// A failed run is logged, and the loop moves on to the next group.
				debugger.run(command);
			} catch (Exception ex) {
				Logger.getLogger(Tool.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 *setTSConfigs: set the TrueSTUDIO configuration by using the configuration name.
	 *@param project
	 * @throws IOException 
	 */
	private void setTSConfigs(String project) throws IOException {
		Vector<String> groups = Functions.getTTSGroups(project);
		Vector<String> groups1 = new Vector<>();
		for (int i = 0; i < groups.size(); i++) {
			groups1.add(Functions.getFileName(groups.elementAt(i)));
		}
		// The same leaf-name derivation as degugTS, so construction and debugging see identical
		// config lists.
		setConfigs(groups1);
		String cprojectFile = null;
		for (int i = 0; i < groups.size(); i++) {
			cprojectFile = Functions.getCprojectFile(groups.elementAt(i));
			Functions.changeFileStructure(cprojectFile, '\\', '/');
		}
	}
}
