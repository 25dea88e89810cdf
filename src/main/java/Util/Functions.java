/*
 * Static string and file-system helpers for a project converter. They split paths on backslash,
 * forward slash, the shared separator or "|", parse device part numbers and match them against
 * comma-separated databases, list, delete and rename entries on disk, and copy classpath resources
 * to files. Many helpers log "In"/"Out" lines through Convertor.generateDebugInfoFile and so
 * declare IOException. Several build on getFileName, getParent and getSubdirectories. Helpers that
 * call getSeparator all read the one static separator, which setSeparator changes for every
 * caller.
 */
package Util;

import convertor.Convertor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import selneRen.Families;

public class Functions {

	
	/**
	 * getExtensions returns this same array, so a caller that changes an element changes it for
	 * everyone.
	 */
	public static String [] extensions={".uvproj",".uvopt",".eww",".ewd",".project",".cproject",".rapp",".rprj"};
	public static String [] devices={"STM32F050x6","STM32F050G6","STM32F050G6","STM32F050x6","STM32F050G6"};
	
	/**
	 * Read through getSeparator by getFileName, getParentFile, getFirstParent, getLoc and
	 * getTsFile; setSeparator rewrites it for all of them.
	 */
	public static String separator="/";
	
	private static Random randomNumber=new Random();
	
	private static String className="Util.Functions";

	
	
	/**
	 * A purely textual test: only a "C:" prefix or a leading "/" counts, so "D:\\x" or "\\x" gives
	 * false.
	 */
	public static boolean isAbsolute(String path ) {
		
		if((path.startsWith("C:") || (path.startsWith("/"))))
			return true;
		else 
			return false;
	}
	
	/**
	 * Only the last path component is checked, so "dir.v2/file" gives false while "dir/.cproject"
	 * gives true.
	 */
	public static boolean hasExtension (String fileName) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::hasExtension: In\r\n");
		
		String s = getFileName(fileName);
		
		boolean b = false;
		
		b= s.contains(".");
		
		Convertor.generateDebugInfoFile("Functions::hasExtension: Out\r\n");
		
