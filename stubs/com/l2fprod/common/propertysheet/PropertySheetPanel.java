/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetPanel of the l2fprod property-sheet
 * library, which no registry serves: a property sheet (PropertySheetTable) above a description
 * pane showing the selected property's description. Value changes of the shown properties and of
 * their sub-properties are passed on to the sheet's change listeners (event source = property).
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertySheetPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private PropertySheetTable table;
  private final JScrollPane tableScroll = new JScrollPane();
  private final JEditorPane description = new JEditorPane("text/html", "");
  private final JScrollPane descriptionScroll = new JScrollPane(description);
  private final PropertyChangeSupport sheetListeners = new PropertyChangeSupport(this);
  private final PropertyChangeListener forward = evt -> sheetListeners.firePropertyChange(evt);
  private final ListSelectionListener selection = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      showDescription();
    }
  };

  /**
   * The panel here holds only the table and the description pane below it; the library's panel
   * also has a toolbar for switching between the flat view and the category view, which this stub
   * leaves out.
   */
  public PropertySheetPanel() {
    super(new BorderLayout());
    description.setEditable(false);
    descriptionScroll.setPreferredSize(new Dimension(200, 90));
    add(tableScroll, BorderLayout.CENTER);
    add(descriptionScroll, BorderLayout.SOUTH);
    setDescriptionVisible(false);
    setTable(new PropertySheetTable(new PropertySheetTableModel()));
  }

  public void setTable(PropertySheetTable table) {
    if (this.table != null) {
      this.table.getSelectionModel().removeListSelectionListener(selection);
    }
    this.table = table;
    table.getSelectionModel().addListSelectionListener(selection);
    tableScroll.setViewportView(table);
  }

  public PropertySheetTable getTable() {
    return table;
  }

  /** 0: flat list, 1: by category (PropertySheetTableModel.VIEW_AS_...). */
  public void setMode(int mode) {
    table.getSheetModel().setMode(mode);
  }

  public void setEditorFactory(PropertyEditorFactory factory) {
    table.setEditorFactory(factory);
  }

  public void setRendererFactory(PropertyRendererFactory factory) {
    table.setRendererFactory(factory);
  }

  public void setDescriptionVisible(boolean visible) {
    descriptionScroll.setVisible(visible);
    revalidate();
  }

  public void addProperty(Property property) {
    listen(property, true);
    table.getSheetModel().addProperty(property);
  }

  public void removeProperty(Property property) {
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
    listen(property, false);
    table.getSheetModel().removeProperty(property);
  }

  public void addPropertySheetChangeListener(PropertyChangeListener listener) {
    sheetListeners.addPropertyChangeListener(listener);
  }

  private void listen(Property property, boolean on) {
    if (on) {
      property.addPropertyChangeListener(forward);
    } else {
      property.removePropertyChangeListener(forward);
    }
    Property[] subProperties = property.getSubProperties();
    if (subProperties != null) {
      for (Property sub : subProperties) {
        listen(sub, on);
      }
    }
  }

  private void showDescription() {
    int row = table.getSelectedRow();
    String text = "";
    if (row >= 0 && row < table.getRowCount()) {
      PropertySheetTableModel.Item item = table.getSheetModel().getPropertySheetElement(row);
      String name = item.getName() == null ? "" : item.getName().replaceAll("<[^>]*>", "");
      String desc = item.isProperty() && item.getProperty().getShortDescription() != null
          ? item.getProperty().getShortDescription().replaceAll("</?html>", "") : "";
      text = "<html><b>" + name + "</b><br>" + desc + "</html>";
    }
    description.setText(text);
    description.setCaretPosition(0);
  }
}
