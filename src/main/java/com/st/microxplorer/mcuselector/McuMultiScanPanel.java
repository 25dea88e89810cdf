/*
 * Builds an MCU selection panel in which filter choices and per-peripheral minimum instance counts
 * narrow a list of matching MCUs taken from the family database. Filter changes arrive through
 * propertyChange, which refreshes the available peripherals, their Max column and the MCU table.
 * Edits in the peripheral table reach a model listener that copies the requested count into the
 * shared PeriphInfo list and refills the MCU table. The hosting dialog calls OkAction or
 * cancelAction, then reads cancelled, getSelectedItem and getListofMcuScan; command-line commands
 * registered by the peripheral table offer the same actions.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.ApiDbFamilies;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.db.PeriphInfo;
import com.st.microxplorer.maingui.IMainframe;
import com.st.microxplorer.maingui.IconsList;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.util.CommandLineListener;
import com.st.microxplorer.util.CommandLineManager;
import com.st.microxplorer.util.GuiUtils;
import com.st.microxplorer.util.UtilMem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>
 * This panel displays the MCUs corresponding to the user selection.
 * On top, there is a panel to select Serie, Line,
 * Package, Flash, RAM, I/O.
 * In the middle, there is a table of peripherals for which the user can give the
 * minimum number of instances required, and a list of all MCUs matching the
 * selection from which the operator can choose a MCU.
 * </p>
 */

public class McuMultiScanPanel extends JPanel implements PropertyChangeListener {

	// panels managers
	private McuFilterPanel panelFilter;
	// a panel holding the peripherals selection and the MCUs list
	private JPanel panelCenter;
	//a panel that listed all peripherals items available
	private JPanel panelPeriph;
	// a panel that listed the MCUs items matching the selection
	private JPanel panelListOfMcu;
	// a scroll panel holding the MCUs table
	private JScrollPane scrollListofMcu;

	private McuListTable mcuTable;
	/**
	 * Package-visible; it holds one row per peripheral found at construction, and the listener in
	 * CreateListeners watches its model.
	 */
	PeriphSelectionTable periphTable = null;

	/**
	 * Shown by OkAction when no MCU row is selected; ERROR_MSG is also the title of every
	 * numeric-input error dialog in this panel.
	 */
	private final String NO_MCU_SELECTED = "Select an MCU from the list";
	private final String ERROR_MSG = "Error: New Project";

	/**
	 * Frame icon captured at construction and passed to every error dialog this panel opens.
	 */
	private Image m_dlgIcon;

	@SuppressWarnings("unused")
	private String anySubFamilies = "All";

	// Will be filled at init
	private ApiDbFamilies apiFamilyDB = null;

	// status of the dialog
	private boolean bCancel = false;
	/**
	 * View row of the confirmed MCU, set only by OkAction. The value -1 means no confirmed choice:
	 * getSelectedItem then reports -1, and getListofMcuScan returns an empty list when no filter
	 * is active.
	 */
	private int dblClickedOnIndex = -1;

	/**
	 * Hidden on a double click in the MCU table, and sent a closing event by the 'selector close'
	 * command.
	 */
	private JDialog m_clParentDialog;

	/**
	 * Filled only by fillPeripheralsTable from the filter state at construction. Its entries carry
	 * the requested counts, and fillMcusTable passes them to the database query.
	 */
	private List<PeriphInfo> listOfAllPeriphInfo = null;
	/**
	 * Refilled on each filter change; it drives availability (icon, gray text, editability) and
	 * the Max column.
	 */
	private List<PeriphInfo> listOfAvailablePeriphInfo ;
	/**
	 * Replaced by each fillMcusTable call (by an empty list after a DbException) and trimmed in
	 * place by getListofMcuScan when no filter is active.
	 */
	List<McuInfo> listMcusMatch = null;

	/**
	 * 15x15 icons that IconRenderer shows for available and unavailable peripherals.
	 */
	private final Icon iconOn = IconsList.LedOn.getIcon(15, 15);
	private final Icon iconOff = IconsList.LedOff.getIcon(15, 15);

	/**
	 * Widths in pixels: 200 for the peripheral panel, 450 preferred and 350 minimum for the MCU
	 * panel; heights come from the peripheral row count.
	 */
	private final int iPeriphPanelSizeCte = 200;
	private final int iMcuPanelSizeCte = 450;
	private final int iMcuPanelMinSizeCte = 350;

	/**
	 * Source of the root frame and its icon for the error dialogs.
	 */
	IMainframe mFrame;

	/**
	 * Prefix under which this dialog's table and filter preferences are saved and restored.
	 */
	private final String DIALOG_KEY = "mcuselector";

	// listeners added in CreateListeners, kept so removeListeners can detach them
	private MouseAdapter mcuTableMouseListener;
	private TableModelListener periphModelListener;

