/*
 * Runs each Convertor job on copies of the sample projects and checks the written files for
 * expected fragments. The jobs are converting a project from one toolchain format to another,
 * generating and updating projects from a .scratch description, writing a Makefile, scanning
 * folders, and answering device queries. Each test gets a fresh Convertor pointed at the bundled
 * converter data, and samples are copied into a temporary folder so the resources are never
 * written. Occurrence counts use split with limit -1, where the number of parts minus one is the
 * number of matches. Job status is read as the strings sOk or sError from getTool().getResult().
 */
package convertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

/** The converter jobs, each run through Convertor on the hand-written projects under /samples. */
public class ConvertorTest {

    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Convertor c;

    @Before
    public void setUp() throws Exception {
        c = new Convertor();
        // The resource URL goes through toURI so that escaped characters such as spaces are
        // decoded into a usable file path.
        c.setDataPath(new File(getClass().getResource("/converter").toURI()).getPath());
    }

    /** Copies the sample project /samples/<name> into a fresh folder and returns that folder. */
    private File sample(String name) throws Exception {
        // newFolder throws if the name already exists, so each sample can be copied only once per
        // test.
        File dir = tmp.newFolder(name);
        FileUtils.copyDirectory(new File(getClass().getResource("/samples/" + name).toURI()), dir);
        return dir;
    }

    /** A .scratch sample whose projects go into root (its ProjectName is OUT/demo). */
    private String scratch(File root, String name) throws Exception {
        File f = new File(root, name);
        String text = read(new File(getClass().getResource("/samples/scratch/" + name).toURI()));
        // Every "OUT/" becomes the folder path, so the generated projects land inside root. With
        // root /tmp/x, OUT/demo becomes /tmp/x/demo.
        FileUtils.writeStringToFile(f, text.replace("OUT/", root.getPath() + "/"), StandardCharsets.UTF_8);
        return f.getPath();
    }

    private static String read(File f) throws Exception {
        // A missing output fails with its path in the message instead of a NoSuchFileException
        // from readAllBytes.
        assertTrue(f + " not written", f.isFile());
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Checks the fragments in order; the message names the first one that is missing.
     */
    private static void assertHas(String text, String... parts) {
        for (String p : parts)
            assertTrue("missing " + p, text.contains(p));
    }

    @Test
    public void convertsEwarmWorkspaceToMdkArm() throws Exception {
        File root = sample("ewarm");
        // The source is the workspace file and the second argument the destination key; the reads
        // below find the output in a sibling folder named after that key.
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
        // Limit -1 keeps trailing empty parts, so parts minus one counts matches even at the end
        // of the text. Two means one entry in each of the two targets.
        assertEquals("each file once per target", 2, uv.split("<FilePath>../Src/main.c</FilePath>", -1).length - 1);
        assertEquals("excluded in one target, kept in the other", 2, uv.split("<FilePath>../Src/util.c</FilePath>", -1).length - 1);
        // Everything before the Release target name belongs to Debug. Per-file defines and include
        // paths must appear there and nowhere after it.
        assertHas(uv.substring(0, uv.indexOf("<TargetName>Release")), "FILE_DEF", "<IncludePath>../Special", "OTHER_DEF");
        assertFalse("per-file settings of Debug only", uv.substring(uv.indexOf("<TargetName>Release")).contains("FILE_DEF"));
        assertHas(read(new File(root, "MDK-ARM/Project.uvoptx")), "<TargetName>Release</TargetName>", "-FF0STM32F4xx_1024");
        // Converting a second time keeps the earlier output as .bak files, and the backup must
        // match the first result exactly.
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "MDK-ARM");
        assertEquals("the first conversion's files kept", uv, read(new File(root, "MDK-ARM/Project.uvprojx.bak")));
        assertTrue(new File(root, "MDK-ARM/Project.uvoptx.bak").isFile());
    }

