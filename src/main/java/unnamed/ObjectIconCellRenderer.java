/*
 * Renders chooser values, in lists and tables alike, as text with one fixed icon chosen from the
 * mode. A null value draws blank with no icon and unselected colours, which is how empty grid
 * slots appear. Other values take the selection colours when selected. In tables, object
 * references show their name, plus a tooltip from their description or text when one is present.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ObjectIconCellRenderer extends DefaultListCellRenderer implements TableCellRenderer
{
    protected ImageIcon icon=null;
    public ObjectIconCellRenderer(int mode)
    {
        super();
        setOpaque(true);
        icon=iconFor(mode);
    }
    /**
     * Any other mode, including -2, gives no icon.
     */
    private ImageIcon iconFor(int mode)
    {
        if (mode==0)
            return(Main.resources.libraryIcon);
        else if (mode==1)
            return(Main.resources.memberIcon);
        else if (mode==2)
            return(Main.resources.objectIcon);
        return(null);
    }
    public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected, boolean cellHasFocus)
    {
        if (value==null)
        {
            setText("");
            setIcon(null);
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            return(this);
        }
        setText(value.toString());
        setIcon(icon);
        if (isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        return(this);
    }
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean cellHasFocus,int row,int column)
    {
        // One component is reused for every cell, so the tooltip is cleared first; otherwise one
        // cell's tooltip would carry over to the next.
        setToolTipText(null);
        if (value==null)
        {
            setText("");
            setIcon(null);
            setBackground(table.getBackground());
            setForeground(table.getForeground());
            return(this);
        }
        setIcon(icon);
        // FileMemberReference is checked first. Its shown text comes from toString and its tooltip
        // from getText.
        if (value instanceof FileMemberReference)
        {
            setText(value.toString());
            String tt=((FileMemberReference)value).getText();
            // Blank or whitespace-only text leaves the cell without a tooltip.
            if ( (tt!=null) && (tt.trim().length()>0) )
                setToolTipText(tt);
        }
        else if (value instanceof ObjectReferenceNew)
        {
            setText(((ObjectReferenceNew)value).getObjectName());
            String tt=((ObjectReferenceNew)value).getDescripton();
            if ( (tt!=null) && (tt.trim().length()>0) )
                setToolTipText(tt);
        }
        else
            setText(value.toString());
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
        else
        {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        return(this);
    }
}
