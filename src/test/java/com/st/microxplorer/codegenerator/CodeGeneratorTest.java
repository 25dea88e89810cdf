package com.st.microxplorer.codegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mcu.Mcu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGeneratorTest {

	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + File.separator;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String ws;

	@Before
	public void openProject() throws Exception {
		Mcu.setDataBasePath(DB, true);
		Mcu.loadConfiguration("src/test/resources/codegen/STM32F051R8Tx.ioc");
		ws = new File(tmp.getRoot(), "ws").getPath();
	}

	@After
	public void resetOptions() {
		CodeGenerator.setUseTemplateArguments(false);
		CodeGenerator.setsExternalDefaultTemplateFolder(null);
		CodeGenerator.setsExternalDefaultDestinationFolder(null);
		CodeGenerator.setKeepUserCode(true);
		CodeGenerator.setHalFullAssert(false);
		CodeGenerator.setHalCompliantMode(false);
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(ws, path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void generatesTheProjectSources() throws Exception {
		// another project first: its user constants are defined in its main.h, its init order
		// (USART2 after ADC1) leaves no trace in the next project's
		Mcu.loadConfiguration("src/test/resources/ioc/STM32F401RETx.ioc");
		CodeGenerator.generateCode(ws, DB, DB);
		assertTrue(read("Src/usart.c").contains("huart2.Init.BaudRate = BAUD_X2;"));
		assertTrue(read("Inc/main.h"), read("Inc/main.h").contains("#define BAUD 9600\n#define BAUD_X2 BAUD*2\n"));
		ws = new File(tmp.getRoot(), "ws051").getPath();
		Mcu.loadConfiguration("src/test/resources/codegen/STM32F051R8Tx.ioc");

		CodeGenerator.generateCode(ws, DB, DB);
		assertEquals("DONE", CodeGenerator.getStatus());

		String main = read("Src/main.c");
		int gpio = main.indexOf("  MX_GPIO_Init();");
		int adc = main.indexOf("  MX_ADC_Init();");
		int usart = main.indexOf("  MX_USART2_UART_Init();");
		assertTrue(main, gpio > 0 && adc > gpio && usart > adc && main.contains("  MX_DAC_Init();"));

		String adcFile = read("Src/adc.c");
		assertTrue(adcFile, adcFile.contains("hadc.Instance = ADC1;")
				&& adcFile.contains("hadc.Init.ClockPrescaler = ADC_CLOCK_SYNC_PCLK_DIV4;")
				&& adcFile.contains("sConfig.SamplingTime = ADC_SAMPLETIME_28CYCLES_5;"));
		assertTrue(read("Src/usart.c").contains("huart2.Init.BaudRate = 9600;"));
		assertTrue(read("Src/dac.c").contains("sConfig.DAC_Trigger = DAC_TRIGGER_SOFTWARE;"));
		// both output pins of port A in one call
		assertTrue(read("Src/gpio.c").contains("HAL_GPIO_WritePin(GPIOA, GPIO_PIN_5|GPIO_PIN_6, GPIO_PIN_SET);"));
		String it = read("Src/stm32f0xx_it.c");
		assertTrue(it, it.contains("void USART2_IRQHandler(void)") && it.contains("HAL_UART_IRQHandler(&huart2);"));
		assertTrue(read("Src/usart.c").contains("HAL_NVIC_SetPriority(USART2_IRQn, 3, 0);"));
		assertTrue(read("Inc/stm32f0xx_hal_conf.h").contains("#define HAL_ADC_MODULE_ENABLED"));

		assertTrue(CodeGenerator.getListOfGeneratedFiles().get("sources")
				.contains(new File(ws, "Src/main.c").getPath()));
		assertTrue(CodeGenerator.getListOfRefComponent().get("sources")
				.contains("Drivers/STM32F0xx_HAL_Driver/Src/stm32f0xx_hal_adc.c"));
	}

	@Test
	public void rendersExtraTemplates() throws Exception {
		String dest = tmp.newFolder("dest").getPath();
		CodeGenerator.setUseTemplateArguments(true);
		CodeGenerator.setsExternalDefaultTemplateFolder(new File("src/test/resources/codegen/tpl").getAbsolutePath());
		CodeGenerator.setsExternalDefaultDestinationFolder(dest);
		CodeGenerator.generateCode(ws, DB, DB);
		String out = new String(Files.readAllBytes(new File(dest, "Common/IPConfig.c").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(out, out.contains("/* STM32F051R8Tx */") && out.contains("void MX_USART2_UART_Init(void);"));

		// -dest_path alone: the default extra template of the database
		CodeGenerator.setsExternalDefaultTemplateFolder(null);
		CodeGenerator.generateCode(ws, DB, DB);
		assertEquals("DONE", CodeGenerator.getStatus());
		out = new String(Files.readAllBytes(new File(dest, "mcu_config.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.startsWith("MCU: STM32F051R8Tx (STM32F0)\nPins:\n  PA0: ADC_IN0\n"));
	}

	@Test
	public void appliesTheCodeOptions() throws Exception {
		CodeGenerator.setHalFullAssert(true);
		CodeGenerator.generateCode(ws, DB, DB);
		assertTrue(read("Inc/stm32f0xx_hal_conf.h").contains("\n#define USE_FULL_ASSERT    1U"));
		File main = new File(ws, "Src/main.c");
		String edited = read("Src/main.c").replace("/* USER CODE BEGIN 2 */", "/* USER CODE BEGIN 2 */\n  blink();");
		Files.write(main.toPath(), edited.getBytes(StandardCharsets.UTF_8));

		CodeGenerator.generateCode(ws, DB, DB);
		assertTrue(read("Src/main.c").contains("  blink();"));

		CodeGenerator.setKeepUserCode(false);
		CodeGenerator.generateCode(ws, DB, DB);
		assertFalse(read("Src/main.c").contains("blink();"));

		// HAL compliant: the peripherals are initialised in main, their MSP in the MSP file
		ws = new File(tmp.getRoot(), "hal").getPath();
		CodeGenerator.setHalCompliantMode(true);
		CodeGenerator.generateCode(ws, DB, DB);
		assertFalse(new File(ws, "Src/usart.c").exists());
		String halMain = read("Src/main.c");
		assertTrue(halMain, halMain.contains("\nvoid MX_USART2_UART_Init(void)\n{")
				&& halMain.contains("huart2.Init.BaudRate = 9600;"));
		assertTrue(read("Src/stm32f0xx_hal_msp.c").contains("void HAL_UART_MspInit(UART_HandleTypeDef* uartHandle)"));
	}

	@Test
	public void anUnwritableWorkspaceIsAnErrorOnlyForThatRun() throws Exception {
		File notADir = tmp.newFile("file");
		CodeGenerator.generateCode(new File(notADir, "ws").getPath(), DB, DB);
		assertEquals("ERROR", CodeGenerator.getStatus());
		CodeGenerator.generateCode(ws, DB, DB);
		assertEquals("DONE", CodeGenerator.getStatus());
		assertTrue(new File(ws, "Src/main.c").isFile());
	}
}
