/*
 * Builds the sample projects and checks the result of each build. Every test copies the sample
 * projects into a temporary folder and builds them with Convertor.build or Tool.build. It then
 * checks the returned status string ("sOk", "sWarn", "sError" or "notDone"), the text of the build
 * log and, in some cases, which output files exist. DATA, CFG, read and generated are
 * package-visible static members because DebugTest also uses them.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import convertor.Convertor;

/**
 * The build job through Convertor.build / Tool.build, on the hand-written projects under
 * /samples/tool and the toolchain stand-ins that the shipped stm32tck.cfg points at.
 */
public class BuildTest {

    /**
     * Relative paths, so they resolve against the process working folder; CFG sits inside DATA, so
     * a build that is given CFG directly needs no setDataPath call.
     */
    static final String DATA = "src/main/resources/converter";
    static final String CFG = DATA + "/stm32tck.cfg";

    /**
     * JUnit makes a new folder for each test and removes it afterwards, so the sample files a test
     * rewrites are new copies in the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws Exception {
        // getResource returns null when /samples/tool is not on the test classpath, and the toURI
        // call then fails with a NullPointerException before any test runs.
        root = tmp.newFolder("tool");
        FileUtils.copyDirectory(new File(getClass().getResource("/samples/tool").toURI()), root);
    }

    private String path(String p) {
        return new File(root, p).getPath();
    }

    static String read(String f) throws Exception {
        return new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8);
    }

    /** Generates /samples/chain/demo.scratch (EWARM, MDK-ARM, TrueSTUDIO, SW4STM32) into a fresh folder. */
    static File generated(TemporaryFolder tmp) throws Exception {
        // The name "chain" can be created only once in a given TemporaryFolder, so a test calls
        // this method at most once.
        File gen = tmp.newFolder("chain");
        FileUtils.copyDirectory(new File(BuildTest.class.getResource("/samples/chain").toURI()), gen);
        File scratch = new File(gen, "demo.scratch");
        // Each "OUT/" in the description becomes the folder's absolute path plus a slash, so
        // generate writes its projects inside gen, where the callers then look for them.
        Files.write(scratch.toPath(), read(scratch.getPath()).replace("OUT/", gen + "/").getBytes(StandardCharsets.UTF_8));
        Convertor c = new Convertor();
        c.setDataPath(DATA);
        c.generate(scratch.getPath());
        return gen;
    }

    @Test
    public void buildsEachToolchain() throws Exception {
        Convertor c = new Convertor();
        c.setDataPath(DATA);
        // Each pair is a project path under root (a project file, or a folder for the last two)
        // and a piece of text that its build log must contain.
        String[][] cases = { { "EWARM/Project.ewp", "Linking" }, { "MDK-ARM/Project.uvprojx", "Program Size:" },
                { "TrueSTUDIO", "Build Finished" }, { "SW4STM32", "Generating binary" } };
        for (String[] k : cases) {
            // The same Convertor is reused for all four builds; its getTool result must agree with
            // what build returned.
            assertEquals(k[0], "sOk", c.build(path(k[0])));
            assertEquals(k[0], "sOk", c.getTool().getResult().getStatus());
            assertTrue(k[0], read(c.getBuildOutput()).contains(k[1]));
        }
    }

    @Test
    public void warningsInTheSourcesGiveWarn() throws Exception {
        // The #warning directive compiles with a warning and still links, so the expected status
        // is sWarn, not sError, and the log carries the warning text.
        Files.write(new File(root, "Src/main.c").toPath(),
                "#warning \"no clock set\"\nint main(void) { return 0; }\n".getBytes(StandardCharsets.UTF_8));
        for (String p : new String[] { "EWARM/Project.ewp", "MDK-ARM/Project.uvprojx", "TrueSTUDIO", "SW4STM32" }) {
            Convertor c = new Convertor();
            // A new Convertor for each project, given CFG directly instead of a data path.
            assertEquals(p, "sWarn", c.build(path(p), CFG));
            assertTrue(p, read(c.getBuildOutput()).contains("no clock set"));
        }
    }

