/*
 * Imports sample projects into an opened project through ImportMgr and checks the resulting
 * configuration properties and the text report. importAll calls the manager in the order these
 * tests rely on: analyseImport, setAutoImport, doImport, getImportReport, then finishImport. The
 * database path is set once for the class, since every test loads projects through Mcu. Cases
 * cover another MCU, the same MCU, a smaller target with clamped values, an internal ADC channel
 * in a project built on the fly, and refused files.
 */
package com.st.microxplorer.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Imports of hand-written projects into an opened project (src/test/resources/import).
 */
public class ImportMgrTest {

    private static final String DIR = "src/test/resources/import/";

    @BeforeClass
    public static void database() {
        Mcu.setDataBasePath("src/main/resources/db/", true);
    }

    /** Imports with the default options (file in DIR, or an absolute path); returns the report. */
    private static String importAll(Mcu current, String file) throws Exception {
        // Relative names are taken from DIR; an absolute path, like the temporary file in
        // importsInternalAdcChannel, is used as given.
        ImportMgr mgr = new ImportMgr(current, new File(file).isAbsolute() ? file : DIR + file);
        // A failed analysis fails the test with the manager's error text as the message.
        assertTrue(mgr.getError(), mgr.analyseImport());
        mgr.setAutoImport();
        mgr.doImport();
        File report = File.createTempFile("import", ".txt");
        report.deleteOnExit();
        // The report goes to a temporary file and is read back as one string after finishImport.
        mgr.getImportReport(report.getPath());
        mgr.finishImport();
        return new String(Files.readAllBytes(report.toPath()));
    }

    /** An STM32F0 project into an STM32F4 one: pinning, GPIO, parameters, DAC, ADC ranks rebuilt, NVIC. */
    @Test
    public void importsF0ProjectIntoF4() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        String report = importAll(current, "f0_source.ioc");
        // Taken after the import, so it holds the merged result.
        Properties conf = current.getConfiguration();

