package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Class IFSFileCellRenderer: provides a list cell renderer
 * for IFSFile objects.
 */
 
 public class IFSFileCellRenderer
        extends JLabel
        implements ListCellRenderer, TableCellRenderer {
    protected ImageIcon		folderIcon	= null;
    protected ImageIcon		fileIcon	= null;
    protected boolean		useIcons	= true;

/**
 * Default constructor.  Uses icons for display.
 */

    public IFSFileCellRenderer()
    {
        this(true);
    }

/**
 * Constructor with icon flag.
 * @param useIcons Flags whether to use icons in the list.
 */

    public IFSFileCellRenderer(boolean useIcons)
    {
        this.useIcons = useIcons;

        // Both icons are fetched once here and shared by every cell.
        folderIcon = Main.resources.folderIcon;
        fileIcon   = Main.resources.fileIcon;
        
        // A JLabel is transparent by default. Without this, the selection and background colours
        // set below would not paint.
        setOpaque(true);
    }

/**
 * This method sets up the cell renderer for file list display.
 * @param list The list on which we are displaying the files.
 * @param value The IFSFile object to be displayed.
 * @param index The index for the current IFSFile.
 * @param isSelected Whether the file is selected in the list box.
 * @param cellHasFocus Flag if entry has focus in the list box.
 */

	public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // Check for null value and display appropriate text.  this may
        // happen while scrolling to the last item in the list.

        if(value == null)
        {
            setText("");
            setIcon(null);
        }
        else
        {
            // Every non-null value must be an IFSFile, or this cast throws.
            IFSFile file = (IFSFile)value;

            setText(file.getName());

            try
            {
                // isDirectory declares IOException. When it throws, the cell is drawn without an
                // icon.
                setIcon((file.isDirectory() ? folderIcon : fileIcon));
            }
            catch(IOException e)
            {
                // The error is only printed, and the cell is still drawn with its name.
                System.out.println(e);
                setIcon(null);
            }
        }

        // Set the background and foreground colors as appropriate.

        if(isSelected)
        {
            // The colours come from the list entries of UIManager, so they match the look and
            // feel's list.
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

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

        // Check for null value and display appropriate text.  this may
        // happen while scrolling to the last item in the list.

        if(value == null)
        {
            setText("");
            setIcon(null);
            // An empty table cell gets the plain list background even when the row is selected.
            // Its foreground keeps the colour left by the previous cell.
            setBackground(UIManager.getColor("List.background"));
            return this;
        }

        IFSFile file = (IFSFile)value;

        setText(file.getName());

        try
        {
            // Same rule as the list renderer: if isDirectory fails, the cell is drawn without an
            // icon.
            setIcon((file.isDirectory() ? folderIcon : fileIcon));
        }
        catch(IOException e)
        {
            System.out.println(e);
            setIcon(null);
        }

        // Set the background and foreground colors as appropriate.

        if(isSelected)
        {
            // Table cells use the list selection colours, not the table's own selection colours.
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

}