    @Test
    public void buildsTheProjectsTheConverterWrites() throws Exception {
        File gen = generated(tmp);
        // named relative to the working folder, as a caller elsewhere would name them
        String rel = new File("").getAbsoluteFile().toPath().relativize(gen.toPath()).toString();
        String[][] cases = { { "EWARM/demo.ewp", "EWARM/demo/Exe/demo.out" }, { "MDK-ARM/demo.uvprojx", "MDK-ARM/demo/demo.axf" },
                { "TrueSTUDIO", "TrueSTUDIO/demo/Debug/demo.elf" }, { "SW4STM32", "SW4STM32/demo/Debug/demo.elf" } };
        for (String[] k : cases) {
            Convertor c = new Convertor();
            // The generated sources put a warning in Src/pump.c, so each build gives sWarn, and
            // k[1] is the output file the build must leave behind.
            assertEquals(k[0], "sWarn", c.build(rel + "/" + k[0], CFG));
            assertTrue(k[0], Pattern.compile("Src/pump\\.c.*pump speed not calibrated").matcher(read(c.getBuildOutput())).find());
            assertTrue(k[1], new File(gen, k[1]).isFile());
        }
    }

    @Test
    public void configurationTheProjectLacksGivesError() throws Exception {
        Tool t = new Tool(path("EWARM/Project.ewp"), CFG);
        // Asks for a configuration named "Release", which the .ewp does not define, so the build
        // must fail with the quoted message.
        t.getBuilder().setProjectConfigs(new Vector<String>(Arrays.asList("Release")));
        t.build();
        assertEquals("sError", t.getResult().getBuildResult());
        assertTrue(read(t.getBuilder().getOutput()).contains("configuration \"Release\" is not in project"));

        File keil = new File(path("MDK-ARM/Project.uvprojx"));
        // The greedy (?s) pattern removes everything from the first <Target> to the last
        // </Target>, which leaves the project with no target to build.
        Files.write(keil.toPath(), read(keil.getPath()).replaceAll("(?s)<Target>.*</Target>", "").getBytes(StandardCharsets.UTF_8));
        assertEquals("MDK-ARM", "sError", new Convertor().build(keil.getPath(), CFG));

        // the first configuration folder fails, the second builds: an error all the same
        File sw = new File(path("SW4STM32"));
        FileUtils.copyDirectory(new File(sw, "demo"), new File(sw, "next"));
        File next = new File(sw, "next/.cproject"), demo = new File(sw, "demo/.project");
        Files.write(next.toPath(), read(next.getPath()).replace("demo", "next").getBytes(StandardCharsets.UTF_8));
        // Only demo's .project points at a missing source; next, a copy renamed inside its
        // .cproject, still builds, yet the overall status is sError.
        Files.write(demo.toPath(), read(demo.getPath()).replace("Src/main.c", "Src/gone.c").getBytes(StandardCharsets.UTF_8));
        Convertor sc = new Convertor();
        assertEquals("sError", sc.build(sw.getPath(), CFG));
        assertTrue(read(sc.getBuildOutput()).contains("make: *** [gone.o] Error 1"));
        assertTrue(new File(sw, "next/Debug/next.elf").isFile() && !new File(sw, "demo/Debug/demo.elf").exists());

        // the folder (the configuration Tool builds) is not the .cproject's artifact
        for (String ide : new String[] { "TrueSTUDIO", "SW4STM32" }) {
            // After the rename, the folder name no longer matches the artifact name inside
            // .cproject, which must be reported as a missing configuration.
            assertTrue(new File(path(ide + "/demo")).renameTo(new File(path(ide + "/other"))));
            Convertor c = new Convertor();
            assertEquals(ide, "sError", c.build(path(ide), CFG));
            assertTrue(ide, read(c.getBuildOutput()).contains("Error: project 'other' has no configuration 'other'"));
        }
    }

    @Test
    public void rideAndMissingInstallPathAreNotDone() throws Exception {
        // A .rprj project is not built at all, so build reports notDone rather than sError.
        assertEquals("notDone", new Convertor().build(path("RIDE/Project.rprj"), CFG));
        File cfg = tmp.newFile("stm32tck.cfg");
        // A configuration file of one tab-separated line whose install folder does not exist, so
        // the build is skipped with notDone.
        Files.write(cfg.toPath(), "EWARM\t8.0\t/nowhere/EWARM\n".getBytes(StandardCharsets.UTF_8));
        Tool t = new Tool(path("EWARM/Project.ewp"), cfg.getPath());
        t.build();
        assertEquals("notDone", t.getResult().getStatus());
    }
}