		return b;
	}
	
	/**
	 * Only a backslash counts here, so "a/b" gives false.
	 */
	public static boolean hasParent (String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::hasParent: In\r\n");
		
		if(path.contains("\\")){
			
			Convertor.generateDebugInfoFile("Functions::hasParent: Out\r\n");
			
			return true;
		}
		else {
			
			Convertor.generateDebugInfoFile("Functions::hasParent: Out\r\n");
			
			return false;
		}
	}
	
	public static boolean hasUnderScore (String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::hasUnderScore: In\r\n");
		
		boolean b = path.contains("_");
		
		Convertor.generateDebugInfoFile("Functions::hasUnderScore: Out\r\n");
		
		return b;
	}
	
	public static String getOpenocdconfig() throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: In\r\n");
		// Returns the absolute path of the first board script whose name contains "openocd.cfg",
		// in listing order, or null when none matches.
		File [] board = new File(System.getenv("OPENOCD")+"/scripts/board").listFiles();
		
		for (File f : board){
			
			if(f.getName().contains("openocd.cfg")){
			
				String path = f.getAbsolutePath();
				Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: Out\r\n");
				return path;
			}
		}
		
		Convertor.generateDebugInfoFile("Functions::getOpenocdconfig: Out\r\n");
		return null;
	}
	
	public static String getOpenOCDConfigFile(String device) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: In\r\n");
		
		// The family is the first seven characters, lowercased and matched as a substring of each
		// board file name; "STM32F050G6" gives "stm32f0". The first match in listing order wins.
		String family=getFamily(device);
		File [] board = new File(System.getenv("OPENOCD")+"/scripts/board").listFiles();
		
		for (File f : board){
			
			if(f.getName().contains(family.toLowerCase())){
				
				String path = f.getAbsolutePath();
				Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: Out\r\n");
				return path;
			}
		}
		Convertor.generateDebugInfoFile("Functions::getOpenOCDConfigFile: Out\r\n");
		return null;
	}
	
	public static String getExtension (String fileName) throws IOException {
		
		Convertor.generateDebugInfoFile("Functions::getExtension: In\r\n");
		
		// The dot is searched in the whole string, not only the last component: "a/b.c/file" gives
		// ".c/file". Without a dot the result is "".
		if (fileName.contains(".")){
			
			int lasIndex = fileName.lastIndexOf(".");
			
			String ret = fileName.substring(lasIndex);
			
			Convertor.generateDebugInfoFile("Functions::getExtension: Out\r\n");
			
			return ret;
			
		}
		Convertor.generateDebugInfoFile("Functions::getExtension: Out\r\n");
		
		return "";
		
	}
	
	public static String getFileName(String fileName) throws IOException{

		Convertor.generateDebugInfoFile("Functions::getFileName: In\r\n");
		
		String s  = fileName;
		String tail = null;
		
		// A backslash takes precedence: if one exists, the text after the last backslash is
		// returned even when "/" follows it, so "a\\b/c.txt" gives "b/c.txt".
		if (s.contains("\\")){
			
			tail = fileName.substring(fileName.lastIndexOf("\\"));
			
		}
		else if (s.contains(getSeparator())){
			
			tail = fileName.substring(fileName.lastIndexOf(getSeparator()));
			
		}
		
		if(tail != null){
			
			// The lastIndexOf-based substring keeps the separator itself; this drops it.
			tail=tail.substring(1);
		}
		else{

			tail = fileName;
		}
		
		Convertor.generateDebugInfoFile("Functions::getFileName: Out\r\n");
		
		return tail;
	}

	public static String getParent (String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getParent: In\r\n");
		
		String ret = "";
		
		// The text before the last backslash, else before the last "/", else "": "x/y/z.c" gives
		// "x/y" and "z.c" gives "".
		if(path.contains("\\")){
		
			ret= path.substring(0,path.lastIndexOf("\\"));
			
		}
		else if(path.contains("/")){

			ret= path.substring(0,path.lastIndexOf("/"));
			
		}
		
		Convertor.generateDebugInfoFile("Functions::getParent: Out\r\n");
		
		return ret;
	}
	
	public static String getParentFile(String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getParentFile: In\r\n");
		
		String ret = "";
		
		// Unlike getParent, this splits on the configurable separator only.
		if (path.contains(getSeparator())){
			
			ret = path.substring(0,path.lastIndexOf(getSeparator()));
			
		}
		
		Convertor.generateDebugInfoFile("Functions::getParentFile: Out\r\n");
		
		return ret;
	}
	
	/**
	 * Returns the name of the immediate parent directory: "a/b/c.txt" is cut to "a/b" and then
	 * gives "b"; "b/c.txt" gives "b"; "c.txt" gives "".
	 */
	public static String getFirstParent (String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getFirstParent: In\r\n");
		
		String ret = "";
		String buf = path;
		int ind = buf.lastIndexOf(getSeparator());
		
		if(ind != -1){
			
			buf = buf.substring(0,ind);
			
			path = buf;
			
			if (!(path.contains(getSeparator())))
				
				ret = buf;
			
			else {
			
				String slash1 = buf.substring(buf.lastIndexOf(getSeparator()));
				slash1 = slash1.substring(1);
				ret = slash1;
			}
		}
		else {
			
			ret = "";
		}
		
		Convertor.generateDebugInfoFile("Functions::getFirstParent: Out\r\n");
		
		return ret;
	}
	
	public static Vector<String> getSubdirectories(String dir) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::getSubdirectories: In\r\n");
		
		File dirs = new File(dir);
		Vector<String> subdirs = new Vector<String>();
		
		// list() is null for a missing path or a non-directory, which yields an empty vector.
		// Files and directories are both returned, as paths built on dir.
		if(dirs.list() != null){
			
			for(File f : dirs.listFiles()){
				
				subdirs.add(f.getPath());
			}
		}
		
		Convertor.generateDebugInfoFile("Functions::getSubdirectories: Out\r\n");
		
		return subdirs;
	}
	
	public static Boolean isDirectory(String path) throws IOException{
		
		Convertor.generateDebugInfoFile("Functions::isDirectory: In\r\n");
		
		File file = new File(path);
		
		boolean isdir = file.isDirectory();
		
		Convertor.generateDebugInfoFile("Functions::isDirectory: Out\r\n");
		
		return isdir;
		
	}
	
	public static Boolean isFile(String path) {
		
		File file = new File(path);
		
		return file.isFile();

	}
	
	/**
	 * A null string gives "", and a string shorter than seven characters throws
	 * StringIndexOutOfBoundsException. getPN returns the rest from index 7.
	 */
	public static String getFamily(String s){
		
		if(s!=null)
			return s.substring(0, 7);
		else
			return "";
	}
	
	public static String getPN(String s){
		
		return s.substring(7,s.length());
	}
	
	/**
	 * Counts the positions where s1 and s2 hold the same character, over the length of s1, and
	 * only when s1 is not longer than s2. k starts at -1, and the final increment turns it into a
	 * plain count: "ab" and "ax" give 1. When no position matches, or s1 is longer or empty, the
	 * result is -1.
	 */
	public static int comparePN(String s1, String s2){
		
		int k=-1;
		
		if(s1.length()<=s2.length()){
		
			for(int i=0; i<s1.length(); i++){
				
				if (s2.length()>i)
					if(s1.charAt(i)==s2.charAt(i))
						k++;
			}
		}
		
		if(k!=-1)
			k++;

		return k;
	}
	
	/**
	 * Returns the index of the last character of the common prefix: "abc" and "abx" give 1, and
	 * "ab" and "abc" give 1. The result is 1000 when the first characters differ, when s1 is
	 * longer than s2 or when s1 is empty.
	 */
	public static int compareFirst(String s1, String s2){
		
		int k=1000;
		
		if(s1.length()<=s2.length()){
			
			for(int i=0; i<s1.length(); i++){
				
				if (s2.length()>i)
					if(s1.charAt(i)==s2.charAt(i))
						k=i;
					else
						return k;
			}
		}
		
		return k;
	}
	
	public static String getIARCPU(String s){
		
		// Exact, case-sensitive match on the core name; any other input, such as "Cortex-M4F",
		// yields "".
		if(s.equals("Cortex-M0"))
			return "34";
		else if (s.equals("Cortex-M1"))
			return "36";
		else if (s.equals("Cortex-M3"))
			return "38";
		else if (s.equals("Cortex-M4"))
			return "39";
		else if (s.equals("Cortex-M7"))
			return "41";
		
		return "";
	}
	
	public static String toUpper(String s){
		
		 if(s!=null)
			return s.toUpperCase();
		else
			return "";
	}
	
	/**
	 * Keeps the text from the first backslash on, backslash included: "X\\src\\a.c" gives
	 * "\\src\\a.c". Without a backslash the input is returned.
	 */
	public static String getPathFromIAR(String s){
		
		String nparent =null;
		
		if(s.contains("\\")){
			
			nparent = s.substring(s.indexOf("\\"));

		}
		
		if(nparent==null)			
			nparent = s;
		
		return nparent;
	}
	
	/**
	 * The file name without its last extension: "dir/main.c" gives "main", "a.tar.gz" gives
	 * "a.tar" and ".cproject" gives "".
	 */
	public static String getFile(String path) throws IOException{
	
		String slash = null;
		
		String path2 = getFileName(path);
		
		String buf = path2;
		
		int index = buf.lastIndexOf(".");
		
		if (index!=-1){
			
			slash = buf.substring(index);
		}
		if(slash!=null)
			buf = buf.substring(0,index);
		
		return buf;
	}
	
	public static void removeDirectory(String s) throws IOException {
		 
        File directory = new File(s);
 
        //make sure directory exists
        if(!directory.exists()){
  
        	// A missing directory is left alone and the call simply returns.
        	return;
        } else{
 
           try{
 
               // An IOException is printed rather than thrown.
               delete(directory);
           }catch(IOException e){
               e.printStackTrace();
               return;
            }
       }
    }

	/**
	 * Deletes depth-first: children go first, then the directory, but only if list() shows it
	 * empty afterwards, so a child left behind keeps its parent in place.
	 */
	private static void delete(File file)
	    	throws IOException{
	    	
		if(file.isDirectory()){
			
			//directory is empty, then delete it
			if(file.list().length==0){
							
				file.delete();
								
			}
			else{
						
				//list all the directory contents
				String files[] = file.list();
		 
				for (String temp : files) {
					
					//construct the file structure
					File fileDelete = new File(file, temp);
				 
					//recursive delete
					delete(fileDelete);
				}
		 
				//check the directory again, if empty then delete it
				if(file.list().length==0){
				   
				     file.delete();
				}
			}
			
		} 
		else{

			//if file, then delete it

			file.delete();

		}
	}
	
	public static String changeFileStructure (String s, char ch1, char ch2){
		
		String retval =null;
		
		// One String.replace call swaps every ch1 for ch2; the loop only establishes that ch1
		// occurs. "a\\b" with '\\' and '/' gives "a/b". A null s, or an s without ch1, is returned
		// unchanged.
		if(s!=null){

			for(int i=0; i<s.length(); i++){
				if(s.charAt(i)==ch1){
					retval = s.replace(s.charAt(i), ch2);
				}
			}
		}
		if(retval!=null){
			
			return retval;
		}
		else{

			return s;
		}
		
	}
	
	/**
	 * Exact, case-sensitive membership, like findElemnt but without logging.
	 */
	public static boolean isGroup (Vector<String> group, String s ){
		
		boolean b =false;
		if(group.size()>0){
			
			for(int j =0; j<group.size(); j++){
				if (group.elementAt(j).equals(s)){
					b= true;
					break;
				}
			}
		}
				
		return b;
	}
	
	/**
	 * Builds '_'-joined suffixes from the right ("C", then "B_C") and, when one equals an entry of
	 * vect, returns the text before that suffix. "A_B_C" with vect {"B_C"} gives "A". A match
	 * counts only while an '_' remains in the trimmed text. Paths without '_' give
	 * "NotFoundGroup".
	 */
	public static String getGroupName(String path, Vector<String> vect){
		
		String valret = "NotFoundGroup";
		
		String tail = null;
		
		String buf = path ;
		
		String s3 = null;
		
		String s4 ="_";
				
		while(true){
			
			if(buf.lastIndexOf("_")!=-1)
				tail = buf.substring(buf.lastIndexOf("_"));
			
			if(tail!=null){
				
				if(buf.contains("_")){
					
					tail = tail.substring(1);
					
				}
				
				if(s3!=null)
					s3 = tail+s4+s3;
				else
					s3 = tail;	
				
				for(int i=0; i<vect.size(); i++){
											
					if(s3.equals(vect.elementAt(i))){
						
						if(buf.contains("_")){
							
							return buf.substring(0,buf.lastIndexOf("_"));
						}
					}
				}	
				
				if (buf.lastIndexOf("_")==-1)
					break;
				
				buf = buf.substring(0,buf.lastIndexOf("_"));
			}
			else
				break;
		}
		
		return valret;
	}
	
