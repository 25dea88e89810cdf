/*
 * Base for project-file generators: it keeps the settings every output format shares and declares
 * abstract per-format hooks that subclasses fill in. The concrete helpers copy a text template
 * line by line into a new file beside the project file, replacing %name% placeholders. Most of the
 * data comes from setters: template paths, the device database path, heap and stack maps and the
 * execution region. Families.mcu is also read. Call setExeparentpath before
 * setTsAdditionalTemplates or setSwAdditionalTemplates, and call those before the generate
 * methods, because the generate methods open the template paths they build.
 */
package generators;

import Util.Functions;
import Util.Setting;

import convertor.Convertor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import selneRen.Families;

/* This class is the base class of all generators */
public abstract class Generator {
                                  /* ------------ Data ------------- */
	
	protected String libprefix = "_IAR.a _Keil.lib _GCC.a";
	/**
	 * Space-separated name lists like libprefix; this class only returns them through getters.
	 */
	protected String startupdir = "iar arm TrueSTUDIO gcc_ride7";
	protected String portdir = "IAR RVDS GCC";
	
	/**
	 * Set only by setFromSettings; generateTSPrefsFile uses it to pick the %vendor% replacement.
	 */
	boolean fromsettings = false ;
	/**
	 * False until enableUpdate is called; this class only exposes it through isUpdate.
	 */
	boolean update ;
	/**
	 * A plain flag that callers set and read through setFileCreated and getFileCreated.
	 */
	boolean fileCreated = false ;
	protected int nbinctoremove;
	protected String uvproj_ ;
	protected String ewp_;
	/**
	 * Maps a name to a list whose first element is a start address; the linker generators read
	 * only the first entry, in the map's iteration order.
	 */
	protected Map<String, Vector<String>> executionRegion = null;
	
	protected boolean withSourceEntries = false;
	
	/**
	 * Static, so every Generator instance shares one device database path; setting it through any
	 * instance changes it for all.
	 */
	protected static String devicedb;

	protected String exeparentpath;
	 
	 /**
	  * Template paths: setTsAdditionalTemplates fills linker_, launch_ and prefs_, and
	  * setSwAdditionalTemplates fills linkersw_ and board_; they stay null until then.
	  */
	 protected String linker_;
	 protected String launch_;
	 protected String prefs_;
	 protected String linkersw_;
	 protected String board_  ;
	 
	/**
	 * The linker generators read only the first value of each map and use "0" when the map is
	 * null.
	 */
	private Map<String, String> stack_ ;
	private Map<String, String> heap_ ;
	private Setting settings_;
	private Vector<String> toolChainsList;
                               /* ----- Methods ----- */
	public void setWithSourceEntries(boolean withSE) {
		withSourceEntries = withSE;
	}
	
	public int getNbinctoremove() {
		return nbinctoremove;
	}
	
	

	public void setNbinctoremove(int nbinctoremove) {
		this.nbinctoremove = nbinctoremove;
		
	}
	
	public String getPortdir() {
		return portdir;
	}


	public boolean isUpdate() {
		return update;
	}

	public String getStartupdir() {
		return startupdir;
	}

	public String getLibprefix() {
		return libprefix;
	}
	
	

	public static String getDevicedb() {
		return devicedb;
	}



	/**
	 * Writes the static field, exactly as setDeviceDataBase does.
	 */
	public void setDevicedb(String devicedb) {
		Generator.devicedb = devicedb;
	}



	public String getExeparentpath() {
		return exeparentpath;
	}



	public void setExeparentpath(String exeparentpath) {
		this.exeparentpath = exeparentpath;
	}



	
	public Vector<String> getToolChainsList() {
		return toolChainsList;
	}


	public void setToolChainsList(Vector<String> toolChainsList) {
		this.toolChainsList = toolChainsList;
	}



	/**
	 * One-way switch with no matching clear.
	 */
	public void setFromSettings() {
		fromsettings=true;
		
	}
	
