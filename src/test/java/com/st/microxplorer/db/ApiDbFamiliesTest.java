/*
 * Exercises the families database loader and its queries against the shipped families.xml and
 * against copies assembled in a temporary folder. Every instance comes from load, which calls the
 * static setDataBasePath before loadFamilies, so each test names its folder explicitly instead of
 * relying on an earlier setting. Helpers turn MCU lists into reference names, build
 * requested-peripheral filters and look up a peripheral's maximum count. The patch tests add files
 * under patch/ to show extra sub-families, MCUs and peripherals joining the main document, and the
 * error test checks the DbException messages for missing, broken and unwritable files.
 */
package com.st.microxplorer.db;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Queries of the families database on the shipped db/mcu/families.xml.
 */
public class ApiDbFamiliesTest {

	/**
	 * Ends with a slash, the same form the temporary roots get below by appending "/".
	 */
	private static final String DB = "src/main/resources/db/";

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so each test can call
	 * newFolder("db") once without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reloaded from the shipped database before every test, so no test sees another's changes.
	 */
	private ApiDbFamilies db;

	@Before
	public void load() throws DbException {
		db = load(DB);
	}

	/**
	 * The path must be set before loadFamilies, which reads from it; a missing or unparsable file
	 * surfaces as the DbException checked in the error test.
	 */
	private static ApiDbFamilies load(String path) throws DbException {
		ApiDbFamilies.setDataBasePath(path);
		ApiDbFamilies api = new ApiDbFamilies();
		api.loadFamilies();
		return api;
	}

	/**
	 * Keeps the query's order, so the list assertions also check the order MCUs come back in.
	 */
	private static List<String> refNames(List<McuInfo> mcus) {
		List<String> names = new ArrayList<String>();
		for (McuInfo mcu : mcus)
			names.add(mcu.getRefName());
		return names;
	}

	/**
	 * Only entries flagged isRequested narrow the MCU list. The count acts as a minimum: USART 3
	 * excludes the STM32F051R8Tx, whose maximum is 2.
	 */
	private static PeriphInfo requested(String name, int count) {
		PeriphInfo periph = new PeriphInfo(name, 0);
		periph.isRequested = true;
		periph.setRequestedOccur(count);
		return periph;
	}

	/**
	 * Returns -1 when no entry has the name, which tests use to assert that a part lacks a
	 * peripheral; the match here is case-sensitive.
	 */
	private static int maxOf(List<PeriphInfo> periphs, String name) {
		for (PeriphInfo periph : periphs)
			if (periph.getPeriphName().equals(name))
				return periph.getMaxOccur();
		return -1;
	}

	@Test
	public void queriesReadTheShippedDatabase() throws DbException {
		// Lists come back comma-joined in document order; "ST" selects all families, and names
		// match regardless of case, as stm32f4 shows.
		assertEquals("STM32F4,STM32F0", db.getFamiliesList());
		assertEquals("STM32F401,STM32F407,STM32F0x0,STM32F0x1", db.getSubFamiliesList("ST"));
		assertEquals("STM32F401,STM32F407", db.getSubFamiliesList("stm32f4"));
		assertEquals("STM32F030R8Tx,STM32F051R8Tx", db.getMcusListFromFamiliesDB("STM32F0"));
		assertEquals("LQFP100", db.getPackagesListFromFamiliesDB("STM32F4", "STM32F407VGTx"));
		assertEquals(Arrays.asList("STM32F401RETx", "STM32F407VGTx", "STM32F030R8Tx", "STM32F051R8Tx"),
				db.getAllMcusList(false));
		// Packages over all families, each listed once even though four MCUs share them.
		assertEquals(Arrays.asList("LQFP64", "LQFP100"), db.getPackageListFromFamilyDB(new McuInfo("ST", "")));
		assertEquals("LQFP100", db.getPackageFromRefName("stm32f407vgtx"));
		// An unknown reference name gives null rather than an exception.
		assertNull(db.getPackageFromRefName("STM32F7"));

		List<PeriphInfo> f051 = db.getPeriphFromRefName("STM32F051R8Tx");
		assertEquals(1, maxOf(f051, "DAC"));
		assertEquals(2, maxOf(f051, "USART"));
		// The STM32F030R8Tx lists no DAC, so maxOf falls through to -1.
		assertEquals(-1, maxOf(db.getPeriphFromRefName("STM32F030R8Tx"), "DAC"));

		// Extremes over all MCUs; the EEPROM maximum of 0 means no shipped part has any.
		assertEquals(64, db.getMinFlashSize());
		assertEquals(1024, db.getMaxFlashSize());
		assertEquals(8, db.getMinRamSize());
		assertEquals(192, db.getMaxRamSize());
		assertEquals(50, db.getMinIOCount());
		assertEquals(82, db.getMaxIOCount());
		assertEquals(0, db.getMaxE2PromSize());

		// An empty peripheral list applies no peripheral filter; the sub-family alone narrows the
		// result to the one STM32F407 part.
		McuInfo f407 = db.getMcuListFromFamilyDB(new McuInfo("STM32F4", "STM32F407", ""), Collections.<PeriphInfo>emptyList()).get(0);
		assertEquals("STM32F407VGTx", f407.getRefName());
		assertEquals("STM32F4", f407.getFamilyName());
		assertEquals("LQFP100", f407.getPackName());
		assertEquals(1024, f407.getFlash());
		assertEquals(192, f407.getRamSize());
		assertEquals(82, f407.getIo());
	}

