package Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The values of one parsed project, copied from a parser by Convertor and read back by the
 * generators. Setters keep the reference they are given: callers add to the maps they get back.
 */
public class Setting {

    private Vector<String> configs;
    private Map<String, String> device;
    private Map<String, String> board;
    private Map<String, String> localLinker;
    private Map<String, Vector<String>> executionRegion;
    private Map<String, Vector<String>> cIncludes;
    private Map<String, Vector<String>> cDefines;
    private Map<String, Vector<String>> aIncludes;
    private Map<String, Vector<String>> aDefines;
    private Map<String, Vector<Vector<String>>> files;
    private Map<String, Vector<String>> sourceEntries;
    private Map<String, Vector<Vector<String>>> groups;
    private Map<String, String> optimization;
    private Map<String, String> cmsispath = new HashMap<String, String>();
    private Map<String, String> debugProbe;
    private Map<String, String> cpuClock;
    private Map<String, String> heapSize;
    private Map<String, String> stackSize;
    private String halDriver;
    private Vector<String> filesToRemove;
    private Vector<String> cincToRemove;

    public void setConfigs(Vector<String> configs) { this.configs = configs; }
    public Vector<String> getConfigs() { return configs; }

    public void setDevice(Map<String, String> device) { this.device = device; }
    public Map<String, String> getDevice() { return device; }

    public void setDeviceBoard(Map<String, String> board) { this.board = board; }
    public Map<String, String> getBoard() { return board; }

    public void setUseLocalLinker(Map<String, String> localLinker) { this.localLinker = localLinker; }
    public Map<String, String> localLinker() { return localLinker; }

    /**
     * Maps each config to its boot address from its linker code: "2" boots from ITCM (0x200000),
     * any other code from flash (0x08000000). No linker codes give an empty map (default memory).
     */
    public void setExecutionRegion(Map<String, String> linker) {
        executionRegion = new HashMap<String, Vector<String>>();
        if (linker == null)
            return;
        for (Map.Entry<String, String> e : linker.entrySet()) {
            Vector<String> region = new Vector<String>();
            region.add("2".equals(e.getValue()) ? "0x200000" : "0x08000000");
            executionRegion.put(e.getKey(), region);
        }
    }
    public Map<String, Vector<String>> getExecutionRegion() { return executionRegion; }

    public void setCIncludes(Map<String, Vector<String>> cIncludes) { this.cIncludes = cIncludes; }
    public Map<String, Vector<String>> getCIncludes() { return cIncludes; }

    public void setCDefines(Map<String, Vector<String>> cDefines) { this.cDefines = cDefines; }
    public Map<String, Vector<String>> getCDefines() { return cDefines; }

    /** Parsers without assembler settings or a CPU clock give null; an empty map is kept instead. */
    public void setAIncludes(Map<String, Vector<String>> aIncludes) {
        this.aIncludes = (aIncludes == null) ? new HashMap<String, Vector<String>>() : aIncludes;
    }
    public Map<String, Vector<String>> getAIncludes() { return aIncludes; }

    public void setADefines(Map<String, Vector<String>> aDefines) {
        this.aDefines = (aDefines == null) ? new HashMap<String, Vector<String>>() : aDefines;
    }
    public Map<String, Vector<String>> getADefines() { return aDefines; }

    public void setFiles(Map<String, Vector<Vector<String>>> files) { this.files = files; }
    public Map<String, Vector<Vector<String>>> getFiles() { return files; }

    public void setSourceEntries(Map<String, Vector<String>> sourceEntries) { this.sourceEntries = sourceEntries; }
    public Map<String, Vector<String>> getSourceEntries() { return sourceEntries; }

    /**
     * The generators place a file only in an existing group and nest a group "A\\B" only under an
     * existing group "A", so each missing parent group of a group or of a file of a config is
     * added, not excluded.
     */
    public void setGroups(Map<String, Vector<Vector<String>>> groups) {
        this.groups = groups;
        if (groups == null || configs == null)
            return;
        Vector<String> keys = new Vector<String>(groups.keySet());
        if (files != null)
            keys.addAll(files.keySet());
        for (String key : keys) {
            String config = Functions.getConfig(key, configs);
            String group = Functions.getGroupName(key, configs);
            for (int i = group.lastIndexOf('\\'); i > 0 && !config.isEmpty(); i = group.lastIndexOf('\\')) {
                group = group.substring(0, i);
                Vector<Vector<String>> flag = new Vector<Vector<String>>();
                flag.add(new Vector<String>(Arrays.asList("Notexcluded")));
                groups.putIfAbsent(group + "_" + config, flag);
            }
        }
    }
    public Map<String, Vector<Vector<String>>> getGroupes() { return groups; }

    public void setOptimization(Map<String, String> optimization) { this.optimization = optimization; }
    public Map<String, String> getOptimization() { return optimization; }

    /** A parser without a CMSIS path gives null; an empty map is kept instead, never null. */
    public void setCmsispath(Map<String, String> cmsispath) {
        this.cmsispath = (cmsispath == null) ? new HashMap<String, String>() : cmsispath;
    }
    public Map<String, String> getCmsispath() { return cmsispath; }

    public void setDebugProbe(Map<String, String> debugProbe) { this.debugProbe = debugProbe; }
    public Map<String, String> getDebugProbe() { return debugProbe; }

    public void setCpuClock(Map<String, String> cpuClock) {
        this.cpuClock = (cpuClock == null) ? new HashMap<String, String>() : cpuClock;
    }
    public Map<String, String> getCpuClock() { return cpuClock; }

    public void setHeapSize(Map<String, String> heapSize) { this.heapSize = heapSize; }
    public Map<String, String> getHeapSize() { return heapSize; }

    public void setStackSize(Map<String, String> stackSize) { this.stackSize = stackSize; }
    public Map<String, String> getStackSize() { return stackSize; }

    public void setHalDriverPath(String halDriver) { this.halDriver = halDriver; }
    public String getHALDriver() { return halDriver; }

    public void setFilesToRemove(Vector<String> filesToRemove) { this.filesToRemove = filesToRemove; }
    public Vector<String> getFilesToRemove() { return filesToRemove; }

    public void setCincToRemove(Vector<String> cincToRemove) { this.cincToRemove = cincToRemove; }
    public Vector<String> getCincToRemove() { return cincToRemove; }
}
