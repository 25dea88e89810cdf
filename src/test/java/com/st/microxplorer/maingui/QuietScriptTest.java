/*
 * Runs the program in a separate JVM with -q and a two-line script that opens a sample project and
 * saves it, then checks the saved properties. The child gets the test's class path and inherits
 * its output streams. Its standard input is closed so any read sees end of input at once, and the
 * test fails if the process hasn't ended within 60 seconds.
 */
package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * "-q script": the program runs the script without a window and ends.
 */
public class QuietScriptTest {

    @Test
    public void quietScriptOpensSavesAndEnds() throws Exception {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        File saved = File.createTempFile("quiet", ".ioc");
        File script = File.createTempFile("script", ".txt");
        saved.deleteOnExit();
        script.deleteOnExit();
        try (FileWriter w = new FileWriter(script)) {
            w.write("open " + new File("src/test/resources/adc/f407.ioc").getAbsolutePath() + "\n");
            w.write("save " + saved.getPath() + "\n");
        }
        // Reuses the running JVM; the --add-exports flags open the JDK's internal Xerces DOM and
        // parser packages to the class path.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), STM32CubeMX.class.getName(),
                "-q", script.getPath()).redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        p.getOutputStream().close();
        assertTrue("the program did not end", p.waitFor(60, TimeUnit.SECONDS));
        Properties conf = new Properties();
        try (FileInputStream in = new FileInputStream(saved)) {
            conf.load(in);
        }
        assertEquals("STM32F407VGTx", conf.getProperty("Mcu.Name"));
        // the IP list, drawn without a window too, leaves the master ADC1 its common setting
        assertEquals("ADC_CLOCK_SYNC_PCLK_DIV6", conf.getProperty("ADC1.ClockPrescaler"));
    }
}
