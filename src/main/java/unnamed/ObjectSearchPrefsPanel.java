/*
 * Edits object search preferences: a terminology choice, three checkboxes each bound to one bit of
 * the preference mask, the file size unit and a preview row count. createContentPanel builds the
 * controls, initialize copies the stored values into them, and refresh writes them back.
 * createContentPanel must therefore run before the other two.
 */
package unnamed;

import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ObjectSearchPrefsPanel extends PanelBase{

    private JRadioButton ibmTerminologyButton, sqlTerminologyButton;
    private JCheckBox detailedFileInfoBox;
    private JCheckBox showDdmLocationsBox;
    private JCheckBox objectSearchDetailBox;
    private SizeUnitComboBox fileSizeCombo;
    private NumberSpinner previewCountSpinner;

    /**
     * The base class keeps the prefs object, which initialize and refresh read and write.
     */
    public ObjectSearchPrefsPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel contentPanel = new JPanel(new GridLayout(0,1));
        JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        ibmTerminologyButton=new JRadioButton("IBM i Terminology");
        buttonPanel.add(ibmTerminologyButton);
        sqlTerminologyButton = new JRadioButton("SQL Terminology");
        buttonPanel.add(sqlTerminologyButton);
        ButtonGroup group = new ButtonGroup();
        group.add(ibmTerminologyButton);
        group.add(sqlTerminologyButton);

        detailedFileInfoBox = new JCheckBox();
        detailedFileInfoBox.setText("Detailed File Information (Slower)");
        showDdmLocationsBox = new JCheckBox("Show DDM Remote File Locations (Slower)");
        FormPanel fileSizePanel = new FormPanel(1);
        fileSizePanel.add(new JLabel("Display File Sizes:"));
        fileSizePanel.addComponentFilled(fileSizeCombo = new SizeUnitComboBox(SizeUnitComboBox.ASCENDING_UNITS), false, 0);
        // The unit is set here and again in initialize, both times from the current size unit.
        fileSizeCombo.setSelectedUnit(SurveyorUtilities.getSizeUnit());

        objectSearchDetailBox = new JCheckBox();
        objectSearchDetailBox.setText("Object Search Detailed Information (Slower)");


        FormPanel previewSearchPanel = new FormPanel(1);
        previewSearchPanel.add(new JLabel("Preview Display Count:"));
        previewCountSpinner=new NumberSpinner(1L, 9999L, 4);
        previewSearchPanel.addComponentFilled(previewCountSpinner, false, 0);

        contentPanel.add(buttonPanel);
        contentPanel.add(detailedFileInfoBox);
        contentPanel.add(showDdmLocationsBox);
        contentPanel.add(objectSearchDetailBox);
        contentPanel.add(previewSearchPanel);
        contentPanel.add(fileSizePanel);
        content.add(contentPanel);
        return content;
    }

    @Override
    public void initialize() {
        // Any naming code other than the SQL one selects the other radio button, so one button
        // ends up selected either way.
        if(prefs.getNaming() == NamingTerminology.SQL_TERMINOLOGY.getCode()){
            sqlTerminologyButton.setSelected(true);
        }else{
            ibmTerminologyButton.setSelected(true);
        }
        // Each checkbox mirrors its own mask bit: 64 for detailed file information, 256 for DDM
        // locations and 8192 for object search detail. refresh writes the same bits back.
        detailedFileInfoBox.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 64));
        showDdmLocationsBox.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 256));
        fileSizeCombo.setSelectedUnit(SurveyorUtilities.getSizeUnit());
        objectSearchDetailBox.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 8192));

        // A stored count that is null or not a number falls back to TableRef.SAMPLE_ROWS instead
        // of failing.
        long previewCount = TableRef.SAMPLE_ROWS;
        try {
            previewCount = Long.parseLong(prefs.getPreviewCount());
        } catch (NumberFormatException e) {
        }
        previewCountSpinner.setValue(previewCount);
    }

    @Override
    public void refresh() {
        // If neither button is selected, the stored naming stays unchanged.
        if(sqlTerminologyButton.isSelected()){
            prefs.setNaming(NamingTerminology.SQL_TERMINOLOGY.getCode());
        }else if(ibmTerminologyButton.isSelected()){
            prefs.setNaming(NamingTerminology.ISERIES_TERMINOLOGY.getCode());
        }
        // Each call starts from the current mask, so the three updates stack and leave all other
        // bits as they were.
        prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 64, detailedFileInfoBox.isSelected()));
        prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 256, showDdmLocationsBox.isSelected()));
        SurveyorUtilities.setSizeUnit(prefs,fileSizeCombo.getSelectedUnit());
        prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 8192, objectSearchDetailBox.isSelected()));
        updatePreviewCount();
    }
    /**
     * Reads the spinner's value and stores it as a string. Non-numeric text resets the spinner and
     * stores its minimum. A value rejected with InvalidSpinValueException is replaced by what
     * setClampedValue returns.
     */
    private void updatePreviewCount() {
        previewCountSpinner.getMinValue();
        long previewCount;
        try {
            previewCount = previewCountSpinner.getValue();
        } catch (NumberFormatException e) {
            previewCountSpinner.resetToMin();
            previewCount = previewCountSpinner.getMinValue();
        } catch (InvalidSpinValueException e) {
            previewCount = previewCountSpinner.setClampedValue(e.getValue());
        }
        prefs.setPreviewCount("" + previewCount);
    }
}