	/**
	 * Build the graphical user interface.
	 *
	 */
	public McuMultiScanPanel(JDialog clParentDialog, IMainframe frame) {

		m_clParentDialog = clParentDialog;

		mFrame = frame;

		// Cached here because the error dialogs shown later all reuse the frame icon.
		m_dlgIcon = mFrame.getRootFrame().getIconImage();

		// Both lists must exist before fillPeripheralsTable runs, because it clears and fills
		// them.
		listOfAllPeriphInfo = new ArrayList<PeriphInfo>();
		listOfAvailablePeriphInfo= new ArrayList<PeriphInfo>();

		UtilMem.printUsedHeapMemory("McuScanDialog");

		setLayout(new BorderLayout());

		// The family database feeds both the peripheral list and the MCU query, so it must be set
		// before the filter panel and the tables are filled.
		apiFamilyDB = frame.getMainPanel().getFamilyDBManager();
		/* create the filter panel at north */
		this.panelFilter = new McuFilterPanel(apiFamilyDB);
		panelFilter.setBorder(BorderFactory.createTitledBorder("MCU Filters"));
		add(panelFilter, BorderLayout.NORTH);

		// Only the SubFamilyChanged, PackageChanged and SliderChanged events from the filter panel
		// are acted on in propertyChange.
		panelFilter.addMyPropertyChangeListener(this);

		//name the filter panel
		panelFilter.setName("filters");

		//create peripheral selector panel at center
		panelPeriph = new JPanel();
		panelPeriph.setBorder(BorderFactory.createTitledBorder("Peripheral Selection"));
		panelPeriph.setLayout(new BorderLayout());
		periphTable = new PeriphSelectionTable();
		periphTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table must be filled first, because the heights below come from its row count.
		fillPeripheralsTable();
		//add the table to a scroll panel
		JScrollPane periphScrollPane = new JScrollPane(periphTable);
		// Height of all peripheral rows; for example, 40 rows at 16 pixels give 640. The panel's
		// preferred height adds the header height and 25 pixels, its maximum is twice the rows and
		// its minimum is the rows alone.
		int height = periphTable.getRowHeight() * periphTable.getRowCount();
		periphScrollPane.getViewport().setPreferredSize( new Dimension( 100, height));
		//set the panel dimension according to number of rows
		panelPeriph.setPreferredSize( new Dimension( iPeriphPanelSizeCte, height + periphTable.getTableHeader().getPreferredSize().height + 25));
		panelPeriph.setMaximumSize(new Dimension( iPeriphPanelSizeCte, 2 * height));
		panelPeriph.setMinimumSize(new Dimension( iPeriphPanelSizeCte, height));
		panelPeriph.add( periphScrollPane, BorderLayout.CENTER );

		//represent the list of the McuInfo items matching the selection
		panelListOfMcu = new JPanel();
		panelListOfMcu.setLayout(new BorderLayout());
		panelListOfMcu.setBorder(BorderFactory.createTitledBorder("MCUs List"));
		mcuTable = new McuListTable();
		mcuTable.setName("McuList");
		mcuTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.scrollListofMcu = new JScrollPane(mcuTable);
		panelListOfMcu.add(scrollListofMcu, BorderLayout.CENTER);
		// The MCU panel's minimum and preferred heights follow the same peripheral row height, so
		// both panels line up side by side.
		panelListOfMcu.setMinimumSize(new Dimension(iMcuPanelMinSizeCte, height));
		//set the panel dimension according to number of rows
		panelListOfMcu.setPreferredSize( new Dimension( iMcuPanelSizeCte, height));

		panelCenter = new JPanel();
		panelCenter.setBorder(BorderFactory.createTitledBorder(""));
		panelCenter.add(panelPeriph);
		panelCenter.add( panelListOfMcu);
		// The horizontal box puts the peripheral panel to the left of the MCU list.
		panelCenter.setLayout( new BoxLayout( panelCenter, BoxLayout.X_AXIS));
		add(panelCenter, BorderLayout.CENTER);

		//fill the Mcu selection panel
		fillMcusTable();

		// fillMcusTable has to run first so that there are rows to sort by the first column.
		mcuTable.sortColumn(0);

		// The peripheral model listener is attached only after this, so table changes made during
		// construction are not handled as user edits.
		restorePreferences();

		// Listen to property changes on the gui
		CreateListeners();
	}

	public boolean cancelled() {
		// True once cancelAction or the 'selector close' command has run.
		return bCancel;
	}

