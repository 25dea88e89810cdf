/*
 * Stand-in for com.l2fprod.common.propertysheet.DefaultProperty of the l2fprod property-sheet
 * library, which no registry serves: a plain property that holds its value and tells its listeners
 * ("value" events, source = the property) when the value changes.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class DefaultProperty implements Property {

  private String name;
  private String displayName;
  private String shortDescription;
  private String category;
  private Class type = Object.class;
  private Object value;
  private final List<Property> subProperties = new ArrayList<Property>();
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return displayName == null ? name : displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getShortDescription() {
    return shortDescription;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public Class getType() {
    return type;
  }

  public void setType(Class type) {
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    Object oldValue = this.value;
    this.value = value;
    listeners.firePropertyChange("value", oldValue, value);
  }

  /**
   * Always true in this stub, with no setter, unlike the library's DefaultProperty, which keeps an
   * editable flag that setEditable can turn off.
   */
  public boolean isEditable() {
    return true;
  }

  public Property[] getSubProperties() {
    return subProperties.toArray(new Property[0]);
  }

  public void addSubProperty(Property property) {
    subProperties.add(property);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    listeners.removePropertyChangeListener(listener);
  }
}
