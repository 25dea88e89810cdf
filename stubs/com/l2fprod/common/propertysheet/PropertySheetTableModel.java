/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTableModel of the l2fprod
 * property-sheet library, which no registry serves: the rows of a property sheet. "model" holds
 * every row (categories, properties, sub-properties), "publishedModel" the rows shown (children of
 * collapsed rows left out), "toggleStates" the expand states kept across rebuilds; the three are
 * protected because subclasses redefine visibilityChanged.
 */
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PropertySheetTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  /** Mode: one flat list of properties. */
  public static final int VIEW_AS_FLAT_LIST = 0;
  /** Mode: properties under their category rows. */
  public static final int VIEW_AS_CATEGORIES = 1;

  protected List publishedModel = new ArrayList();
  protected List model = new ArrayList();
  protected Map toggleStates = new HashMap();

  private final List<Property> properties = new ArrayList<Property>();
  private int mode = VIEW_AS_FLAT_LIST;
  private boolean restoreToggleStates = false;

  public void setRestoreToggleStates(boolean restore) {
    restoreToggleStates = restore;
  }

  public void setMode(int mode) {
    this.mode = mode;
    buildModel();
  }

  public void addProperty(Property property) {
    properties.add(property);
    buildModel();
  }

  public void removeProperty(Property property) {
    properties.remove(property);
    buildModel();
  }

  public Item getPropertySheetElement(int row) {
    return (Item) publishedModel.get(row);
  }

  /** Rebuilds every row from the properties, then the shown rows. */
  private void buildModel() {
    model.clear();
    if (mode == VIEW_AS_CATEGORIES) {
      List<String> categories = new ArrayList<String>();
      for (Property p : properties) {
        if (!categories.contains(p.getCategory())) {
          categories.add(p.getCategory());
        }
      }
      for (String category : categories) {
        Item categoryItem = new Item(category, null, null);
        model.add(categoryItem);
        for (Property p : properties) {
          if (category == null ? p.getCategory() == null : category.equals(p.getCategory())) {
            addPropertyItem(p, categoryItem);
          }
        }
      }
    } else {
      for (Property p : properties) {
        addPropertyItem(p, null);
      }
    }
    visibilityChanged(restoreToggleStates);
    fireTableDataChanged();
  }

  private void addPropertyItem(Property property, Item parent) {
    Item item = new Item(null, property, parent);
    model.add(item);
    Property[] subProperties = property.getSubProperties();
    if (subProperties != null) {
      for (Property sub : subProperties) {
        addPropertyItem(sub, item);
      }
    }
  }

  /**
   * Rebuilds publishedModel from model: a row is shown when all its parents are expanded. Keeping
   * the expand states across rebuilds (restoreOldStates, toggleStates) is left to the subclasses
   * that ask for it (setRestoreToggleStates).
   */
  protected void visibilityChanged(boolean restoreOldStates) {
    publishedModel.clear();
    for (Iterator iter = model.iterator(); iter.hasNext();) {
      Item item = (Item) iter.next();
      boolean shown = true;
      for (Item parent = item.getParent(); parent != null; parent = parent.getParent()) {
        shown = shown && parent.isVisible();
      }
      if (shown) {
        publishedModel.add(item);
      }
    }
  }

  public int getRowCount() {
    return publishedModel.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int column) {
    return column == 0 ? "Name" : "Value";
  }

  public Object getValueAt(int row, int column) {
    Item item = getPropertySheetElement(row);
    if (column == 0) {
      return item;
    }
    return item.isProperty() ? item.getProperty().getValue() : null;
  }

  public boolean isCellEditable(int row, int column) {
    Item item = getPropertySheetElement(row);
    return column == 1 && item.isProperty() && item.getProperty().isEditable();
  }

  public void setValueAt(Object value, int row, int column) {
    if (row < getRowCount()) {
      Item item = getPropertySheetElement(row);
      if (column == 1 && item.isProperty()) {
        item.getProperty().setValue(value);
      }
    }
  }

  /** One row: a category (no property) or a property, possibly under a parent row. */
  public class Item {
    private final String name;
    private final Property property;
    private final Item parent;
    private boolean visible = true;

    private Item(String name, Property property, Item parent) {
      this.name = name;
      this.property = property;
      this.parent = parent;
    }

    public String getName() {
      return property == null ? name : property.getDisplayName();
    }

    public Property getProperty() {
      return property;
    }

    public Item getParent() {
      return parent;
    }

    public boolean isProperty() {
      return property != null;
    }

    public boolean hasToggle() {
      if (property == null) {
        return true;
      }
      Property[] subProperties = property.getSubProperties();
      return subProperties != null && subProperties.length > 0;
    }

    /** Expanded state: true when the rows under this one are shown. */
    public boolean isVisible() {
      return visible;
    }

    public void setVisible(boolean visible) {
      this.visible = visible;
    }

    public int getDepth() {
      int depth = 0;
      for (Item p = parent; p != null; p = p.parent) {
        depth++;
      }
      return depth;
    }

    /** Expands or collapses this row. */
    public void toggle() {
      if (hasToggle()) {
        visible = !visible;
        visibilityChanged(false);
        fireTableDataChanged();
      }
    }
  }
}