/**
 * Grows suffixes from the right the same way as getGroupName, but returns the matched suffix
 * itself: "A_B_C" with vect {"B_C"} gives "B_C". A path without '_' gives "".
 */
public static String getConfig(String path, Vector<String> vect){
		
		String valret = "";
		
		String tail = null;
		
		String buf = path ;
		
		String s3 = "";
		
		String s4 ="_";
				
		while(true){
			
			int index = buf.lastIndexOf("_");
			
			if(index!=-1)
				
				tail = buf.substring(buf.lastIndexOf("_"));
			
			if(tail!=null){
				
					tail = tail.substring(1);
					
					if(!(s3.equals("")))
						s3 = tail+s4+s3;
					else
						s3 = tail;	
					
					for(int i=0; i<vect.size(); i++){
												
						if(s3.equals(vect.elementAt(i))){
							
							return s3;
						}
					}
					
					if (buf.lastIndexOf("_")==-1)
					
						break;
					
					else
						
						buf = buf.substring(0,buf.lastIndexOf("_"));
			
			}
			else
				break;
		}
		
		return valret;
	}

/**
 * Unlike getParent, a path without the "|" separator is returned whole rather than as "".
 */
public static String getParentTS(String path){
	
	if(path.lastIndexOf("|")!=-1)
		return path.substring(0, path.lastIndexOf("|"));
	else
		return path;
	
}

