package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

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

    static final String DATA = "src/main/resources/converter";
    static final String CFG = DATA + "/stm32tck.cfg";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("tool");
        FileUtils.copyDirectory(new File(getClass().getResource("/samples/tool").toURI()), root);
    }

    private String path(String p) {
        return new File(root, p).getPath();
    }

    static String read(String f) throws Exception {
        return new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void buildsEachToolchain() throws Exception {
        Convertor c = new Convertor();
        c.setDataPath(DATA);
        String[][] cases = { { "EWARM/Project.ewp", "Linking" }, { "MDK-ARM/Project.uvprojx", "Program Size:" },
                { "TrueSTUDIO", "Build Finished" }, { "SW4STM32", "Generating binary" } };
        for (String[] k : cases) {
            assertEquals(k[0], "sOk", c.build(path(k[0])));
            assertEquals(k[0], "sOk", c.getTool().getResult().getStatus());
            assertTrue(k[0], read(c.getBuildOutput()).contains(k[1]));
        }
    }

    @Test
    public void warningsInTheSourcesGiveWarn() throws Exception {
        Files.write(new File(root, "Src/main.c").toPath(),
                "#warning \"no clock set\"\nint main(void) { return 0; }\n".getBytes(StandardCharsets.UTF_8));
        for (String p : new String[] { "EWARM/Project.ewp", "MDK-ARM/Project.uvprojx", "TrueSTUDIO", "SW4STM32" }) {
            Convertor c = new Convertor();
            assertEquals(p, "sWarn", c.build(path(p), CFG));
            assertTrue(p, read(c.getBuildOutput()).contains("no clock set"));
        }
    }

    @Test
    public void configurationTheProjectLacksGivesError() throws Exception {
        Tool t = new Tool(path("EWARM/Project.ewp"), CFG);
        t.getBuilder().setProjectConfigs(new Vector<String>(Arrays.asList("Release")));
        t.build();
        assertEquals("sError", t.getResult().getBuildResult());
        assertTrue(read(t.getBuilder().getOutput()).contains("configuration \"Release\" is not in project"));

        File keil = new File(path("MDK-ARM/Project.uvprojx"));
        Files.write(keil.toPath(), read(keil.getPath()).replaceAll("(?s)<Target>.*</Target>", "").getBytes(StandardCharsets.UTF_8));
        assertEquals("MDK-ARM", "sError", new Convertor().build(keil.getPath(), CFG));

        // the folder (the configuration Tool builds) is not the .cproject's artifact
        for (String ide : new String[] { "TrueSTUDIO", "SW4STM32" }) {
            assertTrue(new File(path(ide + "/demo")).renameTo(new File(path(ide + "/other"))));
            Convertor c = new Convertor();
            assertEquals(ide, "sError", c.build(path(ide), CFG));
            assertTrue(ide, read(c.getBuildOutput()).contains("Error: project 'other' has no configuration 'other'"));
        }
    }

    @Test
    public void rideAndMissingInstallPathAreNotDone() throws Exception {
        assertEquals("notDone", new Convertor().build(path("RIDE/Project.rprj"), CFG));
        File cfg = tmp.newFile("stm32tck.cfg");
        Files.write(cfg.toPath(), "EWARM\t8.0\t/nowhere/EWARM\n".getBytes(StandardCharsets.UTF_8));
        Tool t = new Tool(path("EWARM/Project.ewp"), cfg.getPath());
        t.build();
        assertEquals("notDone", t.getResult().getStatus());
    }
}
