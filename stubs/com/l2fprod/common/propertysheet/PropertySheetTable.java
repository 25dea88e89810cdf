/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTable of the l2fprod property-sheet
 * library, which no registry serves: the two-column table (name, value) of a property sheet.
 * Category rows are bold; rows with sub-properties show +/- and expand or collapse on a click
 * in the name column; value cells are drawn and edited by the renderer and editor factories.
 */
package com.l2fprod.common.propertysheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertySheetTable extends JTable {

  private static final long serialVersionUID = 1L;

  /**
   * Both factories start as null in this stub, unlike the library's table, which starts with its
   * default editor and renderer registries; until a factory is set, value cells use JTable's own
   * renderer and editor for the cell.
   */
  private PropertyEditorFactory editorFactory;
  private PropertyRendererFactory rendererFactory;
  private final NameRenderer nameRenderer = new NameRenderer();
  private final DefaultTableCellRenderer emptyRenderer = new DefaultTableCellRenderer();

  public PropertySheetTable(PropertySheetTableModel model) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setSurrendersFocusOnKeystroke(true);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    getTableHeader().setReorderingAllowed(false);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row >= 0 && (column == 0 || !getSheetModel().getPropertySheetElement(row).isProperty())) {
          PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
          if (item.hasToggle()) {
            if (isEditing()) {
              getCellEditor().stopCellEditing();
            }
            item.toggle();
          }
        }
      }
    });
  }

  public PropertySheetTableModel getSheetModel() {
    return (PropertySheetTableModel) getModel();
  }

  public void setEditorFactory(PropertyEditorFactory factory) {
    editorFactory = factory;
  }

  public void setRendererFactory(PropertyRendererFactory factory) {
    rendererFactory = factory;
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
    if (column == 0) {
      return nameRenderer;
    }
    if (!item.isProperty()) {
      return emptyRenderer;
    }
    TableCellRenderer renderer = null;
    if (rendererFactory != null) {
      renderer = rendererFactory.createTableCellRenderer(item.getProperty());
      if (renderer == null) {
        renderer = rendererFactory.createTableCellRenderer(item.getProperty().getType());
      }
    }
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    PropertySheetTableModel.Item item = getSheetModel().getPropertySheetElement(row);
    if (column == 1 && item.isProperty() && editorFactory != null) {
      PropertyEditor editor = editorFactory.createPropertyEditor(item.getProperty());
      if (editor != null && editor.getCustomEditor() != null) {
        return new CellEditorAdapter(editor);
      }
    }
    return super.getCellEditor(row, column);
  }

  /** Name column: indentation by depth, +/- for rows that expand, bold categories. */
  private class NameRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      PropertySheetTableModel.Item item = (PropertySheetTableModel.Item) value;
      // The expand state is drawn as a "+ " or "- " prefix in the name text, where the library's
      // table draws an expand icon.
      String sign = item.hasToggle() ? (item.isVisible() ? "- " : "+ ") : "  ";
      String name = item.getName() == null ? "" : item.getName();
      // an HTML name keeps its markup: the sign goes inside it
      String text = name.startsWith("<html>") ? "<html>" + sign + name.substring(6) : sign + name;
      super.getTableCellRendererComponent(table, text, isSelected, false, row, column);
      setBorder(BorderFactory.createEmptyBorder(0, 4 + 14 * item.getDepth(), 0, 0));
      if (!item.isProperty()) {
        setFont(getFont().deriveFont(Font.BOLD));
        if (!isSelected) {
          setBackground(new Color(0xE0, 0xE4, 0xEC));
        }
      } else if (!isSelected) {
        setBackground(table.getBackground());
      }
      if (item.isProperty() && item.getProperty().getShortDescription() != null) {
        setToolTipText(item.getProperty().getShortDescription());
      } else {
        setToolTipText(null);
      }
      return this;
    }
  }

  /** Turns a property editor into a cell editor: its custom editor is the cell component. */
  private class CellEditorAdapter extends AbstractCellEditor implements TableCellEditor, PropertyChangeListener {
    private static final long serialVersionUID = 1L;
    private final PropertyEditor editor;

    CellEditorAdapter(PropertyEditor editor) {
      this.editor = editor;
      editor.addPropertyChangeListener(this);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
        int column) {
      editor.setValue(value);
      return editor.getCustomEditor();
    }

    public Object getCellEditorValue() {
      return editor.getValue();
    }

    @Override
    public boolean stopCellEditing() {
      editor.removePropertyChangeListener(this);
      return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
      editor.removePropertyChangeListener(this);
      super.cancelCellEditing();
    }

    /** The editor committed a value: write it to the property. */
    public void propertyChange(PropertyChangeEvent evt) {
      stopCellEditing();
    }
  }
}
