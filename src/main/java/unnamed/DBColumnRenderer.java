/*
 * Renders database columns in lists and tables as "table.column" text, with an optional column
 * icon. Table cells also get an HTML tooltip that describes the column. One label instance serves
 * every cell, so each call resets text, icon and colours from the value and the selection state.
 * Colours come from the look-and-feel keys for lists or for tables. Other non-null values are
 * shown through toString.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class DBColumnRenderer extends JLabel implements ListCellRenderer,
    TableCellRenderer
{
  
  public DBColumnRenderer()
  {
    this(true);
  }
  
  public DBColumnRenderer(boolean showIcon)
  {
    this.showIcon = showIcon;
    icon = Main.resources.columnIcon;
    // Opaque so the selection and background colours set per call are actually painted.
    setOpaque(true);
  }
  
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus)
  {
    // A null value falls through both branches below, leaving blank text and no icon.
    if (value == null)
    {
      this.setText("");
      this.setIcon(null);
    }
    if (value instanceof DBColumn)
    {
      DBColumn col = (DBColumn) value;
      // A column name that is empty or only spaces gives blank text; otherwise table ORDERS and
      // column QTY render as "ORDERS.QTY".
      if (col.getColumnName().trim().length() == 0)
      {
        this.setText("");
      }
      else
      {
        this.setText(col.getTableName() + "." + col.getColumnName());
      }
      if (showIcon)
      {
        this.setIcon(icon);
      }
    }
    else if (value != null)
    {
      this.setText(value.toString());
    }
    if (isSelected)
    {
      setBackground(UIManager.getColor("List.selectionBackground"));
      setForeground(UIManager.getColor("List.selectionForeground"));
    }
    else
    {
      setBackground(UIManager.getColor("List.background"));
      setForeground(UIManager.getColor("List.foreground"));
    }
    return this;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Null clears the tooltip too, since the shared label would otherwise keep the previous cell's
    // tooltip.
    if (value == null)
    {
      this.setText("");
      this.setIcon(null);
      this.setToolTipText(null);
    }
    if (value instanceof DBColumn)
    {
      DBColumn col = (DBColumn) value;
      if (col.getColumnName().trim().length() == 0)
      {
        this.setText("");
      }
      else
      {
        this.setText(col.getTableName() + "." + col.getColumnName());
      }
      if (showIcon)
      {
        this.setIcon(icon);
      }
      // When tooltips are disabled the tooltip is left untouched; columns with a blank name get no
      // tooltip.
      if (this.isTooltipEnabled())
      {
        if (col.getColumnName().trim().length() == 0)
        {
          this.setToolTipText(null);
        }
        else
        {
          this.setToolTipText(buildTooltip(col));
        }
      }
    }
    else if (value != null)
    {
      this.setText(value.toString());
      this.setIcon(null);
      this.setToolTipText(null);
    }
    // A focused non-null cell is put into editing through editCellAt, so focusing a cell opens its
    // editor as a side effect of rendering.
    if (hasFocus && value != null)
    {
      table.editCellAt(row, column);
    }
    if (isSelected)
    {
      setBackground(UIManager.getColor("Table.selectionBackground"));
      setForeground(UIManager.getColor("Table.selectionForeground"));
    }
    else
    {
      setBackground(UIManager.getColor("Table.background"));
      setForeground(UIManager.getColor("Table.foreground"));
    }
    return this;
  }
  
  public boolean isTooltipEnabled()
  {
    return tooltipEnabled;
  }
  
  /**
   * Builds an HTML tooltip with one line per fact: name, type, length, then Allocated only for
   * types with editable allocated length and a positive value, CCSID only for types that can carry
   * an encoding, and System Name only when it differs from the column name. Description is always
   * the last line.
   */
  public String buildTooltip(DBColumn col)
  {
    String tt = "<html>Column Name: " + col.getColumnName() + "<br>Type: "
        + col.getTypeName() + "<br>Length: "
        + col.getDisplayableLength();
    if (DBDataType.isAllocatedLengthEditableForDBDataType(col.getDataType())
        && col.getAllocatedLength() > 0)
    {
      tt += "<br>Allocated: " + col.getAllocatedLength();
    }
    if (DBDataType.isEncodingPossibleForDBDataType(col.getDataType()))
    {
      tt += "<br>CCSID: " + col.getCCSID();
    }
    if (!col.getColumnName().equals(col.getSystemFieldName()))
    {
      tt += "<br>System Name: " + col.getSystemFieldName();
    }
    tt += "<br>Description: " + col.getRemarks();
    tt += "</html>";
    return tt;
  }
  
  protected ImageIcon	icon = null;
  protected boolean	showIcon = true;
  /**
   * Read by isTooltipEnabled; when false, table rendering leaves the tooltip untouched.
   */
  protected boolean	tooltipEnabled = true;
}
