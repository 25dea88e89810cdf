/*
 * Builds the .gpdsc text of a from-scratch project by hand and writes it next to the project's
 * destination. The constructor parses the source once, and generateGPDSC reads the destination,
 * the configs, the device and the file keys from that parser. File keys become groups and file
 * names, both sorted so that repeated runs give the same output. Each call overwrites the file.
 */
package Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import parsers.FromScratchParser;

/**
 * Writes the generator description (.gpdsc) of a from-scratch project: the device of its first
 * configuration and one component per group listing the group's files, into
 * <parent(ProjectName)>/<name>.gpdsc.
 */
public class GPDSCGenerator {

    private FromScratchParser parser;

    public GPDSCGenerator(String source) throws ParserConfigurationException, SAXException, IOException {
        parser = new FromScratchParser(source);
    }

    public void generateGPDSC() throws IOException {
        String projectName = parser.getDestDirectory();
        String name = Functions.getFileName(projectName);
        Vector<String> configs = parser.getConfigs();
        // Only the first config's device is written; with no configs it is empty, and a missing
        // map entry gives null, which esc turns into "".
        String device = configs.isEmpty() ? "" : parser.getDeviceType().get(configs.elementAt(0));
        Map<String, Vector<String>> groups = new TreeMap<String, Vector<String>>();
        // Copying into a TreeMap sorts the keys, so components and files come out in a fixed
        // order.
        for (String key : new TreeMap<String, Vector<Vector<String>>>(parser.getFiles()).keySet()) {
            String file = Functions.getGroupName(key, configs);
            // Keys with no group part, or that getGroupName reports as NotFoundGroup, are left
            // out.
            if (file.equals("NotFoundGroup") || !file.contains("\\"))
                continue;
            // For "Drivers\\HAL\\stm32.c" the group is "Drivers\\HAL" and the file is "stm32.c".
            String group = file.substring(0, file.lastIndexOf('\\'));
            file = file.substring(file.lastIndexOf('\\') + 1).replace('\\', '/');
            groups.computeIfAbsent(group, g -> new Vector<String>());
            // A file name that several keys give, such as one per config, is listed once per
            // group.
            if (!groups.get(group).contains(file))
                groups.get(group).add(file);
        }
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append("<package schemaVersion=\"1.3\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xs:noNamespaceSchemaLocation=\"PACK.xsd\">\n");
        x.append("  <name>").append(esc(name)).append("</name>\n");
        x.append("  <description>Generated project ").append(esc(name)).append("</description>\n");
        x.append("  <generators>\n    <generator id=\"").append(esc(name)).append("\">\n");
        x.append("      <select Dname=\"").append(esc(device)).append("\"/>\n");
        x.append("      <workingDir>").append(esc(Functions.getParent(projectName))).append("</workingDir>\n");
        x.append("    </generator>\n  </generators>\n");
        x.append("  <components>\n");
        for (Map.Entry<String, Vector<String>> g : groups.entrySet()) {
            x.append("    <component generator=\"").append(esc(name)).append("\" Cclass=\"Device\" Cgroup=\"")
             .append(esc(g.getKey().replace('\\', '/'))).append("\">\n      <files>\n");
            for (String f : g.getValue()) {
                String ext = Functions.getExtension(f).toLowerCase();
                // The lowercased extension picks the category, so ".S" also maps to sourceAsm;
                // every extension other than .c, .h and .s is "other".
                String category = ext.equals(".c") ? "source" : ext.equals(".h") ? "header" : ext.equals(".s") ? "sourceAsm" : "other";
                x.append("        <file category=\"").append(category).append("\" name=\"").append(esc(f)).append("\"/>\n");
            }
            x.append("      </files>\n    </component>\n");
        }
        x.append("  </components>\n</package>\n");
        String out = Functions.getParent(projectName) + Functions.getSeparator() + name + ".gpdsc";
        // getAbsoluteFile gives a relative name a parent folder to create.
        new File(out).getAbsoluteFile().getParentFile().mkdirs();
        // Files.write replaces any earlier file of the same name.
        Files.write(Paths.get(out), x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * "&" is replaced first so that the entities added afterwards are not escaped again; for
     * example "A&B" becomes "A&amp;B".
     */
    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
