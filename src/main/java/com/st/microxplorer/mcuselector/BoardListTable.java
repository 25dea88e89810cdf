/*
 * Read-only, sortable table that lists one row per board as type, name and MCU, backed by a
 * TableDynamicModel built from the three column names.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.maingui.TableDynamicModel;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTable;

/**
 * Table of the boards list: Type, Name, MCU.
 */
public class BoardListTable extends JXTable {

    private static final long serialVersionUID = 1L;

    private final String columnNames[] = { "Type", "Name", "MCU" };

    private TableDynamicModel tableModel = new TableDynamicModel(columnNames);

    BoardListTable() {
        setModel(tableModel);
        // Clicking a header sorts the rows, and after that view row indices no longer match model
        // row indices.
        setAutoCreateRowSorter(true);
        setEditable(false);
    }

    public void addItem(String type, String name, String mcuName) {
        ArrayList<Object> newRow = tableModel.createRow();
        // Cells are filled by index in the order of columnNames: 0 Type, 1 Name, 2 MCU.
        newRow.set(0, type);
        newRow.set(1, name);
        newRow.set(2, mcuName);
        tableModel.addRow(newRow);
    }

    public void removeAlItems() {
        tableModel.removeAll();
    }

    /**
     * Fits every column to its content plus the margin.
     */
    public void packColumns(int margin) {
        packTable(margin);
    }
}