	/**
	 * Abstract hooks that each output format implements; most take the path of the project file to
	 * edit as their file argument and declare IOException.
	 */
	public abstract void setConfigs(Vector<String> configs, String file) 
		throws IOException;
	
	public abstract void setCIncludes(Map<String,Vector<String>> includes, String file) 
		throws IOException;
	
	public abstract void setCDefines(Map<String,Vector<String>> defines, String file) 
		throws IOException;
	
	public abstract void setAIncludes(Map<String,Vector<String>> includes, String file) 
		throws IOException;
	
	public abstract void setADefines(Map<String,Vector<String>> defines, String file) 
		throws IOException;
	
	public abstract void setFiles(Map<String,Vector<Vector<String>>> files, Vector<String> names, String file) 
		throws IOException;
	
	public abstract void setGroups(Map<String, Vector<Vector<String>>> files, Vector<String> names, String file) 
		throws IOException;

	public abstract void setOptimization(Map<String, String> labels, String file) 
		throws IOException;

	public abstract void setWorkSpaceFile(String f, String dir)
			throws IOException;

	public abstract boolean setStartupFile(String f, String dir)
			throws IOException;
	
	public abstract void setCPU(Map<String,String> labels, String file) 
		throws IOException;
	
	public abstract void setFPU(Map<String,String> labels, String file,int level) 
		throws IOException;
	
	public abstract void setDebugOptions(Map<String,String> labels, Map<String,String> map, String file, int level, String startfunctionname) 
		throws IOException;
	
	public abstract void setCpuClock(Map<String,String> labels, Map<String,String> map, String file) 
		throws IOException;
	
	public abstract void setDeviceType(Map<String,String> labels, String file) 
		throws IOException;
	
	public abstract void setProjName(Vector<String> projname, String file) 
		throws IOException;
	
	public abstract void cleanGroupTargets(String file) 
		throws IOException;

	public abstract void setOutPut(Vector<String> owfilename, String file) 
		throws IOException;

	public abstract void setLinkerPath(Map<String,String> linkerpath, String file, Vector<String> numthread) 
		throws IOException;

	public abstract void setLinkerPath(String linkerpath, String file) 
		throws IOException;
	
	public abstract void removeFiles(Vector<String> files, String file) 
		throws IOException;
	
	public abstract void removeCincludes(Vector<String> files, String file) 
		throws IOException;

public abstract void setTchainTemplate(String string) throws IOException;

/** A bare link (name, type, location), the pattern of new links in a .project that links nothing yet. */
protected static Node bareLink(Document doc) {
    // The element is created by doc but not attached to it; the caller inserts it. The whitespace
    // text nodes indent the three empty children and the closing tag.
    Element link = doc.createElement("link");
    for (String tag : new String[] { "name", "type", "location" }) {
        link.appendChild(doc.createTextNode("\n      "));
        link.appendChild(doc.createElement(tag));
    }
    link.appendChild(doc.createTextNode("\n    "));
    return link;
}

	public abstract void setUseCmsis(String value, Map<String, String> labels) throws IOException;

	public Setting getSettings() {
		return settings_;
	}

	public void setSettings(Setting defs) {
		settings_ = defs;
	}

	public abstract boolean setRTOSFiles(String dir) throws IOException;

	public abstract void copyStarupFromCmsis(Map<String, String> startup, String path)
			throws IOException;


	/**
	 * Copies filePath byte by byte into directory rep under the same file name, deleting any
	 * existing copy first. File-not-found and I/O errors are printed to stderr and not thrown, so
	 * the caller cannot tell whether the copy happened.
	 */
	public void copySyscallsFile(String filePath, String rep)
	throws IOException {

	String dest = rep;
	String filename = Functions.getFileName(filePath);
	String localsyscall = dest + Functions.getSeparator() + filename;
	FileInputStream in = null;
	FileOutputStream out = null;
	try {
	in = new FileInputStream (new File(filePath));
	int count;
	File localsysc = new File(localsyscall);
	
	// delete returns false when no file exists yet, and that result is ignored.
	localsysc.delete();
	out = new FileOutputStream(localsysc);
	while ( (count = in.read() ) != -1  ) {
	out.write(count);
	}
	in.close();
	out.close();
	}
	catch (FileNotFoundException e) {
	System.err.println("FileStreamsReadnWrite: " + e);
	}
	catch (IOException e) {
	System.err.println("FileStreamsReadnWrite: " + e);
	}
	finally {
	try {
	// The nested try makes sure out is still closed when closing in throws.
	if (in != null) in.close();
	} finally {
	if (out != null) out.close();
	}
	}
	}