    /** The other source kinds, each to another destination: groups, files and options come across. */
    @Test
    public void convertsEveryOtherSourceKind() throws Exception {
        File keil = sample("keil");
        File uvprojx = new File(keil, "MDK-ARM/Project.uvprojx");
        // The conversion starts from the .uvprojx name, so the sample's .uvproj is renamed first.
        new File(keil, "MDK-ARM/Project.uvproj").renameTo(uvprojx);
        c.convert(uvprojx.getPath(), "EWARM");
        String ewp = read(new File(keil, "EWARM/Project.ewp"));
        // The tab between the two device names is part of the expected text.
        assertHas(ewp, "STM32F407VG\tST STM32F407VG", "<name>Application</name>", "<name>User</name>",
                "<name>$PROJ_DIR$/../Src/main.c</name>", "<configuration>Debug</configuration>", "<state>FILE_DEF</state>",
                "Templates/iar/startup_stm32f407xx.s");

        File ts = sample("truestudio");
        // Builds a sibling configuration folder rel by copying demo, renaming "demo references to
        // "rel and swapping USE_HAL_DRIVER for REL_DEF. Converting demo's .cproject must then pick
        // rel up as a second target with its own define.
        File rel = new File(ts, "TrueSTUDIO/rel/.cproject");
        FileUtils.copyDirectory(new File(ts, "TrueSTUDIO/demo"), rel.getParentFile());
        FileUtils.writeStringToFile(rel, read(rel).replace("\"demo", "\"rel").replace("USE_HAL_DRIVER", "REL_DEF"), StandardCharsets.UTF_8);
        c.convert(new File(ts, "TrueSTUDIO/demo/.cproject").getPath(), "MDK-ARM");
        assertHas(read(new File(ts, "MDK-ARM/Project.uvprojx")), "<TargetName>demo</TargetName>", "<TargetName>rel</TargetName>",
                "<Define>USE_HAL_DRIVER,STM32F407xx</Define>", "<Define>REL_DEF,STM32F407xx</Define>",
                "<GroupName>Application/User</GroupName>", "<FilePath>../Src/main.c</FilePath>", "<Optim>2</Optim>");

        File ride = sample("ride");
        c.convert(new File(ride, "RIDE/demo.rapp").getPath(), "SW4STM32");
        // This destination writes one folder per configuration, Debug and Release, each with its
        // own .cproject.
        assertHas(read(new File(ride, "SW4STM32/Debug/.cproject")), "value=\"STM32F103RBTx\"", "value=\"DEBUG\"", "value=\"../../..\\inc\"");
        assertHas(read(new File(ride, "SW4STM32/Release/.cproject")), "optimization.level.size", "excluding=\"|src/main.c\"");
        assertHas(read(new File(ride, "SW4STM32/Debug/.project")), "<name>src/main.c</name>", "PARENT-2-PROJECT_LOC/src/main.c");

        File ewarm = sample("ewarm");
        c.convert(new File(ewarm, "EWARM/Project.eww").getPath(), "RIDE");
        String rapp = read(new File(ewarm, "RIDE/Project.rapp"));
        assertHas(rapp, "<Config Header=\"Debug\" />", "<Config Header=\"Release\" />", "Value=\"-O1\"", "Value=\"-Os\"",
                "<Group Header=\"User\">", "Path=\"../Src/main.c\"", "Value=\"Yes\"");
        // Two parts mean exactly one User group, although the source nests its groups.
        assertEquals("nested groups once", 2, rapp.split("<Group Header=\"User\">", -1).length);
        // Converts the generated .rapp onward to check that both configurations survive a second
        // hop. Three parts mean the device appears once in each of the two targets.
        c.convert(new File(ewarm, "RIDE/Project.rapp").getPath(), "MDK-ARM");
        assertEquals("sOk", c.getTool().getResult().getStatus());
        String back = read(new File(ewarm, "MDK-ARM/Project.uvprojx"));
        assertHas(back, "<TargetName>Debug</TargetName>", "<TargetName>Release</TargetName>", "<Define>NDEBUG</Define>");
        assertEquals("the device of both targets", 3, back.split("<Device>STM32F407VG</Device>", -1).length);
    }

