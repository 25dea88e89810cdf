package com.st.microxplorer.maingui;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.util.CommandLineManager;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.OutputInterceptor;

import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main class, contain the main method.
 */
public class STM32CubeMX implements Runnable {
    /**
     * Environment Variable used to running in debug mode when start from IDE
     */
    private static final String sApplicationDebugDirCte = "DEBUGDIR";

    /**
     * Environment Variable used to disabled dynamic plugin load in debug mode when start from IDE
     */
    private static final String sPluginNoLoadCte        = "PLUGIN_NOLOAD";

    /**
     * Sub directory to the DEBUGDIR to found the resources directory
     */
    private static final String        sDebugResourcesSubPathCte = "/src/main/resources";

    /**
     * Sub Path in the Application 'resources' directory where all the help is
     */
    private static final String sHelpSubPathCte     = "/help/";

    /**
     * Sub Path in the Application 'resources' directory where the default database for the product is
     */
    private static final String sDatabaseSubPathCte = "/db/";

    /**
     * Sub Path in the Application 'resources' directory where the old database for the product is
     */
    private static final String sOldDatabaseSubPathCte = "/olddb/";

    /**
     * When true the application is running in debug mode from the IDE
     */
    private static boolean bDebugOn = false;

    /**
     * When true the bDebugOn was already computed
     */
    private static boolean bDebugDone = false;

    /**
     * Pointer on the MainFrame
     */
    private static MainFrame IOConfig = null;

    /**
     * Pointer on the Current Frame
     */
    private static Frame IOFrame = null;

    /**
     * Pointer on the Current Frame
     */
    private static IMainframe IOIFrame = null;

    private static String scriptFile = null;
    private static String iocFile = null;
    private static boolean prompt = false;
    private static boolean quiet = false;
    private static boolean commandLine = false;

    /**
     * Application Installation path
     */
    private static String sApplicationPath = "";

    /**
     * Help Installation path
     */
    private static String sHelpPath = "";

    /**
     * Actual Database Installation path: Must be where the Database is actually used
     */
    private static String sActualDatabasePath = "";

    /**
     * Default Database Installation path
     */
    private static String sDefaultDatabasePath = "";

    /**
     * Actual Database Version
     */
    private static String sActualDatabaseVersion = "";

    /**
     * Default Database Version
     */
    private static String sDefaultDatabaseVersion = "";

    /**
     *  Old Database Installation path
     */
    private static String sOldDatabasePath = "";

    /**
     *  Preferences used for the all the tool
     */
    private static ToolPreferences preferenceAccessor = null;

    /**
     * Launch the application.
     * 
     * @param args : the arguments given at the application launch
     */
    public static void main(String[] args) {
    	/* Logging */
    	OutputInterceptor.log();
    	
        // Runs before any other startup step. The system look and feel is only attempted, so the
        // error dialog still appears with the default one. The process then exits with status 0.
        if (!checkJavaVersion()) {
            String[] options = { "Ok" };
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
            }
            GuiUtils.showOptionDialogWithCustomOptions(null, "Please install Java JRE 1.7.0_45 or a more recent version", "Error wrong java version",
                    JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, GuiUtils.getMicroXplorerIcon(), options, options[0]);
            System.exit(0);
        }
        /* Set default DB path */
        Mcu.setDataBasePath(getDataBaseInstallationPath(), true);
    	// The database path always ends with "/", so the folder name is appended directly. For
    	// example DEBUGDIR=/w gives /w/src/main/resources/db/extra_templates. A later "-tpl_path"
    	// overrides it.
    	CodeGenerator.setsExternalDefaultTemplateFolder(getDataBaseInstallationPath() + "extra_templates");

