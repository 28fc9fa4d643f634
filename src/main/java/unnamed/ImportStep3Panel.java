/*
 * Shows a wizard step with a field-mapping table above a preview of the import data, and turns bar
 * button commands into wizard navigation, the mapping dialog, exit or import. The constructor
 * builds the mapping buttons, a two-row centre of mapping table and preview JTable, and an action
 * bar with Next disabled. initialize loads the target file's column names and then calls refresh,
 * which runs updateColumns, rebuilds the preview model and sizes the columns. The tableLoaded flag
 * makes updateColumns run its load only once, until setTableLoaded(false) is called. columnNames
 * is first handed to FieldMapPanel, but it is later replaced by new lists, which are passed on
 * through setAllFields.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ImportStep3Panel extends BasePanel implements ActionListener
{
  protected ImportSpecification specification = null;
  protected Main mainApp = null;
  protected ImportWizard wizard = null;
  protected FieldMapPanel previewPanel = null;
  protected ImportPreviewModel tableModel = null;
  protected JTable previewTable = null;
  /**
   * Target field names in target-file order; updateColumns compares newly loaded columns against
   * this list by position.
   */
  protected ArrayList columnNames = null;
  protected VDSystem system = null;
  protected DBTable targetTable = null;
  protected boolean firstRowFieldNames;
  
  /**
   * Once true, updateColumns returns early, so later refresh calls keep the loaded columns and
   * mapping.
   */
  private boolean tableLoaded = false;
  
  public ImportStep3Panel(ImportWizard wizard, ImportSpecification specification, Main mainApp)
  {
    super();
    setName("Import Wizard - Step 3");
    setLayout(new BorderLayout(5, 5));
    this.wizard = wizard;
    this.specification = specification;
    this.mainApp = mainApp;
      
    this.firstRowFieldNames = specification.isFirstRowFieldNames();
        
    columnNames = new ArrayList();
    previewPanel = new FieldMapPanel(this.specification, this.columnNames);
    
    add(createHeaderPanel(), BorderLayout.NORTH);
    add(createCenterPanel(), BorderLayout.CENTER);
    add(createButtonPanel(), BorderLayout.SOUTH);
  }

  protected JPanel createHeaderPanel()
  {
    JPanel p = previewPanel.createMapButtonPanel();

    return p;
  }
  
  /**
   * If building the preview fails, an error is shown and the lower cell still gets a table. That
   * is the half-built one if the JTable was created before the failure, so refresh always has a
   * non-null previewTable to set a model on.
   */
  protected Component createCenterPanel()
  {
    JPanel p = new JPanel();
    p.setLayout(new GridLayout(2, 1, 0, 5));
    
    JScrollPane scrollTop = null;
    try
    {
      tableModel = new ImportPreviewModel(wizard, specification);
      previewTable = new JTable(tableModel);
      
      previewTable.setDefaultRenderer(Object.class, this.wizard.formatPanel.createRenderer());
      // Auto-resize is off so the widths set by resizeColumns hold and wide data scrolls sideways.
      previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      previewTable.setFont(Main.getMonospacedFont());
      scrollTop = new JScrollPane(previewTable);
      scrollTop.setPreferredSize(new Dimension(400, 190));      

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      MessageDialogs.showFormattedError(this, "Could not build the import preview. \n" + ex);
      if (previewTable == null)
      {
        previewTable = new JTable();
        previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      }
      scrollTop = new JScrollPane(previewTable);
      scrollTop.setPreferredSize(new Dimension(400, 190));
    }
    
    JScrollPane scrollUpper = previewPanel.createFieldTable();
    scrollUpper.setPreferredSize(new Dimension(400, 100));

    p.add(scrollUpper);
    
    if (scrollTop != null)
      p.add(scrollTop);
    
    return p;
  }
   
  protected Component createButtonPanel()
  {
    ActionBarPanel p = new ActionBarPanel(this);
    
    // Next starts disabled, so from this step the user goes back, opens the mapping dialog,
    // executes or exits.
    p.setNextEnabled(false);
    return p;
  }
  
  public Insets getInsets()
  {
    return new Insets(10, 10, 10, 10);
  }
  
  protected void updateColumns()
  {
    // With no main file name there is nothing to read, and tableLoaded stays false so a later
    // refresh can try again.
    if(this.specification.getMainFile() == null || this.specification.getMainFile().getFileName().isEmpty())
      return;
    
    DBTable newTable = ImportSpecUtils.toDbTable(this.specification);
    if (isTableLoaded())
      return;
    
    ImportSpecification origSpec = wizard.savedSpec;
    
    // An unedited saved spec for the same system, file name and library keeps its mapping;
    // tableLoaded is not set on this path.
    if(origSpec != null && !wizard.fieldsController.dirty && origSpec.getSurveyorSystemName().equals(specification.getSurveyorSystemName()) &&
        origSpec.getMainFile().getFileName().equals(specification.getMainFile().getFileName()) && origSpec.getMainFile().getLibrary().equals(specification.getMainFile().getLibrary()))
      return;
    
    boolean updateMapping = true;
    boolean doNotRebuildTable = false;
    try
    {
      // On failure doNotRebuildTable skips the comparison below, so the mapping is rebuilt from
      // whatever columns newTable holds.
      newTable.loadColumns(mainApp, mainApp.findSystem(specification.getSurveyorSystemName()));
    }
    catch (Exception ex)
    {
      doNotRebuildTable = true;
      ex.printStackTrace();
      MessageDialogs.showFormattedError(this, "Could not load the field information of the target file. \n" + ex);
    }
    if(origSpec != null && wizard.fieldsController.dirty) //field mapping was not saved then we need to do a refresh, probably.
    {
      if(!doNotRebuildTable)
      {
        //compare the first N (existing) fields to verify that all are the same. If so, then update only new ones
        if(newTable.getColumnCount() == columnNames.size()) //field count is the same so we can safely assume that all fields besides calcs are the same
        {
          int i = 0;
          while(i < newTable.getColumnCount() && newTable.getColumnAt(i).getColumnName().equals(columnNames.get(i)))
            i++;
          
          // Equal column counts keep the user's edited mapping; nothing is rebuilt.
          updateMapping = false;
        }
        else if(newTable.getColumnCount() > columnNames.size()) //more fields are found in the file, then mapping is probably ok, still we need to verify all of the 'old' fields are the same and then only add the new ones as targets.
        {
          // Names are compared by position; the first mismatch stops the loop, otherwise each
          // extra column is appended. Known [A,B] with file [A,B,C,D] appends C and D; file
          // [A,X,C] stops at index 1 and adds nothing.
          int existingFields = columnNames.size();
          
          boolean addNames = false;
          int i = 0;
          for (i = 0; i < newTable.getColumnCount(); i++)
          {
            if (i < existingFields)
            {
              if (!newTable.getColumnAt(i).getColumnName()
                  .equals(columnNames.get(i)))
              { // broken, deleted a field
                break;
              }
            }
            else
            {
              columnNames.add(newTable.getColumnAt(i).getColumnName());
              addNames = true;
            }
          }
          
          if (addNames)
          {
            specification.getFieldMappings().updateFieldNames(false, columnNames);
            specification.getFieldMappings().excludeOrphanExportSpecsSourceFields();
          }
          
          // A larger target keeps the edited mapping whether or not names were appended.
          updateMapping = false;
        }
      }
    }
    // Reached with updateMapping still true when there is no saved spec, the mapping is not dirty,
    // loading failed, or the target now has fewer columns. The mapping is regenerated from
    // newTable, and columnNames becomes its target fields.
    if(updateMapping)
    {
      FieldMappings mappingsFromTable = ExportUtils.mappingsFromTable(newTable, false);
      specification.setFieldMappings(mappingsFromTable);
      columnNames = mappingsFromTable.getTargetFields();
      previewPanel.setAllFields(columnNames);
    }
    // State is stored only after a full pass; setTableLoaded(true) then makes later calls return
    // early.
    system = mainApp.findSystem(specification.getSurveyorSystemName());
    targetTable = newTable;
    firstRowFieldNames = specification.isFirstRowFieldNames();
    
    setTableLoaded(true);
  }
  
  public void setTableLoaded(boolean l)
  {
    this.tableLoaded = l;
  }
  
  public boolean isTableLoaded()
  {
    return tableLoaded;
  }
  
  /**
   * Unlike updateColumns, there is no saved-spec or dirty check: names are replaced outright, and
   * even after a load error, newTable's current names are used.
   */
  protected void loadColumnNames()
  {
    DBTable newTable = ImportSpecUtils.toDbTable(this.specification);
    
    try
    {
      newTable.loadColumns(mainApp, mainApp.findSystem(specification.getSurveyorSystemName()));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      MessageDialogs.showFormattedError(this, "Could not load the field information of the target file. \n" + ex);
    }
    columnNames = newTable.getColumnNamesArrayList();
    previewPanel.setAllFields(columnNames);
  }
   
  /**
   * Unknown commands are ignored; an IOException from exitWizard is only printed.
   */
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    
    if (cmd.equals("NXTB"))
      goNext();
    else if (cmd.equals("PRVB"))
      goPrevious();
    else if (cmd.equals("ADVB"))
      wizard.showMappingDialog();
    else if(cmd.equals("EXTB"))
    {
      try
      {
        wizard.exitWizard();
      }
      catch(IOException exc)
      {
        exc.printStackTrace();
      }
    }
    else if(cmd.equals("EXEB"))
      this.execute();
  }
  
  protected void goNext()
  {
    wizard.showStep("5");
  }
  
  protected void execute()
  {
    wizard.startImport();
  }
  
  protected void goPrevious()
  {
    // Previous goes to the step for the file format: fixed width to "21", delimited to "2", any
    // Excel format to "22"; other formats do nothing.
    if(specification.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
      wizard.showStep("21");
    else if(specification.getFileFormat() == ImportExportFileFormat.DELIMITED)
      wizard.showStep("2");
    else if(specification.getFileFormat().isExcel())
      wizard.showStep("22");
  }
  
  public void refresh()
  {
    // updateColumns runs first so the preview model is built from the current mapping. If building
    // the model fails, the exception is printed and the table keeps its previous model.
    updateColumns();
    previewPanel.setControlsEnabled(this.specification.isFirstRowFieldNames());
    try
    {
      this.tableModel = new ImportPreviewModel(wizard, specification);
      this.previewTable.setModel(this.tableModel);
      resizeColumns();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public void initialize()
  {
    system = mainApp.findSystem(specification.getSurveyorSystemName());
    targetTable = ImportSpecUtils.toDbTable(specification);
    // Loading names first gives updateColumns the current target's names as its baseline for
    // comparison.
    loadColumnNames();
    this.refresh();
  }
  
  /**
   * tableLoaded and columnNames are not reset here, so refresh keeps earlier loaded state unless
   * setTableLoaded(false) is called.
   */
  public void setSpecification(ImportSpecification spec)
  {
    this.specification = spec;
    system = mainApp.findSystem(specification.getSurveyorSystemName());
    targetTable = ImportSpecUtils.toDbTable(specification);
    previewPanel.setSpecification(this.specification);
  }
   
  protected void clearColumnNames()
  {
    if(columnNames != null)
      columnNames.clear();
  }
  
  /**
   * Each column's width is the width of "W" times the longest character count among its header and
   * every cell's string, plus 25 pixels. With "W" 8 px wide, a 4-character header and a
   * 10-character longest value give 8*10+25 = 105 px. Every row is scanned.
   */
  protected void resizeColumns()
  {
    FontMetrics fm = getFontMetrics(previewTable.getFont());
    int buf[] = new int[previewTable.getColumnCount()];
    int w = fm.stringWidth("W");

    for (int i = 0; i < buf.length; i++)
    {
      buf[i] = w * previewTable.getColumnName(i).length();
    }

    for (int j = 0; j < previewTable.getRowCount(); j++)
    {
      for (int i = 0; i < buf.length; i++)
      {
        Object value = previewTable.getValueAt(j, i);

        if (value != null)
        {
          int l = w * value.toString().length();
          if (l > buf[i])
          {
            buf[i] = l;
          }
        }
      }
    }

    for (int i = 0; i < buf.length; i++)
    {
      previewTable.getColumnModel().getColumn(i).setPreferredWidth(buf[i] + 25);
    }
  }
  
  @Override
  public void handleKey(KeyEvent e, Component c)
  {
    // Only Escape is handled, by passing this panel to SurveyorUtilities.disposeWindow; other keys
    // do nothing here.
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      SurveyorUtilities.disposeWindow(this);
    }
  }

}