public static String getParentForFiles(String path){
	
	if(path.contains("/"))
		return path.substring(0, path.lastIndexOf("/"));
	else
		return "";
}

/**
 * The text after the last dot: "a.b.c" gives "c". Without a dot the input is returned unchanged.
 */
public static String getOpt(String opt){
	if(opt.contains(".")){
		
		int lasIndex=opt.lastIndexOf(".");
		
		return opt.substring(lasIndex+1);
		
	}
	return opt;
}

public static String getCortex(String cpu){
	
	String tail = cpu.substring(cpu.lastIndexOf(34)+1);
	
	String buf = tail;
	
	String slash = buf.substring(buf.indexOf(34));
	
	if(slash!=null)
		buf = buf.substring(0,buf.indexOf(34));
	
	return buf;
}

/**
 * Compares one column of a comma-separated row, picked by dest (EWARM 0, SW4STM32 5, any other 1)
 * and upper-cased, with s2 as given, so s2 must already be upper case. Rows with five or fewer
 * fields give false.
 */
public static boolean getNumber(String s, String s2, String dest){
	
	boolean b =false;
	
	int toolindex = 1;
	
	switch (dest){
	
	case "EWARM":
		toolindex=0; 
		break;

	case "SW4STM32":
		toolindex=5;
		break;
		
	default:
		break;

	}
		
	String[] parts=s.split(",");
	
	if(parts.length>5)
		if(toUpper(parts[toolindex]).equals(s2))
			b=true;
	
	return b;
}

