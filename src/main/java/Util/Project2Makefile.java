/*
 * Turns the Setting of a converted project into a GNU Makefile in projectPath. createMakefile
 * writes the toolchain variables, an all target over every config, one section per config from
 * appendConfig, and the clean and .PHONY lines. appendConfig selects the config's .c and .s files
 * that are not excluded, lists its defines and includes, derives optimization, MCU flags and the
 * linker script, and adds one compile rule per object file. The Makefile is rewritten on every
 * call.
 */
package Util;

import generators.Generator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import selneRen.Families;

/**
 * Writes <projectPath>/Makefile for the project just converted: one GNU make target per
 * configuration, built with the arm-none-eabi GCC from the files, defines, include paths,
 * optimization and device held in the Setting. Paths are kept as the project files hold them,
 * relative to projectPath.
 */
public class Project2Makefile {

    private String sourceFile;
    private Setting settings;
    private String projectPath;
    private String projectDirName;

    public Project2Makefile(String sourceFile, Setting settings, String projectPath, String projectDirName) {
        this.sourceFile = sourceFile;
        this.settings = settings;
        this.projectPath = projectPath;
        this.projectDirName = projectDirName;
    }

    public void createMakefile() throws IOException {
        // The target is the source file name without its extension, so "proj.ewp" gives "proj";
        // ".project" keeps its leading dot and falls back to projectDirName, as does an empty
        // name.
        String target = new File(sourceFile).getName();
        if (target.lastIndexOf('.') > 0)
            target = target.substring(0, target.lastIndexOf('.'));
        if (target.isEmpty() || target.startsWith("."))
            target = projectDirName;
        // The configs must be set; String.join and the loops below read them without a null check.
        Vector<String> configs = settings.getConfigs();
        StringBuilder mk = new StringBuilder();
        mk.append("# Makefile of ").append(projectDirName).append(", converted from ").append(sourceFile).append("\n");
        mk.append("# make [config]; configs: ").append(String.join(", ", configs)).append("\n\n");
        mk.append("PREFIX = arm-none-eabi-\nCC = $(PREFIX)gcc\nAS = $(PREFIX)gcc -x assembler-with-cpp\n");
        mk.append("CP = $(PREFIX)objcopy\nSZ = $(PREFIX)size\n\n");
        // all depends on every config's target, so a plain make builds each config.
        mk.append("all:");
        for (String cfg : configs)
            mk.append(" ").append(var(cfg));
        mk.append("\n\n");
        for (String cfg : configs)
            appendConfig(mk, cfg, target);
        // Every config builds under build, so clean removes the outputs of all of them.
        mk.append("clean:\n\trm -rf build\n\n.PHONY: all clean");
        for (String cfg : configs)
            mk.append(" ").append(var(cfg));
        mk.append("\n");
        new File(projectPath).mkdirs();
        // FileWriter replaces any existing Makefile and writes in the platform's default charset.
        try (Writer w = new FileWriter(projectPath + Functions.getSeparator() + "Makefile")) {
            w.write(mk.toString());
        }
    }

