/*
 * Builds the main window and offers the project actions as Project-menu entries and, for most of
 * them, as console commands. Menu entries ask for paths through file choosers and report errors in
 * dialogs; console commands take the paths as arguments and report on standard output. Both routes
 * end in the same public methods, which act on the shared model returned by Mcu.getMcu() and then
 * refresh the IP tree through updateMcuView. initialization must run after construction and before
 * any action, since it creates mainPanel and projectMenu. projectFile remembers the last opened or
 * saved project and seeds the choosers' starting location.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.db.ApiDbFamilies;
import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.importproject.ImportEngine;
import com.st.microxplorer.importproject.ImportIPSettingOption;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.ImportMgr;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcuselector.ConfDialog;
import com.st.microxplorer.mcuselector.McuBoardSelectorDialog;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.CommandLineListener;
import com.st.microxplorer.util.CommandLineManager;
import com.st.microxplorer.util.GuiUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreePath;

/**
 * Main window: the loaded MCU and its IPs, the project actions (menu "Project") and their console
 * commands. An empty title means quiet mode: no window is shown, only the console commands work.
 */
public class MainFrame extends JFrame implements IMainframe {

    private static final long serialVersionUID = 1L;
    private static final String ERROR_MSG = "Error";

    /**
     * True when the title was empty; then the window is never made visible and the "new project"
     * command refuses to run.
     */
    private boolean bQuiet;
    private MainPanel mainPanel;
    private JMenu projectMenu;
    /** Current project file, null until opened or saved */
    private String projectFile = null;

    public MainFrame(String title) {
        super(title);
        bQuiet = title.isEmpty();
        // The quiet flag is handed to the Mcu output object at construction, before anything is
        // loaded.
        Mcu.output().setQuiet(bQuiet);
    }

