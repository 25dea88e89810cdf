/*
 * Shows every peripheral and connector in one table, where the user types how many of each they
 * want (a checkbox when only one can exist) against a per-row maximum. Rows are added from the
 * full info lists, and updateMaxOccur later installs availability lists that control the Max
 * values, the LED icons, the grey text and which cells can be edited. While either availability
 * list is still null, every row of that kind counts as available. Each accepted edit goes through
 * the model's setValueAt, whose listener copies the requested count into the matching info object
 * and signals the parent panel.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.ConnectorInfo;
import com.st.microxplorer.db.PeriphInfo;
import com.st.microxplorer.maingui.IMainframe;
import com.st.microxplorer.maingui.IconsList;
import com.st.microxplorer.util.GuiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PeripheralSelectorTable extends JTable
{

	private static final long serialVersionUID = 1L;

    /**
     * Model column indexes: LED icon, item name, requested count (Boolean or numeric String) and
     * maximum (Integer, or "N/A" for checkbox rows).
     */
    private final static int ICON_COL = 0;
    private final static int PERIPH_COL = 1;
    private final static int INPUT_COL = 2;
    private final static int MAX_COL = 3;

	/**
	 * The first header is empty because the icon column is only 16 pixels wide.
	 */
	private static final String[] columnNames = {"",
				  "Peripherals/Connectors",
				  "Nb",
				  "Max"};

    private final static String ERROR_MSG                = "Error: New Project";

    /**
     * Built once when the class loads and shared by every icon cell. The IconRenderer swaps
     * between them per row.
     */
    private final static Icon iconOn = IconsList.LedOn.getIcon(15, 15);
    private final static Icon iconOff = IconsList.LedOff.getIcon(15, 15);

    //Peripheral Selector PopUp-Menu Item Strings
    private final static String MenuItem_ResetSelectionCte            = "Reset selection";
    private final static String MenuItem_ResetAllCte                  = "Reset all";

    private final static String ErrorMessage_ValidNumRequiredCte      = "Please enter a valid numeric value";
    private final static String ErrorMessage_ValidNumMustBetweenCte   = "Value must be between 0 and ";

    /**
     * Property name fired to the parent whenever a requested count changes.
     */
    private final static String Message_PeripheralSelectorChangeCte   = "PeripheralSelectorChanged";

	private IMainframe      m_clMainFrame;
	private Object          m_clParent;

	private PeripheralTableModel m_clTableModel;
	private Image           m_clMxIcon;

	/**
	 * Stays null until updateMaxOccur runs, and null means every peripheral counts as available.
	 */
	private List<PeriphInfo>    m_ListOfAvailablePeriphInfo;
	/**
	 * Filled by addPeripherals and searched by name to find the object whose requested count an
	 * edit updates.
	 */
	private List<PeriphInfo>    m_ListOfAllPeriphInfo;

	/**
	 * Stays null until updateMaxOccur runs, and null means every connector counts as available.
	 */
	private List<ConnectorInfo> m_ListOfAvailableConnectorInfo;
	private List<ConnectorInfo> m_ListOfallConnectorInfo;

    private PropertyChangeSupport clPropertySignal;

    /**
     * The parent must implement PropertyChangeListener, or the cast below throws
     * ClassCastException. The main frame's root frame must already exist, because its icon is
     * reused in error dialogs.
     */
    public PeripheralSelectorTable(Object clParent, IMainframe clMainFrame) {
        m_clMainFrame = clMainFrame;
        m_clParent    = clParent;

        m_clMxIcon = m_clMainFrame.getRootFrame().getIconImage();
        // The model and column settings must exist before rows are added, so this runs in the
        // constructor.
        defineWindowsFields();

        clPropertySignal = new PropertyChangeSupport(this);
        clPropertySignal.addPropertyChangeListener((PropertyChangeListener) m_clParent);
    }

    /**
     * A String cell whose preferred width exceeds its cell rectangle gets its full text as a
     * tooltip. Otherwise the tooltip is cleared, because renderer components are reused across
     * cells and would keep an old tip.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer clRenderer, int iRow, int iColumn)
    {
        Component clComponent = super.prepareRenderer(clRenderer, iRow, iColumn);
        Object clObject = getValueAt(iRow, iColumn);

        if ((clComponent instanceof JComponent) && (clObject instanceof String))
        {
            JComponent clJComponent = (JComponent)clComponent;
            if (clComponent.getPreferredSize().width > getCellRect(iRow, iColumn, false).width)
            {
                clJComponent.setToolTipText((String)getValueAt(iRow, iColumn));
            }
            else
            {
                clJComponent.setToolTipText(null);
            }
        }

        return clComponent;
    }

    /*
     * Depending on the data type and contents of each cell in the table
     * change the cell renderer - greyed out when unavailable, and aligned.
     */
    @Override
    public TableCellRenderer getCellRenderer(int iRow, int iColumn)
    {
        Object clObject = getValueAt(iRow, iColumn);
        if (clObject != null)
        {
            DefaultTableCellRenderer clRenderer;
            if (clObject instanceof ImageIcon)
            {
                // Returns the column's own renderer, which for the icon column is the IconRenderer
                // set in defineWindowsFields.
                return super.getCellRenderer(iRow, iColumn);
            }
            else if (clObject instanceof Boolean)
            {
                // Boolean values use JTable's checkbox renderer, and they are never greyed out.
                return getDefaultRenderer(clObject.getClass());
            }
            else
            {
                // Availability is judged by the row's name. A name missing from a non-null
                // peripheral list makes isPeripheralAvailable return false, so the connector list
                // is then checked.
                String sPeriphName = (String)getModel().getValueAt(iRow, PERIPH_COL);

                if (isPeripheralAvailable(sPeriphName) == true)
                {
                    // For available rows only the Max column is greyed, since the limit is
                    // read-only and only the count is editable.
                    if (iColumn == MAX_COL)
                    {
                        clRenderer = new DisabledCellRenderer();
                    }
                    else
                    {
                        clRenderer = (DefaultTableCellRenderer)getDefaultRenderer(clObject.getClass());
                    }
                }
                else if (isConnectorAvailable(sPeriphName) == true)
                {
                    if (iColumn == MAX_COL)
                    {
                        clRenderer = new DisabledCellRenderer();
                    }
                    else
                    {
                        clRenderer = (DefaultTableCellRenderer)getDefaultRenderer(clObject.getClass());
                    }
                }
                else
                {
                    // Example: after updateMaxOccur, a name listed with max 0 and absent from the
                    // connector list falls through to here, and the whole row is drawn light grey.
                    clRenderer = new DisabledCellRenderer();
                }

                // The default renderer is shared across cells, so alignment is set again on every
                // call: names left, counts and limits centred.
                if (iColumn == PERIPH_COL)
                {
                    clRenderer.setHorizontalAlignment(SwingConstants.LEFT);
                }
                else
                {
                    clRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                }
            }

            return clRenderer;
        }
        else
        {
            return super.getCellRenderer(iRow, iColumn);
        }
    }

    /*
     * Depending on the data type and value of the selected cell in the table
     * create the appropriate editor
     */
    @Override
    public TableCellEditor getCellEditor(
        int row,
        int column)
    {
        // The editor is chosen by the cell value's class, so Boolean cells get a checkbox editor
        // and String counts get a text editor.
        Object value = getValueAt(row, column);

        if (value != null)
        {
            return getDefaultEditor(value.getClass());
        }
        else
        {
            return super.getDefaultEditor(getClass());
        }
    }

    /**
     * Only adds a row, and keeps no info object. Edits on such a row update an info object only if
     * its name also appears in the full lists.
     */
    public void addPeripheral(String sNname, int iMaxCount)
    {
        m_clTableModel.addRow(sNname, iMaxCount);
    }

    /**
     * Keeps the caller's list by reference for later name lookups, and appends one row per entry
     * in list order. Connectors added afterwards go below these rows.
     */
    public void addPeripherals(List<PeriphInfo> listOfAllPeriphInfo)
    {
        m_ListOfAllPeriphInfo = listOfAllPeriphInfo;

        for (PeriphInfo clPeriphInfo : m_ListOfAllPeriphInfo)
        {
            m_clTableModel.addRow(clPeriphInfo.getPeriphName(), clPeriphInfo.getMaxOccur());
        }
    }

    /**
     * As addPeripherals, but for connectors. Rows are looked up later by name only, so a connector
     * named like a peripheral resolves to the peripheral.
     */
    public void addConnectors(List<ConnectorInfo> listOfAllConnectorInfo)
    {
        m_ListOfallConnectorInfo = listOfAllConnectorInfo;

        for (ConnectorInfo clConnectorInfo : m_ListOfallConnectorInfo)
        {
            m_clTableModel.addRow(clConnectorInfo.getName(), clConnectorInfo.getMaxOccur());
        }
    }

    /*
     * This function updates the maximum possible occurrences for each peripheral
     * and connector in the table, from the given lists of available ones.
     */
    public void updateMaxOccur(List<PeriphInfo> listOfAvailablePeriphInfo, List<ConnectorInfo> listOfAvailableConnectorInfo)
    {
        // Both availability lists are stored here and then read by the renderers and
        // isCellEditable. Each Max write goes through the model and fires an UPDATE event for the
        // Max column, so the listener re-syncs the requested count but sends no property change.
        PeriphInfo    clAvailablePeriph = null;
        ConnectorInfo clAvailableConnector = null;

        m_ListOfAvailablePeriphInfo = listOfAvailablePeriphInfo;
        for (int iRow =0; iRow < this.getRowCount(); iRow++)
        {
            Object clValue =  this.getValueAt(iRow, INPUT_COL);

            // Checkbox rows keep "N/A" as their limit and are skipped by both passes.
            if (!(clValue instanceof Boolean))
            {
                String sPeriphName    = (String)getModel().getValueAt(iRow, PERIPH_COL);
                clAvailablePeriph     = getPeriphInfo(m_ListOfAvailablePeriphInfo, sPeriphName);
                if (clAvailablePeriph != null)
                {
                    this.getModel().setValueAt(clAvailablePeriph.getMaxOccur(), iRow, MAX_COL);
                }
                else
                {
                    // Any text row whose name is not an available peripheral gets 0 here,
                    // connector rows included. The second pass then restores connectors. Example:
                    // an available connector with max 4 gets 0 here and then 4 below.
                    this.getModel().setValueAt(0, iRow, MAX_COL);
                }
            }
        }

        // Assigned only after the first pass, so until then isConnectorAvailable sees the earlier
        // list, or null.
        m_ListOfAvailableConnectorInfo = listOfAvailableConnectorInfo;
        for (int iRow =0; iRow < this.getRowCount(); iRow++)
        {
            Object clValue =  this.getValueAt(iRow, INPUT_COL);
            if (!(clValue instanceof Boolean))
            {
                String sConnectorName    = (String)getModel().getValueAt(iRow, PERIPH_COL);
                clAvailableConnector     = getConnectorInfo(m_ListOfAvailableConnectorInfo, sConnectorName);
                // Unlike the peripheral pass, a missing connector is left as the first pass set
                // it, which is 0.
                if (clAvailableConnector != null)
                {
                    this.getModel().setValueAt(clAvailableConnector.getMaxOccur(), iRow, MAX_COL);
                }
            }
        }
    }

    private void defineWindowsFields()
    {
        // Columns are looked up through the column model, so setModel must come first.
        m_clTableModel = new PeripheralTableModel(columnNames);
        setModel(m_clTableModel);

        // The icon column is fixed at 16 pixels so the 15-pixel LED fits. The count and limit
        // columns below are fixed as well.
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

        //------------ Peripherals popup menu settings ------------
        JMenuItem resetSelectionMenu = new JMenuItem(MenuItem_ResetSelectionCte);
        // Right-click menu: reset the selected row, or reset every row.
        resetSelectionMenu.addActionListener(clResetSelectionAction);

        JMenuItem resetAllMenu = new JMenuItem(MenuItem_ResetAllCte);
        resetAllMenu.addActionListener(clAllResetSelectionAction);

        JPopupMenu clPopupMenu = new JPopupMenu();

        clPopupMenu.add(resetSelectionMenu);
        clPopupMenu.add(resetAllMenu);

		this.setComponentPopupMenu(clPopupMenu);

        //1 click required to start table editing
        ((DefaultCellEditor)getDefaultEditor(getColumnClass(INPUT_COL))).setClickCountToStart(1);
    }

   /**
    * Writes through the model, so a numeric row gets "0" and a checkbox row gets false. The model
    * listener then clears the info object's request and notifies the parent.
    */
   private void resetSelectionOnRow(int iRow)
   {
        Object clPeriphValue = this.getModel().getValueAt(iRow, INPUT_COL);
        if (clPeriphValue instanceof String)
        {
            this.getModel().setValueAt("0", iRow, INPUT_COL);
        }
        else
        {
            this.getModel().setValueAt(false, iRow, INPUT_COL);
        }
    }

    /**
     * Stores each row as a list of cell objects, one per column name. Its listener is the only
     * place where table edits reach the PeriphInfo and ConnectorInfo objects.
     */
    class PeripheralTableModel extends AbstractTableModel implements TableModelListener
    {
        private static final long serialVersionUID = 1L;

        protected ArrayList<String> m_sColumnNameList = new ArrayList<String>();
        /**
         * Rows in insertion order, and each inner list has exactly getColumnCount() entries.
         */
        protected ArrayList<ArrayList<Object>> m_clDataList = new ArrayList<ArrayList<Object>>();

        public PeripheralTableModel(String[] sColNameTab)
        {
            m_sColumnNameList.addAll(Arrays.asList(sColNameTab));
            // The listener field is declared lower down but is set by its initializer before this
            // constructor body runs, so it is not null here.
            addTableModelListener(clTableModelListener);
        }

        /**
         * A maximum of exactly 1 gives a checkbox row. Any other value, 0 included, gives a text
         * row starting at "0" with an Integer limit. Example: max 3 gives the cells "0" and 3.
         */
        public void addRow(String sName, int iMaxCount)
        {
            ArrayList<Object> clRowObjectList = createRow();
            clRowObjectList.set(ICON_COL, IconsList.SelectedListItem.getIcon(15, 15));
            clRowObjectList.set(PERIPH_COL, sName);

            // Init the checkbox or initial nb of occurrence to 0
            if (iMaxCount == 1)
            {
                clRowObjectList.set(INPUT_COL, false);
                clRowObjectList.set(MAX_COL, "N/A");
            }
            else
            {
                clRowObjectList.set(INPUT_COL, "0");
                clRowObjectList.set(MAX_COL, new Integer(iMaxCount));
            }

            m_clDataList.add(clRowObjectList);
        }

        @Override
        public int getColumnCount()
        {
            return m_sColumnNameList.size();
        }

        @Override
        public int getRowCount()
        {
            return m_clDataList.size();
        }

        @Override
        public Object getValueAt(int iRow, int iColumn)
        {
            // Out-of-range indexes and null cells both yield "", so callers that cast the name
            // column to String never get null.
            if (iRow < getRowCount() && iColumn < getColumnCount())
            {
                Object clValue = m_clDataList.get(iRow).get(iColumn);
                if (clValue == null)
                {
                    return "";
                }
                else
                {
                    return clValue;
                }
            }

            return "";
        }

        @Override
        public String getColumnName(int column)
        {
            return m_sColumnNameList.get(column);
        }

        /**
         * Only the count column is ever editable.
         */
        @Override
        public boolean isCellEditable(int iRow, int iCol)
        {
            PeriphInfo    clPeriphInfo    = null;
            ConnectorInfo clConnectorInfo = null;
            boolean       bReturn         = false;
            if (iCol == INPUT_COL)
            {
                String sPeriphName = (String)PeripheralSelectorTable.this.getModel().getValueAt(iRow, PERIPH_COL);
                if (isPeripheralAvailable(sPeriphName) == true)
                {
                    bReturn = true;
                }
                else if (isConnectorAvailable(sPeriphName) == true)
                {
                    bReturn = true;
                }
                else
                {
                    //Else check if occurrences are already requested for it
                    clPeriphInfo = getPeriphInfo(m_ListOfAllPeriphInfo, sPeriphName);
                    // An unavailable row stays editable while its info object records a requested
                    // count above 0. The full lists are used here, not the availability lists.
                    if (clPeriphInfo != null)
                    {
                        if (clPeriphInfo.getRequestedOccur() > 0)
                        {
                            bReturn = true;
                        }
                    }

                    clConnectorInfo = getConnectorInfo(m_ListOfallConnectorInfo, sPeriphName);
                    if (clConnectorInfo != null)
                    {
                        if (clConnectorInfo.getRequestedOccur() > 0)
                        {
                            bReturn = true;
                        }
                    }
                }
            }

            return bReturn;
        }

        @Override
        public void setValueAt(Object clValue, int iRow, int iColumn)
        {
            // Only String input for the count column is validated. Booleans, Max updates and other
            // columns are stored as given.
            if ((clValue instanceof String) && (iColumn == INPUT_COL))
            {
                // Empty input is stored as "0".
                if (!((String)clValue).isEmpty())
                {
                    try
                    {
                        //Check if the input is correct
                        int iValue = Integer.valueOf((String)clValue);
                        Object clMaxCount = getValueAt(iRow, MAX_COL);

                        // The cast succeeds for text rows, whose limit is an Integer. A failure
                        // here is caught below like bad input.
                        int iMaxCount = (Integer)clMaxCount;
                        // The accepted range is 0 to the row's limit inclusive. Example: with
                        // limit 4, "5" or "-1" shows the error and is rejected.
                        if ((iValue < 0) || (iValue > iMaxCount))
                        {
                            GuiUtils.showOptionDialog(m_clMainFrame.getRootFrame(),
                                        ErrorMessage_ValidNumMustBetweenCte + iMaxCount,
                                        ERROR_MSG, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, m_clMxIcon);
                            // A rejected value is not stored and no event fires, so the cell keeps
                            // its previous count.
                            return;
                        }
                    }
                    catch(Exception clException)
                    {
                        GuiUtils.showOptionDialog(m_clMainFrame.getRootFrame(),
                                    ErrorMessage_ValidNumRequiredCte,
                                    ERROR_MSG, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, m_clMxIcon);
                        // Non-numeric text is not rejected; it is replaced by "0" and stored.
                        clValue = "0";
                    }
                }
                else
                {
                    clValue = "0";
                }
            }

            m_clDataList.get(iRow).set(iColumn, clValue);
            // Fires an UPDATE event for this single cell, which runs clTableModelListener.
            fireTableCellUpdated(iRow, iColumn);
        }

        /**
         * Fills each column with a placeholder that addRow then overwrites.
         */
        private ArrayList<Object> createRow()
        {
            ArrayList<Object> clNewRowList = new ArrayList<Object>();
            for(int i=0;i<getColumnCount();i++)
            {
                clNewRowList.add(new Object());
            }
            return clNewRowList;
        }

        /**
         * Not registered as a listener. Edits are handled by clTableModelListener below.
         */
        @Override
        public void tableChanged(TableModelEvent e)
        {
        }

        /**
         * Copies each edited count into the matching info object and, for edits of the count
         * column only, signals the parent panel.
         */
        private TableModelListener   clTableModelListener = new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent clEvent)
            {
                PeriphInfo clPeriphInfo = null;

                // Events from fireTableCellUpdated have the same first and last row, so only the
                // first row is processed.
                if (clEvent.getType() == TableModelEvent.UPDATE)
                {
                    int iRow = clEvent.getFirstRow();
                    String sPeriphName = (String)getValueAt(iRow, PERIPH_COL);

                    // Check if it is a peripheral or a Connector
                    clPeriphInfo = getPeriphInfo(m_ListOfAllPeriphInfo, sPeriphName);
                    if (clPeriphInfo == null)
                    {
                        // Connectors are looked up only when no peripheral has this name.
                        // ConnectorInfo is assignable to PeriphInfo, so one variable serves both.
                        clPeriphInfo = getConnectorInfo(m_ListOfallConnectorInfo, sPeriphName);
                    }

                    if (clPeriphInfo != null)
                    {
                        Object obj = getValueAt(iRow, INPUT_COL);
                        // A checkbox maps to a request of 1 or 0, with isRequested kept in step.
                        if (obj instanceof Boolean)
                        {
                            Boolean bool = (Boolean)obj;
                            if (bool == true)
                            {
                                clPeriphInfo.isRequested = true;
                                clPeriphInfo.setRequestedOccur(1);
                            }
                            else
                            {
                                clPeriphInfo.isRequested = false;
                                clPeriphInfo.setRequestedOccur(0);
                            }
                        }
                        else
                        {
                            try
                            {
                                String strPeriphCount = (String)obj;
                                int iCnt = Integer.valueOf(strPeriphCount);
                                // Example: "3" sets the request to 3. "0" clears the request
                                // without touching the cell.
                                if (iCnt > 0)
                                {
                                    clPeriphInfo.isRequested = true;
                                    clPeriphInfo.setRequestedOccur(iCnt);
                                }
                                else
                                {
                                    clPeriphInfo.isRequested = false;
                                    // A negative count is reset to "0" through setValueAt, which
                                    // fires a nested UPDATE event handled by this same listener.
                                    if (iCnt < 0)
                                    {
                                        setValueAt("0", iRow, INPUT_COL);
                                    }
                                    clPeriphInfo.setRequestedOccur(0);
                                }
                            }
                            catch(Exception clException)
                            {
                                GuiUtils.showOptionDialog(m_clMainFrame.getRootFrame(),
                                        ErrorMessage_ValidNumRequiredCte,
                                        ERROR_MSG, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, m_clMxIcon);
                                // Unparsable text is reset the same way, after an error dialog.
                                setValueAt("0", iRow, INPUT_COL);
                            }
                        }
                    }

                    // Max-column updates from updateMaxOccur do not reach the parent.
                    if (clEvent.getColumn() == INPUT_COL)
                    {
                        if (m_clParent instanceof BoardMultiScanPanel)
                        {
                            // The old and new values differ, so PropertyChangeSupport always
                            // delivers this event.
                            clPropertySignal.firePropertyChange(Message_PeripheralSelectorChangeCte, false, true);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true when no availability list is set. Otherwise the first entry with this name
     * decides, true only if its maximum is nonzero, and a name that is absent gives false.
     */
    private boolean isPeripheralAvailable(String sPeriphName)
    {
        boolean bReturn = false;

        if (m_ListOfAvailablePeriphInfo != null)
        {
            for (PeriphInfo clPeriphInfo : m_ListOfAvailablePeriphInfo)
            {
                if (clPeriphInfo.getPeriphName().compareTo(sPeriphName) == 0)
                {
                    if (clPeriphInfo.getMaxOccur() == 0)
                    {
                        bReturn = false;
                    }
                    else
                    {
                        bReturn = true;
                    }
                    break;
                }
            }
        }
        else
        {
            //No m_ListOfAvailablePeriphInfo, all of the peripherals are available
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Same rules as isPeripheralAvailable, applied to the connector availability list.
     */
    private boolean isConnectorAvailable(String sPeriphName)
    {
        boolean bReturn = false;

        if (m_ListOfAvailableConnectorInfo != null)
        {
            for (ConnectorInfo clConnectorInfo : m_ListOfAvailableConnectorInfo)
            {
                if (clConnectorInfo.getName().compareTo(sPeriphName) == 0)
                {
                    if (clConnectorInfo.getMaxOccur() == 0)
                    {
                        bReturn = false;
                    }
                    else
                    {
                        bReturn = true;
                    }
                    break;
                }
            }
        }
        else
        {
            //No m_ListOfAvailableConnectorInfo, all of the connectors are available
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Returns the first entry whose name matches exactly, or null when the list is null or has no
     * match.
     */
    private PeriphInfo getPeriphInfo(List<PeriphInfo> clPeriphInfoList, String sPeriphName)
    {
        PeriphInfo clReturn = null;

        if (clPeriphInfoList != null)
        {
            for (PeriphInfo clPeriphInfo : clPeriphInfoList)
            {
                if (clPeriphInfo.getPeriphName().compareTo(sPeriphName) == 0)
                {
                    clReturn = clPeriphInfo;
                    break;
                }
            }
        }

        return clReturn;
    }

    /**
     * Same as getPeriphInfo, matching on the connector's name.
     */
    private ConnectorInfo getConnectorInfo(List<ConnectorInfo> clConnectorInfoList, String sPeriphName)
    {
        ConnectorInfo clReturn = null;

        if (clConnectorInfoList != null)
        {
            for (ConnectorInfo clConnectorInfo : clConnectorInfoList)
            {
                if (clConnectorInfo.getName().compareTo(sPeriphName) == 0)
                {
                    clReturn = clConnectorInfo;
                    break;
                }
            }
        }

        return clReturn;
    }

    private ActionListener clResetSelectionAction = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent clEvent)
        {
            // Returns -1 when nothing is selected, and the menu item then does nothing.
            int iSelectedRow = getSelectedRow();
            // No row selected
            if (iSelectedRow < 0)
            {
                return;
            }
            PeripheralSelectorTable.this.resetSelectionOnRow(iSelectedRow);
        }
    };

    /**
     * Resets each row in turn, so the listener and parent notification run once per row.
     */
    private ActionListener clAllResetSelectionAction = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent clEvent)
        {
            for (int iRow = 0; iRow < getRowCount(); iRow++)
            {
                PeripheralSelectorTable.this.resetSelectionOnRow(iRow);
            }
        }
    };

    /**
     * Ignores the cell value and shows the on or off LED from the row's availability, using the
     * same rule as the text renderers. It skips the superclass call, so only the icon and
     * alignment change per cell.
     */
    public class IconRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
              Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (table.convertColumnIndexToModel(column) == ICON_COL)
            {
                String sPeriphName = (String)table.getModel().getValueAt(row, PERIPH_COL);
                
                if (isPeripheralAvailable(sPeriphName) == true)
                {
                    setIcon(iconOn);
                }
                else if (isConnectorAvailable(sPeriphName) == true)
                {
                    setIcon(iconOn);
                }
                else
                {
                    setIcon(iconOff);
                }
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            // The same renderer instance is returned for every cell, so each call sets the icon
            // again.
            return this;
        }
    }

    /**
     * Renders the cell normally, then draws its text in light grey. getCellRenderer creates a new
     * instance on each call, so the colour does not leak into other cells.
     */
    public class DisabledCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(
           JTable table,
           Object value,
           boolean isSelected,
           boolean hasFocus,
           int row,
           int column)
        {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setForeground(Color.lightGray);
            return comp;
        }
    }
}