	/**
	 * return the result of the search
	 *
	 * @return the list of matching MCUs
	 */
	public  List<McuInfo> getListofMcuScan(){
		// no filter: keep only the user selection.
		if (! isFiltered()){
			// With no filter active, the result shrinks to the confirmed MCU. The view row is
			// mapped to the model row because the table may be sorted; for example, view row 3 may
			// be model row 10. With no confirmed row the list is emptied. Both cases mutate
			// listMcusMatch itself, so a later call sees the trimmed list.
			if (dblClickedOnIndex >= 0){
				McuInfo current = listMcusMatch.get(mcuTable.convertRowIndexToModel(dblClickedOnIndex));
				listMcusMatch.clear();
				listMcusMatch.add(current);
			}
			else
				listMcusMatch.clear();
		}

		// With a filter active, the whole match list is returned, and the chosen entry is found
		// through getSelectedItem.
		return listMcusMatch;
	}

	/*
	 * check if a filter is active
	 */
	public boolean isFiltered(){
		// Active when at least one peripheral has a requested count above zero or the filter panel
		// reports its own filter.
		return !getListofRequiredPeripheral().isEmpty() || panelFilter.isFiltered();
	}

	/*
	 * return the peripherals with a requested count
	 */
	public List<PeriphInfo> getListofRequiredPeripheral(){
		// Builds a new list on each call, keeping only entries whose requested count is positive.
		List<PeriphInfo> requestedPeriph = new ArrayList<PeriphInfo>();
		for (PeriphInfo periph : listOfAllPeriphInfo){
			if (periph.getRequestedOccur() > 0)
				requestedPeriph.add(periph);
		}
		return requestedPeriph;
	}

	/**
	 * return the model index of the line the user selected (0 if no filter is active, -1 if nothing is selected).
	 *
	 * @return the index
	 */
	public int getSelectedItem(){

		// With no filter, getListofMcuScan cuts the list down to the chosen MCU, so its index is
		// 0. With a filter, the view row is mapped back to an index into the full match list.
		if (dblClickedOnIndex != -1) {
			//convert from the sorted view order to the model order
			if (!isFiltered())
				return 0;
			else
				return mcuTable.convertRowIndexToModel(dblClickedOnIndex);
		}

		return -1;

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// MCU filter panel is checked
		if (evt.getSource() instanceof McuFilterPanel
				&& (  evt.getPropertyName().equals("SubFamilyChanged")
						|| evt.getPropertyName().equals("PackageChanged")
						|| evt.getPropertyName().equals("SliderChanged")) ) {

			// Recomputes the available peripherals for the new filter, then the Max column, then
			// the MCU list, and prints the elapsed milliseconds to standard output.
			Date clStartDate = new Date();
			listOfAvailablePeriphInfo.clear();
			listOfAvailablePeriphInfo.addAll(getListOfAvailablePeripherals());
			//update the max values of the peripherals table
			periphTable.updateMaxOccur();
			periphTable.repaint();
			fillMcusTable();

			Date clEndDate = new Date();
			System.out.println("Time for Update (" + evt.getPropertyName() + ") Table : " +  (clEndDate.getTime() - clStartDate.getTime()) + "mS.");

		}

	}

	private void savePreferences(){

		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();

		// Peripheral column widths are stored under the 'mcuselector.periph' key; the MCU table
		// and the filter panel store their own settings under the dialog key.
		prefs.saveTableColumnsWidth(DIALOG_KEY+".periph", periphTable);

		//save mcuTable preferences
		mcuTable.savePreferences(DIALOG_KEY, prefs);

		//save panelFilter preferences
		panelFilter.savePreferences(DIALOG_KEY, prefs);

	}

	private void restorePreferences(){

		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();

		//restore mcuTable preferences
		mcuTable.restorePreferences(DIALOG_KEY, prefs);

		//restore panelFilter preferences
		panelFilter.restorePreferences(DIALOG_KEY, prefs);
	}

	/**
	 * Clean up resources used by the dialog, and remove the listeners.
	 */
	private void cleanUp() {

		UtilMem.printUsedHeapMemory("cleanup begin");

		// Detaches the two listeners added in CreateListeners, then removes the child components
		// of the peripheral table and panel.
		removeListeners();
		periphTable.removeAll();
		panelPeriph.removeAll();

	}

	public boolean cancelAction() {
		// Marks the dialog cancelled and releases its resources; it always returns true.
		bCancel = true;

		cleanUp();
		return bCancel;
	}

	/**
	 * Validates the MCU selection.
	 *
	 * @return true if the action is validate.
	 */
	public boolean OkAction() {

		// Preferences are saved even when the selection is rejected below.
		savePreferences();

		// The isEmpty test matters because a placeholder row is shown when nothing matches, and
		// that row can be selected. On rejection, cleanUp is skipped, so the panel and its
		// listeners stay usable.
		if (listMcusMatch.isEmpty() || mcuTable.getSelectedRow() == -1){
			GuiUtils.showOptionDialog(mFrame.getRootFrame(), NO_MCU_SELECTED, ERROR_MSG, JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, m_dlgIcon);

			return false;
		}

		// Stores the view row; getSelectedItem and getListofMcuScan convert it to a model index
		// later.
		dblClickedOnIndex = mcuTable.getSelectedRow();

		cleanUp();
		return true;

	}

