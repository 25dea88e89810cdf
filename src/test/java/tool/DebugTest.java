/*
 * Runs the debug job through Tool.debug on sample and generated projects. Each test first calls
 * answer, which starts a polling thread that replies to Tool's confirmation dialog. It then writes
 * a small file where the debugger expects the program, or has Tool rebuild first. Finally it
 * checks the debug result, the ELF path the debugger chose and the script it wrote. Every test
 * must call answer, because tearDown interrupts answerer without a null check.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug job through Tool.debug, with gdb, the debug server and the board played by the
 * stand-ins under stubs/ (the pom puts stubs/gdb first on the PATH and OPENOCD at stubs/OPENOCD).
 * Tool asks its question through JOptionPane.showConfirmDialog; the tests answer it from a thread.
 */
public class DebugTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    /**
     * Set by answer; tearDown stops it, so no poller outlives its test.
     */
    private Thread answerer;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("tool");
        FileUtils.copyDirectory(new File(getClass().getResource("/samples/tool").toURI()), root);
    }

    @After
    public void tearDown() {
        // Ends the poller either at its next loop test or inside Thread.sleep, which then returns
        // from run.
        answerer.interrupt();
    }

    private String path(String p) {
        return new File(root, p).getPath();
    }

    /**
     * Writes the three bytes "ELF" at p under root, creating missing parent folders, and returns
     * the path; root is absolute, so tests can compare it with the paths Tool reports.
     */
    private String elf(String p) throws Exception {
        File f = new File(root, p);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "ELF".getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    private static String read(String f) throws Exception {
        return new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8);
    }

    /** Answers every "customize your debugging parameters" question with the given option. */
    private void answer(final int option) {
        // Scans all open windows every 100 ms for a dialog showing the question, and keeps doing
        // so, so every such dialog in the test gets the same option.
        answerer = new Thread(new Runnable() {
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            final JOptionPane pane = pane(((JDialog) w).getContentPane());
                            // on the event thread, after the dialog's own "shown" handling resets the value
                            if (pane != null && pane.getMessage().toString().contains("customize your debugging parameters"))
                                EventQueue.invokeLater(() -> pane.setValue(Integer.valueOf(option)));
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // Daemon, so a poller that is still running cannot keep the JVM alive.
        answerer.setDaemon(true);
        answerer.start();
    }

    /**
     * Depth-first search that returns the first JOptionPane found in the container tree, or null
     * when there is none.
     */
    private static JOptionPane pane(Container c) {
        for (Component x : c.getComponents()) {
            if (x instanceof JOptionPane)
                return (JOptionPane) x;
            if (x instanceof Container && pane((Container) x) != null)
                return pane((Container) x);
        }
        return null;
    }

    @Test
    public void debugsWithTheDefaultScript() throws Exception {
        // NO_OPTION keeps the default script, so isCustomized must stay false and the default
        // script must load the file just written.
        answer(JOptionPane.NO_OPTION);
        String ewp = path("EWARM/Project.ewp");
        String out = elf("EWARM/Debug/Exe/Project.out");
        Tool t = new Tool(ewp, BuildTest.CFG);
        t.debug(ewp);
        assertEquals("sOk", t.getResult().getDebugResult());
        assertFalse(t.getDebugger().isCustomized());
        assertTrue(read(t.getDebugger().getDefaultDNIfile()).contains("load \"" + out + "\""));

        // no ELF where the project puts it: the board runs no program of its own
        String uv = path("MDK-ARM/Project.uvprojx");
        t = new Tool(uv, BuildTest.CFG);
        t.debug(uv);
        assertEquals("sError", t.getResult().getDebugResult());
        assertTrue(read(t.getDebugger().getOutputlog()).contains("status = fail"));

        // rebuilt first, then debugged with the parser on each configuration's .cproject; the
        // ELF is the one its own builder writes, not a later configuration's
        String demo = elf("TrueSTUDIO/demo/Debug/demo.elf");
        File cproject = new File(path("TrueSTUDIO/demo/.cproject"));
        String text = read(cproject.getPath());
        // Copies the first cconfiguration block, from its tab-indented start up to the closing
        // storageModule, and appends it renamed to demo_rel with /Debug turned into /Release, so
        // the project has two configurations.
        String config = text.substring(text.indexOf("\t\t<cconfiguration"), text.indexOf("\t</storageModule>\n</cproject>"));
        FileUtils.writeStringToFile(cproject, text.replace("\t</storageModule>\n</cproject>", config.replace("\"demo\"", "\"demo_rel\"")
                .replace("/Debug", "/Release") + "\t</storageModule>\n</cproject>"), StandardCharsets.UTF_8);
        t = new Tool(path("TrueSTUDIO"), BuildTest.CFG);
        t.setRebuild(true);
        t.debug(path("TrueSTUDIO"));
        assertEquals("sOk", t.getResult().getBuildResult());
        assertEquals("sOk", t.getResult().getDebugResult());
        // The debugger must pick demo/Debug/demo.elf, the file written by the build of the first
        // configuration, and not the Release one.
        assertEquals(demo, t.getDebugger().getElffile());
    }

    @Test
    public void debugsTheProjectsTheConverterWrites() throws Exception {
        answer(JOptionPane.NO_OPTION);
        File gen = BuildTest.generated(tmp);
        Tool t = null;
        // each rebuilt first: the debugger loads the output the build wrote
        for (String p : new String[] { "EWARM/demo.ewp", "MDK-ARM/demo.uvprojx", "TrueSTUDIO" }) {
            String f = new File(gen, p).getPath();
            t = new Tool(f, BuildTest.CFG);
            t.setRebuild(true);
            t.debug(f);
            // The generated sources carry a warning, so the build result is sWarn while debugging
            // still succeeds.
            assertEquals(p, "sWarn", t.getResult().getBuildResult());
            assertEquals(p, "sOk", t.getResult().getDebugResult());
        }
        // the TrueSTUDIO launch file names the ELF that was built and debugged
        assertTrue(read(gen + "/TrueSTUDIO/demo/demo.elf.launch").contains("\"" + t.getDebugger().getElffile() + "\""));
    }

    @Test
    public void iarDebugKeepsTheOutputItLoads() throws Exception {
        answer(JOptionPane.NO_OPTION);
        // without ExePath and IlinkOutputFile the ELF is <project dir>/<project>.out
        File ewp = new File(path("EWARM/Project.ewp"));
        // Renaming the option names hides ExePath and IlinkOutputFile, so the output falls back to
        // <project dir>/Project.out, which must survive the rebuild.
        String text = read(ewp.getPath()).replace("<name>ExePath</name>", "<name>Unused</name>")
                .replace("<name>IlinkOutputFile</name>", "<name>Unused</name>");
        Files.write(ewp.toPath(), text.getBytes(StandardCharsets.UTF_8));
        String out = elf("EWARM/Project.out");
        Tool t = new Tool(ewp.getPath(), BuildTest.CFG);
        t.setRebuild(true);
        t.debug(ewp.getPath());
        assertTrue(new File(out).exists());
        assertEquals("sOk", t.getResult().getDebugResult());
    }

    @Test
    public void debugsAProjectWithoutMainC() throws Exception {
        answer(JOptionPane.NO_OPTION);
        File ewp = new File(path("EWARM/Project.ewp"));
        // The project no longer names main.c, and debugging must still succeed.
        Files.write(ewp.toPath(), read(ewp.getPath()).replace("Src\\main.c", "Src\\app.c").getBytes(StandardCharsets.UTF_8));
        elf("EWARM/Debug/Exe/Project.out");
        Tool t = new Tool(ewp.getPath(), BuildTest.CFG);
        t.debug(ewp.getPath());
        assertEquals("sOk", t.getResult().getDebugResult());
    }

    @Test
    public void debugsWithTheScriptTheGuiWrites() throws Exception {
        // YES_OPTION selects customization, which starts debuggers.Gui as a separate process that
        // writes the customized script.
        answer(JOptionPane.YES_OPTION);
        // confirm the debuggers.Gui window (its default button is OK) once its process runs
        Thread confirm = new Thread(new Runnable() {
            public void run() {
                try {
                    Robot robot = new Robot();
                    // Polls once a second for up to 60 seconds. Enter is pressed only after i > 2,
                    // giving the window time to appear, and it goes to whichever window has
                    // keyboard focus. From i > 40 the GUI process is destroyed so that debug can
                    // return.
                    for (int i = 0; i < 60; i++) {
                        Thread.sleep(1000);
                        Optional<ProcessHandle> gui = ProcessHandle.current().descendants()
                                .filter(h -> h.info().commandLine().orElse("").contains("debuggers.Gui")).findFirst();
                        if (gui.isPresent() && i > 2) {
                            robot.keyPress(KeyEvent.VK_ENTER);
                            robot.keyRelease(KeyEvent.VK_ENTER);
                            if (i > 40)
                                gui.get().destroy();
                        }
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirm.setDaemon(true);
        confirm.start();
        String uv = path("MDK-ARM/Project.uvprojx");
        String axf = elf("MDK-ARM/Debug/Project.axf");
        Tool t = new Tool(uv, BuildTest.CFG);
        t.debug(uv);
        // debug has returned by now, so the key presser is no longer needed.
        confirm.interrupt();
        assertTrue(t.getDebugger().isCustomized());
        assertTrue(read(t.getDebugger().getCustomisedDNIfile()).contains("load \"" + axf + "\""));
        assertEquals("sOk", t.getResult().getDebugResult());
    }
}
