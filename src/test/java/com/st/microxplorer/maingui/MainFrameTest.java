/*
 * Starts the whole program once with a project file, then drives it through console commands and
 * the MCU/board selector dialog on the Swing event thread. The frame and the tree's start state
 * are captured in start() before any test runs, because the selector tests replace the loaded MCU
 * and the tree follows it; all tests share that one running program, so their effects carry over.
 * Every test is skipped when no display is available. The helpers poll for the selector window,
 * walk component trees to find controls, and click OK later on the event thread so an error box
 * can't block the test thread.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcuselector.BoardListTable;
import com.st.microxplorer.mcuselector.McuBoardSelectorDialog;
import com.st.microxplorer.mcuselector.McuListTable;
import com.st.microxplorer.util.CommandLineManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started with a project argument, then driven through its window and console commands.
 */
public class MainFrameTest {

    private static final String PROJECT = new File("src/test/resources/maingui/project.ioc").getAbsolutePath();
    private static MainFrame frame;
    /**
     * Read once at start: the selector tests change the tree root, so reading it inside a test
     * would depend on test order.
     */
    private static String startRoot;
    private static boolean startUsart;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        STM32CubeMX.main(new String[] { PROJECT });
        // The empty task returns only after the events queued before it have run, so work main put
        // on the event thread is done before the frame is fetched.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        frame = (MainFrame) STM32CubeMX.getIMainFrame();
        startRoot = treeRoot().toString();
        // Looks among the root's direct children for a USART1 node.
        for (int i = 0; i < treeRoot().getChildCount(); i++)
            startUsart |= treeRoot().getChildAt(i).toString().equals("USART1");
    }

    private static TreeNode treeRoot() {
        return (TreeNode) frame.getMainPanel().getTree().getModel().getRoot();
    }

    @Test
    public void startOpensTheProjectInTheWindow() {
        assertTrue(frame.isShowing());
        assertEquals("STM32F051R8Tx", startRoot);
        assertTrue(startUsart);
    }

    @Test
    public void openAndSaveCommands() throws Exception {
        // createTempFile leaves an empty file, which the save command then fills.
        File saved = File.createTempFile("saved", ".ioc");
        saved.deleteOnExit();
        // runCommand reports success as true; the saved file is read back as properties to check
        // what was written.
        assertTrue(CommandLineManager.runCommand("open " + PROJECT));
        assertTrue(CommandLineManager.runCommand("save " + saved.getPath()));
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(saved)) {
            p.load(in);
        }
        assertEquals("STM32F051R8Tx", p.getProperty("Mcu.Name"));
        assertEquals("9600", p.getProperty("USART1.BaudRate"));
        // A missing file makes open return false rather than throw.
        assertFalse(CommandLineManager.runCommand("open " + PROJECT + ".missing"));
        // an import whose pairs are all unknown imports nothing: refused
        assertFalse(CommandLineManager.runCommand("import " + PROJECT + " " + saved.getPath() + ".txt SPI3:SPI3"));
    }

    /**
     * Cancel (selector close) keeps the project; OK on a filtered MCU loads it into the window.
     * A negative peripheral count is refused (KO) without the model's error box holding the console.
     */
    @Test(timeout = 15000)
    public void newProjectFromTheSelector() throws Exception {
        // Cancel path first: closing the selector must leave the MCU that was loaded before the
        // command.
        String before = Mcu.getMcu().getName();
        assertTrue(CommandLineManager.runCommand("new project"));
        waitForSelector(true);
        assertTrue(CommandLineManager.runCommand("selector close"));
        waitForSelector(false);
        assertEquals(before, Mcu.getMcu().getName());

        assertTrue(CommandLineManager.runCommand("new project"));
        final McuBoardSelectorDialog dlg = waitForSelector(true);
        assertTrue(CommandLineManager.runCommand("selector set family STM32F4"));
        // Filters are set by console commands while the dialog is open; an unknown family name is
        // refused.
        assertFalse(CommandLineManager.runCommand("selector set family STM32X9"));
        assertFalse(CommandLineManager.runCommand("selector set peripheral SPI -1"));
        // Tab 0 holds the MCU table, whose column 0 holds the reference name.
        chooseAndOk(dlg, 0, McuListTable.class, 0, "STM32F407VGTx");
        assertEquals("STM32F407VGTx", Mcu.getMcu().getName());
        assertEquals("STM32F407VGTx", treeRoot().toString());
    }

    /** OK on a board of the board tab loads its MCU. */
    @Test
    public void newProjectFromABoard() throws Exception {
        assertTrue(CommandLineManager.runCommand("new project"));
        // Tab 1 holds the board table, whose column 1 holds the board name.
        chooseAndOk(waitForSelector(true), 1, BoardListTable.class, 1, "F401-Demo");
        assertEquals("STM32F401RETx", Mcu.getMcu().getName());
    }

    /** On the tab, selects the table row whose column holds the value, clicks OK and waits for the close. */
    private static void chooseAndOk(final McuBoardSelectorDialog dlg, final int tab, final Class<? extends JTable> type,
            final int column, final String value) throws Exception {
        // All Swing access runs on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                find(dlg, JTabbedPane.class, null).setSelectedIndex(tab);
                JTable table = find(dlg, type, null);
                // If several rows match, the last one stays selected; with no match nothing is
                // selected.
                for (int row = 0; row < table.getRowCount(); row++)
                    if (table.getValueAt(row, column).equals(value))
                        table.setRowSelectionInterval(row, row);
                final JButton ok = find(dlg, JButton.class, "OK");
                // clicked later: an error box (nothing chosen) fails the wait below instead of holding the test
                SwingUtilities.invokeLater(new Runnable() { public void run() { ok.doClick(); } });
            }
        });
        // After the dialog closes, the empty task flushes events queued by the OK action before
        // the caller checks the MCU.
        waitForSelector(false);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /**
     * Polls the open windows every 100 ms, up to 100 times (about 10 s), for a showing selector
     * dialog, and throws an AssertionError if the wanted state never comes;
     * newProjectFromTheSelector's 15 s timeout covers several such waits.
     */
    private static McuBoardSelectorDialog waitForSelector(boolean showing) throws Exception {
        for (int i = 0; i < 100; i++) {
            McuBoardSelectorDialog found = null;
            for (Window w : Window.getWindows())
                if (w instanceof McuBoardSelectorDialog && w.isShowing())
                    found = (McuBoardSelectorDialog) w;
            // Returns once presence matches the wanted state: the dialog when waiting for it to
            // show, null when waiting for it to close.
            if ((found != null) == showing)
                return found;
            Thread.sleep(100);
        }
        throw new AssertionError("selector " + (showing ? "not shown" : "still shown"));
    }

    /**
     * Depth-first search for the first component of the type. A non-null text casts the candidate
     * to JButton, so text may only be given together with JButton.
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
