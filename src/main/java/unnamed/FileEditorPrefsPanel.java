package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Preferences page for the file editor. It covers the default row mode, field naming and edit
 * mode, plus appearance and temporary journal options. The editor auditing section appears only
 * when the three-argument constructor gets flag false.
 */
public class FileEditorPrefsPanel extends PanelBase {

    private JPanel editModePanel;
    private JPanel fieldNamingPanel;
    private JPanel rowModePanel;
    private JPanel appearancePanel;
    private JPanel bottomPanel;
    private JPanel journalPanel;
    private NumberSpinner pageSizeField;
    private JCheckBox showPopupDescCheck;
    private JCheckBox filterFieldsCheck;
    private JCheckBox showTabsCheck;
    private JCheckBox promptSaveCheck;
    private JRadioButton singleRowRadio;
    private JRadioButton multipleRowRadio;
    private JRadioButton fieldNameRadio;
    private JRadioButton fieldDescRadio;
    private JRadioButton viewModeRadio;
    private JRadioButton editModeRadio;
    private JRadioButton addModeRadio;
    private JCheckBox alternateRowColorCheck;
    JRadioButton greenRadio;
    JRadioButton blueRadio;
    private boolean isGlobal;
    private boolean skipAudit;
    private AuditOptionsPanel auditPanel;
    private Font titleFont = null;
    private int savedPageSize;

    /**
     * Builds the panel without the audit section. skipAudit keeps refresh and canClose away from
     * auditPanel, which stays null here.
     */
    public FileEditorPrefsPanel(VDPrefs psrefs) {
        super(psrefs);
        skipAudit = true;
        // These panels are assigned only in createContentPanel, so they must exist once super
        // returns. Switching from Y_AXIS to X_AXIS lays each group's radio buttons side by side.
        rowModePanel.setLayout(new BoxLayout(rowModePanel, BoxLayout.X_AXIS));
        fieldNamingPanel.setLayout(new BoxLayout(fieldNamingPanel, BoxLayout.X_AXIS));
        editModePanel.setLayout(new BoxLayout(editModePanel, BoxLayout.X_AXIS));
    }

    /**
     * flag becomes isGlobal. When it is false, the audit section is inserted and refresh writes
     * the audit settings back.
     */
    public FileEditorPrefsPanel(VDPrefs psrefs, AuditOptionsPanel aoptionspanel, boolean flag) {
        super(psrefs);
        isGlobal = flag;
        // Must be assigned before buildAuditPanel, which configures this panel.
        auditPanel = aoptionspanel;
        if (!flag) {
            // BoxLayout orders children by insertion. Removing and re-adding puts the audit
            // section above Appearance and the journal panel.
            bottomPanel.remove(appearancePanel);
            bottomPanel.remove(journalPanel);
            bottomPanel.add(buildAuditPanel());
            bottomPanel.add(appearancePanel);
            bottomPanel.add(journalPanel);
        }
    }

