/*
 * Shows step two of the spreadsheet import: a preview table of the chosen worksheet, controls for
 * the header-row flag, starting row, worksheet and an always-use-first-sheet option, and a button
 * bar at the bottom. Control changes are written into the shared ImportSpecification and then
 * trigger refreshAll. refreshAll rebuilds the ImportPreviewModel from the wizard and
 * specification, then resyncs the worksheet combo box from the model's source headers. The
 * constructor must build the north panel before the center panel, because createCenterPanel calls
 * refreshAll, which reads sheetComboBox. A boolean guard and temporary listener removal keep the
 * combo box's item events from re-entering the reload.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ExcelImportStep2Panel extends BasePanel implements ActionListener, ItemListener{
    protected ImportSpecification importSpecification = null;
    protected ImportWizard wizard = null;
    protected JCheckBox firstRowCheckBox = null;
    protected JCheckBox useFirstSheetCheckBox = null;
    protected JComboBox sheetComboBox = null;
    /**
     * Replaced by a new model on every successful reloadTable, and null until the first one
     * succeeds.
     */
    protected ImportPreviewModel tableModel = null;
    protected JTable previewTable = null;
    protected NumberSpinner startRowField = null;
    protected ImportOptionsPanel navigator = null;
    /**
     * Cleared while a combo selection is being processed, so that refreshSheetNames leaves the
     * combo box alone during the reload that the selection itself triggers.
     */
    private boolean sheetListenerEnabled = true;

    public ExcelImportStep2Panel(ImportWizard iw, ImportSpecification is, ImportOptionsPanel iop){
        super();
        setName("Import Wizard - Step 2");

        setLayout(new BorderLayout(5, 5));
        this.importSpecification = is;
        this.wizard = iw;
        this.navigator = iop;
        add(createNorthPanel(), BorderLayout.NORTH);
        add(createCenterPanel(), BorderLayout.CENTER);
        add(createSouthPanel(), BorderLayout.SOUTH);

    }

    protected Component createNorthPanel(){
        JPanel toRet = new JPanel(new BorderLayout(0, 0));

        JPanel startRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The checkbox is built by the wizard; its action events reach actionPerformed, which
        // matches it by source rather than by action command.
        firstRowCheckBox = wizard.createFirstRowCheckBox();
        firstRowCheckBox.addActionListener(this);
        startRowPanel.add(firstRowCheckBox);

        JLabel startRowLabel = new JLabel("Starting row:");
        startRowField = createStartRowField();
        // Spinner actions go through StartRowListener, which writes every panel setting to the
        // specification and then reloads only the table, not the sheet list.
        startRowField.addActionListener(new StartRowListener(this));
        startRowPanel.add(startRowLabel);
        startRowPanel.add(startRowField);
        JPanel sheetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel sheetLabel = new JLabel("Worksheet:");
        toRet.add(startRowPanel, BorderLayout.CENTER);

        sheetComboBox = new JComboBox();
        sheetComboBox.addItemListener(this);

        useFirstSheetCheckBox = new JCheckBox("Always use first sheet");
        useFirstSheetCheckBox.addItemListener(this);

        sheetPanel.add(sheetLabel);
        sheetPanel.add(sheetComboBox);
        sheetPanel.add(new JLabel("          "));
        sheetPanel.add(useFirstSheetCheckBox);

        toRet.add(sheetPanel, BorderLayout.SOUTH);


        return toRet;
    }

    protected static NumberSpinner createStartRowField(){
        NumberSpinner rowstartField = new NumberSpinner(1L, 65535L, 5);
        rowstartField.setEditable(false);
        return rowstartField;
    }

    protected Component createSouthPanel(){
        return new ActionBarPanel(this);
    }

    protected Component createCenterPanel(){
        FormattedCellRenderer fcr = new FormattedCellRenderer(this);

        // tableModel is still null here, so the table starts with Swing's default model; the
        // refreshAll call below replaces it with a preview model.
        previewTable = new JTable(tableModel);
        previewTable.setDefaultRenderer(Object.class, fcr);

        previewTable.setFont(Main.getMonospacedFont());
        previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        refreshAll();

        JScrollPane tmp =  new JScrollPane(previewTable);
        tmp.setPreferredSize(new Dimension(400, 100));

        return tmp;

    }

    protected FormattedCellRenderer createRenderer(){
        return new FormattedCellRenderer(this);
    }


    /**
     * Refreshes Excel sheets and table data.
     */
    public void refreshAll(){
        // The table is reloaded first because refreshSheetNames reads the sheet names from the
        // newly built tableModel.
        reloadTable();
        refreshSheetNames();
    }


    /**
     * Reloads table.
     */
    public void reloadTable(){
        // If the model cannot be built, the exception is only printed; tableModel and the table
        // then keep their previous model.
        try {
            tableModel = new ImportPreviewModel(wizard, importSpecification);
            previewTable.setModel(tableModel);

            tableModel.fireTableDataChanged();
            resizeColumns();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Refreshes the Excel sheet combo box.
     */
    public void refreshSheetNames(){
        // Returns at once while itemStateChanged is handling a selection, so the combo box is not
        // rebuilt underneath the user's own choice.
        if(sheetListenerEnabled==false){
            return;
        }

        String[] excelSheets = null;
        if(tableModel == null){
            return;
        }

        excelSheets = tableModel.getSourceHeaders();
        if(excelSheets == null){
            return;
        }

        // The combo box is rebuilt only when its items differ from the model's headers. For
        // example, items [Sheet1, Sheet2] against headers [Sheet1, Sheet2] are left untouched,
        // while headers [Data] clear the box and add Data. An empty box is always filled.
        boolean clear = true;
        int total = sheetComboBox.getItemCount();
        if(total>0){
            String[] sheetNames = new String[total];

            for(int i = 0; i < total; i++){
                sheetNames[i] = sheetComboBox.getItemAt(i).toString();
            }

            if(Arrays.equals(sheetNames, excelSheets)){
                clear = false;
            }else{
                sheetComboBox.removeAllItems();
            }
        }

        if(clear){
            // The item listener is detached while items are added, so filling the list does not
            // fire itemStateChanged and start another reload.
            sheetComboBox.removeItemListener(this);

            for(int i = 0; i < excelSheets.length; i++){
                sheetComboBox.addItem(excelSheets[i]);
            }

            // In VALIDATE state, a saved sheet name that differs from the selection is replaced by
            // the selection and everything is reloaded once more. When the new model returns the
            // same headers, the items match, clear stays false and no further reload follows.
            String sheetName = importSpecification.getExcelImportDetails().getXlsSheetName();
            if(sheetName!=null){
                if(!SurveyorUtilities.stringsEqual(getSelectedSheetName(), importSpecification.getExcelImportDetails().getXlsSheetName())){
                    if(WizardState.VALIDATE==wizard.getWizardState()){
                        importSpecification.getExcelImportDetails().setXlsSheetName(getSelectedSheetName());
                        refreshAll();
                    }
                }
            }
            sheetComboBox.addItemListener(this);
        }
    }


    /**
     * Select specified sheet in combo box.
     */
    public void selectSheet(String sName){
        // Changes the selection with the listener detached, so picking a sheet here updates only
        // the display and neither writes the specification nor reloads the table.
        if(sName!=null){
            sheetComboBox.removeItemListener(this);
            sheetComboBox.setSelectedItem(sName);
            sheetComboBox.addItemListener(this);
        }
    }


    /**
     * Applies settings to the underlying specification.
     */
    public void applyToSpecification(){
        // Nothing is written when the specification has no spreadsheet import details.
        if(importSpecification.getExcelImportDetails()!=null){
            importSpecification.getExcelImportDetails().setBeginningRow((int)startRowField.getValue());
            importSpecification.getExcelImportDetails().setXlsSheetName(getSelectedSheetName());
            importSpecification.getExcelImportDetails().setXlsUseFirstSheet(useFirstSheetCheckBox.isSelected());
        }

    }

    /**
     * Insets
     */
    public Insets getInsets(){
        return new Insets(10, 10, 10, 10);
    }

    /**
     * Item state changed for Excel sheet stuff.
     *
     */
    public void itemStateChanged(ItemEvent ie){
        // Only the SELECTED half of a combo change is acted on: it stores the new sheet name and
        // reloads the table for it, while the matching DESELECTED event is ignored.
        if(ie.getSource() == sheetComboBox && ie.getStateChange() == ItemEvent.SELECTED){
            sheetListenerEnabled = false;
            importSpecification.getExcelImportDetails().setXlsSheetName(getSelectedSheetName());
            // Inside this call refreshSheetNames returns at once, because the guard is false.
            refreshAll();
            sheetListenerEnabled = true;
        }else if(ie.getSource() == useFirstSheetCheckBox){
            if(ie.getStateChange() == ItemEvent.SELECTED){
                // Selecting index 0 with the listener still attached fires a SELECTED event when
                // the selection actually changes, which stores and loads the first sheet through
                // the branch above. The box then stays disabled until the option is cleared.
                sheetComboBox.setSelectedIndex(0);
                sheetComboBox.setEnabled(false);
            }
            else
                sheetComboBox.setEnabled(true);
        }
    }

    /**
     * Gets selected sheet name, or null if none is selected.
     */
    private String getSelectedSheetName(){
        Object o = sheetComboBox.getSelectedItem();
        if(o==null)
            return null;
        else
            return o.toString();
    }

    /**
     *  Handle actions
     */
    public void actionPerformed(ActionEvent ae){
        Object source = ae.getSource();
        String command = ae.getActionCommand();

        // The header-row checkbox is matched by source; every other action is routed by its action
        // command.
        if(source.equals(firstRowCheckBox)){
            onFirstRowToggled();
        }else if(command.equals("EXEB")){
            onExecute();
        }else if(command.equals("NXTB")){
            onNext();
        }else if(command.equals("PRVB")){
            onPrevious();
        }else if(command.equals("ADVB")){
            wizard.showMappingDialog();
        }else if(command.equals("EXTB")){
            // An IOException from leaving the wizard is only printed, and the panel stays as it
            // is.
            try {
                wizard.exitWizard();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the first-row setting and notifies the wizard.
     *
     */
    protected void onFirstRowToggled(){
        // The specification is updated before the wizard state changes, so the wizard's
        // FIRST_ROW_CHANGE handling sees the new flag.
        importSpecification.setFirstRowFieldNames(firstRowCheckBox.isSelected());
        wizard.applyWizardState(WizardState.FIRST_ROW_CHANGE);
    }

    /**
     * To next step.
     *
     */
    protected void onNext(){
        navigator.goNext();
    }

    protected void onExecute(){
        // The navigator's finish step runs first; only then is the state set to EXECUTE and the
        // import started.
        navigator.onFinish();
        wizard.applyWizardState(WizardState.EXECUTE);
        wizard.startImport();

    }

    /**
     * To previous step.
     *
     */
    protected void onPrevious(){
        wizard.showStep("1");
    }

    /**
     * Loads the panel state from the specification.
     *
     */
    public void loadFromSpecification(){
        // setSelected fires no action event, so loading the flag does not call onFirstRowToggled
        // or change the wizard state.
        firstRowCheckBox.setSelected(importSpecification.isFirstRowFieldNames());
        startRowField.setValueQuietly(importSpecification.getExcelImportDetails().getBeginningRow());

        boolean sUseFS = importSpecification.getExcelImportDetails().isXlsUseFirstSheet();
        refreshAll();

        // Read after refreshAll, which in VALIDATE state may already have replaced the saved name
        // with the combo selection.
        String sName = importSpecification.getExcelImportDetails().getXlsSheetName();
        if(sName!=null && !sUseFS){
            String currSheetName = getSelectedSheetName();
            if(currSheetName != null && !sName.equals(currSheetName)){
                // This change fires itemStateChanged, which stores and loads the sheet. On a
                // non-editable combo box, setSelectedItem keeps the current selection when the
                // name is not in the list. The comparison below therefore detects a missing sheet,
                // and the specification takes whichever sheet stays selected.
                sheetComboBox.setSelectedItem(sName);
                if(!sName.equals(sheetComboBox.getSelectedItem().toString())){
                    MessageDialogs.showError(this, "Saved sheet name "+sName+" not found. Loading first sheet.");
                    importSpecification.getExcelImportDetails().setXlsSheetName(getSelectedSheetName());

                }
            }
        }

        // Set last, so that when the flag is on and the box changes state, its item event selects
        // index 0 and disables the combo box after any saved sheet was applied.
        useFirstSheetCheckBox.setSelected(sUseFS);
    }

    public void setImportSpecification(ImportSpecification spec){
        importSpecification = spec;
    }

    /**
     * Sizes columns to fit header and cell text.
     *
     */
    protected void resizeColumns(){
        // Widths are estimated as the pixel width of W times the character count, taking the
        // maximum over the header and every cell, plus 25 pixels. For example, with W at 8 pixels,
        // header ID gives 16 and cell Smithson gives 64, so the column gets 89. Every row is
        // scanned, so cost grows with rows times columns.
        FontMetrics fm = getFontMetrics(previewTable.getFont());
        int[] widths = new int[previewTable.getColumnCount()];
        int avg = fm.stringWidth("W");

        for(int i = 0; i<widths.length; i++)
            widths[i] = avg * previewTable.getColumnName(i).length();

        int max = previewTable.getRowCount();
        for(int r = 0; r<max; r++){
            for(int c = 0; c<widths.length; c++){
                Object o = previewTable.getValueAt(r, c);
                if(o!=null){
                    int len = avg * o.toString().length();
                    if(len > widths[c]){
                        widths[c] = len;
                    }
                }
            }
        }

        for(int i = 0; i<widths.length; i++){
            int w = widths[i];
            previewTable.getColumnModel().getColumn(i).setPreferredWidth(w+25);
        }
    }

    /**
     * Handles key
     *
     */
    @Override
    public void handleKey(KeyEvent ke, Component src){
        // Escape hands this panel to SurveyorUtilities.disposeWindow; all other keys are ignored.
        if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            SurveyorUtilities.disposeWindow(this);
    }

}
