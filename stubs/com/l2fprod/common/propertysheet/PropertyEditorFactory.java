/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertyEditorFactory of the l2fprod
 * property-sheet library, which no registry serves: gives the editor of a property's value cell.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyEditor;

public interface PropertyEditorFactory {

  PropertyEditor createPropertyEditor(Property property);
}
