/*
 * Starts the whole program once through ADC.main with a test project, then drives the ADC window
 * as a user would. It double-clicks an instance in the main tree, edits rows of the property
 * sheet, presses OK or Cancel, and reads back what the save command writes. All tests share one
 * running program and one MainFrame, so most of them reopen their project with the open command
 * before acting. Every Swing access runs through invokeAndWait, so it happens on the event thread
 * and the test waits for it to finish. Saved projects are plain Properties files keyed as
 * instance.parameter.
 */
package com.st.microxplorer.plugins.ip.adc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.st.microxplorer.maingui.MainFrame;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.CommandLineManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started by ADC.main with a project holding ADC1 (pins IN0, IN1, IN4), its ADC
 * window opened from the IP list and driven through its property sheet.
 */
public class ADCPluginTest {

	private static final String PROJECT = new File("src/test/resources/adc/adc.ioc").getAbsolutePath();
	/**
	 * Set once in start; openAdc and treeText reach the main tree through it.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		// Swing windows cannot be created headless, so the assumption skips the whole class
		// instead of failing it.
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// the plug-in is then there only through ADC.main's debug registration
		System.setProperty("PLUGIN_NOLOAD", "ADC");
		// The property must already be set when main runs, because main reads it while starting;
		// the project path is the only argument.
		ADC.main(new String[] { PROJECT });
		// An empty task waits until everything ADC.main queued on the event thread has run, so the
		// frame exists when it is fetched below.
		SwingUtilities.invokeAndWait(() -> { });
		// The cast gives the helpers getMainPanel, from which they take the IP tree.
		frame = (MainFrame) STM32CubeMX.getIMainFrame();
	}

	@AfterClass
	public static void stop() {
		// Removes the flag so later test classes in the same JVM do not see it.
		System.clearProperty("PLUGIN_NOLOAD");
	}

	@Test
	public void debugStartRegistersThePluginAndOpensTheProject() {
		assertEquals("STM32F401RETx", Mcu.getMcu().getName());
		// Looking up the plug-in by instance name ADC1 must return this very class.
		assertEquals(ADC.class, IpPluginManagement.getPlugin("ADC1").getClass());
	}

	/** More conversions add ranks; the channel and the count reach the saved project; Cancel undoes. */
	@Test
	public void configureTheAdcFromTheMainWindow() throws Exception {
		// Reopening discards whatever other tests changed in the shared program, since JUnit does
		// not fix the order of tests.
		assertTrue(CommandLineManager.runCommand("open " + PROJECT));
		Window window = openAdc("ADC1");
		PropertySheetTable table = find(window, PropertySheetTable.class, null);
		// nth 0 picks the first row with this name. Setting 3 rebuilds the sheet, and count then
		// finds three Rank rows.
		edit(table, "Number Of Conversion", 0, "3");
		assertEquals(3, count(table, "Rank"));
		// nth 1 is the second Channel row, that of the second rank, which the save below writes
		// under the key Channel-1.
		edit(table, "Channel", 1, "ADC_CHANNEL_4");
		click(window, "OK");
		// isDisplayable turns false only after dispose, so this proves that OK disposed the window
		// and did not merely hide it.
		assertFalse(window.isDisplayable());

		Properties saved = save();
		// Keys join the instance, the parameter, a zero-based index and the group: the third rank
		// is Rank-2 and holds the value 3.
		assertEquals("3", saved.getProperty("ADC1.NbrOfConversion"));
		assertEquals("ADC_CHANNEL_4", saved.getProperty("ADC1.Channel-1#ChannelRegularConversion"));
		assertEquals("3", saved.getProperty("ADC1.Rank-2#ChannelRegularConversion"));

		window = openAdc("ADC1");
		table = find(window, PropertySheetTable.class, null);
		// Shrinking to one conversion leaves one Rank row; the Cancel below must throw this change
		// away.
		edit(table, "Number Of Conversion", 0, "1");
		assertEquals(1, count(table, "Rank"));
		click(window, "Cancel");
		saved = save();
		assertEquals("3", saved.getProperty("ADC1.NbrOfConversion"));
		assertEquals("ADC_CHANNEL_4", saved.getProperty("ADC1.Channel-1#ChannelRegularConversion"));
		// NonPinoutModes has one comma-separated entry per rank, so three entries mean Cancel kept
		// all three ranks.
		assertEquals(3, saved.getProperty("ADC1.NonPinoutModes").split(",").length);
	}

