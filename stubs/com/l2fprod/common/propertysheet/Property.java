/*
 * Stand-in for com.l2fprod.common.propertysheet.Property of the l2fprod property-sheet library,
 * which no registry serves: one named, categorised value of a property sheet, with sub-properties.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

public interface Property {

  String getName();

  String getDisplayName();

  String getShortDescription();

  String getCategory();

  Class getType();

  Object getValue();

  void setValue(Object value);

  boolean isEditable();

  Property[] getSubProperties();

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