/**
 * Names of 13 or more characters are first reduced by Families.getShorter, with their variant
 * taken apart. Families.nbcharvar becomes 3 for 14 or more characters, and this method never
 * resets it. The device is matched case-insensitively against the pnDatabase entries.
 */
public static boolean getNumberNew(String pnDatabase, String variantDatabase, String userDevice, String destToolchain) throws IOException{
							
	String deviceName = userDevice;
		
	deviceName = userDevice;
	
	String variant = null;
	
	Vector<String> parts =null;
	
	Vector<String> variants =null;
	
	String[] parts_=pnDatabase.split(",");
	
	parts= new Vector<String>(Arrays.asList(parts_));
	
	if(variantDatabase!=null){
	
		String[] variants_=variantDatabase.split(",");
	
		variants= new Vector<String>(Arrays.asList(variants_));
	}
	
	if(userDevice.length()>=13){
		
		if(userDevice.length()>=14)
			Families.nbcharvar=3;
		
		deviceName=Families.getShorter(userDevice);
		variant = Families.getVariant(userDevice);

	}
	
	int toolindex = 1;
	
	switch (destToolchain){
	
	case "EWARM":
		toolindex=0; 
		break;
		
	case "MDK-ARM":
		toolindex=1;
		break;
		
	case "TrueSTUDIO":
		toolindex=2;
		break;
		
	case "RIDE":
		toolindex=3;
		break;
		
	case "TASKING":
		toolindex=4;
		break;

	case "SW4STM32":
		toolindex=5;
		break;
		
	default:
		toolindex=1;
		break;

	}
	
	// The first matching entry decides: with a variant and a variant list, the result is exact,
	// case-sensitive membership of that variant; otherwise it is true.
	for(String part: parts ){
		
		if(toUpper(part).equals(toUpper(deviceName))){
			
			if((variant!=null)&&(variants!=null)){
				
				if(variants.contains(variant)){
					
					return true;
				}
				else return false;
				
			}
			else{
			
				return true;
			}
			
			
		}
		
	}
	return false;
}

/**
 * True only when the text starting at the last 'L', cut at its last backslash, is exactly
 * "Libraries". A path that holds another 'L' after that folder, or that uses only "/", gives
 * false.
 */
