/*
 * Provides a sortable JXTable that lists MCUs with three fixed columns (MCU, Lines, Package) and
 * four optional numeric columns. The column control lets the user hide only the optional ones.
 * Which optional columns are visible, and the column widths, are saved to and restored from tool
 * preferences under a key built from the table name. Rows come from McuInfo objects or from a
 * single "No Match" placeholder. The constructor also registers a command-line command that prints
 * the model's first column.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.maingui.TableDynamicModel;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.util.CommandLineListener;
import com.st.microxplorer.util.CommandLineManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * Table of Mcu list
 */
public class McuListTable extends JXTable {

    /**
     * Column order here must match the indices used in addItem, addNoMatchItem and the index-3
     * threshold for optional columns.
     */
    private final String columnNames[] = { "MCU", "Lines", "Package", "Flash",
            "Ram", "Eeprom", "IO" };

    private McuTableModel tableModel = new McuTableModel(columnNames);

    public class McuTableModel extends TableDynamicModel {
        public McuTableModel(String[] colNames) {
            super(colNames);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Columns 3 to 6 report Integer, so the auto-created row sorter compares Flash, Ram,
            // Eeprom and IO by number rather than as text.
            if (columnIndex > 2)
                return Integer.class;
            return super.getColumnClass(columnIndex);
        }
    }

    McuListTable() {
        setModel(tableModel);
        this.setAutoCreateRowSorter(true);

        // left-align the data
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(SwingConstants.LEFT);
        for (int i = 0; i < columnNames.length; i++)
            getColumnModel().getColumn(i).setCellRenderer(dtcr);

        // resizing a column adjusts the next one
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        CommandLineManager.addCommand("selector list mcus",
                "selector list mcus", 0, new CommandLineListener() {
                    public boolean onCommandEntered(String[] args) {
                        return listMcus();
                    }
                });

        ColumnControlButton ctrl = new ColumnControlButton(this) {
            @Override
            protected ColumnControlButton.ColumnVisibilityAction createColumnVisibilityAction(
                    TableColumn column) {
                // Model indices 0 to 2 get no visibility action, so MCU, Lines and Package cannot
                // be hidden; a negative index falls through to the default.
                int idx = column.getModelIndex();
                // don't allow to hide non-optional columns
                if (idx < 0 || idx >= 3) {
                    return super.createColumnVisibilityAction(column);
                }
                return null;
            }
        };
        setColumnControl(ctrl);
        setColumnControlVisible(true);
    }

    /**
     * Save the preferences in the preferences file
     *
     */
    public void savePreferences(String masterKey, ToolPreferences prefs) {
		prefs.saveTableColumnsWidth(masterKey+"."+getName().toLowerCase(), this);

        String preferences = "";
        TableColumnModelExt model = (TableColumnModelExt) getColumnModel();
		// Builds a semicolon-separated list of lowercase titles of the visible optional columns,
		// e.g. "flash;ram;io" when Eeprom is hidden, or "" when all of them are hidden.
		for (int i = 0; i < model.getColumnCount(); i++) {

			if (model.getColumnExt(i).getModelIndex() >= 3 && model.getColumnExt(i).isVisible()) {
                if (!preferences.isEmpty()) {
                    preferences += ";";
                }
                String fake = model.getColumnExt(i).getTitle().toLowerCase();
                preferences += fake;
            }
        }
        prefs.writeString(masterKey+"."+getName().toLowerCase()+".visible", preferences);
    }

    /**
     * Restore the preferences from the preference file
     *
     */
    void restorePreferences(String masterKey, ToolPreferences prefs) {

    	String strvalue = prefs.readString(masterKey+"."+getName().toLowerCase()+".visible", null);
    	// With no saved setting, the columns are sized to fit their content, and the saved widths
    	// are not restored.
    	if (null == strvalue) {
			packAll();
			return;
		}

		StringTokenizer strtoken = new StringTokenizer(strvalue, ";");
        List<String> visibleColumns = new ArrayList<String>();
        while (strtoken.hasMoreTokens()) {
            String tempStr = strtoken.nextToken();
			visibleColumns.add(tempStr);
        }

        TableColumnModelExt model = (TableColumnModelExt) getColumnModel();
        boolean removed = true;
        // Each hide breaks out and restarts the scan from position 3, so positions that shift
        // after a column is hidden are read again. For example, "flash;io" hides Ram, then Eeprom,
        // then a last pass hides nothing and the loop ends.
        while (removed) {
    		removed = false;

			// Scanning starts at position 3 because the first three columns cannot be hidden.
			for (int i = 3; i < model.getColumnCount(); i++) {
				if (!visibleColumns.contains(model.getColumnExt(i).getTitle()
                        .toLowerCase())) {
    				model.getColumnExt(i).setVisible(false);
    				removed = true;
    				break;
				}
			}
    	}
		prefs.restoreTableColumnsWidth(masterKey+"."+getName().toLowerCase(),this);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row,
            int column) {

        // Return a null component if row or column are out of range
        if (row < 0 || row >= getRowCount() || column < 0
                || column >= getColumnCount()) {
            return null;
        }

        Component comp = super.prepareRenderer(renderer, row, column);

        if (comp instanceof JComponent) {
            // if text is too large, display it in the tooltip
            JComponent jcomp = (JComponent) comp;
            // The tooltip shows the full value only when the rendered text is wider than the cell,
            // and is cleared otherwise so that reused renderers do not keep a stale tip.
            if (comp.getPreferredSize().width > getCellRect(row, column, false).width) {
                Object value = getValueAt(row, column);
                jcomp.setToolTipText(value == null ? null : value.toString());
            } else {
                jcomp.setToolTipText(null);
            }
        }
        return comp;
    }

    public void addItem(McuInfo mcu) {
        ArrayList<Object> newRow = tableModel.createRow();
        // The sub-family name goes into the "Lines" column.
        newRow.set(0, mcu.getRefName());
        newRow.set(1, mcu.getSubFamilyName());
        newRow.set(2, mcu.getPackName());
        newRow.set(3, mcu.getFlash());
        newRow.set(4, mcu.getRamSize());
        newRow.set(5, mcu.getE2prom());
        newRow.set(6, mcu.getIo());
        tableModel.addRow(newRow);
    }

    public void addNoMatchItem() {
        ArrayList<Object> newRow = tableModel.createRow();
        // Fills every column with the same text as a placeholder when a query returns no MCU.
        newRow.set(0, "No Match");
        newRow.set(1, "No Match");
        newRow.set(2, "No Match");
        newRow.set(3, "No Match");
        newRow.set(4, "No Match");
        newRow.set(5, "No Match");
        newRow.set(6, "No Match");
        tableModel.addRow(newRow);
    }

    public void removeItem(int idx) {
        // An index outside 0 to rowCount-1 is ignored without error.
        if (idx >= 0 && idx < tableModel.getRowCount()) {
            this.tableModel.removeRow(idx);
        }
    }

    public void removeAlItems() {
        this.tableModel.removeAll();
    }

    private boolean listMcus() {
        // Prints column 0 of each model row to standard output in model order, ignoring any sort,
        // and always reports success.
        for (int i = 0; i < tableModel.getRowCount(); i++) {

            System.out.println(tableModel.getValueAt(i, 0));

        }
        return true;
    }

    public void sortColumn(int col) {
        // Replaces any existing sort keys with one ascending key on the given column, then sorts
        // again at once.
        DefaultRowSorter sorter = ((DefaultRowSorter) getRowSorter());
        ArrayList list = new ArrayList();
        list.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
        sorter.setSortKeys(list);
        sorter.sort();
    }
}
