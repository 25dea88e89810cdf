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

    /** Imports with the default options; returns the report. */
    private static String importAll(Mcu current, String file) throws Exception {
        ImportMgr mgr = new ImportMgr(current, DIR + file);
        assertTrue(mgr.getError(), mgr.analyseImport());
        mgr.setAutoImport();
        mgr.doImport();
        File report = File.createTempFile("import", ".txt");
        report.deleteOnExit();
        mgr.getImportReport(report.getPath());
        mgr.finishImport();
        return new String(Files.readAllBytes(report.toPath()));
    }

    /** An STM32F0 project into an STM32F4 one: pinning, GPIO, parameters, DAC, ADC ranks rebuilt, NVIC. */
    @Test
    public void importsF0ProjectIntoF4() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        String report = importAll(current, "f0_source.ioc");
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
        assertEquals("3", conf.getProperty("ADC1.Rank-2#ChannelRegularConversion"));
        assertTrue(conf.getProperty("NVIC.USART2_IRQn").startsWith("true:1:0"));
    }

    /** A project of the same MCU: its settings are matched against the current MCU. */
    @Test
    public void importsProjectOfSameMcu() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        String report = importAll(current, "f4_same.ioc");
        Properties conf = current.getConfiguration();

        assertTrue(report, report.contains("From USART2 to USART2 :Import Parameter OK"));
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

        assertTrue(report, report.contains("USART2_IRQn preemption priority is set to 3"));
        assertTrue(conf.getProperty("NVIC.USART2_IRQn").startsWith("true:3:0"));
        assertEquals("GPIO_SPEED_FREQ_HIGH", conf.getProperty("PA5.GPIO_Speed"));
    }

    /** No file name, or an MCU the database lacks: the error is set and the project is unchanged. */
    @Test
    public void refusesFileThatCannotBeImported() throws Exception {
        Mcu current = Mcu.loadConfiguration(DIR + "f4_dest.ioc");
        Properties before = current.getConfiguration();

        ImportMgr noName = new ImportMgr(current, "");
        assertFalse(noName.analyseImport());
        assertEquals("DBLoader: Mcu XML File name is not specified", noName.getError());
        assertEquals(2, current.getErrorCode());

        ImportMgr unknown = new ImportMgr(current, DIR + "unknown_mcu.ioc");
        assertFalse(unknown.analyseImport());
        assertTrue(unknown.getError(), unknown.getError().startsWith("Unknown MCU STM32F999ZZTx"));
        unknown.finishImport();
        assertEquals(before, current.getConfiguration());
    }
}
