/*
 * Keeps per-user string settings in a java.util.prefs node under the user root, named by the
 * constructor key, and uses it to persist JTable column widths. A table's widths are stored as one
 * string under the caller's key plus ".cols.width" and are read back into the same table layout.
 */
package com.st.microxplorer.maingui;

import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class ToolPreferences
{
  private String toolKey;
  Preferences    prefs;

  private final String KEY_COLS_WIDTH_TABLE = ".cols.width";

  ToolPreferences(String EntryKey)
  {
    toolKey = EntryKey;

    prefs = Preferences.userRoot().node(toolKey);
  }

  public void writeString(String key, String value)
  {
    prefs.put(key, value);
  }

  public String readString(String key, String def)
  {
    return prefs.get(key, def);
  }

  public void removeKey(String key)
  {
    prefs.remove(key);
  }

  public void saveTableColumnsWidth(String key, JTable table)
  {
    String colwidths = "";

    TableColumnModel colModel = table.getColumnModel();

    for (int i = 0; i < table.getColumnCount(); i++)
    {
      if (!colwidths.isEmpty())
        colwidths += ";";

      // Widths 120 and 80 build "col0=120;col1=80".
      String fake = "col" + i + "=" + colModel.getColumn(i).getWidth();
      colwidths += fake;
    }

    writeString(key + KEY_COLS_WIDTH_TABLE, colwidths);
  }

  public void restoreTableColumnsWidth(String key, JTable table)
  {
    try
    {
      String strvalue = readString(key + KEY_COLS_WIDTH_TABLE, null);
      if (strvalue == null)
        return;

      StringTokenizer strtoken = new StringTokenizer(strvalue, ";");
      // A different column count skips the restore entirely, so the table keeps its current
      // widths.
      if (strtoken.countTokens() != table.getColumnCount())
      {
        // The tavle changed no restore will be done
        System.out.println("Table " + key
                           + "the number of columns saved in not equal to the actual number of columns");
        return;
      }
      int i = 0;

      TableColumnModel colModel = table.getColumnModel();

      while (strtoken.hasMoreTokens())
      {
        String tempStr = strtoken.nextToken();
        // A token only applies when its index matches its position; otherwise it is skipped, but i
        // still advances.
        if (tempStr.startsWith("col" + i + "="))
        {
          int idx = tempStr.lastIndexOf("=");
          if (idx != -1)
          {
            String colwidth = tempStr.substring(idx + 1, tempStr.length());
            // A non-numeric width throws NumberFormatException, caught below; columns already
            // restored keep their new widths.
            colModel.getColumn(i).setWidth(Integer.parseInt(colwidth));
            colModel.getColumn(i).setPreferredWidth(Integer.parseInt(colwidth));
          }
        }
        i++;
      }
    }
    catch (NumberFormatException e)
    {
      System.out.println("Can not restore dialog size for table " + key + " bad column width:" + e.getMessage());
    }
  }
}
