/*
 * Loads each shipped MCU and its sample project through the static Mcu entry points and checks the
 * model built from the database: pins, signals, IPs and their parameters, GPIO settings, DMA and
 * the NVIC service. The database path is set once for the class; the one test that points it at a
 * modified copy restores it in a finally block, so later tests read the shipped files again.
 * Project tests open an .ioc file, save it into a temporary folder and reopen it. Other tests
 * cover compatibility rewrites, priority clamping, GPIO overrides, user constants in parameter
 * values and the condition parser.
 */
package com.st.microxplorer.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.st.microxplorer.db.DbException;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class McuModelTest {

	/**
	 * Each name has a matching .ioc file under IOC.
	 */
	private static final String[] MCUS = { "STM32F401RETx", "STM32F407VGTx", "STM32F030R8Tx", "STM32F051R8Tx" };
	private static final String IOC = "src/test/resources/ioc/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void database() {
		Mcu.setDataBasePath("src/main/resources/db/", true);
	}

	@Test
	public void loadsEveryShippedMcu() throws Exception {
		for (String ref : MCUS) {
			// loadMcu also makes the loaded part the current one returned by getMcu.
			Mcu mcu = Mcu.loadMcu(ref);
			assertEquals(ref, mcu.getName());
			assertEquals(mcu, Mcu.getMcu());
			assertNotNull(ref, mcu.getGpioService());
			assertNotNull(ref, mcu.getDMAService());
			assertNotNull(ref, mcu.getNVICService().getNvicVector("SysTick_IRQn"));
			assertTrue(ref, mcu.getNVICService().getNvicVector("SysTick_IRQn").isEnabled());
			// The family follows the name prefix, and only the F0 parts use the Cortex-M0 NVIC.
			assertEquals(ref, ref.startsWith("STM32F0") ? "STM32F0" : "STM32F4", mcu.getFamily());
			assertEquals(ref, ref.startsWith("STM32F0"), mcu.getNVICService().isCortexM0Nvic());
			// On each part, PA2 is the only pin USART2_TX can go to.
			assertEquals(ref, Arrays.asList(mcu.getPin("PA2")), mcu.getSignal("USART2_TX").getAlternatePins());
		}
	}

	@Test
	public void projectFileOpensSavesAndReopensTheSame() throws Exception {
		for (String ref : MCUS) {
			Mcu opened = Mcu.loadConfiguration(IOC + ref + ".ioc");
			assertEquals(ref, opened.getName());
			// Read before saving and compared with the reopened file's properties, so save then
			// load must reproduce every key.
			Properties conf = opened.getConfiguration();
			File saved = tmp.newFile(ref + ".ioc");
			opened.saveConfiguration(saved.getPath());
			Mcu reopened = Mcu.loadConfiguration(saved.getPath());
			assertEquals(ref, conf, reopened.getConfiguration());
		}
		// USART "Mode" parameter next to the USART modes
		assertEquals("UART_MODE_TX", Mcu.loadConfiguration(IOC + "STM32F407VGTx.ioc").getIP("USART1").getParameterValue("Mode", null));
		Mcu f401 = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
		assertEquals("USART2_RX", f401.getPin("PA3").getMappedSignal());
		assertEquals("Asynchronous", f401.getPin("PA3").getMappedMode().getInternalName());
		assertTrue(f401.getPin("PA5").isLocked());
		assertEquals(Arrays.asList("Asynchronous"), f401.getIP("USART2").getAllModesNameSet());
		assertEquals("ADC_CHANNEL_1", f401.getIP("ADC1").getParameterValue("Channel", "1#ChannelRegularConversion"));
		// The first USART2 DMA request runs on DMA1_Stream5.
		assertEquals("DMA1_Stream5", f401.getDMAService().getUserPeripheralRequests("USART2").get(0).getFlowName());
	}

	@Test
	public void olderProjectFileIsRewrittenByTheCompatibilityRules() throws Exception {
		// DB.4.0.120 file: PC8.GPIO_Speed=GPIO_SPEED_HIGH
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F051R8Tx.ioc");
		// The old value named above comes back under its current name.
		assertEquals("GPIO_SPEED_FREQ_HIGH", mcu.getPin("PC8").getGPIOParameterValue("GPIO_Speed"));
	}

	@Test
	public void nvicTableFollowsTheConfiguration() throws Exception {
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
		NVICService nvic = mcu.getNVICService();
		NvicVector usart = nvic.getNvicVector("USART2_IRQn");
		assertTrue(usart.isEnabled());
		// Priorities come from the project file: preemption 1, sub priority 2.
		assertEquals(1, usart.getInterruptPreemptionPriority());
		assertEquals(2, usart.getInterruptSubPriority());
		// NVIC_PRIORITYGROUP_2: 2 bits of preemption and 2 bits of sub priority
		assertEquals(3, nvic.getPreemptionPriorityMax());
		assertEquals(3, nvic.getSubPriorityMax());
		// The stream serving USART2 RX has its interrupt enabled and a handler naming the
		// hdma_usart2_rx handle.
		assertTrue(nvic.getEnabledVectors().contains(nvic.getNvicVector("DMA1_Stream5_IRQn")));
		assertEquals("HAL_DMA_IRQHandler(&hdma_usart2_rx);", nvic.getNvicVector("DMA1_Stream5_IRQn").getHalHandler());
		assertEquals("HAL_GPIO_EXTI_IRQHandler(GPIO_PIN_13);", nvic.getNvicVector("EXTI15_10_IRQn").getHalHandler());

		// Asynchronous and Synchronous are XOR modes
		mcu.getIP("USART2").setMode("Synchronous", true);
		assertEquals(Arrays.asList("Synchronous"), mcu.getIP("USART2").getAllModesNameSet());
		// Clearing USART2's only mode disables its interrupt, and a disabled vector leaves no NVIC
		// entry in the properties, while the priority group stays.
		mcu.getIP("USART2").setMode("Synchronous", false);
		assertFalse(nvic.getNvicVector("USART2_IRQn").isEnabled());
		Properties conf = mcu.getConfiguration();
		assertEquals(null, conf.getProperty("NVIC.USART2_IRQn"));
		assertEquals("NVIC_PRIORITYGROUP_2", conf.getProperty("NVIC.PriorityGroup"));
	}

	@Test
	public void priorityOutOfRangeIsReportedAndClamped() throws Exception {
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F030R8Tx.ioc");
		NVICService nvic = mcu.getNVICService();
		assertFalse(nvic.isNVICError(null));
		NvicVector usart = nvic.getNvicVector("USART1_IRQn");
		// 7 exceeds the F0 maximum of 3, so isNVICError reports it; checkPriority returns one
		// issue, after which the value reads 3 and the error is gone.
		usart.setInterruptPreemptionPriority(7);
		assertTrue(nvic.isNVICError(null));
		assertEquals(1, usart.checkPriority().size());
		assertEquals(3, usart.getInterruptPreemptionPriority());
		assertFalse(nvic.isNVICError(null));
	}

	@Test
	public void gpioParametersOfAPinAreResolvedThroughTheOverrides() throws Exception {
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
		// signal override (USART RX pull-up), pin+signal override (SWDIO pull-up), port default
		assertEquals("GPIO_PULLUP", mcu.getPin("PA3").getGPIOParameterValue("GPIO_PuPd"));
		assertEquals("GPIO_PULLUP", mcu.getPin("PA13").getGPIOParameterValue("GPIO_PuPd"));
		assertEquals("GPIO_SPEED_FREQ_LOW", mcu.getPin("PA5").getGPIOParameterValue("GPIO_Speed"));
		// connectivity IP on an F4 with DB >= 140
		assertEquals("GPIO_SPEED_FREQ_VERY_HIGH", mcu.getPin("PA2").getGPIOParameterValue("GPIO_Speed"));
		assertEquals("GPIO_MODE_AF_PP", mcu.getPin("PA2").getGPIOParameterValue("GPIO_Mode"));
		assertEquals("LED", mcu.getPin("PA5").getPinLabel());

		// Both pins become GPIO outputs without firing events, so their speed choices can be
		// compared.
		mcu.getPin("PC8").setSignalNoFire("GPIO_Output");
		mcu.getPin("PC13").setSignalNoFire("GPIO_Output");
		RefParameter speed8 = parameter(mcu.getPin("PC8").getGPIOParameters(), "GPIO_Speed");
		RefParameter speed13 = parameter(mcu.getPin("PC13").getGPIOParameters(), "GPIO_Speed");
		// PC8 offers all four speed values.
		assertEquals(4, speed8.getPossibleValues().size());
		// pin override: PC13 allows the low speed only
		assertEquals(1, speed13.getPossibleValues().size());
		assertEquals("GPIO_SPEED_FREQ_LOW", speed13.getPossibleValues().get(0).getValue());
	}

	/**
	 * fail throws, so the null return is never reached.
	 */
	private static RefParameter parameter(List<RefParameter> list, String name) {
		for (RefParameter p : list)
			if (p.getName().equals(name))
				return p;
		fail(name + " not in " + list);
		return null;
	}

	@Test
	public void parameterValueNamingUserConstantsIsCalculated() throws Exception {
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
		// BAUD=9600, BAUD_X2=BAUD*2, USART2.BaudRate=BAUD_X2
		assertEquals("BAUD_X2", mcu.getIP("USART2").getParameterValue("BaudRate", null));
		// The stored value keeps the constant name; the calculated one resolves BAUD_X2 through
		// BAUD: 9600 * 2 = 19200.
		assertEquals("19200", mcu.getIP("USART2").getParameterCalculatedValue("BaudRate", null));
	}

	@Test
	public void userConstantsAreReplacedAsWholeNamesAndHexLiteralsTakeSuffixes() throws Exception {
		Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
		// F is a user constant of 16; the F inside 0xF must not be replaced, so the result is 16 *
		// 15 = 240.
		mcu.getDefines().put("F", "16");
		mcu.getIP("USART2").setParameterValue("BaudRate", "F*0xF");
		assertEquals("240", mcu.getIP("USART2").getParameterCalculatedValue("BaudRate", null));
		// The U suffix is ignored: 0x10 is 16, plus BAUD 9600 gives 9616.
		mcu.getIP("USART2").setParameterValue("BaudRate", "0x10U+BAUD");
		assertEquals("9616", mcu.getIP("USART2").getParameterCalculatedValue("BaudRate", null));
	}

	@Test
	public void nvicVectorWithAConditionButNoDiagnosticLoads() throws Exception {
		// Copies the database, adds a Condition attribute to the FLASH_IRQn entry of the F4 NVIC
		// modes file, and points Mcu at the copy.
		File db = tmp.newFolder("db");
		FileUtils.copyDirectory(new File("src/main/resources/db"), db);
		File modes = new File(db, "mcu/IP/NVIC-F4_Modes.xml");
		String xml = FileUtils.readFileToString(modes, "UTF-8");
		FileUtils.writeStringToFile(modes, xml.replace("Value=\"FLASH_IRQn:Y\"",
				"Value=\"FLASH_IRQn:Y\" Condition=\"PriorityGroup!=NVIC_PRIORITYGROUP_0\""), "UTF-8");
		Mcu.setDataBasePath(db.getPath(), true);
		try {
			Mcu mcu = Mcu.loadConfiguration(IOC + "STM32F401RETx.ioc");
			assertNotNull(mcu.getNVICService().getNvicVector("FLASH_IRQn"));
			assertTrue(mcu.getNVICService().getNvicVector("USART2_IRQn").isEnabled());
		} finally {
			// Restores the shipped database for the other tests, which share the static path.
			Mcu.setDataBasePath("src/main/resources/db/", true);
		}
	}

	@Test
	public void unknownMcuAndProjectNamingAnMcuTheDatabaseLacksAreRefused() throws Exception {
		try {
			// An unknown name fails with a DbException whose message names the part.
			Mcu.loadMcu("STM32X999ZZTx");
			fail("unknown MCU loaded");
		} catch (DbException e) {
			assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("STM32X999ZZTx"));
		}
		// A project holding only the Mcu.Name of an unknown part is refused the same way.
		Properties conf = new Properties();
		conf.setProperty("Mcu.Name", "STM32X999ZZTx");
		File ioc = tmp.newFile("unknown.ioc");
		try (OutputStream out = new FileOutputStream(ioc)) {
			conf.store(out, null);
		}
		try {
			Mcu.loadConfiguration(ioc.getPath());
			fail("project of an unknown MCU opened");
		} catch (DbException e) {
			assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("STM32X999ZZTx"));
		}
	}

	@Test
	public void conditionsCombineSemaphoresAndParameterValues() throws Exception {
		LogicalParser parser = new LogicalParser();
		parser.addSemaphore("A", new SemaphoreTrue("A"));
		parser.addSemaphore("B", new SemaphoreTrue("B"));
		// A and B are true and C, never added, counts as false: A & !(false | false) is true.
		assertTrue(parser.checkCondition("A & !(C | !B)"));
		assertFalse(parser.checkCondition("A & C"));
		// A null condition counts as true.
		assertTrue(parser.checkCondition(null));
		parser.removeSemaphore("A");
		// Once removed, a semaphore's name counts as false again.
		assertFalse(parser.checkCondition("A"));
		IP nvic = Mcu.loadMcu("STM32F401RETx").getNVICService();
		// On a freshly loaded part the priority group is NVIC_PRIORITYGROUP_4, so both the = and
		// the != comparison against the parameter hold.
		assertTrue(nvic.parser.checkCondition("PriorityGroup=NVIC_PRIORITYGROUP_4", nvic, null));
		assertTrue(nvic.parser.checkCondition("PriorityGroup!=NVIC_PRIORITYGROUP_2", nvic, null));
	}
}