public static Boolean isStandardStartupFile (String s){
	
	String slash = null;
	
	String s1 = "";
	
	String tail = null;
	
	if(s.contains("L")){
		tail = s.substring(s.lastIndexOf("L"));
	}
	
	if(tail!=null){
		
		String buf =tail;
		
		if (buf.contains("\\")){
			slash = buf.substring(buf.lastIndexOf(92));
		}
		if(slash!=null){
			
			buf = buf.substring(0,buf.lastIndexOf(92));
			
			s1 = buf;
		}
			
	}
	
	return s1.equals("Libraries");
}

/**
 * Counts the components that start with a dot after the first separator, plus two; spaces and
 * newlines are removed first. "a/../../b" gives 4, "a/b" gives 2 and "ab" gives 1.
 */
public static int getLoc(String s){
	
	int i =1;
	
	if(s.contains(" "))
		s = s.replaceAll(" ", "");
	
	if(s.contains("\n")){
		s = s.replaceAll("\n", "");
	}
	
	String buf = s;
	
	int tailindex = buf.indexOf(getSeparator());
	
	if (tailindex!=-1){
	
		String tail = buf.substring(tailindex);
		
		while((tailindex!=-1)&&(tail.charAt(1)=='.')){
			
			i++;
			tail = tail.substring(1);
			tailindex = tail.indexOf(getSeparator());
			if(tailindex!=-1)
				tail = tail.substring(tailindex);
		}
		
		i++;
	}
	
	return i;
	
}

	public static String getTsFile(String s) throws IOException {
	
		String retval = s;
		
		String parent =getParent(s);
	
		// Only paths whose parent looks relative are rewritten. The part before the first
		// separator and each later component that starts with a dot are stripped, and the leading
		// separator is kept: "../../src/a.c" gives "/src/a.c".
		if(parent.contains("./")||parent.contains("../")||parent.equals("..")){
		
			String buf = s;
		
			int index = buf.indexOf(getSeparator());
		
			String tail = null;
		
			if (index!=-1)
				tail = buf.substring(index);
			
			if(tail!=null)
				retval=tail;
		
			while((tail!=null)&&tail.charAt(1)=='.'){
			
				tail = tail.substring(1);
				tail = tail.substring(tail.indexOf(getSeparator()));
				retval=tail;
			}
		}
	
		return retval;
	}

		/**
		 * Walks path recursively and, at every level, skips entries named EWARM, MDK-ARM, SW4STM32
		 * or TrueSTUDIO. Entries with a tool project extension are renamed to name plus ".bak", so
		 * "p/.cproject" becomes "p/.cproject.bak". Entries without a dot in their name are
		 * recursed into.
		 */
		public static void changeFileName (String path) throws IOException{

				String []Tool_Extension= new String[] {".eww", ".ewp", ".ewd",".uvproj",".uvopt",".uvprojx",".uvoptx", ".cproject", ".project", ".rapp", ".rprj"};
			
				Vector<String> tool_ex=new Vector<String>(Arrays.asList(Tool_Extension));
		
				String []Tools_Dirs= new String[] {"EWARM","MDK-ARM", "SW4STM32", "TrueSTUDIO"};
    	
				Vector<String> tools_dirs=new Vector<String>(Arrays.asList(Tools_Dirs));
				
				Vector<String> vect = getSubdirectories(path);
    		
				Vector<String> dirs_to_remove = new Vector<String>();
				
				for (String file : vect){
					
					String fileName = new File(file).getName();
					
					if (tools_dirs.contains(fileName)){
						
						dirs_to_remove.add(file);
					}
				}
				
				vect.removeAll(dirs_to_remove);
				
			if(!vect.isEmpty()){
	    		
				for(int i=0; i<vect.size(); i++){
					
					String file = vect.elementAt(i);
		
					File file1 = new File(file);
					
					if (hasExtension(file)){
						
						String ext = getExtension(file);
						
						if(tool_ex.contains(ext)){
				
							File backfile= new File(file+".bak");
						
							// An existing readable backup is deleted first so that the new backup
							// takes its place.
							if (backfile.canRead())
								backfile.delete();
							
							file1.renameTo(backfile);
						}
					}
					else
						changeFileName(file);
				}
			}
		}
	
	/**
	 * Returns each entry of path without a dot in its name that directly holds an entry with the
	 * extension ".cproject". Such an entry is added once per matching child.
	 */
	public static Vector<String> getTTSGroups(String path) throws IOException{
		
		Vector <String> vect3 = getSubdirectories(path);
		
		Vector <String> vect4 = new Vector<String>();
					
		for(int k=0; k<vect3.size(); k++){
			
			String path2 = vect3.elementAt(k);
			
			if (!hasExtension(path2)){
				
				Vector <String> vect2 = getSubdirectories(vect3.elementAt(k));
				
				for(int j=0; j<vect2.size(); j++){
					
					String path3 = vect2.elementAt(j);
					
					String ext = getExtension(path3);
					
					if(ext.equals(".cproject"))
						vect4.add(vect3.elementAt(k));
		
				}
				
			}
		}
		
		return vect4;
	}
	