    private void appendConfig(StringBuilder mk, String cfg, String target) throws IOException {
        // The cleaned config name serves both as the make target and as the prefix of every
        // variable of this config.
        String v = var(cfg);
        String device = settings.getDevice() == null ? null : settings.getDevice().get(cfg);
        Vector<String> cSources = new Vector<String>();
        Vector<String> asmSources = new Vector<String>();
        // The sorted copy fixes the order of the source lists; a null map gives no sources.
        Map<String, Vector<Vector<String>>> files = settings.getFiles() == null
                ? new TreeMap<String, Vector<Vector<String>>>() : new TreeMap<String, Vector<Vector<String>>>(settings.getFiles());
        for (Map.Entry<String, Vector<Vector<String>>> e : files.entrySet()) {
            if (!Functions.getConfig(e.getKey(), settings.getConfigs()).equals(cfg))
                continue;
            // A file whose first flag is "excluded", in any letter case, is dropped for this
            // config.
            if (!e.getValue().isEmpty() && !e.getValue().elementAt(0).isEmpty()
                    && e.getValue().elementAt(0).elementAt(0).equalsIgnoreCase("excluded"))
                continue;
            String file = Functions.getGroupName(e.getKey(), settings.getConfigs());
            if (groupExcluded(file, cfg))
                continue;
            // Only the text after the last '\\' is kept; with no '\\', lastIndexOf gives -1 and
            // the whole name is kept.
            file = path(file.substring(file.lastIndexOf('\\') + 1));
            String ext = Functions.getExtension(file).toLowerCase();
            // After lowercasing, ".S" files count as assembler; headers and any other file types
            // get no rule.
            if (ext.equals(".c"))
                cSources.add(file);
            else if (ext.equals(".s"))
                asmSources.add(file);
        }
        mk.append("# ").append(cfg).append(device == null ? "" : " (" + device + ")").append("\n");
        list(mk, v + "_C_SOURCES", cSources, "");
        list(mk, v + "_ASM_SOURCES", asmSources, "");
        list(mk, v + "_C_DEFS", get(settings.getCDefines(), cfg), "-D");
        list(mk, v + "_C_INCLUDES", get(settings.getCIncludes(), cfg), "-I");
        list(mk, v + "_AS_DEFS", get(settings.getADefines(), cfg), "-D");
        list(mk, v + "_AS_INCLUDES", get(settings.getAIncludes(), cfg), "-I");
        String opt = settings.getOptimization() == null ? null : settings.getOptimization().get(cfg);
        // A config with no optimization builds with -O0; otherwise the first character of the
        // value returned by setTrueSTUDIOOptimization is dropped before it is appended after "-O".
        mk.append(v).append("_OPT = -O")
          .append(opt == null ? "0" : Optimizations.setTrueSTUDIOOptimization(opt).substring(1)).append("\n");
        mk.append(v).append("_MCU = ").append(mcuFlags(device)).append("\n");
        mk.append(v).append("_LDSCRIPT = ").append(linkerScript(cfg, device)).append("\n");
        mk.append(v).append("_CFLAGS = $(").append(v).append("_MCU) $(").append(v).append("_C_DEFS) $(")
          .append(v).append("_C_INCLUDES) $(").append(v).append("_OPT) -Wall -fdata-sections -ffunction-sections -g\n");
        mk.append(v).append("_ASFLAGS = $(").append(v).append("_MCU) $(").append(v).append("_AS_DEFS) $(")
          .append(v).append("_AS_INCLUDES) $(").append(v).append("_OPT) -Wall\n");
        // Objects go under build/<var>, so configs never share an object file.
        String dir = "build/" + v;
        Vector<String> objects = new Vector<String>();
        StringBuilder rules = new StringBuilder();
        // The objects collected so far go to rule, which uses them to detect clashing object
        // names.
        for (String src : cSources)
            objects.add(rule(rules, dir, src, "$(CC) -c $(" + v + "_CFLAGS)", objects));
        for (String src : asmSources)
            objects.add(rule(rules, dir, src, "$(AS) -c $(" + v + "_ASFLAGS)", objects));
        String elf = dir + "/" + target + ".elf";
        mk.append("\n").append(v).append(": ").append(elf).append("\n\n");
        mk.append(elf).append(": ").append(String.join(" ", objects)).append("\n");
        // $^ links every object; the map file takes the ELF's name with .map in place of .elf;
        // --gc-sections drops the unused sections that -fdata-sections and -ffunction-sections
        // split out.
        mk.append("\t$(CC) $^ $(").append(v).append("_MCU) -specs=nano.specs -T$(").append(v)
          .append("_LDSCRIPT) -Wl,-Map=$(@:.elf=.map),--gc-sections -o $@\n\t$(SZ) $@\n\n");
        mk.append(rules);
    }