	@Test
	public void mcuListFollowsFamilyLinePackageSizesAndPeripherals() throws DbException {
		List<PeriphInfo> none = new ArrayList<PeriphInfo>();
		// "ST" with empty sub-family and package and no filter returns every MCU, four here.
		assertEquals(4, db.getMcuListFromFamilyDB(new McuInfo("ST", "", ""), none).size());
		assertEquals(Arrays.asList("STM32F030R8Tx", "STM32F051R8Tx"),
				refNames(db.getMcuListFromFamilyDB(new McuInfo("STM32F0", "", ""), none)));
		assertEquals(Arrays.asList("STM32F051R8Tx"),
				refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", "stm32f0x1", ""), none)));
		assertEquals(Arrays.asList("STM32F407VGTx"),
				refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", "", "LQFP100"), none)));

		// Sizes act as lower bounds: flash 512 and RAM 100 exclude the STM32F401RETx, whose RAM is
		// 96, and both F0 parts, leaving the part with 1024 flash and 192 RAM.
		McuInfo sizes = new McuInfo("ST", "");
		sizes.setFlashSize(512);
		sizes.setRamSize(100);
		assertEquals(Arrays.asList("STM32F407VGTx"), refNames(db.getMcuListFromFamilyDB(sizes, none)));
		McuInfo io = new McuInfo("ST", "");
		io.setIOCount(51);
		// Only the part at the minimum IO count of 50 falls below 51, leaving three.
		assertEquals(3, db.getMcuListFromFamilyDB(io, none).size());
		McuInfo eeprom = new McuInfo("ST", "");
		eeprom.setE2prom(1);
		// Any EEPROM demand excludes everything, since the largest EEPROM is 0.
		assertTrue(db.getMcuListFromFamilyDB(eeprom, none).isEmpty());

		// Requests match names regardless of case (usart) and must all hold together: USART 3 plus
		// DAC 1 leaves only the STM32F407VGTx.
		assertEquals(Arrays.asList("STM32F407VGTx", "STM32F051R8Tx"),
				refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", ""), Arrays.asList(requested("DAC", 1)))));
		assertEquals(Arrays.asList("STM32F401RETx", "STM32F407VGTx"),
				refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", ""), Arrays.asList(requested("usart", 3)))));
		assertEquals(Arrays.asList("STM32F407VGTx"), refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", ""),
				Arrays.asList(requested("USART", 3), requested("DAC", 1)))));
		// listed but not requested: no filtering
		assertEquals(4, db.getMcuListFromFamilyDB(new McuInfo("ST", ""),
				Arrays.asList(new PeriphInfo("ETH", 1))).size());
	}

	@Test
	public void peripheralMaximaAndSizeRanges() throws DbException {
		// Each maximum is the largest over the family's MCUs: 6 USARTs across all families,
		// against 2 on the STM32F051R8Tx alone.
		List<PeriphInfo> all = db.getPeriphInfoListFromFamilyDB(new McuInfo("ST", ""));
		assertEquals(6, maxOf(all, "USART"));
		assertEquals(3, maxOf(all, "ADC"));
		assertEquals(14, maxOf(all, "TIM"));
		List<PeriphInfo> f0 = db.getPeriphInfoListFromFamilyDB(new McuInfo("STM32F0", ""));
		assertEquals(9, maxOf(f0, "TIM"));
		assertEquals(-1, maxOf(f0, "ETH"));

		// Each key maps to {min, max} over the family's MCUs; STM32F0 flash is 64 at both ends,
		// and an unknown family gives null rather than an empty map.
		Map<String, int[]> f4 = db.getParametersRangeFromFamilyDB(new McuInfo("STM32F4", ""));
		assertArrayEquals(new int[] { 512, 1024 }, f4.get("Flash"));
		assertArrayEquals(new int[] { 96, 192 }, f4.get("Ram"));
		assertArrayEquals(new int[] { 50, 82 }, f4.get("IO"));
		assertArrayEquals(new int[] { 0, 0 }, f4.get("E2prom"));
		assertArrayEquals(new int[] { 64, 64 }, db.getParametersRangeFromFamilyDB(new McuInfo("STM32F0", "")).get("Flash"));
		assertNull(db.getParametersRangeFromFamilyDB(new McuInfo("STM32F7", "")));
	}

	@Test
	public void patchFilesAreAddedAfterTheMainFile() throws Exception {
		// Assembles db/mcu/families.xml from the shipped file plus db/patch/extra holding a second
		// families.xml and an unrelated other.xml, which must not break loading.
		File root = tmp.newFolder("db");
		new File(root, "mcu").mkdir();
		Files.copy(new File(DB, "mcu/families.xml").toPath(), new File(root, "mcu/families.xml").toPath());
		new File(root, "patch/extra").mkdirs();
		Files.copy(new File("src/test/resources/db/patch/extra/families.xml").toPath(),
				new File(root, "patch/extra/families.xml").toPath());
		Files.write(new File(root, "patch/extra/other.xml").toPath(), "<x/>".getBytes());

		ApiDbFamilies patched = load(root.getPath() + "/");
		// The patch's sub-family STM32F411 follows those of the main file.
		assertEquals("STM32F401,STM32F407,STM32F411", patched.getSubFamiliesList("STM32F4"));
		McuInfo ram = new McuInfo("STM32F4", "");
		ram.setRamSize(100);
		// The patched STM32F411RETx meets the RAM bound of 100 and comes after the main file's
		// part, with its own package.
		List<McuInfo> mcus = patched.getMcuListFromFamilyDB(ram, new ArrayList<PeriphInfo>());
		assertEquals(Arrays.asList("STM32F407VGTx", "STM32F411RETx"), refNames(mcus));
		assertEquals("LQFP64", mcus.get(1).getPackName());
		// The maxima cover the patch's MCU as well.
		assertEquals(5, maxOf(patched.getPeriphInfoListFromFamilyDB(new McuInfo("ST", "")), "I2S"));
		// only the main document counts for the families list
		assertEquals("STM32F4,STM32F0", patched.getFamiliesList());
	}

	@Test
	public void patchSubFamilyNamedLikeThePrefixOfAListedOneIsListed() throws Exception {
		// The patch's sub-family is renamed STM32F40, a prefix of both listed names; the expected
		// list shows it is appended as a separate name, not taken as already present.
		File root = tmp.newFolder("db");
		new File(root, "mcu").mkdir();
		Files.copy(new File(DB, "mcu/families.xml").toPath(), new File(root, "mcu/families.xml").toPath());
		new File(root, "patch/extra").mkdirs();
		String patch = new String(Files.readAllBytes(new File("src/test/resources/db/patch/extra/families.xml").toPath()));
		Files.write(new File(root, "patch/extra/families.xml").toPath(),
				patch.replace("SubFamily Name=\"STM32F411\"", "SubFamily Name=\"STM32F40\"").getBytes());

		assertEquals("STM32F401,STM32F407,STM32F40", load(root.getPath() + "/").getSubFamiliesList("STM32F4"));
	}

	@Test
	public void saveFamiliesConfigWritesTheDocumentBack() throws Exception {
		// Saves into a fresh db/mcu folder, then loads from there, so the saved file is read back
		// as the main document.
		File root = tmp.newFolder("db");
		new File(root, "mcu").mkdir();
		db.saveFamiliesConfig(new File(root, "mcu/families.xml").getPath());

		ApiDbFamilies saved = load(root.getPath() + "/");
		assertEquals(db.getFamiliesList(), saved.getFamiliesList());
		assertEquals(db.getAllMcusList(false), saved.getAllMcusList(false));
		// A filtered query is compared too, so peripheral data must survive the round trip, not
		// only the names.
		assertEquals(refNames(db.getMcuListFromFamilyDB(new McuInfo("ST", ""), Arrays.asList(requested("DAC", 1)))),
				refNames(saved.getMcuListFromFamilyDB(new McuInfo("ST", ""), Arrays.asList(requested("DAC", 1)))));
	}

	@Test
	public void errorsAreReportedAsDbException() throws Exception {
		try {
			// The folder has no mcu/families.xml, so loading fails at the open.
			load(tmp.getRoot().getPath() + "/none/");
			fail("missing families.xml");
		} catch (DbException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot open file : "));
		}

		try {
			// An empty family name raises a DbException with a fixed message instead of returning
			// an empty list.
			db.getPeriphInfoListFromFamilyDB(new McuInfo("", ""));
			fail("no family name");
		} catch (DbException e) {
			assertEquals("Family Name is missing.", e.getMessage());
		}

		File root = tmp.newFolder("db");
		new File(root, "mcu").mkdir();
		Files.copy(new File(DB, "mcu/families.xml").toPath(), new File(root, "mcu/families.xml").toPath());
		new File(root, "patch").mkdir();
		// A file directly under patch/ is read as well; this truncated one makes loading fail, and
		// the message names its absolute path.
		File broken = new File(root, "patch/families.xml");
		Files.write(broken.toPath(), "<Families".getBytes());
		try {
			load(root.getPath() + "/");
			fail("broken patch file");
		} catch (DbException e) {
			assertEquals("error with : " + broken.getAbsolutePath(), e.getMessage());
		}

		try {
			// Missing parent folders are not created, so the save fails with a DbException.
			db.saveFamiliesConfig(new File(tmp.getRoot(), "no/such/dir/families.xml").getPath());
			fail("unwritable file");
		} catch (DbException e) {
			assertTrue(e.getMessage().startsWith("Cannot save current configuration into "));
		}
	}
}
