/*
 * Shows a file's field list and the record values for one field, in one of two layouts chosen by
 * withFormat. With a format, a split pane holds the field table from createFieldTable, optionally
 * under a format combo, above a value table; updateFile fills the field table, and the selected
 * row's System Field Name column picks which values queryFileRecords returns. Without a format,
 * only the value table is shown, for the field the reference names, queried with the *FIRST
 * format. The divider position is restored from and saved to Main.windowState under one shared
 * key.
 */
package unnamed;

import com.evtenia.surveyor.FileFieldObjectReference;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.SplitPaneAppearanceAttributes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public final class FileDetailPanel extends TabPanel
  implements Releasable, ActionListener, ItemListener, TableActionListener
{
  /**
   * Exists only when withFormat is true; column 6 of its model holds the field name used for value
   * queries.
   */
  SortableTable fieldTable;
  SortableTable valueTable;
  /**
   * Created only when withFormat and showFields are both true, and read by refreshFields and
   * loadValues only in that case.
   */
  JComboBox formatCombo;
  VDSystem system;
  /**
   * The field passed to queryFileRecords; set from the field table's selected row or from a
   * FileFieldObjectReference, and cut at the first '(' by loadValues.
   */
  String systemFieldName;
  String objectName;
  String format;
  Boolean withFormat;
  boolean showFields;
  Main main;
  JMenuBar menuBar;
  /**
   * Null in the no-format layout, which makes release skip saving the divider.
   */
  private JSplitPane splitPane;
  FileObjectReference reference;
  private TablePopupHandler popupHandler;

  public FileDetailPanel(Main m, FileObjectReference ref, VDSystem s, Boolean wf, boolean sf)
  {
    popupHandler = null;
    main = m;
    reference = ref;
    system = s;
    withFormat = wf;
    showFields = sf;

    setLayout(new BorderLayout(0, 5));

    createMenuBar();

    if(withFormat.booleanValue())
    {
      // The field table reports row events to this panel, so onRowSelected and onRowRightClicked
      // handle them.
      fieldTable = FileDetailPanel.createFieldTable(this);

      // In this layout valueTable gets its own popup handler, while in the other layout it reports
      // to this panel.
      valueTable = new SortableTable(new TablePopupHandler(), "Label|232|Value|366");
      valueTable.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
      valueTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      valueTable.multiSelect = true;

      // Top panel for the field table
      JPanel fieldPanel = new JPanel(new BorderLayout());

      // Bottom panel for the value table
      JPanel valuePanel = new JPanel(new BorderLayout());

      valuePanel.add(valueTable.createPanel(), BorderLayout.CENTER);

      if(showFields)
      {
        FormPanel fp = new FormPanel(1);
        fp.add(new JLabel("Format:"));
        fp.add(formatCombo = new EditableComboBox());
        fieldPanel.add(fp, BorderLayout.NORTH);

        // Needs formatCombo, created just above, and must run before refreshFields reads the
        // combo's selection later in the constructor.
        populateFormats();
      }

      fieldPanel.add(fieldTable.createPanel(), BorderLayout.CENTER);

      splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
      splitPane.setOneTouchExpandable(true);
      splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      ComponentAppearanceAttributes ca = Main.windowState.getAttributes("Column Panel SplitPane 1");
      // A divider location saved by an earlier release is reused; otherwise the divider starts at
      // 130 pixels.
      if(ca != null && (ca instanceof SplitPaneAppearanceAttributes))
        splitPane.setDividerLocation(((SplitPaneAppearanceAttributes)ca).getDividerLocation());
      else
        splitPane.setDividerLocation(130);

      fieldPanel.setPreferredSize(new Dimension(fieldPanel.getSize().width, 150));
      fieldPanel.setMinimumSize(new Dimension(fieldPanel.getSize().width, 90));
      valuePanel.setMinimumSize(new Dimension(valuePanel.getSize().width, 50));

      splitPane.setTopComponent(fieldPanel);
      splitPane.setBottomComponent(valuePanel);

      add(splitPane, BorderLayout.CENTER);

      // This fills the field table. The next lines read row 0, column 6 (System Field Name), when
      // the table has at least one row.
      refreshFields();

      if(fieldTable.getRowCount() > 0)
      {
        // Model row 0 is read directly here, without the view conversion that load uses.
        systemFieldName = fieldTable.model.getValueAt(0, 6).toString();

        fieldTable.setRowSelectionInterval(0, 0);
      }
    }
    else
    {
      if(ref instanceof FileFieldObjectReference)
        systemFieldName = ((FileFieldObjectReference)ref).getSystemFieldName();
      objectName = ref.getObjectName();

      // This table reports to this panel, so onRowRightClicked builds the popup handler lazily.
      // onRowSelected ignores it because it is not fieldTable.
      valueTable = new SortableTable(this, "Label|232|Value|366");
      valueTable.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
      add(valueTable.createPanel(), BorderLayout.CENTER);

      loadValues();
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Triggered by the Close item of the menu built in createMenuBar.
    if(e.getActionCommand().equals("Close"))
      SurveyorUtilities.disposeWindow(this);
  }

  @Override
  public JMenuBar getMenuBar() {
    return menuBar;
  }

  private void createMenuBar()
  {
    menuBar = new JMenuBar();

    JMenu fileMenu = (JMenu) MenuFactory.createMainMenuWithClose(this);
    menuBar.add(fileMenu);
  }

  @Override
  public Insets getInsets()
  {
    // Each call returns new 10-pixel insets, padding the content on all four sides.
    return new Insets(10, 10, 10, 10);
  }

  private void populateFormats()
  {
    // The listener is detached while items are added and selected, so filling the combo does not
    // trigger refreshFields; it is reattached after the try, also when an exception was caught.
    formatCombo.removeItemListener(this);

    try
    {
      ListResult rs = main.connectionManager.getFileDescription(system, reference);

      if (rs.isError())
      {
        MessageDialogs.showException(this, rs.getError());
		} else {
				String[] formats = rs.toStringArray();
				if (formats != null) {
					for (int i = 0; i < formats.length; i++) {
						String fmt = formats[i];
						formatCombo.addItem(fmt);
					}
				}
			
			String selectedFmt = reference.getFormatName();
			// A null, empty or *FIRST format name leaves the combo's own default selection
			// unchanged.
			if(selectedFmt != null && selectedFmt.length() > 0 && !"*FIRST".equals(selectedFmt))
			{
				formatCombo.setSelectedItem(selectedFmt);
			}
		}
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    formatCombo.addItemListener(this);
  }

  private void refreshFields()
  {
    // The format comes from the combo only when the combo exists; otherwise the reference's own
    // format name is used.
    if(showFields)
      format = (String)formatCombo.getSelectedItem();
    else
      format = reference.getFormatName();

    try
    {
      // setFormatName is applied to the clone, so reference itself is not given the new format.
      FileObjectReference newRef = (FileObjectReference)reference.clone();
      newRef.setFormatName(format);

      UpdateResult urs = main.connectionManager.updateFile(system, newRef, NamingTerminology.fromNamingSetting(), false);

  		if(urs.isError())
  		{
  			MessageDialogs.showException(this, urs.getError());
			} else {
				fieldTable.applyUpdate(urs);
				fieldTable.refresh();
			}
    }
    catch(Exception e)
    {
      // Exceptions are only printed to standard error; the finally clears the busy state whatever
      // the outcome.
      System.err.println(e);
    }
    finally
    {
      Main.setBusy(this, false);
    }
    return;
  }

  private void loadValues()
  {
    try
    {
      // Everything from the first '(' on is dropped, so a name such as "AMT(5)" is queried as
      // "AMT"; if systemFieldName is null, indexOf throws, the catch prints the trace and no query
      // runs.
      if(systemFieldName.indexOf('(') != -1)
        systemFieldName = systemFieldName.substring(0, systemFieldName.indexOf('('));

      // In the no-format layout the query always uses *FIRST, whatever format the reference
      // carries.
      if(withFormat.booleanValue())
      {
        if(showFields)
          format = (String)formatCombo.getSelectedItem();
        else
          format = reference.getFormatName();
      }
      else
        format = "*FIRST";

      ResultRows rs = main.connectionManager.queryFileRecords(system, reference.getObjectName(), reference.getLibrary(),
                                                                  format, systemFieldName);
      if(rs.isError())
      {
        MessageDialogs.showException(this, rs.getError());
      }
      else
      {
        valueTable.setRowsFromList((AbstractList)rs.getRows());
        valueTable.refresh();
      }
    }
    catch (Exception x)
    {
      x.printStackTrace();
    }
  }

  @Override
  public void itemStateChanged(ItemEvent ie)
  {
    // Deselect events are ignored, so one change refreshes once.
    if (ie.getStateChange() == ItemEvent.SELECTED)
      refreshFields();
  }

  @Override
  public void onRowSelected(SortableTable table, int row)
  {
    // Values reload only for a single selected row of fieldTable. row is a view row and is
    // converted to a model row.
    if((table != this.fieldTable) || (this.fieldTable.getSelectedRowCount() != 1))
      return;

    // The busy indicator covers only the value reload for the newly selected field.
    Main.setBusy(this, true);

    systemFieldName = fieldTable.model.getValueAt(fieldTable.convertRowIndex(row), 6).toString();

    loadValues();

    Main.setBusy(this, false);
  }

  @Override
  public void onRowDoubleClicked(SortableTable table, int i)
  {
  }

  @Override
  public void onRowRightClicked(SortableTable table, int row, int mouseX, int mouseY)
  {
    // Built on the first right-click and reused; it serves fieldTable and the no-format
    // valueTable, which both report to this panel.
    if(popupHandler == null)
      popupHandler = new TablePopupHandler();

    popupHandler.onRowRightClicked(table, row, mouseX, mouseY);
  }

  @Override
  public void load()
  {
    Main.setBusy(this, true);

    if(withFormat.booleanValue())
    {
      if(showFields)
      {
        // The items are cleared before refilling, since populateFormats only adds; without this a
        // reload would list every format twice.
        formatCombo.removeAllItems();
        populateFormats();
      }

      refreshFields();

      repaint();

      if(fieldTable.getRowCount() > 0)
      {
        // View row 0 is converted to a model row, so after sorting the top visible row supplies
        // the field name and is the one selected.
        systemFieldName = fieldTable.model.getValueAt(fieldTable.convertRowIndex(0), 6).toString();

        fieldTable.setRowSelectionInterval(0, 0);
      }
    }

    // In the no-format layout this is the only reload step, and systemFieldName keeps its last
    // value.
    loadValues();

    Main.setBusy(this, false);
  }

  @Override
  public void release()
  {
    // Only the with-format layout has a split pane whose divider can be saved.
    if(splitPane == null)
      return;

    // Uses the same key that the constructor reads, so the next panel opens with this divider
    // position.
    SplitPaneAppearanceAttributes sa = new SplitPaneAppearanceAttributes("Column Panel SplitPane 1");
    sa.setDividerLocation(splitPane.getDividerLocation());
    Main.windowState.saveAttributes(sa);
  }

  public static SortableTable createFieldTable(TableActionListener tl)
  {
    SortableTable sTable;
    // The naming scheme's column heading is put in front of "Name" to form the first column's
    // title.
    String namingScheme = NamingTerminology.fromNamingSetting().getColumnHeading();
    // Each pair is a column title and a width; counting Name as 0, System Field Name is column 6,
    // the index that the constructor, onRowSelected and load read from the model.
    sTable = new SortableTable(tl, namingScheme + "Name|160|Type|-1|Length|-1|From|-1|To|-1|Description|300|System Field Name|120",
                                                                                                          new FilterModel());
    PlainDecimalRenderer dr = new PlainDecimalRenderer();
    sTable.getColumn("Length").setCellRenderer(dr);
    sTable.getColumn("From").setCellRenderer(dr);
    sTable.getColumn("To").setCellRenderer(dr);
    // Length is hidden from view; the callers read column 6 from the model, not from the view.
    sTable.setHiddenColumns(new String[] { "Length" });
    sTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    sTable.multiSelect = true;
    return sTable;
  }
}