	public Map<String, String> getHeap() {
		return heap_;
	}

	public void setHeap(Map<String, String> heap) {
		this.heap_ = heap;
	}


	public Map<String, String> getStack() {
		return stack_;
	}


	public void setStack(Map<String, String> stack) {
		this.stack_ = stack;
	}

	public void setExeParentPath(String exeparentpath) {
		this.exeparentpath=exeparentpath;
		
	}

	public void setDeviceDataBase(String devicedb){
		Generator.devicedb=devicedb;
	}
	
	/**
	 * Writes the hardware-device prefs file into a .settings folder next to file, filling the
	 * device and vendor placeholders from Families.mcu. The device argument is not read here.
	 */
	public void generateTSPrefsFile(String device, String file) throws IOException {
	
	//com.atollic.truestudio.debug.hardware_device.prefs
	Convertor.generateDebugInfoFile(
			"Generator::generateTSPrefsFile: In\r\n");
	
	String path = Functions.getParent(file) + Functions.getSeparator() + ".settings";
	String dir = path;
	File f = new File(dir);
	// mkdir only returns false if the folder already exists, so an existing .settings folder is
	// reused.
	f.mkdir();
	String prefsfile = path + Functions.getSeparator() +"com.atollic.truestudio.debug.hardware_device.prefs";
	String pref_template = prefs_;
	String line;
	FileWriter fw = null;
	Scanner sc = null ;
	BufferedWriter out = null;
	try {
		// A missing template is printed and rethrown before the output file is created.
		sc = new Scanner(new File(pref_template));
	} catch (FileNotFoundException e2) {
		e2.printStackTrace();
		throw e2;
	} 
	try {
		fw = new FileWriter(prefsfile);
	} catch (IOException e1) {
		e1.printStackTrace();
	} 
	
	out = new BufferedWriter(fw);
	while (sc.hasNextLine()) {
		
		line = sc.nextLine() + "\n";
		
		if (line.contains("%STM32device%")) {
			// When Families.mcu is null, the placeholder is left in the line unchanged.
			if (Families.mcu!= null) {
				line = line.replace("%STM32device%", Families.mcu);		
			}
		}
		
		
		if (line.contains("%vendor%")) {
			// "ARM" is written only when fromsettings is set and the MCU name contains "Cortex-M";
			// every other case takes the fixed vendor string.
			if((fromsettings) && (Families.mcu.contains("Cortex-M"))) { 
				line = line.replace("%vendor%", "ARM");		
			}
			else{
				line = line.replace("%vendor%", "STMicroelectronics");
			}
		}
		
		// A write failure here closes both the scanner and the writer before rethrowing, so a
		// partial prefs file may stay on disk.
		try {
			out.write(line);

		} catch (IOException e) {

			e.printStackTrace();
			sc.close();
			out.close();
			throw e;
		}
	}
	sc.close();
	try {
		out.close();
	} catch (IOException e) {

		e.printStackTrace();
	}
	Convertor.generateDebugInfoFile(
			"Generator::generateTSPrefsFile: Out\r\n");
	}
	