    /** One top-level group whose first file is excluded in a configuration: the later file keeps no Options. */
    @Test
    public void convertsAOneGroupProjectToRide() throws Exception {
        File root = sample("ewarm");
        File ewp = new File(root, "EWARM/Project.ewp");
        String text = read(ewp);
        // Keeps the .ewp up to its first two-space-indented group and appends a single Drivers
        // group: a.c excluded in Debug, b.c with no exclusion, then the closing tag.
        FileUtils.writeStringToFile(ewp, text.substring(0, text.indexOf("  <group>")) + "  <group>\n    <name>Drivers</name>\n"
                + "    <file>\n      <name>$PROJ_DIR$\\..\\Drivers\\a.c</name>\n      <excluded>\n        <configuration>Debug</configuration>\n"
                + "      </excluded>\n    </file>\n    <file>\n      <name>$PROJ_DIR$\\..\\Drivers\\b.c</name>\n    </file>\n  </group>\n</project>\n",
                StandardCharsets.UTF_8);
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "RIDE");
        assertEquals("sOk", c.getTool().getResult().getStatus());
        String rapp = read(new File(root, "RIDE/Project.rapp"));
        assertHas(rapp, "<Group Header=\"Drivers\">", "Path=\"../Drivers/a.c\"", "Value=\"Yes\"");
        // From b.c's path to the end there must be no Options element, so the exclusion options
        // written for a.c do not spill onto b.c.
        assertFalse(rapp.substring(rapp.indexOf("Path=\"../Drivers/b.c\"")).contains("<Options>"));
    }

    /** A library in the project goes into the libs option of the TrueSTUDIO C linker. */
    @Test
    public void linksTheLibrariesOfATrueStudioProject() throws Exception {
        File root = sample("ewarm");
        File ewp = new File(root, "EWARM/Project.ewp");
        // Adds a Lib group holding one .a library just before the closing tag.
        FileUtils.writeStringToFile(ewp, read(ewp).replace("</project>", "  <group>\n    <name>Lib</name>\n    <file>\n"
                + "      <name>$PROJ_DIR$\\..\\Middlewares\\Lib\\libfoo_IAR.a</name>\n    </file>\n  </group>\n</project>"), StandardCharsets.UTF_8);
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "TrueSTUDIO");
        // The linker libs option names the library with its suffix swapped and a colon in front.
        assertHas(read(new File(root, "TrueSTUDIO/Debug/.cproject")), "<option valueType=\"libs\"><listOptionValue builtIn=\"false\" value=\":libfoo_GCC.a\" />");
    }

    /** A missing RIDE template fails the conversion instead of ending the process. */
    @Test
    public void reportsAMissingTemplateAsAnError() throws Exception {
        File data = tmp.newFolder("data");
        // The template is removed from a private copy of the data so the bundled resources stay
        // whole. delete returning true proves the template was there.
        FileUtils.copyDirectory(new File(getClass().getResource("/converter").toURI()), data);
        assertTrue(new File(data, "templates/rapp_1.0.xml").delete());
        c.setDataPath(data.getPath());
        c.convert(new File(sample("ewarm"), "EWARM/Project.eww").getPath(), "RIDE");
        // The failure is recorded as sError on the result; an exception or process exit would stop
        // the test before this check.
        assertEquals("sError", c.getTool().getResult().getStatus());
    }

    /** A configuration without optimization options does not take the previous configuration's. */
    @Test
    public void keepsOptimizationsPerConfiguration() throws Exception {
        File root = sample("ewarm");
        File ewp = new File(root, "EWARM/Project.ewp");
        String text = read(ewp);
        // From the Release name onward, removes the CCOptLevel and CCOptStrategy option blocks.
        // (?s) lets . cross line ends, and .*? stops at the first closing option tag, so only
        // those blocks go while Debug stays as it was.
        int rel = text.indexOf("<name>Release</name>");
        String release = text.substring(rel).replaceAll("(?s)<option>\\s*<name>CCOpt(Level|Strategy)</name>.*?</option>", "");
        FileUtils.writeStringToFile(ewp, text.substring(0, rel) + release, StandardCharsets.UTF_8);
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "MDK-ARM");
        assertEquals("sOk", c.getTool().getResult().getStatus());
        String uv = read(new File(root, "MDK-ARM/Project.uvprojx"));
        // Debug keeps level 2, and Release, now without options, must not inherit it.
        assertHas(uv.substring(0, uv.indexOf("<TargetName>Release")), "<Optim>2</Optim>");
        assertFalse("Debug's level in Release", uv.substring(uv.indexOf("<TargetName>Release")).contains("<Optim>2</Optim>"));
    }

    @Test
    public void generatesEveryToolchainOfADescription() throws Exception {
        File root = tmp.newFolder("gen");
        // With only a description path, generate writes every output read below, each in its own
        // folder under root.
        c.generate(scratch(root, "demo.scratch"));
        String ewp = read(new File(root, "EWARM/demo.ewp"));
        assertHas(ewp, "<name>$PROJ_DIR$/../Src/main.c</name>",
                "iar/startup_stm32f407xx.s", "system_stm32f4xx.c", "<state>$PROJ_DIR$/../Inc</state>");
        assertFalse("template placeholders left", ewp.contains("<name />") || ewp.contains("<configuration />"));
        assertHas(read(new File(root, "MDK-ARM/demo.uvprojx")), "<GroupName>Application/MDK-ARM</GroupName>", "arm/startup_stm32f407xx.s");
        assertHas(read(new File(root, "TrueSTUDIO/demo/.cproject")), "level.0s", "../STM32F407VG_FLASH.ld");
        // The linker script is written next to the .cproject, with the flash origin, flash size
        // and heap size filled in.
        assertHas(read(new File(root, "TrueSTUDIO/demo/STM32F407VG_FLASH.ld")), "ORIGIN = 0x08000000, LENGTH = 1024K", "_Min_Heap_Size = 0x200;");
        assertHas(read(new File(root, "SW4STM32/demo/.cproject")), "value=\"STM32F407VGTx\"", "fpu.fpv4-sp-d16");
        assertHas(read(new File(root, "RIDE/demo.rapp")), "Path=\"../Src/main.c\"", "gcc_ride7/startup_stm32f407xx.s");
        assertHas(read(new File(root, "MDK-ARM/demo.cpdsc")), "Dname=\"STM32F407VG\"", "name=\"IROM1\"", "name=\"../Src/main.c\"");

        File named = tmp.newFolder("named");
        String one = scratch(named, "demo.scratch");
        // The description is narrowed to one destination, and a second argument names the output
        // folder: the project goes there, and no folder named after the destination key is made.
        FileUtils.writeStringToFile(new File(one), read(new File(one)).replaceAll("<Toolchain>.*</Toolchain>", "<Toolchain>MDK-ARM</Toolchain>"), StandardCharsets.UTF_8);
        c.generate(one, "Keil");
        assertTrue(new File(named, "Keil/demo.uvprojx").isFile());
        assertFalse(new File(named, "MDK-ARM").exists());

        // Two configurations: asm defines of the first go into its own project only, CPDSC lists each file once.
        File two = tmp.newFolder("two");
        // two.scratch has two configurations, Dbg and Rel, each with its own folder.
        c.generate(scratch(two, "two.scratch"));
        assertHas(read(new File(two, "TrueSTUDIO/Dbg/.cproject")), "value=\"ASM_DBG\"");
        assertHas(read(new File(two, "SW4STM32/Dbg/.cproject")), "value=\"ASM_DBG\"");
        assertFalse(read(new File(two, "TrueSTUDIO/Rel/.cproject")).contains("ASM_DBG") || read(new File(two, "SW4STM32/Rel/.cproject")).contains("ASM_DBG"));
        // Parts minus one is 1, so main.c appears once in Dbg's .cpdsc.
        assertEquals("each file once", 1, read(new File(two, "MDK-ARM/Dbg.cpdsc")).split("name=\"../Src/main.c\"", -1).length - 1);
    }

    @Test
    public void updatesGeneratedProjectsInPlace() throws Exception {
        File root = tmp.newFolder("upd");
        c.generate(scratch(root, "demo.scratch"));
        // updateProject applies update.scratch to the projects just generated in the same root. It
        // adds new.c and NewInc and removes old.c and OldInc.
        c.updateProject(scratch(root, "update.scratch"));
        String ewp = read(new File(root, "EWARM/demo.ewp"));
        assertHas(ewp, "$PROJ_DIR$/../Src/new.c", "$PROJ_DIR$/../NewInc");
        assertFalse(ewp.contains("old.c") || ewp.contains("OldInc"));
        String uv = read(new File(root, "MDK-ARM/demo.uvprojx"));
        assertHas(uv, "<FilePath>../Src/new.c</FilePath>", "NewInc");
        // Three parts mean two Target elements, the same count as before the update, in both the
        // project and the options file.
        assertEquals("the targets it had", 3, uv.split("<Target>", -1).length);
        assertEquals(3, read(new File(root, "MDK-ARM/demo.uvoptx")).split("<Target>", -1).length);
        assertFalse(uv.contains("old.c") || uv.contains("OldInc"));
        String project = read(new File(root, "TrueSTUDIO/demo/.project"));
        assertHas(project, "Application/User/new.c", "<name>Drivers/CMSIS</name>");
        assertFalse(project.contains("old.c"));
        String sw = read(new File(root, "SW4STM32/demo/.cproject"));
        assertHas(sw, "value=\"../../../NewInc\"");
        // Split giving exactly two parts means the kept ../../../Inc path appears once, not
        // duplicated by the update.
        assertFalse(sw.contains("OldInc") || sw.split("value=\"../../../Inc\"", -1).length != 2);
        String rapp = read(new File(root, "RIDE/demo.rapp"));
        assertHas(rapp, "Path=\"../Src/new.c\"", "../NewInc", "gcc_ride7/startup_stm32f407xx.s");
        // The .rapp must also keep exactly two demo config headers, one User group and one
        // NodeASM, so nothing is appended twice.
        assertFalse(rapp.contains("old.c") || rapp.contains("OldInc") || rapp.split("<Config Header=\"demo\"", -1).length != 3
                || rapp.split("<Group Header=\"User\">", -1).length != 2 || rapp.split("<NodeASM", -1).length != 2);
        assertHas(read(new File(root, "MDK-ARM/demo.cpdsc")), "name=\"../Src/new.c\"");
    }

    /** An update that removes the last file of a folder removes the folder's link too. */
    @Test
    public void updateDropsTheFolderOfItsLastRemovedFile() throws Exception {
        File root = tmp.newFolder("drop");
        String gen = scratch(root, "demo.scratch"), upd = scratch(root, "update.scratch");
        // Both descriptions are narrowed to one destination. The generation gains an Extra group
        // holding extra.c, and the update lists the same entry among the files to remove. The
        // replace targets match the sample's exact tab and newline layout; if they fail to match,
        // the text stays unchanged and the checks below fail.
        String extra = "\t\t<file>\n\t\t\t<name>..\\Src\\extra.c</name>\n\t\t</file>\n";
        FileUtils.writeStringToFile(new File(gen), read(new File(gen)).replaceAll("<Toolchain>.*</Toolchain>", "<Toolchain>TrueSTUDIO</Toolchain>")
                .replace("\t</group>\n</Project>", "\t</group>\n\t<group>\n\t\t<name>Extra</name>\n" + extra + "\t</group>\n</Project>"), StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(upd), read(new File(upd)).replaceAll("<Toolchain>.*</Toolchain>", "<Toolchain>TrueSTUDIO</Toolchain>")
                .replace("\t</filestoremove>", extra + "\t</filestoremove>"), StandardCharsets.UTF_8);
        c.generate(gen);
        assertHas(read(new File(root, "TrueSTUDIO/demo/.project")), "<name>Extra</name>");
        c.updateProject(upd);
        String project = read(new File(root, "TrueSTUDIO/demo/.project"));
        // (?s) lets the pattern span lines. Any link element whose first child is type counts as a
        // leftover folder link.
        assertFalse(project.contains("Extra") || project.matches("(?s).*<link>\\s*<type>.*"));
    }

    /** An update stops at a project file that does not parse, and leaves it as it was. */
    @Test
    public void updateLeavesADamagedProjectFileAsItWas() throws Exception {
        File root = tmp.newFolder("damaged");
        c.generate(scratch(root, "demo.scratch"));
        File project = new File(root, "TrueSTUDIO/demo/.project"), rapp = new File(root, "RIDE/demo.rapp");
        // Truncating both files leaves XML that no longer parses.
        String cutProject = read(project).substring(0, 1000), cutRapp = read(rapp).substring(0, 1500);
        FileUtils.writeStringToFile(project, cutProject, StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(rapp, cutRapp, StandardCharsets.UTF_8);
        // The update must throw an IOException whose cause is the parser's SAXException; fail is
        // reached only if it returns normally.
        try {
            c.updateProject(scratch(root, "update.scratch"));
            fail("RIDE update of a damaged .rapp");
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof SAXException);
        }
        // Neither damaged file may be rewritten, not even in part.
        assertEquals(cutProject, read(project));
        assertEquals(cutRapp, read(rapp));
    }

    @Test
    public void writesAMakefileForTheLastConversion() throws Exception {
        File root = sample("ewarm");
        // a driver source with the same base name as the application's main.c
        File ewp = new File(root, "EWARM/Project.ewp");
        // Renaming drv.c to main.c gives two sources with the base name main in different folders.
        FileUtils.writeStringToFile(ewp, read(ewp).replace("drv.c", "main.c"), StandardCharsets.UTF_8);
        c.convert(new File(root, "EWARM/Project.eww").getPath(), "TrueSTUDIO");
        // generateMakefile works from the conversion just run by this Convertor, so it must come
        // after convert.
        c.generateMakefile();
        String mk = read(new File(root, "TrueSTUDIO/Makefile"));
        assertHas(mk, "all: Debug Release", "Debug_OPT = -O1", "Release_OPT = -Os", "-DSTM32F407xx", "-I../Inc",
                "-mcpu=cortex-m4 -mthumb -mfpu=fpv4-sp-d16 -mfloat-abi=hard", "Debug_LDSCRIPT = Debug/STM32F407VG_FLASH.ld",
                "build/Debug/util.o: ../Src/util.c");
        // From the Release header to the end only Release rules follow; the file excluded in
        // Release and the driver group must not appear there.
        String release = mk.substring(mk.indexOf("# Release"));
        assertFalse("excluded file and group", release.contains("util.c") || release.contains("Drivers/main.c"));
        assertEquals("one main.o rule", 1, mk.split("build/Debug/main.o:", -1).length - 1);
        // The driver's rule ends with its own source and a newline, and its target is not main.o,
        // so the two objects do not clash.
        assertTrue("the driver's own object", mk.contains(".o: ../Drivers/main.c\n") && !mk.contains("main.o: ../Drivers/main.c"));

        // A device per configuration: each target gets its own.
        File two = tmp.newFolder("two");
        // Here convert takes a .scratch description as its source rather than a project file.
        c.convert(scratch(two, "two.scratch"), "SW4STM32");
        c.generateMakefile();
        assertHas(read(new File(two, "SW4STM32/Makefile")), "Dbg_MCU = -mcpu=cortex-m4", "Dbg_LDSCRIPT = Dbg/STM32F407VGTx_FLASH.ld",
                "Rel_MCU = -mcpu=cortex-m3 -mthumb\n", "Rel_LDSCRIPT = Rel/STM32F103RBTx_FLASH.ld");
    }

    @Test
    public void scansFoldersForProjects() throws Exception {
        File root = tmp.getRoot();
        sample("keil");
        sample("ride");
        sample("truestudio");
        // Walks the tree below the path and maps each destination key to the project files it
        // found; the keil sample keeps its .uvproj name here.
        c.scanDirectory(root.getPath());
        assertEquals(Arrays.asList(new File(root, "keil/MDK-ARM/Project.uvproj").getPath()), c.getMapC().get("MDK-ARM"));
        assertEquals(Arrays.asList(new File(root, "ride/RIDE/demo.rapp").getPath()), c.getMapC().get("RIDE"));
        assertEquals(Arrays.asList(new File(root, "truestudio/TrueSTUDIO/demo/.cproject").getPath()), c.getMapC().get("TrueSTUDIO"));
        // Each scan replaces the map, so scanning one subfolder leaves a single key.
        c.scanDirectory(new File(root, "truestudio/TrueSTUDIO").getPath());
        assertEquals("[TrueSTUDIO]", c.getMapC().keySet().toString());
        // fileDirectory looks only in the given folder: the project folder yields its file, and
        // the temp root, whose projects all lie deeper, yields nothing.
        c.fileDirectory(new File(root, "keil/MDK-ARM").getPath());
        assertEquals("[MDK-ARM]", c.getMapC().keySet().toString());
        c.fileDirectory(root.getPath());
        assertTrue(c.getMapC().isEmpty());
    }

    @Test
    public void answersDeviceQueriesAfterAGeneration() throws Exception {
        assertEquals("1.0.0", c.getVersion());
        File root = tmp.newFolder("q");
        String s = scratch(root, "demo.scratch");
        FileUtils.writeStringToFile(new File(s), read(new File(s)).replaceAll("<Toolchain>.*</Toolchain>", "<Toolchain>EWARM</Toolchain>"), StandardCharsets.UTF_8);
        c.generate(s);
        String cmsis = "../Drivers/CMSIS/Device/ST/STM32F4xx/";
        // After a generation the queries return paths under the device folder of the described
        // device.
        assertEquals(new Vector<String>(Arrays.asList(cmsis + "Include/stm32f4xx.h", cmsis + "Include/stm32f407xx.h")), c.getHeader());
        assertEquals(cmsis + "Source/Templates/system_stm32f4xx.c", c.getSystemInit());
        assertEquals(Arrays.asList(cmsis + "Source/Templates/iar/linker/stm32f407xx_flash.icf"), c.getIcf());
        assertEquals(cmsis + "Source/Templates/iar/startup_stm32f407xx.s", c.getStartUp());
        // Maps the short device name to the full name used by the given destination.
        assertEquals("STM32F407VGTx", c.selectDevice("SW4STM32", "STM32F407VG"));

        // After conversions: the CMSIS root read from the include paths, or none at all.
        c.convert(new File(sample("ewarm"), "EWARM/Project.eww").getPath(), "MDK-ARM");
        // After converting the first sample, the header and system file paths are rebuilt from its
        // include paths.
        assertEquals(cmsis + "Include/stm32f4xx.h", c.getHeader().firstElement());
        assertEquals(cmsis + "Source/Templates/system_stm32f4xx.c", c.getSystemInit());
        c.convert(new File(sample("keil"), "MDK-ARM/Project.uvproj").getPath(), "EWARM");
        // The second sample gives no such root, so the paths start at Device/.
        assertEquals("Device/ST/STM32F4xx/Source/Templates/iar/startup_stm32f407xx.s", c.getStartUp());
        assertEquals(Arrays.asList("Device/ST/STM32F4xx/Source/Templates/iar/linker/stm32f407xx_flash.icf"), c.getIcf());
    }

    /** A family file given to setDeviceDataBase, alone or in a folder, replaces the bundled family. */
    @Test
    public void usesTheFamilyDatabasesItIsGiven() throws Exception {
        File dbs = tmp.newFolder("db");
        File f1 = new File(dbs, "STM32F1.db");
        FileUtils.copyURLToFile(getClass().getResource("/devices/STM32F1.db"), f1);
        // Changing one define in the copy shows in the output which database was read.
        FileUtils.writeStringToFile(f1, read(f1).replace("<define>STM32F103xB</define>", "<define>MY_F103</define>"), StandardCharsets.UTF_8);
        File root = tmp.newFolder("out");
        String s = scratch(root, "demo.scratch");
        FileUtils.writeStringToFile(new File(s), read(new File(s)).replaceAll("<Toolchain>.*</Toolchain>", "<Toolchain>MDK-ARM</Toolchain>")
                .replace("STM32F407VG", "STM32F103RB"), StandardCharsets.UTF_8);

        c.setDeviceDataBase(f1.getPath());
        c.generate(s);
        // MY_F103 in the output shows the given file replaced the bundled family.
        assertHas(read(new File(root, "MDK-ARM/demo.uvprojx")), "MY_F103", "CPUTYPE(\"Cortex-M3\")");
        // The bundled family files it is merged with bring their families along.
        FileUtils.writeStringToFile(new File(s), read(new File(s)).replace("STM32F103RB", "STM32L476RG"), StandardCharsets.UTF_8);
        c.generate(s);
        assertHas(read(new File(root, "MDK-ARM/demo.uvprojx")), "STM32L476xx", "CPUTYPE(\"Cortex-M4\")");
        FileUtils.writeStringToFile(new File(s), read(new File(s)).replace("STM32L476RG", "STM32F103RB"), StandardCharsets.UTF_8);

        File folder = tmp.newFolder("folder");
        FileUtils.copyURLToFile(getClass().getResource("/devices/stm32boards.db"), new File(folder, "stm32boards.db"));
        FileUtils.copyFile(f1, new File(folder, "STM32F1.db"));
        // A second Convertor starts without the first one's database setting.
        Convertor d = new Convertor();
        d.setDataPath(new File(getClass().getResource("/converter").toURI()).getPath());
        String boards = read(new File(folder, "stm32boards.db"));
        d.setDeviceDataBase(folder.getPath());
        d.generate(s);
        assertHas(read(new File(root, "MDK-ARM/demo.uvprojx")), "MY_F103");
        // The merge goes into a per-process copy; the given files are only read.
        assertEquals(boards, read(new File(folder, "stm32boards.db")));
        // Both converters' database paths lie in a folder named from stm32boards and the current
        // process id.
        String own = "stm32boards" + ProcessHandle.current().pid() + "/";
        assertTrue(c.getDeviceDataBase().contains(own) && d.getDeviceDataBase().contains(own));
    }
}