/**
 * Exact name ".cproject", first in listing order; null when none matches or the directory is
 * missing.
 */
public static String getCprojectFile(String s) throws IOException{

	Vector<String> vect = getSubdirectories(s);
	
	for(int i=0; i<vect.size(); i++){
		
		String ch = getFileName(vect.elementAt(i));
			
		if(ch.equals(".cproject")){
			
			return vect.elementAt(i);

		}
	}
	
	return null;
}

public String [] getExtensions(){
	
	return extensions;
}

public static Vector<String> getAllParent(String grp){

	Vector<String> group = new Vector<String>();
	
	// The regex "\\\\" matches one literal backslash: "a\\b\\c" gives [a, b, c], and a string
	// without a backslash gives [grp].
	String[] parts = grp.split("\\\\");
	
	if (parts!=null)
		for(int i=0 ; i<parts.length; i++)
			group.add(parts[i]);
	else
		group.add(grp);
	
	return group;
}

/**
 * Turns "/" into backslashes, then returns the name of the directory that holds the last
 * component: "a/b/c.txt" gives "b", "b\\c" gives "b" and "c" gives "c".
 */
public static Object getDirectParent (String path){
	
	if(path.contains("/"))
		path =path.replaceAll("/", "\\\\");
	
	String p=path;
	if(p.contains("\\")){
		
		p= p.substring(0, p.lastIndexOf("\\"));
		if(p.contains("\\"))
			p = p.substring(p.lastIndexOf("\\")+1);
			
	}
	
	return p;		
}

public static String getFileNameTS(String fileName){
	
	String s  = fileName;
	String tail = null;
	
	if (s.contains("|")){
		
		tail = fileName.substring(fileName.lastIndexOf("|"));
		
	}
	
	if(tail != null){
		
		tail=tail.substring(1);
	}
	else{

		tail = fileName;
	}
	
	return tail;
	
}

public static void createDirectory(String path){
	
	File f = new File(path);
	f.mkdirs();
}

public static String getFileNames(String fileName) throws IOException {

		// When both kinds of separator appear, the last backslash decides: "a/b\\c/d" gives "c/d".
		if(fileName.contains("/")&&fileName.contains("\\"))
			return fileName.substring(fileName.lastIndexOf("\\")+1);
		else
			return getFileName(fileName);
}

/**
 * Strings that Paths reports as absolute, and strings without "/", are returned as passed in,
 * spaces included. When "copy_PARENT" leads, the digit at index 11 gives the number of "../"
 * prefixes. Otherwise the digit at index 7 gives n, and the result is "./" when n is 1 or n-1
 * copies of "../", followed by the text after the first "/": "xxxxxxx3/src/a.c" gives
 * "../../src/a.c". A non-digit there throws NumberFormatException.
 */