    private String rule(StringBuilder rules, String dir, String src, String command, Vector<String> objects) {
        String name = new File(src).getName();
        // Sources here always end in .c or .s, so the dot exists; "main.c" gives
        // "build/Debug/main.o".
        String obj = dir + "/" + name.substring(0, name.lastIndexOf('.')) + ".o";
        // A second "main.c" from another folder would reuse main.o, so its object keeps its path
        // instead: "../Src/main.c" gives "build/Debug/__/Src/main.c.o", and removing ':' keeps a
        // drive letter out of the path.
        if (objects.contains(obj))
            obj = dir + "/" + src.replace("..", "__").replace(":", "") + ".o";
        // mkdir -p $(@D) creates the object's folder, which is needed once an object path has
        // sub-folders.
        rules.append(obj).append(": ").append(src).append("\n\t@mkdir -p $(@D)\n\t")
             .append(command).append(" $< -o $@\n\n");
        return obj;
    }

    private String mcuFlags(String device) {
        // With no device, only -mthumb is used.
        if (device == null)
            return "-mthumb";
        String db = Generator.getDevicedb();
        try {
            String cpu = Families.getCPUFamiy(device, db);
            String flags = (cpu == null ? "" : "-mcpu=" + cpu.toLowerCase() + " ") + "-mthumb";
            // Hard-float flags are added only when FPU_exists returns 1; a null FPU name falls
            // back to fpv4-sp-d16.
            if (Families.FPU_exists(device, db) == 1) {
                String fpu = Families.getFPU(device, db);
                flags += " -mfpu=" + (fpu == null ? "fpv4-sp-d16" : fpu)
                        + " -mfloat-abi=hard";
            }
            return flags;
        } catch (XPathExpressionException e) {
            return "-mthumb";
        }
    }

    /** The linker script the TrueSTUDIO and SW4STM32 writers leave in the config folder. */
    private String linkerScript(String cfg, String device) throws IOException {
        String mcu = device == null ? Families.mcu : device;
        String sw = device == null ? mcu : Families.getSw4Stm32Family(device, Generator.getDevicedb());
        // The family name from the device database replaces the device name only when
        // <projectPath>/<cfg>/<family>_FLASH.ld exists.
        if (new File(projectPath + Functions.getSeparator() + cfg + Functions.getSeparator() + sw + "_FLASH.ld").isFile())
            mcu = sw;
        String name = mcu + "_FLASH.ld";
        // A script found in the config folder is given as "cfg/name"; otherwise the bare name is
        // left for make to resolve from where it runs.
        if (new File(projectPath + Functions.getSeparator() + cfg + Functions.getSeparator() + name).isFile())
            return cfg + "/" + name;
        return name;
    }

    /** A file is left out when its group, or a group above it, is excluded for the config. */
    private boolean groupExcluded(String file, String cfg) {
        Map<String, Vector<Vector<String>>> groups = settings.getGroupes();
        // Each pass cuts off the last part: for "A\\B\\f.c" it checks "A\\B_cfg" and then "A_cfg";
        // i > 0 stops before a leading '\\', and a null group map excludes nothing.
        for (int i = file.lastIndexOf('\\'); groups != null && i > 0; i = file.lastIndexOf('\\')) {
            file = file.substring(0, i);
            Vector<Vector<String>> flags = groups.get(file + "_" + cfg);
            if (flags != null && !flags.isEmpty() && !flags.elementAt(0).isEmpty()
                    && flags.elementAt(0).elementAt(0).equalsIgnoreCase("excluded"))
                return true;
        }
        return false;
    }

    private static Vector<String> get(Map<String, Vector<String>> m, String cfg) {
        return (m == null || m.get(cfg) == null) ? new Vector<String>() : m.get(cfg);
    }

    private static void list(StringBuilder mk, String name, Vector<String> values, String prefix) {
        mk.append(name).append(" =");
        // Blank values are skipped; each remaining value goes on its own continued line, so
        // ["USE_HAL", " "] with "-D" gives "X_C_DEFS = \\" followed by "-DUSE_HAL".
        for (String s : values)
            if (!s.trim().isEmpty())
                mk.append(" \\\n").append(prefix).append(path(s.trim()));
        mk.append("\n");
    }

    private static String path(String s) {
        return s.replace('\\', '/');
    }

    /** A make variable and target name for a config name. */
    private static String var(String cfg) {
        // Each character outside letters, digits and '_' becomes '_', so "Debug-Flash 1" gives
        // "Debug_Flash_1".
        return cfg.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
