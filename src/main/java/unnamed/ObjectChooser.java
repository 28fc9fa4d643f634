/*
 * A base panel for picking one value from a grid of objects, shown in a JTable over an
 * ObjectGridTableModel with OK and Cancel buttons below. Subclasses fill tableModel and implement
 * onSelect. OK, or a left double click, records the selected cell's value and text and hides the
 * window. Cancel or Escape hides the window without recording anything. closeAndGetSelection then
 * disposes the window and returns the text only if OK was used.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public abstract class ObjectChooser extends BasePanel implements ActionListener,MouseListener
{
    protected JTable table=null;
    protected JScrollPane scrollPane=null;
    protected ObjectGridTableModel tableModel;
    private String selectedText=null;
    private Object selectedValue=null;
    private JButton okButton=null;
    private JButton cancelButton=null;
    private boolean confirmed=false;
    /**
     * 0 and 1 select the library and member icons in ObjectIconCellRenderer. -2 marks a
     * caller-supplied renderer.
     */
    public int mode = 0;
    /**
     * This is static and so shared by every chooser. The last class-taking constructor sets it for
     * all of them, including ObjectGridTableModel.getColumnClass.
     */
    static Class valueClass=String.class;
    /**
     * mode must be set before buildUI, because the renderer built here takes its icon from it.
     */
    public ObjectChooser(int mode)
    {
        this.mode=mode;
        buildUI(new ObjectIconCellRenderer(mode));
    }
    /**
     * Mode -2 marks a chooser with a caller-supplied renderer, which ObjectIconCellRenderer maps to
     * no icon.
     */
    public ObjectChooser(Class c,TableCellRenderer r)
    {
        valueClass = c;
        mode = -2;
        buildUI(r);
    }
    private void buildUI(TableCellRenderer r)
    {
        setLayout(new BorderLayout(10,10));
        setSize(500,300);
        add(buildTable(r),BorderLayout.CENTER);
        add(ButtonFactory.createButtonPanel(okButton=ButtonFactory.createOkButton(this),cancelButton=ButtonFactory.createCancelButton(this)),BorderLayout.SOUTH);
    }
    /**
     * The renderer is registered under valueClass, which the model reports for every column, so it
     * draws each cell. The header is hidden and auto-resize is off because the grid grows by
     * columns and scrolls sideways.
     */
    private Component buildTable(TableCellRenderer r)
    {
        tableModel=new ObjectGridTableModel();
        table=new TypeAheadTable(tableModel);
        table.setTableHeader(null);
        table.addMouseListener(this);
        table.setDefaultRenderer(valueClass,r);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        table.setRowHeight(20);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane=new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().setBackground(table.getBackground());
        scrollPane.setBackground(table.getBackground());
        return(scrollPane);
    }
    public String getTitle()
    {
        return(getName());
    }
    public String getSelectedText()
    {
        return(selectedText);
    }
    /**
     * Disposes the window first, so call it only once the dialog is finished. Returns null unless
     * OK was pressed.
     */
    public String closeAndGetSelection()
    {
        Window w=SwingUtilities.windowForComponent(this);
        if (w!=null)
            w.dispose();
        if (confirmed)
            return(selectedText);
        return(null);
    }
    public Object getSelectedValue()
    {
        return(selectedValue);
    }
    public abstract void onSelect();
    /**
     * If no cell is selected, or the selected cell is an empty grid slot with a null value,
     * nothing changes and the window stays open.
     */
    protected void confirmSelection()
    {
        int row=table.getSelectedRow();
        int col=table.getSelectedColumn();
        if ( (row<0) || (col<0) ) return;
        Object val=table.getModel().getValueAt(row,col);
        if (val==null) return;
        selectedValue=val;
        selectedText=val.toString();
        onSelect();
        // onSelect runs before the window is hidden, so subclasses see the new selection while the
        // dialog is still shown.
        SwingUtilities.windowForComponent(this).setVisible(false);
    }
    public void actionPerformed(ActionEvent e)
    {
        Object o=e.getSource();
        if (o==cancelButton)
        {
            SwingUtilities.windowForComponent(this).setVisible(false);
        }
        else if (o==okButton)
        {
            confirmSelection();
            // confirmed is set whether or not confirmSelection recorded a cell.
            // closeAndGetSelection then returns the last recorded text, or null if none was
            // recorded.
            confirmed=true;
        }
    }
    public void mouseEntered(MouseEvent event)
    {
    }
    public void mouseExited(MouseEvent event)
    {
    }
    public void mousePressed(MouseEvent event)
    {
    }
    public void mouseClicked(MouseEvent event)
    {
    }
    /**
     * Acting on release lets a left double click confirm through the same path as the OK button.
     */
    public void mouseReleased(MouseEvent event)
    {
        if (event.getSource()==table)
        {
            if ( (event.getClickCount()>=2) && (SwingUtilities.isLeftMouseButton(event)))
                okButton.doClick();
        }
    }
    /**
     * Only Escape is handled, and it goes through the Cancel button so that closing follows one
     * path.
     */
    public void handleKey(KeyEvent e,Component c)
    {
        if (e.getKeyCode()==KeyEvent.VK_ESCAPE) cancelButton.doClick();
    }
    public Insets getInsets()
    {
        return(new Insets(10,10,10,10));
    }
}