	/**
	 * Writes config + ".elf.launch" into the folder of file, filling the device, path and config
	 * placeholders. It produces the same output as generateTSLaunchFile, since both read the
	 * launch_ template.
	 */
	public void generateSWLaunchFile(String device, String file, String config) throws IOException {
	 
		 
	String path = Functions.getParent(file);
	String launchfile = path + Functions.getSeparator() + config + ".elf.launch";
	String launch_template = launch_;
	String line;
	FileWriter fw = null;
	Scanner sc = null ;
	BufferedWriter out = null;
	try {
		sc = new Scanner(new File(launch_template));
	} catch (FileNotFoundException e2) {
		e2.printStackTrace();
		throw e2;
	} 
	
	try {
		fw = new FileWriter(launchfile);
	} catch (IOException e1) {
		e1.printStackTrace();
	} 
	
	out = new BufferedWriter(fw);
	while (sc.hasNextLine()) {
		line = sc.nextLine() + "\n";
		if (line.contains("%STM32device%")) {
			// The family lookup runs twice, once for the null check and once for the value. A null
			// result leaves the placeholder as it is.
			if (Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()) != null) {
				line = line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()));
			}
		}
		// %path% becomes the folder of file. For example, a file at /w/p/.cproject with config
		// Debug gives /w/p and the output file /w/p/Debug.elf.launch.
		if (line.contains("%path%")) {
			line = line.replace("%path%", path);
		}
		if (line.contains("%config%")) {
			line = line.replace("%config%", config);
		}
		try {
			out.write(line);

		} catch (IOException e) {

			// Unlike generateTSPrefsFile, a failed line write is only printed, and the loop goes
			// on with the next line.
			e.printStackTrace();
		}
	}
	sc.close();
	try {
		out.close();
	} catch (IOException e) {

		e.printStackTrace();
	}
	 
	}
	
	
	/**
	 * Same steps as generateSWLaunchFile: launch_ template, output config + ".elf.launch" in the
	 * folder of file, and the same three placeholders.
	 */
	public void generateTSLaunchFile(String device, String file, String config) throws IOException {
		
	String path = Functions.getParent(file);
	String launchfile = path + Functions.getSeparator() + config + ".elf.launch";
	String launch_template = launch_;
	String line;
	FileWriter fw = null;
	Scanner sc = null ;
	BufferedWriter out = null;
	try {
		sc = new Scanner(new File(launch_template));
	} catch (FileNotFoundException e2) {
		e2.printStackTrace();
		throw e2;
	} 
	
	try {
		fw = new FileWriter(launchfile);
	} catch (IOException e1) {
		e1.printStackTrace();
	} 
	
	out = new BufferedWriter(fw);
	
	while (sc.hasNextLine()) {
		line = sc.nextLine() + "\n";
		
		
		if (line.contains("%STM32device%")) {
			if (Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()) != null) {
				line = line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()));
			}
		}
		if (line.contains("%path%")) {
			line = line.replace("%path%", path);
		}
		if (line.contains("%config%")) {
			line = line.replace("%config%", config);
		}
		
	
		try {
			out.write(line);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	sc.close();
	try {
		out.close();
	} catch (IOException e) {

		e.printStackTrace();
	}
	
	
	}




/**
 * Builds Families.mcu + "_FLASH.ld" next to file from the linker_ template, using memory regions
 * parsed from the device database. It does nothing unless file ends in ".cproject".
 */
