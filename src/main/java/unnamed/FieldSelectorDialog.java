/*
 * Panel for picking one field from a table of a file's non-hidden filter fields. It adds a
 * position-to search box, a header popup with Find and sort commands, and Select and Cancel
 * buttons. A double-click, Enter or Select goes through accept, which stores the chosen row and
 * hides the enclosing window. Escape or Cancel hides the window without a choice. Callers read
 * getSelectedField afterwards, and it returns null unless accept succeeded. When an editor with a
 * layout is given, a checkbox switches between the plain field list and the fields as seen in the
 * layout.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

 class FieldSelectorDialog extends BasePanel implements ActionListener,
    MouseListener {
  SearchableTable table = null;
  /**
   * Header column of the last right-click; getHeaderMenu and the Find command read it.
   */
  int clickedColumn;
  FieldInfoTableModel tableModel = null;
  JButton okButton = null;
  JButton cancelButton = null;
  /**
   * Only accept sets this to true, and cancel sets it to false. getSelectedField returns
   * selectedField only while it is true, so a cancel after a select yields null.
   */
  boolean selected = false;
  Object[] fields = null;
  Object selectedField = null;
  JMenu headerMenu = null;
  JMenu sortMenu = null;

  public FieldSelectorDialog() {
    this(null, null);
  }

  public FieldSelectorDialog(FileInformation file, FileEditorPanel owner) {
    // A null file gives an empty array, so the table shows no rows.
    if (file == null)
      fields = new Object[0];
    else
      fields = file.getNonHiddenFilterFields();

    setName("Select a Field");
    setSize(325, 300);

    setLayout(new BorderLayout(0, 10));

    tableModel = new FieldInfoTableModel(fields);
    table = new SearchableTable(tableModel);
    table.setAutoResizeMode(table.AUTO_RESIZE_OFF);
    table.setSelectionMode(table.SINGLE_SELECTION);
    table.setDefaultRenderer(Object.class,
                             new FieldSelectorTableRenderer(this));
    JScrollPane jsp = new JScrollPane(table);
    // Widths are looked up by heading text, so they must match the model's column names;
    // JTable.getColumn throws for an unknown identifier.
    sizeColumns();

    table.getTableHeader().setReorderingAllowed(false);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    cancelButton = ButtonFactory.createCancelButton(this);
    okButton = ButtonFactory.createSelectButton(this);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    InputTextField searchField = new InputTextField(10);
    // The listener reselects the matching row after every key release in this field.
    searchField.addKeyListener(new SearchFieldKeyListener(this, searchField));
    JPanel positionPanel = new JPanel(new BorderLayout(0, 5));
    positionPanel.add(new JLabel("Position to: "), BorderLayout.WEST);
    positionPanel.add(searchField, BorderLayout.CENTER);

    table.addMouseListener(this);
    table.getTableHeader().addMouseListener(new FieldHeaderMouseListener(this));
    add(positionPanel, BorderLayout.NORTH);
    add(jsp, BorderLayout.CENTER);

    // The layout toggle is added only when the owner, the file and the editor layout are all
    // present. Otherwise the buttons take the south slot directly.
    if (owner == null || file == null || owner.getEditorLayout() == null) {
      add(buttonPanel, BorderLayout.SOUTH);
    }
    else {
      JPanel tgl = new JPanel(new BorderLayout());
      JCheckBox toggle = new JCheckBox("Show fields as seen in Layout");
      toggle.addItemListener(new HiddenColumnsListener(this, file, owner));
      // The checkbox is selected after its listener is attached, so the listener also receives
      // this initial selection event.
      if (Main.prefs.isEditorFilterFieldsShowAsInLayout()) {
        toggle.setSelected(true);
      }
      tgl.add(toggle, BorderLayout.NORTH);
      tgl.add(buttonPanel, BorderLayout.CENTER);

      add(tgl, BorderLayout.SOUTH);
    }
  }

  public Insets getInsets() {
    Insets insets = new Insets(10, 10, 10, 10);
    return insets;
  }

  /**
   * Builds the menu on the first call and reuses it afterwards. Each call only refreshes whether
   * sorting is enabled for the last clicked column.
   */
  final JPopupMenu getHeaderMenu() {
    JMenuItem item;

    if (headerMenu == null) {
      headerMenu = new JMenu();
      sortMenu = MenuFactory.createSortMenu(this);

      item = new JMenuItem("Find");
      item.setHorizontalTextPosition(item.RIGHT);
      item.addActionListener(this);
      headerMenu.add(item);


      headerMenu.add(sortMenu);
    }
    // Sorting is offered only for column 0. Any other column gets Find alone.
    if (clickedColumn == 0)
      sortMenu.setEnabled(true);
    else
      sortMenu.setEnabled(false);

    return headerMenu.getPopupMenu();
  }

  /**
   * Buttons are matched by event source and popup items by action command. Each sort command
   * reorders the model and then reapplies the column widths.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource().equals(cancelButton)) {
      cancel();
    }
    else if (evt.getSource().equals(okButton)) {
      accept();
    }
    else if (evt.getActionCommand().equals("Sort Ascending")) {
      ( (FieldInfoTableModel) table.getModel()).sortByName();
      sizeColumns();
    }
    else if (evt.getActionCommand().equals("Sort Descending")) {
      ( (FieldInfoTableModel) table.getModel()).sortByDescription();
      sizeColumns();
    }
    else if (evt.getActionCommand().equals("Sort Default")) {
      ( (FieldInfoTableModel) table.getModel()).resetOrder();
      sizeColumns();
    }
    else if (evt.getActionCommand().startsWith("Find")) {
      // Find searches the column recorded by the header listener at the last right-click.
      FindPanel findPanel = new FindPanel(table, clickedColumn);
      new PanelDialog(this, findPanel, true);
    }
  }

  private void cancel() {
    selected = false;
    SwingUtilities.windowForComponent(cancelButton).setVisible(false);
  }

  /**
   * With no row selected, shows an error and leaves the window open so the user can pick a row.
   */
  private void accept() {
    int i = table.getSelectedRow();
    if (i != -1) {
      selectedField = ( (FieldInfoTableModel) table.getModel()).getRow(i);
      selected = true;
      SwingUtilities.windowForComponent(cancelButton).setVisible(false);
    }
    else {
      MessageDialogs.showError(this, "Please select a Field. ");
    }
  }

  public void handleKey(java.awt.event.KeyEvent evt, java.awt.Component comp) {
    if (evt.getKeyCode() == evt.VK_ESCAPE) {
      cancel();
    }
    else if (evt.getKeyCode() == evt.VK_ENTER) {
      accept();
      // Enter is consumed after accept so the event is not processed any further.
      evt.consume();
    }
  }

  /**
   * With auto-resize off, these pixel widths (90 and 190) stay as set. They are reapplied after
   * each sort.
   */
  private void sizeColumns() {
    table.getColumn("Field Name").setPreferredWidth(90);
    table.getColumn("Field Description").setPreferredWidth(190);
  }

  public Object getSelectedField() {
    if (selected)
      return selectedField;

    return null;
  }

  public JButton getDefaultButton() {
    return okButton;
  }

  public void mouseClicked(MouseEvent evt) {
    // Goes through okButton.doClick, so it follows the same accept path as the Select button.
    // Double-clicks outside any row are ignored.
    if (evt.getClickCount() >= 2 && table.rowAtPoint(evt.getPoint()) != -1) {
      okButton.doClick();
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

}