	/**
	 * Adds necessary listeners to objects.
	 */
	private void CreateListeners() {

		//double click hides the parent dialog
		mcuTable.addMouseListener(mcuTableMouseListener = new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// A double click only hides the dialog and does not record the row, so control
				// simply returns to the code that showed it.
				if (e.getClickCount() == 2){
					m_clParentDialog.setVisible(false);
				}
			}
		});
		periphTable.getModel().addTableModelListener(periphModelListener = new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {

				// only handle cell updates
				if (e.getType() == TableModelEvent.UPDATE) {
					// Only the event's first row is read, which fits the single-cell events fired
					// by the model's setValueAt.
					int row = e.getFirstRow();
					String periphName = (String) (periphTable.getModel().getValueAt(row, periphTable.PERIPH_COL));
					// Rows are matched to their PeriphInfo by name in the list built at
					// construction.
					PeriphInfo periphInfo = getPeriphInfo(listOfAllPeriphInfo, periphName);
					if (periphInfo != null){
						Object obj = periphTable.getModel().getValueAt(row, periphTable.INPUT_COL);
						// Peripherals with a maximum of 1 hold a check box: checked requests one
						// instance, unchecked clears the request.
						if (obj instanceof Boolean){
							Boolean bool = (Boolean) obj;
							if (bool){
								periphInfo.isRequested = true;
								periphInfo.setRequestedOccur(1);
							}
							else{
								periphInfo.isRequested = false;
								periphInfo.setRequestedOccur(0);
							}
						}
						else {
							try{
								// Other rows hold text: '3' requests three instances and '0'
								// clears the request. A negative value is written back as '0', and
								// that write fires another update that ends in the zero branch.
								String strPeriphCount = (String) obj;
								int iCnt = Integer.valueOf(strPeriphCount);
								if (iCnt > 0){
									periphInfo.isRequested = true;
									periphInfo.setRequestedOccur(iCnt);
								}
								else{
									periphInfo.isRequested = false;
									//negative value not correct: reset it to "0"
									if (iCnt < 0 )
										periphTable.getModel().setValueAt("0",  row,  periphTable.INPUT_COL);
									periphInfo.setRequestedOccur(0);
								}
							}
							catch (Exception ex){
								// Text that is not a number shows an error and is replaced by '0';
								// the resulting update then clears the request.
								GuiUtils.showOptionDialog(mFrame.getRootFrame(), "Please enter a valid numeric value", ERROR_MSG, JOptionPane.DEFAULT_OPTION,
										JOptionPane.ERROR_MESSAGE, m_dlgIcon);
								periphTable.getModel().setValueAt("0",  row,  periphTable.INPUT_COL);
							}
						}
					}
					// Only edits in the input column refill the MCU list; the Max updates from
					// updateMaxOccur pass through above without a refill.
					if (e.getColumn() == periphTable.INPUT_COL){
						//update mcus items
						fillMcusTable();
					}

				}

			}

		});

	}

	private void removeListeners() {

		mcuTable.removeMouseListener(mcuTableMouseListener);
		periphTable.getModel().removeTableModelListener(periphModelListener);

	}


	/**
	 * Fill the table of MCU with the corresponding line item.
	 * First clean the table.
	 *
	 */
	private void fillMcusTable() {

		try{
			// Rows are cleared before the query, so an error during the query leaves the table
			// empty rather than stale.
			mcuTable.removeAlItems();

			//build the request from the filter selection
			McuInfo requestedSubFamily = new McuInfo();
			requestedSubFamily.setFamilyName(panelFilter.getFamilySelection());
			requestedSubFamily.setSubFamilyName(panelFilter.getSubFamilySelection());
			requestedSubFamily.setPackName(panelFilter.getPackageSelection());
			requestedSubFamily.setFlashSize(panelFilter.getFlashSizeSelection());
			requestedSubFamily.setIOCount(panelFilter.getIOCountSelection());
			requestedSubFamily.setRamSize(panelFilter.getRamSizeSelection());
			requestedSubFamily.setE2prom(panelFilter.getE2promSelection());

			System.out.println("==> Mcu Request: Series:" + panelFilter.getFamilySelection()
			+ " Lines:" + panelFilter.getSubFamilySelection()
			+ " Package:" + panelFilter.getPackageSelection()
			+ " Flash:" + panelFilter.getFlashSizeSelection()
			+ " Ram:" + panelFilter.getRamSizeSelection()
			+ " IO:" + panelFilter.getIOCountSelection());

			int nbMCUs;
			listMcusMatch = apiFamilyDB.getMcuListFromFamilyDB(requestedSubFamily, listOfAllPeriphInfo);

			//no items
			if (listMcusMatch.isEmpty()){
				// An empty result shows one placeholder row, but the count stays 0.
				mcuTable.addNoMatchItem();
				nbMCUs = 0;
			}

			else {
				for (McuInfo mcu:listMcusMatch) {
					mcuTable.addItem(mcu);
				}
				nbMCUs = mcuTable.getRowCount();
			}


			TitledBorder tb = ((TitledBorder)panelListOfMcu.getBorder());
			// Singular or plural title: 2 gives 'MCUs List: 2 Items', while 0 and 1 give 'Item'.
			if (nbMCUs > 1)
				tb.setTitle("MCUs List: " + nbMCUs + " Items");
			else
				tb.setTitle("MCUs List: " + nbMCUs + " Item");
			panelListOfMcu.repaint();
		}
		catch (DbException ex) {
			// After logging, an empty list replaces the old one, so OkAction and getListofMcuScan
			// still have a list to read; the border title keeps its previous value.
			Logger.getLogger(McuMultiScanPanel.class.getName()).log(Level.SEVERE, null, ex);
			listMcusMatch = new ArrayList<McuInfo>();
		}

	}

	/**
	 * A peripheral is available if it is listed with a non-zero max count.
	 * */
	private boolean isPeripheralAvailable(String periphName){
		// Exact-name lookup in the current available list; a name that is missing, or present with
		// a max of 0, counts as unavailable.
		for (PeriphInfo periphInfo : listOfAvailablePeriphInfo){
			if (periphInfo.getPeriphName().compareTo(periphName) == 0 )
				return periphInfo.getMaxOccur() == 0 ? false: true ;
		}
		return false;
	}

	private PeriphInfo getPeriphInfo(List<PeriphInfo> list, String periphName){
		// Linear search by exact name; returns the first match, or null.
		for(PeriphInfo periphInfo: list){
			if (periphInfo.getPeriphName().compareTo(periphName) == 0)
				return periphInfo;
		}
		return null;
	}

	private List<PeriphInfo> getListOfAvailablePeripherals(){

		// Uses the same request as fillMcusTable. The result is sorted by PeriphInfo's natural
		// order; on a database error it logs and returns an empty list.
		List<PeriphInfo> periphList = new ArrayList<PeriphInfo>();
		try{
			//build the request from the filter selection
			McuInfo requestedSubFamily = new McuInfo();
			requestedSubFamily.setFamilyName(panelFilter.getFamilySelection());
			requestedSubFamily.setSubFamilyName(panelFilter.getSubFamilySelection());
			requestedSubFamily.setPackName(panelFilter.getPackageSelection());
			requestedSubFamily.setFlashSize(panelFilter.getFlashSizeSelection());
			requestedSubFamily.setIOCount(panelFilter.getIOCountSelection());
			requestedSubFamily.setRamSize(panelFilter.getRamSizeSelection());
			requestedSubFamily.setE2prom(panelFilter.getE2promSelection());
			periphList = apiFamilyDB.getPeriphInfoListFromFamilyDB(requestedSubFamily);

			//sort the list
			Collections.sort(periphList);
			return periphList;
		}
		catch 	(DbException ex) {
			Logger.getLogger(McuMultiScanPanel.class.getName()).log(Level.SEVERE, null, ex);
			return periphList;
		}

	}

	/**
	 * Add the list of all peripherals to the peripherals table
	 * */
	private void fillPeripheralsTable(){

		// Both lists start with the same peripherals, one table row each in sorted order. Later
		// filter changes only update availability and Max on these rows; they never add or remove
		// rows.
		listOfAllPeriphInfo.clear();
		listOfAllPeriphInfo.addAll(getListOfAvailablePeripherals());
		listOfAvailablePeriphInfo.addAll(listOfAllPeriphInfo);
		for(PeriphInfo periphInfo : listOfAllPeriphInfo){
			periphTable.addPeripheral(periphInfo.getPeriphName(), periphInfo.getMaxOccur());
		}
	}



	public class PeriphSelectionTable extends JTable {

		/**
		 * Model column indexes; the types held in INPUT_COL and MAX_COL depend on the peripheral's
		 * max count, as set in addRow.
		 */
		public final int ICON_COL = 0;
		public final int PERIPH_COL = 1;
		//it can be Boolean or String
		public final int INPUT_COL = 2;
		//it can be EMPTY_STRING or Integer
		public final int MAX_COL = 3;

		private final String[] columnNames = { "", "Peripherals", "Nb", "Max"};

		PeripheralTableModel model = new PeripheralTableModel(columnNames);

		public PeriphSelectionTable() {

			setModel(model);

			//fixed widths for the icon, input and max columns
			getColumnModel().getColumn(ICON_COL).setMaxWidth(16);
			getColumnModel().getColumn(ICON_COL).setMinWidth(16);
			getColumnModel().getColumn(ICON_COL).setPreferredWidth(16);
			getColumnModel().getColumn(ICON_COL).setCellRenderer(new IconRenderer());

			getColumnModel().getColumn(INPUT_COL).setMaxWidth(30);
			getColumnModel().getColumn(INPUT_COL).setMinWidth(30);
			getColumnModel().getColumn(INPUT_COL).setPreferredWidth(30);

			getColumnModel().getColumn(MAX_COL).setMaxWidth(35);
			getColumnModel().getColumn(MAX_COL).setMinWidth(35);
			getColumnModel().getColumn(MAX_COL).setPreferredWidth(35);

			// Create and set the pop up menu.
			JMenuItem resetSelectionMenu = new JMenuItem("Reset selection");

			resetSelectionMenu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Resets the row currently selected in the view.
					resetSelectionOnRow(getSelectedRow());
				}
			});

			JMenuItem resetAllMenu = new JMenuItem("Reset all");

			resetAllMenu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Resets every row; each reset goes through the model and refills the MCU
					// list.
					for(int row = 0; row < getRowCount(); row++)
						resetSelectionOnRow(row);
				}
			});

			JPopupMenu popup = new JPopupMenu();

			popup.add(resetSelectionMenu);
			popup.add(resetAllMenu);

			setComponentPopupMenu(popup);

			//a single click in a cell enters the editing mode
			DefaultCellEditor editor = (DefaultCellEditor) getDefaultEditor(getColumnClass(INPUT_COL));
			editor.setClickCountToStart(1);

			// These commands call back into this table. The 2 given for 'selector set peripheral'
			// matches the two arguments that setPeripheral reads.
			CommandLineManager.addCommand("selector list peripherals", "selector list peripherals", 0,
					new CommandLineListener() {

				@Override
				public boolean onCommandEntered(String[] args) {
					return listPeripherals();
				}
			});

			CommandLineManager.addCommand("selector list selected peripherals", "selector list selected peripherals", 0,
					new CommandLineListener() {

				@Override
				public boolean onCommandEntered(String[] args) {
					return listSelectedPeripherals();
				}
			});

			CommandLineManager.addCommand("selector set peripheral", "selector set peripheral <periphName> <nbinstance>", 2,
					new CommandLineListener() {
				@Override
				public boolean onCommandEntered(String[] args) {
					return setPeripheral(args);
				}
			});

			CommandLineManager.addCommand("selector close", "selector close", 0,
					new CommandLineListener() {
				@Override
				public boolean onCommandEntered(String[] args) {
					// Closing from the command line cancels the dialog, the same as closing its window.
					bCancel = true;
					cleanUp();
					// Dispatching WINDOW_CLOSING lets the dialog's own close handling run, as if
					// the user had closed the window.
					m_clParentDialog.dispatchEvent(new WindowEvent(m_clParentDialog, WindowEvent.WINDOW_CLOSING));
					return true;
				}
			});
		}

		/**
		 * Set the tooltip text when the cell content is bigger than the displayed area.
		 */
		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

			// Compares the renderer's preferred width with the cell width. For example, a name
			// needing 180 pixels in a 150-pixel cell gets its full text as a tooltip. Otherwise
			// the tooltip is cleared, because renderer components are reused across cells.
			Component c = super.prepareRenderer(renderer, row, column);
			Object value = this.getValueAt(row, column);
			if ((c instanceof JComponent) && (value instanceof String)) {
				JComponent jc = (JComponent) c;
				if (c.getPreferredSize().width > this.getCellRect(row, column, false).width){
					jc.setToolTipText((String) this.getValueAt(row, column));
				}
				else
					jc.setToolTipText(null);
			}
			return c;

		}

		/**
		 * Chooses the renderer according to the value type and the peripheral availability.
		 */
		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {

			// Icons and Booleans use standard renderers; for an icon value, super returns the
			// column's own renderer. Text on an unavailable peripheral is grayed in every column,
			// and on an available one only in Max. Alignment is set on every call because the
			// default renderer is shared between cells.
			TableCellRenderer renderer = null;

			Object value = getValueAt(row, column);
			if (value != null) {
				if (value instanceof ImageIcon) {
					renderer = super.getCellRenderer(row, column);
				}
				else if (value instanceof Boolean){
					renderer = getDefaultRenderer(value.getClass());
				}
				else {
					//choose the renderer according to peripheral availability
					String periphName = (String) (getModel().getValueAt(row, PERIPH_COL));
					DefaultTableCellRenderer defaultRenderer;
					if (isPeripheralAvailable(periphName)){
						//always grayed the max value
						if (column == MAX_COL)
							defaultRenderer = new DisabledCellRenderer();
						else
							defaultRenderer = (DefaultTableCellRenderer) getDefaultRenderer(value.getClass());
					}
					else
						defaultRenderer = new DisabledCellRenderer();
					//peripheral names left aligned, other columns centered
					if (column == PERIPH_COL)
						defaultRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					else
						defaultRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
					return defaultRenderer;
				}
			}
			else {
				renderer = super.getCellRenderer(row, column);
			}

			return renderer;
		}

		@Override
		public TableCellEditor getCellEditor(int row, int column) {

			// Picks the editor from the value's class, so a Boolean cell gets a check box and a
			// String cell gets a text field.
			TableCellEditor editor = null;

			Object value = getValueAt(row, column);
			if (value != null) {
				editor = getDefaultEditor(value.getClass());
			}
			else {
				editor = super.getDefaultEditor(getClass());
			}

			return editor;
		}

		public void addPeripheral(String name, int maxcount) {
			model.addRow(name, maxcount);
		}

		public void updateMaxOccur() {
			// Check-box rows are skipped and keep an empty Max. Other rows take the max from the
			// current available list, or 0 when the peripheral is missing from it.
			for (int row = 0; row < getRowCount(); row++) {
				Object value = getValueAt(row, INPUT_COL);
				if (!(value instanceof Boolean)) {
					String periphName = (String) (getModel().getValueAt(row, PERIPH_COL));
					PeriphInfo availablePeriph = getPeriphInfo(listOfAvailablePeriphInfo, periphName);
					if (availablePeriph != null)
						getModel().setValueAt(availablePeriph.getMaxOccur(), row, MAX_COL);
					else
						getModel().setValueAt(0, row, MAX_COL);
				}
			}
		}

		/**
		 * Standard text rendering with a light gray foreground, used for unavailable peripherals
		 * and for the Max column.
		 */
		public class DisabledCellRenderer extends DefaultTableCellRenderer{
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setForeground(Color.lightGray);
				return c;
			}

		}

		/**
		 * Inner class: shows an on or off icon depending on the peripheral availability
		 *
		 */
		public class IconRenderer extends DefaultTableCellRenderer{
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
				 // The cell value is ignored; the icon reflects whether the row's peripheral is
				 // available. The renderer returns itself without calling the superclass.
				 if (table.convertColumnIndexToModel(column) == 0){
					 String periphName = (String) (table.getModel().getValueAt(row, PERIPH_COL));
					 if (isPeripheralAvailable(periphName))
						 setIcon(iconOn);
					 else
						 setIcon(iconOff);
					 setHorizontalAlignment(SwingConstants.CENTER);
				 }
				 return this; 
			}
			
		}
		
		class PeripheralTableModel extends AbstractTableModel {

			protected ArrayList<String> columnNames = new ArrayList<String>();
			// one list of values per row
			protected ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();

			public PeripheralTableModel(String[] colNames) {

				columnNames.addAll(Arrays.asList(colNames));

			}

			//addRow
			public void addRow(String name, int maxCount) {

				// A max of 1 makes the input a Boolean check box with an empty Max. Any other max,
				// including 0, makes the input the text '0' with the max as an Integer. Adding
				// rows fires no event.
				ArrayList<Object> row = createRow();

				// Sets the value for each column element in the new row.
				row.set(ICON_COL, IconsList.SelectedListItem.getIcon(15, 15));
				row.set(PERIPH_COL, name);
				if (maxCount == 1){
					row.set(INPUT_COL, false);
					row.set(MAX_COL, "");
				}
				else{
					row.set(INPUT_COL, "0");
					row.set(MAX_COL, new Integer(maxCount));
				}
				data.add(row);
			}

			@Override
			public int getColumnCount() {

				return columnNames.size();
			}

			@Override
			public int getRowCount() {

				return data.size();
			}

			@Override
			public Object getValueAt(int row, int column) {

				// Out-of-range cells and null values read as empty strings.
				if ((row >= this.getRowCount()) || (column >= this.getColumnCount())) {
					return "";
				}
				else {
					Object value = data.get(row).get(column);
					if (value != null)
						return value;
					else
						return "";
				}
			}

			@Override
			public String getColumnName(int col) {

				return columnNames.get(col);
			}

			@Override
			public boolean isCellEditable(int row, int col) {

				// Only the input column is editable, and only for an available peripheral, or for
				// one that became unavailable while still requested, so its request can still be
				// cleared.
				if ( col != INPUT_COL)
					return false;
				else{					
					String periphName = (String) (getModel().getValueAt(row, PERIPH_COL));
					if (isPeripheralAvailable(periphName))
						return true;
					else{
						PeriphInfo periphInfo = getPeriphInfo(listOfAllPeriphInfo, periphName);
						if ( periphInfo!= null){
							if (periphInfo.getRequestedOccur() > 0)
								return true;
							else
								return false;
						}
						else return false;
					}
				}
			}

			@Override
			public void setValueAt(Object input, int row, int column) {
				//user set a String value
				if (input instanceof String && column == INPUT_COL){
					if (! ((String) input).isEmpty()){
						try{
							int val = Integer.valueOf((String)input);
							Object maxCount = getValueAt(row, MAX_COL);
							int max = (int) maxCount;
							//check if the value is between correct bounds
							if ( (val < 0) ||  (val > max) ){
								//reject the modification
								GuiUtils.showOptionDialog(mFrame.getRootFrame(), "Value must be between 0 and " + max , ERROR_MSG, JOptionPane.DEFAULT_OPTION,
										JOptionPane.ERROR_MESSAGE, m_dlgIcon);
								return;
							}
						}
						catch (Exception ex){
							GuiUtils.showOptionDialog(mFrame.getRootFrame(), "Please enter a valid numeric value", ERROR_MSG, JOptionPane.DEFAULT_OPTION,
									JOptionPane.ERROR_MESSAGE, m_dlgIcon);
							input = "0";
						}

					}
					else
						input = "0";
				}
				// Each stored value fires a cell update, which reaches the listener in
				// CreateListeners.
				data.get(row).set(column, input);
				fireTableCellUpdated(row, column);
			}

			public ArrayList<Object> createRow() {

				// One placeholder per column, so addRow can set each value by index.
				ArrayList<Object> row = new ArrayList<Object>();
				for (int i = 0; i < getColumnCount(); i++) {
					row.add(new Object());
				}

				return row;
			}

		}

		private boolean listPeripherals(){

			// Prints name:input:max for each available peripheral to standard output; it always
			// returns true.
			for (int i=0; i<model.getRowCount();i++){
				String periph = model.getValueAt(i,PERIPH_COL).toString();
				if (isPeripheralAvailable(periph))
					System.out.println(model.getValueAt(i,PERIPH_COL) + ":" +
							model.getValueAt(i, INPUT_COL) + ":" + model.getValueAt(i, MAX_COL));
			}
			return true;
		}

		private boolean listSelectedPeripherals(){
			for (int i=0; i<model.getRowCount();i++){
				String periph = model.getValueAt(i,PERIPH_COL).toString();
				String value = model.getValueAt(i,INPUT_COL).toString();
				int val = 0;
				// Input text is parsed as a number, and a checked box ('true') counts as 1; only
				// available peripherals with a positive count are printed.
				try{
					val = Integer.parseInt(value);
				}
				catch ( Exception e){
					if (value.equals("true"))
						val = 1;
				}
				if (isPeripheralAvailable(periph) && val > 0)
					System.out.println(model.getValueAt(i,PERIPH_COL) + ":" +
							model.getValueAt(i, INPUT_COL) + ":" + model.getValueAt(i, MAX_COL));
			}
			return true;

		}

		private boolean setPeripheral(String[] args){
			// Finds the row by case-insensitive name. 'true' or 'false' sets a check box, and a
			// number within 0..Max is stored as text. Writes go through the model, so validation
			// and the listener run as they do for a user edit. Returns false for an unknown name,
			// an out-of-range value, unparsable text, or a number given for a check-box row, whose
			// Max is empty.
			for (int i=0; i<model.getRowCount();i++){
				String  periph = model.getValueAt(i,PERIPH_COL).toString();
				if (periph.equalsIgnoreCase(args[0])){
					if ( args[1].equalsIgnoreCase("true")){
						getModel().setValueAt(true, i, INPUT_COL);
					}
					else if(args[1].equalsIgnoreCase("false")){
						getModel().setValueAt(false, i, INPUT_COL);
					}
					else{
						try{
							int j = Integer.parseInt(args[1]);
							int max = (int) getValueAt(i,MAX_COL);
							if (j >= 0 && j <= max )
								getModel().setValueAt(args[1], i, INPUT_COL);
							else{
								System.out.println("Value must be between 0 and " + max);
								return false;
							}
						}
						catch ( Exception e){
							return false;
						}
					}
					return true;
				}
			}

			return false;

		}

		private void resetSelectionOnRow(int row){

			// Text rows go back to '0' and check-box rows to false; both writes go through the
			// model, so the listener clears the request and refills the MCU list.
			Object periphValue = getModel().getValueAt(row, INPUT_COL);

			if (periphValue instanceof String)
				getModel().setValueAt("0", row, INPUT_COL);
			else
				getModel().setValueAt(false, row, INPUT_COL);

		}
	}

}