public void generateTSLinkerFile(String device, String file) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
	String ext = Functions.getExtension(file);
	
	if (ext.equals(".cproject")) {	

	long ROM_size=0;
	long RAM_size=0;
	long CCMRAM_size=0;
	String line;
	boolean ccmram = false;
	Vector<String> regions = new Vector<String>();
	// CCMRAM bounds start as empty strings and sizes start at 0, so a device without an IRAM2
	// region still yields defined values.
	String RAM_begin = null, RAM_end=null, CCMRAM_begin="",CCMRAM_end="";
	String ROM_begin=null, ROM_end=null;

	FileWriter fw = null;
	Scanner sc = null ;
	BufferedWriter out = null;

	String path = Functions.getParent(file);
	String linkerfile = path + Functions.getSeparator() + Families.mcu +"_FLASH.ld";
	String linkertemplate = linker_;
	// Regions are first looked up for the device argument. The execution-region check below may
	// replace them with the MemITCM set for Families.mcu.
	String allregions = Families.getMemRegions(device, "TrueSTUDIO", Generator.getDevicedb());
	String stackaddress=null;

	if ((executionRegion!=null) && !(executionRegion.isEmpty())) {
		Set<Map.Entry<String, Vector<String>>> it = executionRegion.entrySet();
		String addr = (it.iterator().next()).getValue().elementAt(0);
		// Any first execution address other than the two spellings of 0x08000000 switches to the
		// MemITCM region set. A null or empty map keeps the device regions.
		if (!"0x08000000".equals(addr) && !"0x8000000".equals(addr)) { /* boot from itcm */
			allregions = Families.getMemRegions(Families.mcu, "MemITCM", Generator.getDevicedb());	
		}
	}

	if (allregions != null) {
		// Parentheses, dashes and tabs each become one space. For example,
		// "IRAM(0x20000000-0x2001FFFF)" becomes "IRAM 0x20000000 0x2001FFFF ", so each begin and
		// end address sits right after its region name.
		if (allregions.contains("(")) {
			allregions =allregions.replaceAll("\\(", " ");
		}
		if (allregions.contains(")")) {
			allregions =allregions.replaceAll("\\)", " ");
		}
		if (allregions.contains("-")) {
			allregions =allregions.replaceAll("-", " ");
		}
		if (allregions.contains("\t")) {
			allregions =allregions.replaceAll("\t", " ");
		}
		// Splitting on one space keeps empty tokens, so any extra separator puts an empty string
		// at i+1 or i+2, and Long.decode then throws NumberFormatException. Region names must also
		// be followed by two more tokens, or elementAt goes out of range.
		String [] words = allregions.split(" ");
		for(int i=0; i<words.length; i++) {
			regions.add(words[i]);
		}

		if (!regions.isEmpty()) {
			for(int i=0; i<regions.size(); i++) {
				String memreg = regions.elementAt(i);
				// equals keeps "IRAM2" from matching here. The stack address is one past the RAM
				// end: an end of 0x2001FFFF gives 0x20020000.
				if (memreg.equals("IRAM")) {
					RAM_begin = regions.elementAt(i+1);
					long LRAM_begin = Long.decode(RAM_begin);
					RAM_end = regions.elementAt(i+2);
					long LRAM_end = Long.decode(RAM_end);
					long stack = LRAM_end +1;
					stackaddress  = "0x"+Long.toHexString(stack);
					// The size in KiB rounds up by one whole unit: (0x2001FFFF - 0x20000000) /
					// 1024 + 1 = 127 + 1 = 128. An IROM span of 0x08000000 to 0x0807FFFF gives 512
					// the same way.
					RAM_size = ((LRAM_end - LRAM_begin) / 1024)+1 ;
				}
				if (memreg.equals("IRAM2")) {
					// Finding IRAM2 turns on the CCMRAM line and the %IFDEFCCMRAM% block below.
					ccmram = true;
					CCMRAM_begin = regions.elementAt(i+1);
					long LCCMRAM_begin = Long.decode(CCMRAM_begin);
					CCMRAM_end = regions.elementAt(i+2);
					long LCCMRAM_end = Long.decode(CCMRAM_end);
					CCMRAM_size = ((LCCMRAM_end - LCCMRAM_begin) / 1024)+1;
				}
				if (memreg.equals("IROM")) {
					ROM_begin = regions.elementAt(i+1);
					long LROM_begin = Long.decode(ROM_begin);
					ROM_end = regions.elementAt(i+2);
					long LROM_end = Long.decode(ROM_end);
					ROM_size = ((LROM_end - LROM_begin) / 1024)+1;
				}

			}
		}
	}

	try	{
		File ltfile = new File(linkertemplate);
		// A missing template is printed and rethrown before the output file is created or
		// truncated.
		sc = new Scanner(ltfile); 				//open file to be converted
	} catch (FileNotFoundException e2) {
		e2.printStackTrace();
		throw e2;
	} 

	// If the output cannot be opened, the error is only printed and fw stays null.
	try {
		fw = new FileWriter(linkerfile); 				//open file where converted file is to be stored
	} catch (IOException e1) {
		e1.printStackTrace();
	} 

	out = new BufferedWriter(fw);

	while (sc.hasNextLine()) {   					//make sure the original file has content


		try {
			line = sc.nextLine() + "\n"; 		//store current line of original file in line variable
			// The placeholder checks run in order, and the first match writes the line and skips
			// the rest. A line with two different placeholders gets only the first one handled,
			// except %ROM% and %RAM%, which are replaced together.
			if (line.contains("%STM32device%")) {
				if (Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()) != null) {
					line = line.replace("%STM32device%", Families.getTrueSTUDIOFamily(device, Generator.getDevicedb()));
				}
				out.write(line);
				continue;
			}
		
			// Both tokens must be on the same line. A line with only one of them falls through and
			// is written unchanged.
			if (line.contains("%ROM%") && line.contains("%RAM%")) {
				line = line.replace("%ROM%", Long.toString(ROM_size));
				line = line.replace("%RAM%", Long.toString(RAM_size));
				out.write(line);
				continue;
			}
			// When no IRAM region was found, RAM_end is null and the %stack% line falls through
			// unreplaced.
			if (line.contains("%stack%")&&(RAM_end!=null)) {
				if (stackaddress != null) {
					line = line.replace("%stack%",stackaddress);
				}
				else {
					line = line.replace("%stack%",RAM_end);
				}
				out.write(line);
				continue;
			}
			// With a null heap map the minimum heap becomes "0"; otherwise the first entry's value
			// is used, in iteration order.
			if (line.contains("%_min_heap_size%")) {
				String heaps="0";
				if ((heap_!=null)&&!(heap_.equals(""))) {
					heaps =  heap_.entrySet().iterator().next().getValue();  // only 1 size for all
				}

				line = line.replace("%_min_heap_size%",heaps);


				out.write(line);
				continue;
			}
			// Uses the same rule as the heap: the stack map's first value, or "0" when the map is
			// null.
			if (line.contains("%_min_stack_size%")) {
				String stacks="0";
				if ((stack_!=null)&&!(stack_.equals(""))) {
					stacks =  stack_.entrySet().iterator().next().getValue();  // only 1 size for all
				}


				line = line.replace("%_min_stack_size%",stacks);
				out.write(line);
				continue;
			}
			// The placeholder line is replaced by FLASH and RAM region lines, plus a CCMRAM line
			// when IRAM2 was found. A missing IROM or IRAM prints "null" as its origin and 0K as
			// its length.
			if (line.contains("%MemRegions%")) {
				out.write("FLASH (rx)      : ORIGIN = "+ROM_begin+", LENGTH = "+ROM_size+"K"+"\n");
				out.write("RAM (xrw)      : ORIGIN = "+RAM_begin+", LENGTH = "+RAM_size+"K"+"\n");
				if (ccmram) {
					out.write("CCMRAM (rw)      : ORIGIN = "+CCMRAM_begin+", LENGTH = "+CCMRAM_size+"K"+"\n");
				}

				continue;
			}
			// Lines up to %ENDIFDEFCCMRAM% are copied only when IRAM2 was found, and both marker
			// lines are dropped. Without an end marker, the rest of the template is consumed.
			if (line.contains("%IFDEFCCMRAM%")) {
				while (sc.hasNextLine()) {
					String s1=sc.nextLine() + "\n";
					if (s1.contains("%ENDIFDEFCCMRAM%")) {
						break;
					}
					if (ccmram) {
						out.write(s1);
					}
				}
				continue;
			}
			out.write(line);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	sc.close();
	try {
		out.close();
	} catch (IOException e) {

		e.printStackTrace();
	}
	}
}

