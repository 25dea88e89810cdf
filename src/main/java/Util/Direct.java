/*
 * Collects the project files of supported toolchains into one map from toolchain name to file
 * paths. A TrueSTUDIO folder is read through its configuration groups and .cproject files, and any
 * other folder by the extensions of the files directly in it. dirScan looks only in sub-folders
 * with toolchain names, dir walks the whole tree, and getFileDirectory reads one folder after
 * clearing the map. The scan methods add to the shared mapList and return it, so successive calls
 * merge their results until initMapList or getFileDirectory clears it.
 */
package Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Scans folders for the projects Convertor can convert and maps each toolchain name to the paths
 * of its project files: .eww (EWARM), .uvproj/.uvprojx (MDK-ARM), .rapp (RIDE) and the
 * <cfg>/.cproject files of a TrueSTUDIO folder (TrueSTUDIO).
 */
public class Direct {

    /**
     * isTool accepts these names, but getFiles maps only .eww, .uvproj/.uvprojx and .rapp files,
     * so an RVMDK or SW4STM32 folder adds entries only if it holds such files.
     */
    private static final Vector<String> toolDirs = new Vector<String>(
            Arrays.asList("EWARM", "MDK-ARM", "RVMDK", "TrueSTUDIO", "RIDE", "SW4STM32"));

    /**
     * add never checks for a path already present, so scanning the same folder twice lists its
     * files twice.
     */
    private Map<String, Vector<String>> mapList = new HashMap<String, Vector<String>>();

    public void initMapList() {
        mapList = new HashMap<String, Vector<String>>();
    }

    /** A folder named TrueSTUDIO whose sub-folders hold a .cproject. */
    public boolean TTS(String dir) throws IOException {
        // The name test runs first, so getTTSGroups is called only for folders named TrueSTUDIO.
        return new File(dir).getName().equals("TrueSTUDIO") && !Functions.getTTSGroups(dir).isEmpty();
    }

    public Map<String, Vector<String>> TTSDirect(String dir) throws IOException {
        for (String cfg : Functions.getTTSGroups(dir)) {
            String cproject = Functions.getCprojectFile(cfg);
            if (cproject != null)
                add("TrueSTUDIO", cproject);
        }
        return mapList;
    }

    /** The folder's own name is a toolchain folder name. */
    public boolean isTool(String dir) {
        return toolDirs.contains(new File(dir).getName());
    }

    public Map<String, Vector<String>> directoryScan(String dir) throws IOException {
        // A TrueSTUDIO folder gives only its .cproject files; its other files are not matched by
        // extension.
        if (TTS(dir))
            return TTSDirect(dir);
        return getFiles(dir);
    }

    /** The folder holds toolchain folders. */
    public boolean subTool(String dir) {
        File[] subs = new File(dir).listFiles();
        if (subs != null)
            for (File f : subs)
                if (f.isDirectory() && isTool(f.getPath()))
                    return true;
        return false;
    }

    public Map<String, Vector<String>> dirScan(String dir) {
        try {
            for (File f : sorted(dir))
                if (f.isDirectory() && isTool(f.getPath()))
                    directoryScan(f.getPath());
        } catch (IOException e) {
            // An IOException stops the scan, and the entries gathered so far are still returned.
            e.printStackTrace();
        }
        return mapList;
    }

    /** Searches the whole tree below dir. */
    public Map<String, Vector<String>> dir(String dir) throws IOException {
        // A TrueSTUDIO folder ends the descent, so its sub-folders are never scanned for other
        // projects.
        if (TTS(dir))
            return TTSDirect(dir);
        getFiles(dir);
        for (File f : sorted(dir))
            if (f.isDirectory())
                dir(f.getPath());
        return mapList;
    }

    /** The project files directly in dir. */
    public Map<String, Vector<String>> getFileDirectory(String dir) throws IOException {
        // Clearing first makes the result hold only this folder's files.
        initMapList();
        return getFiles(dir);
    }

    private Map<String, Vector<String>> getFiles(String dir) throws IOException {
        for (File f : sorted(dir)) {
            if (!f.isFile())
                continue;
            // The extension is compared case-sensitively, exactly as getExtension returns it.
            String ext = Functions.getExtension(f.getName());
            if (ext.equals(".eww"))
                add("EWARM", f.getPath());
            else if (ext.equals(".uvproj") || ext.equals(".uvprojx"))
                add("MDK-ARM", f.getPath());
            else if (ext.equals(".rapp"))
                add("RIDE", f.getPath());
        }
        return mapList;
    }

    private File[] sorted(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing or unreadable path or a plain file, which then counts
        // as an empty folder; sorting keeps the paths in each list in a fixed order.
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    private void add(String tool, String path) {
        // The path passes through changeFileStructure with '\\' and the first character of the
        // separator before it is stored.
        String p = Functions.changeFileStructure(path, '\\', Functions.getSeparator().charAt(0));
        if (!mapList.containsKey(tool))
            mapList.put(tool, new Vector<String>());
        mapList.get(tool).add(p);
    }
}