    /**
     * Loads the families database, builds the window and registers the console commands.
     */
    public void initialization() {
        setIconImage(GuiUtils.getMicroXplorerIcon());
        ApiDbFamilies familyDB = new ApiDbFamilies();
        ApiDbFamilies.setDataBasePath(STM32CubeMX.getDataBaseInstallationPath());
        // A load failure is only printed: the window is still built, and mainPanel gets the
        // database as it stands.
        try {
            familyDB.loadFamilies();
        } catch (Exception e) {
            System.out.println("Families database can not be loaded: " + e.getMessage());
        }
        mainPanel = new MainPanel(familyDB);
        setContentPane(mainPanel);

        JMenuBar menuBar = new JMenuBar();
        projectMenu = new JMenu("Project");
        menuBar.add(projectMenu);
        setJMenuBar(menuBar);
        // Menu entries appear in the order of these calls, and each Runnable only forwards to the
        // action method of the same purpose.
        addAction("New Project...", new Runnable() { public void run() { newProject(); } });
        addAction("New Project (MCU only)...", new Runnable() { public void run() { newProjectFromMcuList(); } });
        addAction("Open Project...", new Runnable() { public void run() { openProject(); } });
        addAction("Save Project...", new Runnable() { public void run() { saveProject(); } });
        addAction("Generate Code...", new Runnable() { public void run() { generateCode(); } });
        addAction("Generate Report...", new Runnable() { public void run() { generateReport(); } });
        addAction("Import Project...", new Runnable() { public void run() { importProject(); } });
        addAction("Exit", new Runnable() { public void run() { exit(); } });

        // Each listener reads exactly as many args entries as the number given in its
        // registration, e.g. one for open and three for import.
        CommandLineManager.addCommand("new project", "new project", 0, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) {
                if (bQuiet) {
                    System.out.println("new project needs the window");
                    return false;
                }
                // Opened later: the modal selector must not hold the console, which drives it
                SwingUtilities.invokeLater(new Runnable() { public void run() { newProject(); } });
                return true;
            }
        });
        CommandLineManager.addCommand("open", "open <project file>", 1, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) { return LoadConfiguration(args[0]); }
        });
        CommandLineManager.addCommand("save", "save <project file>", 1, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) { return saveConfiguration(args[0]); }
        });
        CommandLineManager.addCommand("generate code", "generate code <workspace folder>", 1, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) { return generateCode(args[0]); }
        });
        CommandLineManager.addCommand("report", "report <pdf file>", 1, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) { return generateReport(args[0]); }
        });
        // Only a double click on a row opens anything; the clicked node's toString is used as the
        // IP instance name.
        mainPanel.getTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = mainPanel.getTree().getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null) {
                    openIp(path.getLastPathComponent().toString());
                }
            }
        });
        CommandLineManager.addCommand("import", "import <project file> <report file> <all | from:to,from:to...>", 3, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) {
                // "all" becomes null, which means every default destination; otherwise e.g.
                // "ADC1:ADC2,USART1:USART3" splits into two from:to choices.
                return importProject(args[0], args[1], args[2].equals("all") ? null : Arrays.asList(args[2].split(",")));
            }
        });
        CommandLineManager.addCommand("exit", "exit", 0, new CommandLineListener() {
            public boolean onCommandEntered(String[] args) { exit(); return true; }
        });

        // Closing the window is routed to exit, which ends the JVM, so every way out goes through
        // exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        // In quiet mode the frame is never packed or shown, so showError only prints.
        if (!bQuiet) {
            pack();
            setLocationRelativeTo(null);
            setVisible(true);
        }
    }

    /**
     * Adds an entry to the project menu.
     */
    public void addAction(String name, final Runnable action) {
        projectMenu.add(new AbstractAction(name) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    @Override
    public JFrame getRootFrame() {
        return this;
    }

    @Override
    public MainPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Opens a project file: loads its MCU and configuration, and shows them.
     */
    public boolean LoadConfiguration(String path) {
        // Returns true only when Mcu.loadConfiguration threw nothing; projectFile changes only on
        // success.
        boolean bRet = false;
        try {
            Mcu.loadConfiguration(path);
            bRet = true;
        } catch (Exception e) {
            System.out.println("Project " + path + " can not be opened: " + e);
        }
        if (bRet) {
            projectFile = path;
            System.out.println("Project " + path + " opened: " + Mcu.getMcu().getName());
        }
        // Runs even after a failure, so the tree shows whatever model Mcu holds now; updateMcuView
        // skips an MCU with an empty name.
        updateMcuView();
        return bRet;
    }

    public boolean saveConfiguration(String path) {
        boolean bRet = false;
        // An empty MCU name is the sign that nothing is loaded, here as in generateCode and
        // updateMcuView.
        if (Mcu.getMcu().getName().isEmpty()) {
            System.out.println("No MCU loaded: nothing to save");
            return false;
        }
        try {
            Mcu.getMcu().saveConfiguration(path);
            bRet = true;
        } catch (Exception e) {
            System.out.println("Project " + path + " can not be saved: " + e);
        }
        if (bRet) {
            projectFile = path;
            System.out.println("Project saved: " + path);
        }
        return bRet;
    }

    public boolean generateCode(String workSpace) {
        if (Mcu.getMcu().getName().isEmpty()) {
            CodeGenerator.setStatus("ERROR", "no MCU loaded"); // the window's dialog shows it
            System.out.println("No MCU loaded: nothing to generate");
            return false;
        }
        try {
            // Exceptions are turned into the ERROR status, so the printed message and the return
            // value both come from CodeGenerator's status.
            CodeGenerator.generateCode(workSpace, STM32CubeMX.getDataBaseInstallationPath(),
                    STM32CubeMX.getDefaultDataBaseInstallationPath());
        } catch (Exception e) {
            CodeGenerator.setStatus("ERROR", e.toString());
        }
        String msg = "Code generation " + CodeGenerator.getStatus() + " " + CodeGenerator.getResultMessage();
        System.out.println(msg);
        // Any status other than "ERROR" counts as success.
        return !"ERROR".equals(CodeGenerator.getStatus());
    }

    /**
     * Selector dialog (MCU or board); OK loads the chosen MCU, Cancel keeps the current project.
     */
    public void newProject() {
        McuBoardSelectorDialog dlg = new McuBoardSelectorDialog(this, "New Project");
        if (dlg.cancelled()) {
            return;
        }
        String mcuName;
        // A board supplies its default mounted device; a board without one leaves the current
        // project unchanged.
        if (dlg.isSelectedBoard()) {
            if (dlg.getSelectedBoard().getDefaultMountedDevice() == null) {
                showError("Board " + dlg.getSelectedBoardName() + " has no MCU");
                return;
            }
            mcuName = dlg.getSelectedBoard().getDefaultMountedDevice().getDname();
            System.out.println("Board " + dlg.getSelectedBoardName() + " selected");
        } else {
            List<McuInfo> list = dlg.getListofMcuScan();
            // With no scan list, or a selection outside it, the current project stays as is and
            // nothing is reported.
            if (list == null || dlg.getSelectedItem() < 0 || dlg.getSelectedItem() >= list.size()) {
                return;
            }
            mcuName = list.get(dlg.getSelectedItem()).getRefName();
        }
        if (!loadMcu(mcuName)) {
            showError("MCU " + mcuName + " can not be loaded");
        } else if (dlg.isSelectedBoard()) {
            Mcu.getMcu().setBoardLoaded(true);
        }
    }

    /**
     * The simpler MCU chooser.
     */
    public void newProjectFromMcuList() {
        ConfDialog dlg = new ConfDialog(this, "New Project");
        // The short-circuit means loadMcu runs only when the dialog was not cancelled.
        if (!dlg.cancelled() && !loadMcu(dlg.getMcuSelection())) {
            showError("MCU " + dlg.getMcuSelection() + " can not be loaded");
        }
    }

    public boolean loadMcu(String mcuName) {
        boolean bRet = false;
        try {
            Mcu.loadMcu(mcuName);
            bRet = true;
        } catch (Exception e) {
            System.out.println("MCU " + mcuName + " can not be loaded: " + e);
        }
        if (bRet) {
            // A freshly loaded MCU has no project file, so the next save dialog opens without a
            // preselected file.
            projectFile = null;
            System.out.println("MCU " + mcuName + " loaded");
        }
        updateMcuView();
        return bRet;
    }

    private void openProject() {
        // Starts from the last project path; while it is null the chooser uses its default
        // directory.
        JFileChooser chooser = new JFileChooser(projectFile);
        chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.ioc)", "ioc"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            if (!LoadConfiguration(chooser.getSelectedFile().getPath())) {
                showError("Project " + chooser.getSelectedFile().getPath() + " can not be opened");
            }
        }
    }

    private void saveProject() {
        JFileChooser chooser = new JFileChooser(projectFile);
        chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.ioc)", "ioc"));
        if (projectFile != null) {
            chooser.setSelectedFile(new File(projectFile));
        }
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getPath();
            // The extension check is case-sensitive: "board" and "board.IOC" both get ".ioc"
            // appended.
            if (!path.endsWith(".ioc")) {
                path += ".ioc";
            }
            if (!saveConfiguration(path)) {
                showError("Project " + path + " can not be saved");
            }
        }
    }

    private void generateCode() {
        // Starts in the project's folder, or in the default directory before any project is opened
        // or saved.
        JFileChooser chooser = new JFileChooser(projectFile == null ? null : new File(projectFile).getParent());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showDialog(this, "Generate") == JFileChooser.APPROVE_OPTION) {
            generateCode(chooser.getSelectedFile().getPath());
            // Shown whatever the outcome, with the status that generateCode(String) just left in
            // CodeGenerator.
            GuiUtils.showOptionDialog(this, "Code generation " + CodeGenerator.getStatus() + " "
                    + CodeGenerator.getResultMessage(), "Generate Code", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, getIconImage());
        }
    }

    /**
     * Shows the plug-in window of an IP instance; the IP list is redrawn when it closes.
     */
    public Window openIp(String instanceName) {
        // A null window means no plug-in was opened, and then no close listener is added.
        Window window = IpPluginManagement.openPlugin(instanceName, this);
        if (window != null) {
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // Redraws the tree so it reflects what was changed in the plug-in window.
                    mainPanel.getTree().repaint();
                }
            });
        }
        return window;
    }

    /**
     * Writes the PDF report: a chapter per IP instance that has a plug-in.
     */
    public boolean generateReport(String pdfFile) {
        // Any exception from the writer makes this return false after printing it.
        try {
            IpPluginManagement.writeReport(pdfFile);
            System.out.println("Report written: " + pdfFile);
            return true;
        } catch (Exception e) {
            System.out.println("Report " + pdfFile + " can not be written: " + e);
            return false;
        }
    }

    private void generateReport() {
        JFileChooser chooser = new JFileChooser(projectFile);
        chooser.setFileFilter(new FileNameExtensionFilter("Reports (*.pdf)", "pdf"));
        // Short-circuit: the report is written only when the save dialog was approved.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && !generateReport(chooser.getSelectedFile().getPath())) {
            showError("Report " + chooser.getSelectedFile().getPath() + " can not be written");
        }
    }

    /**
     * Imports a project file into the current MCU: lists its options (one per IP instance of the
     * file), imports the chosen ones ("from:to"; null: every default) and writes the report.
     */
    public boolean importProject(String path, String report, List<String> choices) {
        // The manager's calls must follow this order: analyseImport, the option choices, doImport,
        // the checks and report, then finishImport.
        ImportMgr mgr = new ImportMgr(Mcu.getMcu(), path);
        if (!mgr.analyseImport()) {
            System.out.println("Project " + path + " can not be imported: " + mgr.getError());
            return false;
        }
        // Prints each option with its candidate destinations and its default, so a console user
        // can build from:to choices.
        for (ImportIPSettingOption opt : mgr.getImportedIPs()) {
            String dests = "";
            for (ImportIPSettingOption sub : opt.getListOfSubOptions())
                dests += " " + sub.getName();
            System.out.println("Import option " + opt.getName() + " to:" + dests
                    + (opt.getDefaultOption() == null ? "" : " (default " + opt.getDefaultOption().getName() + ")"));
        }
        if (choices == null)
            mgr.setAutoImport();
        else // the GPIO option is shared by every import: only a choice checks it
            ImportEngine.gpioPseudoIP.setChecked(false);
        // Already true for null choices, since setAutoImport takes every default; otherwise set by
        // the first choice the manager accepts.
        boolean bChosen = choices == null;
        // Each choice splits at its first colon: "TIM1:TIM2" gives source "TIM1" and destination
        // "TIM2"; with no colon, both become the whole text.
        for (int i = 0; choices != null && i < choices.size(); i++)
            if (!mgr.setManualImport(choices.get(i).split(":")[0], choices.get(i).replaceFirst("^[^:]*:", "")))
                System.out.println("No import option " + choices.get(i));
            else
                bChosen = true;
        // After a successful analysis every return passes through finishImport, this early one
        // included.
        if (!bChosen) {
            System.out.println("Nothing to import from " + path);
            mgr.finishImport();
            return false;
        }
        mgr.doImport();
        System.out.print(mgr.checkAfterClockImport());
        System.out.println(mgr.getProgress());
        // A report that cannot be written is only printed; the import itself still counts as done.
        try {
            mgr.getImportReport(report);
            System.out.println("Import report: " + report);
        } catch (IOException e) {
            System.out.println("Import report " + report + " can not be written: " + e);
        }
        mgr.finishImport();
        updateMcuView();
        return true;
    }

    private void importProject() {
        JFileChooser chooser = new JFileChooser(projectFile);
        chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.ioc)", "ioc"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String path = chooser.getSelectedFile().getPath();
        // This first analysis only lists the defaults; it is finished before the dialog because
        // importProject(String, String, List) creates and analyses its own manager.
        ImportMgr mgr = new ImportMgr(Mcu.getMcu(), path);
        if (!mgr.analyseImport()) {
            showError("Project " + path + " can not be imported: " + mgr.getError());
            return;
        }
        List<String> options = new ArrayList<String>();
        // Only options with a default destination are offered, each as "from:to", e.g.
        // "USART1:USART1".
        for (ImportIPSettingOption opt : mgr.getImportedIPs())
            if (opt.getDefaultOption() != null)
                options.add(opt.getName() + ":" + opt.getDefaultOption().getName());
        mgr.finishImport();
        JList<String> list = new JList<String>(options.toArray(new String[0]));
        // Every entry starts selected; deselecting all passes an empty list, which leads to
        // "Nothing to import" and the error dialog.
        list.setSelectionInterval(0, options.size() - 1);
        // The report sits next to the project, e.g. "proj.ioc" gives "proj_import.txt".
        if (JOptionPane.showConfirmDialog(this, list, "Import " + path, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                && !importProject(path, path.replaceFirst("\\.ioc$", "") + "_import.txt", list.getSelectedValuesList())) {
            showError("Project " + path + " can not be imported");
        }
    }

    private void exit() {
        // The window is disposed before the JVM stops.
        dispose();
        System.exit(0);
    }

    private void updateMcuView() {
        // With no MCU loaded the tree keeps what it showed before.
        if (Mcu.getMcu().getName().isEmpty()) {
            return;
        }
        List<String> ipNames = new ArrayList<String>();
        for (IP ip : Mcu.getMcu().getListOfIP()) {
            ipNames.add(ip.getInstanceName());
        }
        mainPanel.showMcu(Mcu.getMcu().getName(), ipNames);
    }

    private void showError(String msg) {
        System.out.println(msg);
        // The dialog appears only for a visible window; in quiet mode the message is just printed.
        if (isVisible()) {
            GuiUtils.showOptionDialog(this, msg, ERROR_MSG, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                    getIconImage());
        }
    }
}