        // From here on, default-locale formatting and parsing no longer depend on the host locale.
        Locale.setDefault(Locale.US);        
        
        
        /* Parse the arguments */
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-tpl_path":
                    // An option given as the last argument, with no value, is silently ignored.
                    // The i++ skips the value so it is not taken as the ioc file.
                    if (i + 1 < args.length) {
                        CodeGenerator.setsExternalDefaultTemplateFolder(args[i + 1]);
                        CodeGenerator.setUseTemplateArguments(true);
                        /* check if fodler exists */
                        File folder = new File(args[i + 1]);
                        if (!folder.exists())
                        {
                        	System.out.println("Warning on template settings: the source path doesn't exists");
                        }
                        i++;
                    }
                    break;
                case "-dest_path":
                    if (i + 1 < args.length) {
                        CodeGenerator.setsExternalDefaultDestinationFolder(args[i + 1]);
                        CodeGenerator.setUseTemplateArguments(true);                    	
                        i++;
                    }
                    break;
                // This case deliberately falls through into "-s". "-q file" therefore takes the
                // next argument as the script and also sets commandLine.
                case "-q":
                    quiet = true;
                case "-s":
                    if (i + 1 < args.length) {
                        scriptFile = args[i + 1];
                        i++;
                    }
                    commandLine = true;
                    break;
                case "-i":
                    commandLine = true;
                    prompt = true;
                    break;
                // Any other argument, including an unknown flag, becomes the ioc file; the last
                // one wins.
                default:
                    iocFile = args[i];
            }
        }

        // Quiet mode needs a script as well. Without one, "-q" still starts the GUI. With one,
        // run() executes on the main thread instead of the event thread.
        if (quiet == true && scriptFile != null) {
            // quiet mode
            // no GUI
            (new STM32CubeMX()).run();
        } else {
            SwingUtilities.invokeLater(new STM32CubeMX());
        }
    }

    /**
     * run the application
     */
    @Override
    public void run() {
        if (quiet == true && scriptFile != null) {
            IOConfig = new MainFrame("");                    
        } else {
            IOConfig = new MainFrame("STM32CubeMX");
        }
        // Both accessors point at the same MainFrame until a setter replaces one of them.
        IOFrame = IOConfig;
        IOIFrame = IOConfig;

        // Must precede LoadConfiguration and the command line handling, which act on the
        // initialized frame.
        IOConfig.initialization();

        if (iocFile != null) {
            IOConfig.LoadConfiguration(iocFile);
        }

        // "-i" wins over "-s"; both set commandLine, but only "-i" runs with the prompt.
        if (prompt) {
            CommandLineManager.run(true);
        } else if (commandLine) {
            CommandLineManager.run(false);
        }
        
        // script must be the last processed command
        if (scriptFile != null) {
            // In quiet mode the script runs synchronously, after everything above has finished.
            if (quiet == true) {
                CommandLineManager.runCommand ("script " + scriptFile);
            } else {
        	    // Queued on the event thread, so it runs after this run() returns and after events
        	    // already queued.
        	    SwingUtilities.invokeLater(new Runnable() {
        		    @Override
        		    public void run() {
        			    CommandLineManager.runCommand ("script " + scriptFile);
        		    }
        	    });
            }
        }
    }

    /**
     * Created on first use. The node name decides where saved settings live; changing it loses
     * previously saved values.
     */
    public static ToolPreferences getPreferencesAccessor() {
        if (preferenceAccessor == null) {
            preferenceAccessor = new ToolPreferences("stm_microxplorer");
        }
        return preferenceAccessor;
    }

    /**
     * Return true if the we are running from the Java IDE and if the Debug Mode is On
     * 
     * @return true in debug mode
     */
    public static boolean isDebugMode() {
        // Computed only once. A DEBUGDIR property set later, as getApplicationPath does, is seen
        // only if this is first called after that.
        if (bDebugDone == false) {
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath == null) {
                sPath = System.getProperty(sApplicationDebugDirCte);
            }
            if (sPath != null) {
                bDebugOn = true;
            }
            bDebugDone = true;
        }
        return bDebugOn;
    }

    /**
     * Return the list of plugin not to load (put as environment variable or System variable)
     * 
     * @return the list of plugin not to load
     */
    public static String getPluginNoLoad() {
        // The environment variable takes precedence over the system property. The result is never
        // null: it is empty when neither is set.
        String sPath = System.getenv(sPluginNoLoadCte);
        if (sPath == null) {
            sPath = System.getProperty(sPluginNoLoadCte);
        }
        if (sPath == null) {
            sPath = "";
        }
        return sPath;
    }

    /**
     * Return the Application installation path. If the path is not self obvious it will be computed base on items located in the system.
     * 
     * @return Application installation path
     */
    public static String getApplicationInstallationPath() {
        // An empty string means "not computed yet". Unlike the other paths, DEBUGDIR is used as
        // is, with no resources suffix.
        if (sApplicationPath.isEmpty()) {
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath == null) {
                sPath = System.getProperty(sApplicationDebugDirCte);
            }
            if (sPath == null) {
                sPath = getApplicationPath();
            }
            sApplicationPath = sPath;
        }
        return sApplicationPath;
    }

    /**
     * Return the Help installation path. If the path is not self obvious it will be computed base on items located in the system.
     * 
     * @return Help installation path
     */
    public static String getHelpInstallationPath() {
        if (sHelpPath.isEmpty()) {
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath == null) {
                sPath = System.getProperty(sApplicationDebugDirCte);
            }
            if (sPath != null) {
                sPath = sPath + sDebugResourcesSubPathCte;
            }
            if (sPath == null) {
                sPath = getApplicationPath();
            }
            // For example DEBUGDIR=/w gives /w/src/main/resources/help/.
            sHelpPath = sPath + sHelpSubPathCte;
        }
        return sHelpPath;
    }

    /**
     * Return the database actually used installation path. If the path is not self obvious it will be computed base on items located in the system.
     * 
     * @return Actual Database used installation path
     */
    public static String getDataBaseInstallationPath() {
        // An empty actual path falls back to the default one. Clearing it or setting an invalid
        // path therefore reverts to the default.
        if (sActualDatabasePath.isEmpty()) {
        	sActualDatabasePath = getDefaultDataBaseInstallationPath();
        }
        return sActualDatabasePath;
    }

    /**
     * Return the default database installation path. If the path is not self obvious it will be computed base on items located in the system.
     * 
     * @return Default Database installation path
     */
    public static String getDefaultDataBaseInstallationPath() {
        if (sDefaultDatabasePath.isEmpty()) {
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath == null) {
                sPath = System.getProperty(sApplicationDebugDirCte);
            }
            if (sPath != null) {
                sPath = sPath + sDebugResourcesSubPathCte;
            }
            if (sPath == null) {
                sPath = getApplicationPath();
            }
            sDefaultDatabasePath = sPath + sDatabaseSubPathCte;
        }
        return sDefaultDatabasePath;
    }

    /**
     * Set Database installation path
     */
    public static void setDataBaseInstallationPath(String sPathName) {
        // Check if the given Path is a 'valid' path name
        if (!sPathName.isEmpty()) {
            File clFile = new File(sPathName);
            // A missing path or a plain file is treated like an empty name, so the default path is
            // used.
            if (!clFile.exists() || !clFile.isDirectory()) {
                sPathName = "";
            }
        }
        // Set the Name
        sActualDatabasePath = sPathName;
        getDataBaseInstallationPath();
        // Prints the resolved path, which may be the default rather than the argument.
        System.out.println("[IoConfig] Change Database Path : " + sActualDatabasePath);
    }

    /**
     * Set Default Database Version
     */
    public static void setDefaultDataBaseVersion(String sVersion) {
        // Set the Name
    	sDefaultDatabaseVersion = sVersion;
        System.out.println("[IoConfig] Change Default Database Version : " + sDefaultDatabaseVersion);
    }   
    
    /**
     * get Default Database Version
     */
    public static String getDefaultDataBaseVersion()
    {
		return sDefaultDatabaseVersion;
    }
    
    /**
     * Set Current Database Version
     */
    public static void setDataBaseVersion(String sVersion) {
        // Set the Name
        sActualDatabaseVersion = sVersion;
        System.out.println("[IoConfig] Change Database Version : " + sActualDatabaseVersion);
    }

    /**
     * get Current Database Version
     */
    public static String getDataBaseVersion()
    {
		return sActualDatabaseVersion;
    }
    

    /**
     * Return the Old database installation path. If the path is not self obvious it will be computed base on items located in the system.
     * 
     * @return Old Database installation path
     */
    public static String getOldDataBaseInstallationPath() {
        if (sOldDatabasePath.isEmpty()) {
            String sPath = System.getenv(sApplicationDebugDirCte);
            if (sPath == null) {
                sPath = System.getProperty(sApplicationDebugDirCte);
            }
            if (sPath != null) {
                sPath = sPath + sDebugResourcesSubPathCte;
            }
            if (sPath == null) {
                sPath = getApplicationPath();
            }
            sOldDatabasePath = sPath + sOldDatabaseSubPathCte;
        }
        return sOldDatabasePath;
    }

    private static String getApplicationPath() {
        String sPath = "";
        // A jar location resolves to its parent directory; a classes directory is used as is.
        URL url = STM32CubeMX.class.getProtectionDomain().getCodeSource().getLocation();
        URI uri = null;
        File file  = null;
        try {
            
        try {
            uri  = url.toURI();
            file = new File(uri);
        } catch (Exception e) {
            // The fallback uses the raw URL path, which may still contain escaped characters.
            file = new File(url.getPath());
        }
        if (file.isDirectory()) {
            sPath = file.getPath();
        } else {
            
            sPath = file.getParentFile().getPath();
        }
            
        } catch (IllegalArgumentException ex) {
            System.out.println(uri.getPath() + " URI could not be loaded (Network path,...) ?: " + ex.getMessage());
            // Falls back to the working directory with backslashes turned into '/'.
            sPath = System.getProperty("user.dir").replace("\\", "/");
        } finally {
            // -- Specific handling  in case we run from IDE (class execution organized differently than from jar) --
            if (sPath.matches(".*microxplorer.maingui.target.*")) {
                // While is parent is microxplorer we consider it as part of the path , once it is no more microxplorer
                sPath = sPath.replaceFirst("(.*microxplorer).maingui.target.*", "$1");
                // This version as we run in debug mode
                System.setProperty(sApplicationDebugDirCte, sPath);
                // As we don't have DEBUDIR in the environement; set the path relatively (a bit driry)
                sPath = sPath + sDebugResourcesSubPathCte;
            }
            System.out.println("Using Application install path:" + sPath);
        }

        // The returned path always ends with "/".
        return sPath + "/";
    }

    public static Frame getMainFrame() {
        return IOFrame;
    }

    public static void setMainFrame(Frame frame) {
        IOFrame = frame;
    }

    public static IMainframe getIMainFrame() {
        return IOIFrame;
    }

    public static void setIMainFrame(IMainframe frame) {
        IOIFrame = frame;
    }

	public static boolean checkJavaVersion()
    {
        // The version string is split on '.', '_' and '-'. For example "1.7.0_45" gives [1,7,0,45]
        // and passes, "1.6.0_30" fails, and "1.8.0_xx" or "11.0.2" pass on the first two fields. A
        // non-numeric or missing field makes the result false.
        String[] version = System.getProperty("java.version").split("[._-]");
        try
        {
            int v = Integer.parseInt(version[0]);
            if (v < 1)
            {
                return false;
            }
            if (v > 1)
            {
                return true;
            }
            v = Integer.parseInt(version[1]);
            if (v < 7)
            {
                return false;
            }
            if (v != 7)
            {
                return true;
            }
            // A bare "1.7" is accepted; a 1.7 string with a third field needs the fourth (update)
            // field.
            if (version.length <= 2)
            {
                return true;
            }
            v = Integer.parseInt(version[3]);
            if (v >= 45)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
