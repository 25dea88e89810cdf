/*
 * Declares the per-IDE extraction contract: a subclass is built with a project file path, and each
 * getter reports one kind of build setting, such as device, includes, defines, optimization,
 * linker or files. Most getters return maps. The file path and an update flag are the only state
 * held here, and setInputFile can point one instance at another file between calls.
 */
package parsers;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/**
 * Abstract Parser class (loader part) for parsing specific IDE wrapper content;
 * each IDE needs its own implementation.
 */
public abstract class Parser {

    /**
     * Becomes true only through enableUpdate, and nothing in Parser resets it, so once enabled it
     * stays enabled for the life of the instance.
     */
    protected boolean update = false;
    /**
     * Path of the project file the getters work from. SysWbParser opens it anew on each getter
     * call, so a change made through setInputFile takes effect on the next call.
     */
    protected String inputFile = "";

    /**
     * This constructor has package access and is the only one, so only classes in package parsers
     * can extend Parser.
     */
    Parser(String inFile) {
        this.inputFile = inFile;
    }

    public void enableUpdate() {
        this.update = true;
    }

    public void setInputFile(String source) {
        this.inputFile = source;
    }

    /**
     * Implementations may leave out the declared IOException, as SysWbParser does by catching read
     * errors itself.
     */
    public abstract Map<String, String> getDeviceType() throws IOException;

    public abstract Map<String, String> getDeviceBoard() throws IOException;

    public abstract Map<String, String> localLinker();

    public abstract String getExecutionRegion(String linker);

    public abstract Map<String, Vector<String>> getCIncludes() throws IOException;

    public abstract Vector<String> getConfigs() throws IOException;

    public abstract Map<String, Vector<String>> getCDefines() throws IOException;

    public abstract Map<String, String> getOptimization() throws IOException;

    public abstract Map<String, Vector<String>> getAIncludes() throws IOException;

    public abstract Vector<String> getWorkSpaceFiles() throws IOException;

    public abstract Map<String, Vector<String>> getADefines() throws IOException;

    public abstract Map<String, String> getOutPutType() throws IOException;

    public abstract Map<String, Vector<Vector<String>>> getFiles() throws IOException;

    public abstract Map<String, Vector<String>> getSourceEntries() throws IOException;

    public abstract Map<String, Vector<Vector<String>>> getGroups() throws IOException;

    public abstract Map<String, Vector<String>> getLPathLibs() throws IOException;

    public abstract Map<String, Vector<String>> getLibs() throws IOException;

    public abstract Map<String, Vector<String>> getLDefines() throws IOException;

    public abstract Map<String, String> getCPU() throws IOException;

    public abstract String getDestDirectory() throws IOException;

    public abstract Map<String, String> getStartupFiles() throws IOException;

    public abstract Map<String, String> getCmsisPath() throws IOException;

    /**
     * These methods take a configuration name and return one String, instead of a map keyed by
     * configuration.
     */
    public abstract String getHeapAndStack(String config) throws IOException;

    public abstract String getFlashloader(String config) throws IOException;

    public abstract String getExePath(String config) throws IOException;

    public abstract String getBinPath(String config) throws IOException;

    public abstract String getDDFfile(String config) throws IOException;

    public abstract Vector<String> getFilesToRemove() throws IOException;

    public abstract Vector<String> getCincludesToRemove() throws IOException;

    public abstract Map<String, String> getDebugProbe() throws IOException;

    public abstract Map<String, String> getCpuClock() throws IOException;

    public abstract Map<String, String> getHeapSize() throws IOException;

    public abstract Map<String, String> getStackSize() throws IOException;

    public abstract String getHALDriverPath() throws IOException;

}