        assertTrue(report, report.startsWith("import from STM32F051R8Tx to STM32F407VGTx"));
        assertTrue(report, report.contains("From ADC to ADC1 :Import Mode OK"));
        assertTrue(report, report.contains("Scan Conversion Mode = ADC_SCAN_DIRECTION_BACKWARD"));
        assertEquals("ADC1_IN0", conf.getProperty("PA0.Signal"));
        assertEquals("USART2_TX", conf.getProperty("PA2.Signal"));
        assertEquals("true", conf.getProperty("PA5.Locked"));
        assertEquals("LED", conf.getProperty("PA5.GPIO_Label"));
        assertEquals("9600", conf.getProperty("USART2.BaudRate"));
        assertEquals("DAC_OUT1", conf.getProperty("PA4.Mode"));
        assertEquals("DAC_TRIGGER_T6_TRGO", conf.getProperty("DAC.DAC_Trigger"));
        // backward scan: the internal channel first, then the channels from the highest
        assertEquals("3", conf.getProperty("ADC1.NbrOfConversion"));
        assertEquals("ADC_CHANNEL_VREFINT", conf.getProperty("ADC1.Channel-0#ChannelRegularConversion"));
        assertEquals("ADC_CHANNEL_1", conf.getProperty("ADC1.Channel-1#ChannelRegularConversion"));
        assertEquals("ADC_CHANNEL_0", conf.getProperty("ADC1.Channel-2#ChannelRegularConversion"));
        // Channel-N keys count from 0 while ranks count from 1: Channel-2 has rank 3.
        assertEquals("3", conf.getProperty("ADC1.Rank-2#ChannelRegularConversion"));
        // Only the start of the value is checked: the first field is the enabled flag and the
        // second the preemption priority, which clampsPrioritiesAndSpeedIntoF0 sees lowered to 3.
        assertTrue(conf.getProperty("NVIC.USART2_IRQn").startsWith("true:1:0"));
    }

    /** A project of the same MCU: its settings are matched against the current MCU. */
    @Test
    public void importsProjectOfSameMcu() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        String report = importAll(current, "f4_same.ioc");
        Properties conf = current.getConfiguration();

        assertTrue(report, report.contains("From USART2 to USART2 :Import Parameter OK"));
        // The source's baud rate 57600 replaces the current project's value.
        assertEquals("57600", conf.getProperty("USART2.BaudRate"));
        assertEquals("Asynchronous", conf.getProperty("PA3.Mode"));
        assertEquals("LED", conf.getProperty("PA5.GPIO_Label"));
        assertTrue(conf.getProperty("NVIC.USART2_IRQn").startsWith("true:6:0"));
        assertEquals("GPIO_EXTI13", conf.getProperty("PC13.Signal"));
    }

    /** Into a smaller part: priorities clamped to its maximum, an unknown GPIO speed lowered. */
    @Test
    public void clampsPrioritiesAndSpeedIntoF0() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f0_dest.ioc");
        String report = importAll(current, "f4_same.ioc");
        Properties conf = current.getConfiguration();

        // The source sets USART2 to preemption 6, as importsProjectOfSameMcu shows; the F0 target
        // tops out at 3, so the value is lowered and the report says so.
        assertTrue(report, report.contains("USART2_IRQn preemption priority is set to 3"));
        assertTrue(conf.getProperty("NVIC.USART2_IRQn").startsWith("true:3:0"));
        assertEquals("GPIO_SPEED_FREQ_HIGH", conf.getProperty("PA5.GPIO_Speed"));
    }

    /** From another MCU: an internal channel (ADC_CHANNEL_VREFINT) is kept, not replaced by a default channel. */
    @Test
    public void importsInternalAdcChannel() throws Exception {
        File source = File.createTempFile("vrefint", ".ioc");
        source.deleteOnExit();
        // These lines replace the Mcu.IPNb=4 line, adding a fifth IP, ADC1, whose regular sequence
        // is channel 0 at rank 1 then VREFINT at rank 2.
        String adc = "Mcu.IPNb=5\nMcu.IP4=ADC1\nADC1.Mode=IN0,IN-Vrefint\nPA0.Signal=ADC1_IN0\nPA0.Mode=IN0\n"
                + "ADC1.NonPinoutModes=0#ChannelRegularConversion,1#ChannelRegularConversion\n"
                + "ADC1.NbrOfConversion=2\nADC1.NbrOfConversionFlag=1\n"
                + "ADC1.Rank-0#ChannelRegularConversion=1\nADC1.Channel-0#ChannelRegularConversion=ADC_CHANNEL_0\n"
                + "ADC1.Rank-1#ChannelRegularConversion=2\nADC1.Channel-1#ChannelRegularConversion=ADC_CHANNEL_VREFINT\n";
        // The source is the destination file renamed to an STM32F401RETx in LQFP64, so the import
        // crosses MCUs.
        String f401 = new String(Files.readAllBytes(new File(DIR + "f4_dest.ioc").toPath()))
                .replace("STM32F407VGTx", "STM32F401RETx").replace("LQFP100", "LQFP64");
        Files.write(source.toPath(), f401.replace("Mcu.IPNb=4\n", adc).getBytes());
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        String report = importAll(current, source.getAbsolutePath());

        assertEquals("ADC_CHANNEL_VREFINT", current.getConfiguration().getProperty("ADC1.Channel-1#ChannelRegularConversion"));
        // No part of the report may say an item could not be imported.
        assertFalse(report, report.contains("Can't import"));
    }

    /** No file name, or an MCU the database lacks: the error is set and the project is unchanged. */
    @Test
    public void refusesFileThatCannotBeImported() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        Properties before = current.getConfiguration();

        // An empty file name fails analysis with the loader's message and leaves error code 2 on
        // the current Mcu.
        ImportMgr noName = new ImportMgr(current, "");
        assertFalse(noName.analyseImport());
        assertEquals("DBLoader: Mcu XML File name is not specified", noName.getError());
        assertEquals(2, current.getErrorCode());

        ImportMgr unknown = new ImportMgr(current, DIR + "unknown_mcu.ioc");
        assertFalse(unknown.analyseImport());
        assertTrue(unknown.getError(), unknown.getError().startsWith("Unknown MCU STM32F999ZZTx"));
        // finishImport after a failed analysis must leave the configuration equal to the one read
        // before.
        unknown.finishImport();
        assertEquals(before, current.getConfiguration());
    }
}