/**
 * Same process as generateTSLinkerFile, but with the linkersw_ template, regions looked up for
 * Families.mcu under the SW4STM32 key, and the device placeholder filled straight from
 * Families.mcu.
 */
public void generateSWLinkerFile(String device, String file) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
	

	String ext = Functions.getExtension(file);
	if (ext.equals(".cproject")) {
	long ROM_size=0;
	long RAM_size=0;
	long CCMRAM_size=0;
	String line;
	boolean ccmram = false;
	Vector<String> regions = new Vector<String>();
	String RAM_begin = null, RAM_end=null, CCMRAM_begin="",CCMRAM_end="";
	String ROM_begin=null, ROM_end=null;

	FileWriter fw = null;
	Scanner sc = null ;
	BufferedWriter out = null;

	String path = Functions.getParent(file);
	String linkerfile = path + Functions.getSeparator() + Families.mcu +"_FLASH.ld";
	String linkertemplate = linkersw_;

	// MCU names containing this family string use a family-specific template from the templates
	// folder instead of linkersw_.
	if (Families.mcu.contains("STM32L4")) {
		linkertemplate = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "SW4STM32L4Linker.txt";
	}

	String allregions=null;

	// allregions stays null for a null MCU, so no region is parsed and every size stays 0.
	if (Families.mcu != null) {
		allregions = Families.getMemRegions(Families.mcu, "SW4STM32", Generator.getDevicedb());
	}
	String stackaddress=null;

	if ((executionRegion!=null) && !(executionRegion.isEmpty())) {
		Set<Map.Entry<String, Vector<String>>> it = executionRegion.entrySet();
		String addr = (it.iterator().next()).getValue().elementAt(0);
		if (!"0x08000000".equals(addr) && !"0x8000000".equals(addr)) { /* boot from itcm */
			allregions = Families.getMemRegions(Families.mcu, "MemITCM", Generator.getDevicedb());	
		}
	}

	if (allregions != null) {
		if (allregions.contains("(")) {
			allregions =allregions.replaceAll("\\(", " ");
		}
		if (allregions.contains(")")) {
			allregions =allregions.replaceAll("\\)", " ");
		}
		if (allregions.contains("-")) {
			allregions =allregions.replaceAll("-", " ");
		}
		if (allregions.contains("\t")) {
			allregions =allregions.replaceAll("\t", " ");
		}
		String [] words = allregions.split(" ");
		for(int i=0; i<words.length; i++) {
			regions.add(words[i]);
		}

		if (!regions.isEmpty()) {
			for(int i=0; i<regions.size(); i++) {
				String memreg = regions.elementAt(i);
				if (memreg.equals("IRAM")) {
					RAM_begin = regions.elementAt(i+1);
					long LRAM_begin = Long.decode(RAM_begin);
					RAM_end = regions.elementAt(i+2);
					long LRAM_end = Long.decode(RAM_end);
					long stack = LRAM_end +1;
					stackaddress  = "0x"+Long.toHexString(stack);
					RAM_size = ((LRAM_end - LRAM_begin) / 1024)+1 ;
				}
				if (memreg.equals("IRAM2")) {
					ccmram = true;
					CCMRAM_begin = regions.elementAt(i+1);
					long LCCMRAM_begin = Long.decode(CCMRAM_begin);
					CCMRAM_end = regions.elementAt(i+2);
					long LCCMRAM_end = Long.decode(CCMRAM_end);
					CCMRAM_size = ((LCCMRAM_end - LCCMRAM_begin) / 1024)+1;
				}
				if (memreg.equals("IROM")) {
					ROM_begin = regions.elementAt(i+1);
					long LROM_begin = Long.decode(ROM_begin);
					ROM_end = regions.elementAt(i+2);
					long LROM_end = Long.decode(ROM_end);
					ROM_size = ((LROM_end - LROM_begin) / 1024)+1;
				}

			}
		}
	}

	try	{
		File ltfile = new File(linkertemplate);
		sc = new Scanner(ltfile); 				//open file to be converted
	} catch (FileNotFoundException e2) {
		e2.printStackTrace();
		throw e2;
	} 

	try {
		fw = new FileWriter(linkerfile); 				//open file where converted file is to be stored
	} catch (IOException e1) {
		e1.printStackTrace();
	} 

	out = new BufferedWriter(fw);

	while (sc.hasNextLine()) {   					//make sure the original file has content


		try {
			line = sc.nextLine() + "\n"; 		//store current line of original file in line variable
			// Here a null Families.mcu leaves the placeholder in place, where the TS variant asks
			// Families for the family name.
			if (line.contains("%STM32device%")) {
				if (Families.mcu != null) {
					line = line.replace("%STM32device%", Families.mcu);
				}
				out.write(line);
				continue;
			}
			if (line.contains("%ROM%") && line.contains("%RAM%")) {
				line = line.replace("%ROM%", Long.toString(ROM_size));
				line = line.replace("%RAM%", Long.toString(RAM_size));
				out.write(line);
				continue;
			}
			if (line.contains("%stack%")&&(RAM_end!=null)) {
				if (stackaddress != null) {
					line = line.replace("%stack%",stackaddress);
				}
				else {
					line = line.replace("%stack%",RAM_end);
				}
				out.write(line);
				continue;
			}
			if (line.contains("%_min_heap_size%")) {
				String heaps="0";
				if ((heap_!=null)&&!(heap_.equals(""))) {
					heaps =  heap_.entrySet().iterator().next().getValue();  // only 1 size for all
				}

				line = line.replace("%_min_heap_size%",heaps);


				out.write(line);
				continue;
			}
			if (line.contains("%_min_stack_size%")) {
				String stacks="0";
				if ((stack_!=null)&&!(stack_.equals(""))) {
					stacks =  stack_.entrySet().iterator().next().getValue();  // only 1 size for all
				}


				line = line.replace("%_min_stack_size%",stacks);
				out.write(line);
				continue;
			}
			// Writes the same region lines as the TS variant, built from the values parsed above.
			if (line.contains("%MemRegions%")) {
				out.write("FLASH (rx)      : ORIGIN = "+ROM_begin+", LENGTH = "+ROM_size+"K"+"\n");
				out.write("RAM (xrw)      : ORIGIN = "+RAM_begin+", LENGTH = "+RAM_size+"K"+"\n");
				if (ccmram) {
					out.write("CCMRAM (rw)      : ORIGIN = "+CCMRAM_begin+", LENGTH = "+CCMRAM_size+"K"+"\n");
				}
				continue;
			}
			// Uses the same conditional-block rule as the TS variant: the marked lines survive
			// only when IRAM2 was found.
			if (line.contains("%IFDEFCCMRAM%")) {
				while (sc.hasNextLine()) {
					String s1=sc.nextLine() + "\n";
					if (s1.contains("%ENDIFDEFCCMRAM%")) {
						break;
					}
					if (ccmram) {
						out.write(s1);
					}
				}
				continue;
			}
			out.write(line);

		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	sc.close();
	try {
		out.close();
	} catch (IOException e) {

		e.printStackTrace();
	}
	}
}

	/**
	 * Paths are built from exeparentpath, so setExeparentpath must be called first, or the paths
	 * begin with "null".
	 */
	public void setTsAdditionalTemplates(String parentPath) {
		linker_ = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "TSLinker.txt";
		prefs_ = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "prefs.txt";
		launch_ = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "launch.txt";
	
	}

	/**
	 * Uses the same path rule as setTsAdditionalTemplates. It sets the SW linker template and the
	 * custom.xml board template.
	 */
	public void setSwAdditionalTemplates(String parentPath) {
		linkersw_ = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "SW4STM32Linker.txt";
		board_ = exeparentpath + Functions.getSeparator() + "templates" +
				Functions.getSeparator() + "custom.xml";
	}

	public void enableUpdate() {
		update = true;
	}




	public boolean getFileCreated() {
		return fileCreated;
	}
	
	public void setFileCreated(boolean b) {
		fileCreated = b;
	}

	/**
	 * The map is stored by reference, so later changes to it by the caller are seen by the linker
	 * generators.
	 */
	public void setExecutionRegion(Map<String, Vector<String>> memstart) {
		this.executionRegion = memstart;
	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void setCdtUid(String cprojectfile) {
		
	}
	
}
