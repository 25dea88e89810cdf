/*
 * Holds JTable rows as mutable lists, one list per row, each meant to hold one cell per column
 * name given at construction. Callers build a row with createRow, set its cells, then addRow. Each
 * change fires the matching table event so that attached tables refresh.
 */
package com.st.microxplorer.maingui;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are lists of cells indexed by column.
 */
public class TableDynamicModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    protected ArrayList<String> columnNames = new ArrayList<String>();
    // one list of values per row
    protected ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();

    public TableDynamicModel(String[] colNames) {
        columnNames.addAll(Arrays.asList(colNames));
    }

    /**
     * A new row with one placeholder per column, to be set before addRow.
     */
    public ArrayList<Object> createRow() {
        ArrayList<Object> row = new ArrayList<Object>();
        for (int i = 0; i < getColumnCount(); i++) {
            // Each cell starts as a distinct bare Object, so the row already has one element per
            // column and set(i, v) works; a cell never set shows that Object.
            row.add(new Object());
        }
        return row;
    }

    public void addRow(ArrayList<Object> row) {
        data.add(row);
        // The new row is last, so size-1 is both bounds: with two rows present, adding one gives
        // size 3 and fires rows 2 to 2.
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    public void removeRow(int row) {
        data.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void removeAll() {
        data.clear();
        fireTableDataChanged();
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
    public String getColumnName(int col) {
        return columnNames.get(col);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return data.get(row).get(column);
    }
}
