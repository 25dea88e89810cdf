package convertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The converter jobs, each run through Convertor on the hand-written projects under /samples. */
public class ConvertorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Convertor c;

    @Before
    public void setUp() throws Exception {
        c = new Convertor();
        c.setDataPath(new File(getClass().getResource("/converter").toURI()).getPath());
    }

    /** Copies the sample project /converter/<name> into a fresh folder and returns that folder. */
    private File sample(String name) throws Exception {
        File dir = tmp.newFolder(name);
        FileUtils.copyDirectory(new File(getClass().getResource("/samples/" + name).toURI()), dir);
        return dir;
    }

    private static String read(File f) throws Exception {
        assertTrue(f + " not written", f.isFile());
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void assertHas(String text, String... parts) {
        for (String p : parts)
            assertTrue("missing " + p, text.contains(p));
    }

    @Test
    public void convertsEwarmWorkspaceToMdkArm() throws Exception {
        File root = sample("ewarm");
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "MDK-ARM");
        assertEquals("sOk", c.getTool().getResult().getStatus());
        String uv = read(new File(root, "MDK-ARM/Project.uvprojx"));
        assertHas(uv, "<TargetName>Debug</TargetName>", "<TargetName>Release</TargetName>",
                "<Device>STM32F407VG</Device>", "CPUTYPE(\"Cortex-M4\")",
                "<Define>USE_HAL_DRIVER,STM32F407xx</Define>", "<Define>NDEBUG</Define>",
                "<IncludePath>../Inc;../Drivers/CMSIS/Device/ST/STM32F4xx/Include</IncludePath>",
                "<Optim>2</Optim>", "<Optim>4</Optim>",
                "<GroupName>Application/User</GroupName>", "<GroupName>Drivers</GroupName>",
                "<FilePath>../Src/main.c</FilePath>", "<FilePath>../Drivers/drv.c</FilePath>",
                "<GroupName>Application/MDK-ARM</GroupName>", "<FilePath>startup_stm32f407xx.s</FilePath>",
                "<IncludeInBuild>0</IncludeInBuild>");
        assertEquals("each file once per target", 2, uv.split("<FilePath>../Src/main.c</FilePath>", -1).length - 1);
        assertHas(read(new File(root, "MDK-ARM/Project.uvoptx")), "<TargetName>Release</TargetName>", "-FF0STM32F4xx_1024");
    }
}