	/** The close box disposes the window, so that its windowClosed listeners run. */
	@Test
	public void closeBoxDisposesTheAdcWindow() throws Exception {
		assertTrue(CommandLineManager.runCommand("open " + PROJECT));
		Window window = openAdc("ADC1");
		// WINDOW_CLOSING is the event the close box sends, dispatched on the event thread as a
		// real click would be.
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		assertFalse("the close box only hid the window", window.isDisplayable());
	}

	/** A value the user gave to one rank is drawn bold on that rank only, also after a rebuild. */
	@Test
	public void userChangedStateStaysOnItsRank() throws Exception {
		assertTrue(CommandLineManager.runCommand("open " + PROJECT));
		Window window = openAdc("ADC1");
		PropertySheetTable table = find(window, PropertySheetTable.class, null);
		// Three ranks, then the second Rank row is given 3, then a fourth conversion rebuilds the
		// sheet. The user mark must follow the second rank through the rebuild.
		edit(table, "Number Of Conversion", 0, "3");
		edit(table, "Rank", 1, "3");
		edit(table, "Number Of Conversion", 0, "4");
		boolean[] bold = new boolean[1];
		// Finds the first Rank row and asks the table to prepare that value cell exactly as
		// painting would, then reads the font.
		SwingUtilities.invokeAndWait(() -> {
			int row = 0;
			while (!"Rank".equals(table.getSheetModel().getPropertySheetElement(row).getName())) {
				row++;
			}
			bold[0] = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getFont().isBold();
		});
		// Cancel comes before the assertion so the window is closed for later tests even when the
		// check fails.
		click(window, "Cancel");
		assertFalse("the first Rank row is drawn as changed by the user", bold[0]);
	}

	/** A common setting edited on the master ADC1 goes to ADC2, where it is read-only. */
	@Test
	public void commonSettingGoesToThePartnerAdc() throws Exception {
		// Opens another project in which ADC1 and ADC2 are both set up.
		assertTrue(CommandLineManager.runCommand("open " + new File("src/test/resources/adc/f407.ioc").getAbsolutePath()));
		Window window = openAdc("ADC1");
		edit(find(window, PropertySheetTable.class, null), "Clock Prescaler", 0, "ADC_CLOCK_SYNC_PCLK_DIV4");
		click(window, "OK");
		assertEquals("ADC_CLOCK_SYNC_PCLK_DIV4", save().getProperty("ADC2.ClockPrescaler"));

		window = openAdc("ADC2");
		PropertySheetTable table = find(window, PropertySheetTable.class, null);
		// Row 1, column 1 is the value cell that holds the prescaler on the ADC2 sheet: it shows
		// ADC1's value and refuses editing.
		assertEquals("ADC_CLOCK_SYNC_PCLK_DIV4", table.getValueAt(1, 1));
		assertFalse(table.isCellEditable(1, 1));
		click(window, "Cancel");
	}