    @Override
    public JPanel createContentPanel() {
        // Every section spans a full row (gridwidth REMAINDER), so the sections stack vertically.
        // weighty 1.0 shares any extra height among them.
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new GridBagLayout());
        rowModePanel = new JPanel();
        rowModePanel.setLayout(new BoxLayout(rowModePanel, BoxLayout.Y_AXIS));
        rowModePanel.setBounds(0, 13, 295, 50);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jpanel.getLayout()).setConstraints(rowModePanel, gridbagconstraints);
        jpanel.add(rowModePanel);
        singleRowRadio = new JRadioButton();
        singleRowRadio.setText("Single Row");
        singleRowRadio.setBounds(0, 0, 90, 25);
        rowModePanel.add(singleRowRadio);
        multipleRowRadio = new JRadioButton();
        multipleRowRadio.setText("Multiple Row");
        multipleRowRadio.setBounds(0, 25, 97, 25);
        rowModePanel.add(multipleRowRadio);
        fieldNamingPanel = new JPanel();
        fieldNamingPanel.setLayout(new BoxLayout(fieldNamingPanel, BoxLayout.Y_AXIS));
        fieldNamingPanel.setBounds(0, 85, 295, 50);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 1.0D;
        gridbagconstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints1.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jpanel.getLayout()).setConstraints(fieldNamingPanel, gridbagconstraints1);
        jpanel.add(fieldNamingPanel);
        fieldNameRadio = new JRadioButton();
        fieldNameRadio.setText("Field Name");
        fieldNameRadio.setBounds(0, 0, 91, 25);
        fieldNamingPanel.add(fieldNameRadio);
        fieldDescRadio = new JRadioButton();
        fieldDescRadio.setText("Field Description");
        fieldDescRadio.setBounds(0, 25, 120, 25);
        fieldNamingPanel.add(fieldDescRadio);
        editModePanel = new JPanel();
        editModePanel.setLayout(new BoxLayout(editModePanel, BoxLayout.Y_AXIS));
        editModePanel.setBounds(0, 157, 295, 75);
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.weighty = 1.0D;
        gridbagconstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints2.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jpanel.getLayout()).setConstraints(editModePanel, gridbagconstraints2);
        jpanel.add(editModePanel);
        viewModeRadio = new JRadioButton();
        viewModeRadio.setText("View");
        viewModeRadio.setBounds(0, 0, 53, 25);
        editModePanel.add(viewModeRadio);
        editModeRadio = new JRadioButton();
        editModeRadio.setText("Edit");
        editModeRadio.setBounds(0, 25, 48, 25);
        editModePanel.add(editModeRadio);
        addModeRadio = new JRadioButton();
        addModeRadio.setText("Add");
        addModeRadio.setBounds(0, 50, 48, 25);
        editModePanel.add(addModeRadio);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.setBounds(0, 254, 295, 35);
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints4.gridheight = GridBagConstraints.RELATIVE;
        gridbagconstraints4.weightx = 1.0D;
        gridbagconstraints4.weighty = 1.0D;
        gridbagconstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints4.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) jpanel.getLayout()).setConstraints(bottomPanel, gridbagconstraints4);
        jpanel.add(bottomPanel);
        // The constructor removes and re-adds appearancePanel and journalPanel, so both must be
        // direct children of bottomPanel.
        buildAppearancePanel();
        bottomPanel.add(appearancePanel);
        buildJournalPanel();
        bottomPanel.add(journalPanel);
        // Each group allows at most one selected radio button. initialize and refresh depend on
        // that.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(singleRowRadio);
        buttongroup.add(multipleRowRadio);
        ButtonGroup buttongroup1 = new ButtonGroup();
        buttongroup1.add(fieldNameRadio);
        buttongroup1.add(fieldDescRadio);
        ButtonGroup buttongroup2 = new ButtonGroup();
        buttongroup2.add(addModeRadio);
        buttongroup2.add(viewModeRadio);
        buttongroup2.add(editModeRadio);
        rowModePanel.setBorder(createBorder("Default Row Mode"));
        fieldNamingPanel.setBorder(createBorder("Default Field Naming"));
        editModePanel.setBorder(createBorder("Default Edit Mode"));
        jpanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return jpanel;
    }

    /**
     * Row 0 holds page size, the alternate-row check and its two color radios. Row 1 holds popup
     * descriptions and the layout filter. Row 2 holds the tab and newline option.
     */
    private void buildAppearancePanel() {
        appearancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        appearancePanel.setBorder(createBorder("Appearance"));
        JPanel jpanel = new JPanel();
        GridBagLayout gridbaglayout = new GridBagLayout();
        JLabel jlabel = null;
        jpanel.setLayout(gridbaglayout);
        jlabel = new JLabel("Page Size:");
        pageSizeField = new NumberSpinner(1L, 999L, 3);
        showPopupDescCheck = new JCheckBox("Show Popup Field Descriptions");
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.gridy = 0;
        gridbagconstraints4.anchor = GridBagConstraints.WEST;
        gridbaglayout.setConstraints(jlabel, gridbagconstraints4);
        jpanel.add(jlabel);
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 1;
        gridbagconstraints5.gridy = 0;
        gridbagconstraints5.anchor = GridBagConstraints.WEST;
        gridbagconstraints5.insets = new Insets(0, 5, 0, 60);
        gridbaglayout.setConstraints(pageSizeField, gridbagconstraints5);
        jpanel.add(pageSizeField);

        alternateRowColorCheck = new JCheckBox("Alternate Row Color");
        // The listener enables the color radios only while this box is checked.
        alternateRowColorCheck.addItemListener(new AlternateColorListener(this));
        GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
        gridbagconstraints6.gridx = 2;
        gridbagconstraints6.gridy = 0;
        gridbagconstraints6.anchor = GridBagConstraints.WEST;
        gridbaglayout.setConstraints(alternateRowColorCheck, gridbagconstraints6);
        jpanel.add(alternateRowColorCheck);

        greenRadio = new JRadioButton("Green");
        // Green is the default. initialize only ever switches to blue, so any stored color other
        // than the sky color shows as green. Both radios start disabled until the box is checked.
        greenRadio.setSelected(true);
        greenRadio.setEnabled(false);
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = 3;
        gridbagconstraints7.gridy = 0;
        gridbagconstraints7.anchor = GridBagConstraints.WEST;
        gridbagconstraints7.gridwidth = GridBagConstraints.RELATIVE;
        gridbaglayout.setConstraints(greenRadio, gridbagconstraints7);
        jpanel.add(greenRadio);

        blueRadio = new JRadioButton("Blue");
        blueRadio.setEnabled(false);
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 4;
        gridbagconstraints8.gridy = 0;
        gridbagconstraints8.anchor = GridBagConstraints.WEST;
        gridbagconstraints8.gridwidth = GridBagConstraints.REMAINDER;
        gridbaglayout.setConstraints(blueRadio, gridbagconstraints8);
        jpanel.add(blueRadio);

        ButtonGroup group2 = new ButtonGroup();
        group2.add(greenRadio);
        group2.add(blueRadio);


        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 0;
        gridbagconstraints9.gridy = 1;
        gridbagconstraints9.anchor = GridBagConstraints.WEST;
        gridbagconstraints9.gridwidth = GridBagConstraints.RELATIVE;
        gridbagconstraints9.fill = GridBagConstraints.NONE;
        gridbaglayout.setConstraints(showPopupDescCheck, gridbagconstraints9);
        jpanel.add(showPopupDescCheck);

        filterFieldsCheck = new JCheckBox("Filter Fields: 'Show fields as seen in Layout'");
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 2;
        gridbagconstraints10.gridy = 1;
        gridbagconstraints10.anchor = GridBagConstraints.WEST;
        gridbagconstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridbaglayout.setConstraints(filterFieldsCheck, gridbagconstraints10);
        jpanel.add(filterFieldsCheck);

        showTabsCheck = new JCheckBox("Show tab and new line characters?");
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 0;
        gridbagconstraints11.gridy = 2;
        gridbagconstraints11.anchor = GridBagConstraints.WEST;
        gridbagconstraints11.gridwidth = GridBagConstraints.REMAINDER;
        gridbaglayout.setConstraints(showTabsCheck, gridbagconstraints11);
        jpanel.add(showTabsCheck);
        appearancePanel.add(jpanel);
    }

    /**
     * Called only when auditPanel is non-null. Reads the global Main.prefs, not this panel's
     * prefs.
     */
    private JPanel buildAuditPanel() {
        FormPanel formpanel = new FormPanel(1);
        auditPanel.setUseDefaultValues(true);
        String s = Main.prefs.getOUTQ();
        boolean flag = MaskUtil.isFlagSet(Main.prefs.getMask(), 16384);
        // If auditing is flagged on (mask value 16384) but no OUTQ is stored, it is shown as off.
        if (flag && s.length() == 0) {
            auditPanel.setAuditValues(false, s);
        } else {
            auditPanel.setAuditValues(flag, s);
        }
        formpanel.addComponentAligned(auditPanel, true);
        formpanel.setBorder(createBorder("Editor Auditing"));
        return formpanel;
    }

    private void buildJournalPanel() {
        journalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        journalPanel.setBorder(createBorder("Temporary Journal File"));
        promptSaveCheck = new JCheckBox("Prompt to save temporary journal file");
        journalPanel.add(promptSaveCheck);
    }

    private Border createBorder(String s) {
        // The bold dialog font is fetched once and reused for every section title.
        if (titleFont == null) {
            titleFont = Main.getDialogBoldFont();
        }
        TitledBorder titledborder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), s);
        titledborder.setTitleFont(titleFont);
        return titledborder;
    }

    @Override
    public void initialize() {
        // setSelected(false) does not clear a ButtonGroup's selection. A stored value matching no
        // option leaves that group as it was, with nothing selected on first load. refresh then
        // falls back to SINGLE, FIELD or Add.
        multipleRowRadio.setSelected(prefs.getEditorView().equals("MULTIPLE"));
        singleRowRadio.setSelected(prefs.getEditorView().equals("SINGLE"));
        viewModeRadio.setSelected(prefs.getEditorMode().equals("View"));
        editModeRadio.setSelected(prefs.getEditorMode().equals("Edit"));
        addModeRadio.setSelected(prefs.getEditorMode().equals("Add"));
        fieldDescRadio.setSelected(prefs.getEditorNaming().equals("DESC"));
        fieldNameRadio.setSelected(prefs.getEditorNaming().equals("FIELD"));
        showPopupDescCheck.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 8));
        // Kept so refresh can fall back to it when the spinner rejects its value.
        savedPageSize = prefs.getEditorPageSize();
        pageSizeField.setValue(savedPageSize);
        // Stored inverted: the check shows the characters, while the pref ignores them.
        showTabsCheck.setSelected(!prefs.isFileEditorIgnoreNewLine());
        Color color = prefs.getEditorAlternateRowColor();
        // A null color means alternating is off, but it never unchecks the box here. Checking the
        // box fires AlternateColorListener, which enables the color radios.
        if (color != null) {
            alternateRowColorCheck.setSelected(true);
            if (color.equals(DisplayStyles.skyColor())) {
                blueRadio.setSelected(true);
            }
        }
        filterFieldsCheck.setSelected(prefs.isEditorFilterFieldsShowAsInLayout());
        promptSaveCheck.setSelected(prefs.isEditorPromptDeleteTempFile());
    }

    @Override
    public void refresh() {
        // A radio group with nothing selected falls through to its last branch.
        if (multipleRowRadio.isSelected()) {
            prefs.setEditorView("MULTIPLE");
        } else {
            prefs.setEditorView("SINGLE");
        }
        if (fieldDescRadio.isSelected()) {
            prefs.setEditorNaming("DESC");
        } else {
            prefs.setEditorNaming("FIELD");
        }
        if (viewModeRadio.isSelected()) {
            prefs.setEditorMode("View");
        } else if (editModeRadio.isSelected()) {
            prefs.setEditorMode("Edit");
        } else {
            prefs.setEditorMode("Add");
        }
        // Mask value 8 holds the popup field description setting.
        prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 8, showPopupDescCheck.isSelected()));
        pageSizeField.getMinValue();
        long l;
        try {
            l = pageSizeField.getValue();
        } catch (IllegalArgumentException e) {
            // A rejected spinner value keeps the page size loaded in initialize.
            l = savedPageSize;
        }
        // The long is narrowed to int for storage.
        prefs.setEditorPageSize((int) l);
        // Written only when the audit section was built, which means the three-argument
        // constructor with flag false.
        if (!skipAudit && !isGlobal) {
            prefs.setOUTQ(auditPanel.getAuditSelection());
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 16384, !auditPanel.isNoAuditSelected()));
        }
        prefs.setFileEditorIgnoreNewLine(!showTabsCheck.isSelected());
        // Unchecked stores null, which initialize reads back as off. Blue maps to the sky color
        // and anything else to mint.
        if (alternateRowColorCheck.isSelected()) {
            if (blueRadio.isSelected()) {
                prefs.setEditorAlternateRowColor(DisplayStyles.skyColor());
            } else {
                prefs.setEditorAlternateRowColor(DisplayStyles.mintColor());
            }
        } else {
            prefs.setEditorAlternateRowColor(null);
        }
        prefs.setEditorFilterFieldsShowAsInLayout(filterFieldsCheck.isSelected());
        prefs.setEditorPromptDeleteTempFile(promptSaveCheck.isSelected());
    }

    @Override
    public boolean canClose() {
        // Only the audit section can block closing, and only when it is shown.
        if (!skipAudit && !isGlobal) {
            return !auditPanel.validateInput();
        } else {
            return true;
        }
    }
}
