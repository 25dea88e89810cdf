package example;

import convertor.Convertor;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * The README's example of the converter library: converts the sample EWARM project to MDK-ARM, then
 * generates the project of every toolchain a .scratch description lists, all under target/example.
 * Run from the repository root.
 */
public class ConverterExample {

    public static void main(String[] args) throws Exception {
        File out = new File("target/example").getAbsoluteFile();
        FileUtils.deleteDirectory(out);
        FileUtils.copyDirectory(new File("src/test/resources/samples/ewarm"), new File(out, "ewarm"));

        Convertor c = new Convertor();
        c.setDataPath("src/main/resources/converter");
        c.convert(out + "/ewarm/EWARM/Project.eww", "MDK-ARM");
        System.out.println("EWARM -> MDK-ARM: " + c.getTool().getResult().getStatus());

        // The description names its projects OUT/demo: they go into OUT/<toolchain>.
        String text = FileUtils.readFileToString(new File("src/test/resources/samples/scratch/demo.scratch"), StandardCharsets.UTF_8);
        File scratch = new File(out, "demo.scratch");
        FileUtils.writeStringToFile(scratch, text.replace("OUT/", out + "/"), StandardCharsets.UTF_8);
        c.generate(scratch.getPath());
        System.out.println("demo.scratch -> EWARM, MDK-ARM, TrueSTUDIO, SW4STM32, RIDE, CPDSC: " + c.getTool().getResult().getStatus());

        FileUtils.listFiles(out, null, true).stream().map(f -> out.toPath().relativize(f.toPath())).sorted()
                .forEach(p -> System.out.println("  target/example/" + p));
    }
}