	/** The IP list shows the configuration state: a rank on a channel without its pin is KO. */
	@Test
	public void ipListShowsTheConfigurationState() throws Exception {
		assertTrue(CommandLineManager.runCommand("open " + PROJECT));
		// treeText runs the tree's cell renderer, so the state suffix is checked as the user sees
		// it.
		assertEquals("ADC1 (OK)", treeText("ADC1"));

		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(PROJECT)) {
			p.load(in);
		}
		// The copy asks for two regular conversions, the second on ADC_CHANNEL_9, a channel whose
		// pin the project does not set.
		p.setProperty("ADC1.NonPinoutModes", "0#ChannelRegularConversion,1#ChannelRegularConversion");
		p.setProperty("ADC1.NbrOfConversionFlag", "1");
		p.setProperty("ADC1.NbrOfConversion", "2");
		p.setProperty("ADC1.Channel-1#ChannelRegularConversion", "ADC_CHANNEL_9");
		// A temporary file removed when the JVM exits. Properties.store writes it back in the same
		// key=value format it was loaded from.
		File bad = File.createTempFile("badchannel", ".ioc");
		bad.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(bad)) {
			p.store(out, null);
		}
		assertTrue(CommandLineManager.runCommand("open " + bad.getPath()));
		assertEquals("ADC1 (KO)", treeText("ADC1"));
		// the state is that of the parameters now: one conversion drops the rank, Cancel puts it back
		Window window = openAdc("ADC1");
		edit(find(window, PropertySheetTable.class, null), "Number Of Conversion", 0, "1");
		assertEquals("ADC1 (OK)", treeText("ADC1"));
		click(window, "Cancel");
		assertEquals("ADC1 (KO)", treeText("ADC1"));
	}

	@Test
	public void reportHasAChapterForTheAdc() throws Exception {
		assertTrue(CommandLineManager.runCommand("open " + PROJECT));
		// Writes the report into a temporary PDF, then joins the text of every page (page numbers
		// start at 1) so each check finds its label on whatever page it falls.
		File pdf = File.createTempFile("report", ".pdf");
		pdf.deleteOnExit();
		assertTrue(CommandLineManager.runCommand("report " + pdf.getPath()));
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		String s = text.toString();
		// The message is the whole extracted text, so a failure shows what the report actually
		// holds.
		assertTrue(s, s.contains("1. ADC1"));
		assertTrue(s, s.contains("ADC_Regular_ConversionMode"));
		assertTrue(s, s.contains("Number Of Conversion"));
		assertTrue(s, s.contains("Channel 0"));
	}

	/**
	 * Sends a double click (click count 2) to the instance's row, then returns the first showing
	 * window that contains a property sheet. It fails with an AssertionError when no such window
	 * appears.
	 */
	private static Window openAdc(String instance) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = frame.getMainPanel().getTree();
			// The point 5 pixels inside the row's left edge, at half its height, lands on that
			// node's row.
			Rectangle r = tree.getRowBounds(row(tree, instance));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5,
					r.y + r.height / 2, 2, false));
		});
		// Window.getWindows also returns windows that are hidden or disposed, so isShowing skips
		// ADC windows closed by earlier tests.
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && find(w, PropertySheetTable.class, null) != null) {
				return w;
			}
		}
		throw new AssertionError("no ADC window");
	}

	/**
	 * Scans only the visible rows, comparing each node's toString with the given name; a name in a
	 * collapsed branch or absent altogether fails the test.
	 */
	private static int row(JTree tree, String node) {
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (tree.getPathForRow(row).getLastPathComponent().toString().equals(node)) {
				return row;
			}
		}
		throw new AssertionError(node + " not in the IP list");
	}

	private static String treeText(String node) throws Exception {
		String[] text = new String[1];
		// The one-element array carries the label text out of the lambda, which can capture only
		// effectively final locals. The renderer is called just as painting would call it.
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = frame.getMainPanel().getTree();
			int row = row(tree, node);
			Object value = tree.getPathForRow(row).getLastPathComponent();
			text[0] = ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, value, false, false, true, row,
					false)).getText();
		});
		return text[0];
	}

	/** Types (or picks) a value in the nth row of that name, as the user does. */
	private static void edit(PropertySheetTable table, String name, int nth, String value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// count is decremented only when the name matches. With nth 1, the first match
			// compares 1 with 0 and is skipped (count becomes 0), and the second match compares 0
			// with 0 and is edited.
			int count = nth;
			for (int row = 0; row < table.getRowCount(); row++) {
				if (name.equals(table.getSheetModel().getPropertySheetElement(row).getName()) && count-- == 0) {
					assertTrue(table.editCellAt(row, 1));
					Component editor = table.getEditorComponent();
					// A combo box takes its value through setSelectedItem; a text field needs the
					// action event that Enter would send before it commits.
					if (editor instanceof JComboBox) {
						((JComboBox<?>) editor).setSelectedItem(value);
					} else {
						((JTextField) editor).setText(value);
						((JTextField) editor).postActionEvent();
					}
					// Editing must have stopped, which means the value reached the model before
					// the caller reads the sheet.
					assertFalse(table.isEditing());
					return;
				}
			}
			// Errors thrown inside the task, including failed assertions, reach the test wrapped
			// in InvocationTargetException by invokeAndWait.
			throw new AssertionError(name + " not in the sheet");
		});
	}

	/**
	 * Runs off the event thread, straight after edit has waited for its change to land.
	 */
	private static int count(PropertySheetTable table, String name) {
		int n = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			n += name.equals(table.getSheetModel().getPropertySheetElement(row).getName()) ? 1 : 0;
		}
		return n;
	}

	private static void click(Window window, String button) throws Exception {
		// Looks up the button by its label text and clicks it on the event thread.
		SwingUtilities.invokeAndWait(() -> find(window, JButton.class, button).doClick());
	}

	private static Properties save() throws Exception {
		// Saves into a fresh temporary file through the save command and loads it back as
		// Properties, just as the test project itself is loaded.
		File file = File.createTempFile("adc", ".ioc");
		file.deleteOnExit();
		assertTrue(CommandLineManager.runCommand("save " + file.getPath()));
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	/**
	 * Depth-first search through child components in order; returns the first match, or null when
	 * there is none. When text is non-null, every component of the given type is cast to JButton,
	 * so text may only be used with button types.
	 */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