public static String getTSFileLoc(String tsfile){
	
	String ret=tsfile;
	
	String loc= null;
	
	if(tsfile.contains(" "))
		tsfile = tsfile.replaceAll(" ", "");
	
	if(tsfile.contains("\n"))
		tsfile = tsfile.replaceAll("\n", "");
	
	String last = tsfile;
	
	Path p = Paths.get(tsfile);
			
	if (p.isAbsolute())
		return ret;
	
	if (tsfile.contains("/"))
		loc= tsfile.substring(tsfile.indexOf('/'));
	
	if(loc!=null){
		
		loc = loc.substring(1);
		
		String file = loc;
		
		String projloc = last;
		
		if(projloc.contains("copy_PARENT")){
			
			String path="";
			
			if(projloc.length()==11)
				ret= file;
			
			else if (projloc.length()>11){
				
				char oo= projloc.charAt(11);
				
				int n = Integer.parseInt(String.valueOf(oo));
				
				StringBuilder sb = new StringBuilder();
				
				for(int i=0; i<n; i++){
					
					sb.append("../");
					path = sb.toString();	
					
				}
				if(path!=null)
					ret = path+file;
				
			}
		}
		
		else if(!projloc.isEmpty()){
				String path=null;
				
				char oo= projloc.charAt(7);
				
				String aa = String.valueOf(oo);
				
				int n = Integer.parseInt(aa);
				
				if(n==1)
					ret = "./"+file;
				
				StringBuilder sb = new StringBuilder();
				
				for(int i=0; i<n-1; i++){
					sb.append("../");
					path = sb.toString();	
				}
				
				if(path!=null)
					ret = path+file;
		}
	
		
	}
	
	return ret;
}

public static Vector<String> convertTovector(String s, String sep){
	
	Vector<String> retvect  = new Vector<String>();
	
	
	// sep is a regular expression, so "|" or "." must be escaped by the caller, and split drops
	// trailing empty strings: "a,b,," gives [a, b].
	String[] words=s.split(sep);
	
	for(int i=0; i<words.length; i++)
		retvect.add(words[i]);
	
	return retvect;
}

public static String getSeparator() {
	return separator;
}

/**
 * An instance method, but it changes the static separator for all static helpers.
 */
public void setSeparator(String value) {
	separator = value;
}

public static boolean findElemnt(Vector<String> vec, String ch) throws IOException{
	
	Convertor.generateDebugInfoFile("Functions::findElemnt: In\r\n");
	
	boolean b =false;
	
	for(int i=0; i<vec.size();i++){
		
		if(vec.elementAt(i).equals(ch)){
			
			b=true;
			break;
		}
	}
	Convertor.generateDebugInfoFile("Functions::findElemnt: Out\r\n");
	
	return b;
}

/**
 * Negative values are flipped to positive; Integer.MIN_VALUE has no positive counterpart and stays
 * negative.
 */
public static int getRandomNumber(){
	
	int i = randomNumber.nextInt();
	if(i<0)
		i*=-1;
	
	return i;
}

public static boolean copyFileFromJar(String sResource, File fDest){
    
    if(sResource == null || fDest == null)
        return false;

    InputStream sIn      = null;
    OutputStream sOut     = null;
    
    File fTmp = null;
    
    try{
          fTmp = new File(sResource);
    }catch(Exception eError){}
       
    try{
        int nLen = 0;
        // A name without a leading "/" is resolved relative to the package of Functions. A missing
        // resource leads to the IOException below, before fDest is opened.
        sIn = Functions.class.getResourceAsStream(sResource);
        
        if(sIn == null)
            throw new IOException( "Error copying from jar(" + sResource + " to " + fDest.getPath() + ")" );
            
      
        sOut = new FileOutputStream(fDest);
        
        byte[] bBuffer = new byte[1024];
        
        // read returns -1 at the end of the stream, which ends the 1024-byte copy loop.
        while((nLen = sIn.read(bBuffer)) > 0)
            sOut.write(bBuffer, 0, nLen);
        
        sOut.flush();
        
    }catch(IOException ex){
        ex.printStackTrace();
        return false;
    } finally{
        // Runs on every path, including the early return after an IOException.
        try{
        	if(sIn  != null)  sIn.close();
            if(sOut != null)  sOut.close();
        }catch(IOException eError){
            eError.printStackTrace();
        }
    } 
    // The result is false after an IO error, otherwise it tells whether fDest exists. IO errors are
    // printed, not thrown.
    return fDest.exists();
}
	
}
