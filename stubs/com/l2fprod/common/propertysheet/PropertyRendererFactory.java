/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyRendererFactory of the l2fprod
 * property-sheet library, which no registry serves: gives the renderer of a property's value cell.
 */
package com.l2fprod.common.propertysheet;

import javax.swing.table.TableCellRenderer;

public interface PropertyRendererFactory {

  TableCellRenderer createTableCellRenderer(Property property);

  TableCellRenderer createTableCellRenderer(Class type);
}
