/*
 * Preferences page for the file editor: default row mode, field naming and edit mode, appearance
 * options, the temporary journal prompt and, in the non-global variant, editor auditing.
 * createContentPanel builds the widgets, initialize loads them from prefs and refresh writes them
 * back, so stored strings, mask flags and the alternate row color make a round trip through those
 * two methods. The one-argument constructor sets skipAudit. The three-argument constructor keeps
 * an AuditOptionsPanel and, when it is not global, inserts an audit section above the appearance
 * and journal sections. refresh and canClose use the audit panel only when neither skipAudit nor
 * isGlobal is set. AlternateColorListener reads greenRadio and blueRadio, which is why those two
 * fields are package-visible.
 */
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
    /**
     * True for the global variant; in that case no audit section is built, and audit values are
     * neither saved nor validated.
     */
    private boolean isGlobal;
    /**
     * Set only by the one-argument constructor, which leaves auditPanel null; it keeps refresh and
     * canClose away from that null panel.
     */
    private boolean skipAudit;
    private AuditOptionsPanel auditPanel;
    /**
     * Looked up lazily by createBorder.
     */
    private Font titleFont = null;
    /**
     * Page size loaded in initialize; refresh falls back to it when the spinner value cannot be
     * read.
     */
    private int savedPageSize;

    public FileEditorPrefsPanel(VDPrefs psrefs) {
        // The section panels are assigned only in createContentPanel, so these calls rely on the
        // base constructor having already built the content; they switch the three sections from
        // vertical to horizontal layout.
        super(psrefs);
        skipAudit = true;
        rowModePanel.setLayout(new BoxLayout(rowModePanel, BoxLayout.X_AXIS));
        fieldNamingPanel.setLayout(new BoxLayout(fieldNamingPanel, BoxLayout.X_AXIS));
        editModePanel.setLayout(new BoxLayout(editModePanel, BoxLayout.X_AXIS));
    }

    public FileEditorPrefsPanel(VDPrefs psrefs, AuditOptionsPanel aoptionspanel, boolean flag) {
        super(psrefs);
        isGlobal = flag;
        auditPanel = aoptionspanel;
        // auditPanel is assigned above because buildAuditPanel uses it. Removing and re-adding the
        // two sections puts the audit section first, because BoxLayout stacks children in the
        // order they are added.
        if (!flag) {
            bottomPanel.remove(appearancePanel);
            bottomPanel.remove(journalPanel);
            bottomPanel.add(buildAuditPanel());
            bottomPanel.add(appearancePanel);
            bottomPanel.add(journalPanel);
        }
    }

    @Override
    public JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        rowModePanel = new JPanel();
        rowModePanel.setLayout(new BoxLayout(rowModePanel, BoxLayout.Y_AXIS));
        rowModePanel.setBounds(0, 13, 295, 50);
        GridBagConstraints rowModeConstraints = new GridBagConstraints();
        rowModeConstraints.gridx = 0;
        rowModeConstraints.gridy = 0;
        // REMAINDER ends the grid row, so each section added with it sits on its own row below the
        // previous one.
        rowModeConstraints.gridwidth = GridBagConstraints.REMAINDER;
        rowModeConstraints.weightx = 1.0D;
        rowModeConstraints.weighty = 1.0D;
        rowModeConstraints.fill = GridBagConstraints.HORIZONTAL;
        rowModeConstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) contentPanel.getLayout()).setConstraints(rowModePanel, rowModeConstraints);
        contentPanel.add(rowModePanel);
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
        GridBagConstraints fieldNamingConstraints = new GridBagConstraints();
        fieldNamingConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldNamingConstraints.weightx = 1.0D;
        fieldNamingConstraints.weighty = 1.0D;
        fieldNamingConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldNamingConstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) contentPanel.getLayout()).setConstraints(fieldNamingPanel, fieldNamingConstraints);
        contentPanel.add(fieldNamingPanel);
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
        GridBagConstraints editModeConstraints = new GridBagConstraints();
        editModeConstraints.gridwidth = GridBagConstraints.REMAINDER;
        editModeConstraints.weightx = 1.0D;
        editModeConstraints.weighty = 1.0D;
        editModeConstraints.fill = GridBagConstraints.HORIZONTAL;
        editModeConstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) contentPanel.getLayout()).setConstraints(editModePanel, editModeConstraints);
        contentPanel.add(editModePanel);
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
        GridBagConstraints bottomConstraints = new GridBagConstraints();
        bottomConstraints.gridwidth = GridBagConstraints.REMAINDER;
        bottomConstraints.gridheight = GridBagConstraints.RELATIVE;
        bottomConstraints.weightx = 1.0D;
        bottomConstraints.weighty = 1.0D;
        bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
        bottomConstraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) contentPanel.getLayout()).setConstraints(bottomPanel, bottomConstraints);
        contentPanel.add(bottomPanel);
        // bottomPanel must exist before this call. Appearance is added above journal here, and the
        // audit constructor may reorder them later.
        buildAppearancePanel();
        bottomPanel.add(appearancePanel);
        buildJournalPanel();
        bottomPanel.add(journalPanel);
        // Each ButtonGroup makes its radios mutually exclusive; display order follows the panel
        // add order above, not the group add order.
        ButtonGroup rowModeGroup = new ButtonGroup();
        rowModeGroup.add(singleRowRadio);
        rowModeGroup.add(multipleRowRadio);
        ButtonGroup namingGroup = new ButtonGroup();
        namingGroup.add(fieldNameRadio);
        namingGroup.add(fieldDescRadio);
        ButtonGroup editModeGroup = new ButtonGroup();
        editModeGroup.add(addModeRadio);
        editModeGroup.add(viewModeRadio);
        editModeGroup.add(editModeRadio);
        rowModePanel.setBorder(createBorder("Default Row Mode"));
        fieldNamingPanel.setBorder(createBorder("Default Field Naming"));
        editModePanel.setBorder(createBorder("Default Edit Mode"));
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        return contentPanel;
    }

    private void buildAppearancePanel() {
        appearancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        appearancePanel.setBorder(createBorder("Appearance"));
        JPanel optionsPanel = new JPanel();
        GridBagLayout optionsLayout = new GridBagLayout();
        JLabel pageSizeLabel = null;
        optionsPanel.setLayout(optionsLayout);
        pageSizeLabel = new JLabel("Page Size:");
        pageSizeField = new NumberSpinner(1L, 999L, 3);
        showPopupDescCheck = new JCheckBox("Show Popup Field Descriptions");
        GridBagConstraints pageSizeLabelConstraints = new GridBagConstraints();
        pageSizeLabelConstraints.gridx = 0;
        pageSizeLabelConstraints.gridy = 0;
        pageSizeLabelConstraints.anchor = GridBagConstraints.WEST;
        optionsLayout.setConstraints(pageSizeLabel, pageSizeLabelConstraints);
        optionsPanel.add(pageSizeLabel);
        GridBagConstraints pageSizeFieldConstraints = new GridBagConstraints();
        pageSizeFieldConstraints.gridx = 1;
        pageSizeFieldConstraints.gridy = 0;
        pageSizeFieldConstraints.anchor = GridBagConstraints.WEST;
        // The 60-pixel right inset separates the page size spinner from the alternate row color
        // checkbox.
        pageSizeFieldConstraints.insets = new Insets(0, 5, 0, 60);
        optionsLayout.setConstraints(pageSizeField, pageSizeFieldConstraints);
        optionsPanel.add(pageSizeField);

        alternateRowColorCheck = new JCheckBox("Alternate Row Color");
        // The listener enables Green and Blue only while this box is checked; both radios start
        // disabled below to match the box starting unchecked.
        alternateRowColorCheck.addItemListener(new AlternateColorListener(this));
        GridBagConstraints alternateRowColorConstraints = new GridBagConstraints();
        alternateRowColorConstraints.gridx = 2;
        alternateRowColorConstraints.gridy = 0;
        alternateRowColorConstraints.anchor = GridBagConstraints.WEST;
        optionsLayout.setConstraints(alternateRowColorCheck, alternateRowColorConstraints);
        optionsPanel.add(alternateRowColorCheck);

        greenRadio = new JRadioButton("Green");
        // Green is the default, so checking the box without picking a color saves the mint color.
        greenRadio.setSelected(true);
        greenRadio.setEnabled(false);
        GridBagConstraints greenConstraints = new GridBagConstraints();
        greenConstraints.gridx = 3;
        greenConstraints.gridy = 0;
        greenConstraints.anchor = GridBagConstraints.WEST;
        greenConstraints.gridwidth = GridBagConstraints.RELATIVE;
        optionsLayout.setConstraints(greenRadio, greenConstraints);
        optionsPanel.add(greenRadio);

        blueRadio = new JRadioButton("Blue");
        blueRadio.setEnabled(false);
        GridBagConstraints blueConstraints = new GridBagConstraints();
        blueConstraints.gridx = 4;
        blueConstraints.gridy = 0;
        blueConstraints.anchor = GridBagConstraints.WEST;
        blueConstraints.gridwidth = GridBagConstraints.REMAINDER;
        optionsLayout.setConstraints(blueRadio, blueConstraints);
        optionsPanel.add(blueRadio);

        ButtonGroup colorGroup = new ButtonGroup();
        colorGroup.add(greenRadio);
        colorGroup.add(blueRadio);


        GridBagConstraints showPopupDescConstraints = new GridBagConstraints();
        showPopupDescConstraints.gridx = 0;
        showPopupDescConstraints.gridy = 1;
        showPopupDescConstraints.anchor = GridBagConstraints.WEST;
        showPopupDescConstraints.gridwidth = GridBagConstraints.RELATIVE;
        showPopupDescConstraints.fill = GridBagConstraints.NONE;
        optionsLayout.setConstraints(showPopupDescCheck, showPopupDescConstraints);
        optionsPanel.add(showPopupDescCheck);

        filterFieldsCheck = new JCheckBox("Filter Fields: 'Show fields as seen in Layout'");
        GridBagConstraints filterFieldsConstraints = new GridBagConstraints();
        filterFieldsConstraints.gridx = 2;
        filterFieldsConstraints.gridy = 1;
        filterFieldsConstraints.anchor = GridBagConstraints.WEST;
        filterFieldsConstraints.gridwidth = GridBagConstraints.REMAINDER;
        optionsLayout.setConstraints(filterFieldsCheck, filterFieldsConstraints);
        optionsPanel.add(filterFieldsCheck);

        showTabsCheck = new JCheckBox("Show tab and new line characters?");
        GridBagConstraints showTabsConstraints = new GridBagConstraints();
        showTabsConstraints.gridx = 0;
        showTabsConstraints.gridy = 2;
        showTabsConstraints.anchor = GridBagConstraints.WEST;
        showTabsConstraints.gridwidth = GridBagConstraints.REMAINDER;
        optionsLayout.setConstraints(showTabsCheck, showTabsConstraints);
        optionsPanel.add(showTabsCheck);
        appearancePanel.add(optionsPanel);
    }

    private JPanel buildAuditPanel() {
        FormPanel formpanel = new FormPanel(1);
        // Seeds the audit panel from flag 16384 of the global mask and the global OUTQ value, both
        // read from Main.prefs rather than this panel's prefs. A set flag with no OUTQ text is
        // passed as auditing off.
        auditPanel.setUseDefaultValues(true);
        String s = Main.prefs.getOUTQ();
        boolean flag = MaskUtil.isFlagSet(Main.prefs.getMask(), 16384);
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
        // The font is looked up once and reused for every section border.
        if (titleFont == null) {
            titleFont = Main.getDialogBoldFont();
        }
        TitledBorder titledborder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), s);
        titledborder.setTitleFont(titleFont);
        return titledborder;
    }

    @Override
    public void initialize() {
        // Each radio is selected only on an exact, case-sensitive match. If the stored string
        // matches none, no radio in that group is selected, and refresh then takes its last
        // branch: for example, a stored editor mode of "view" is saved back as "Add".
        multipleRowRadio.setSelected(prefs.getEditorView().equals("MULTIPLE"));
        singleRowRadio.setSelected(prefs.getEditorView().equals("SINGLE"));
        viewModeRadio.setSelected(prefs.getEditorMode().equals("View"));
        editModeRadio.setSelected(prefs.getEditorMode().equals("Edit"));
        addModeRadio.setSelected(prefs.getEditorMode().equals("Add"));
        fieldDescRadio.setSelected(prefs.getEditorNaming().equals("DESC"));
        fieldNameRadio.setSelected(prefs.getEditorNaming().equals("FIELD"));
        // Flag 8 of the mask holds the popup description setting; refresh writes it back with
        // withFlag.
        showPopupDescCheck.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 8));
        savedPageSize = prefs.getEditorPageSize();
        pageSizeField.setValue(savedPageSize);
        // The checkbox shows the inverse of the stored ignore-new-line setting.
        showTabsCheck.setSelected(!prefs.isFileEditorIgnoreNewLine());
        Color color = prefs.getEditorAlternateRowColor();
        if (color != null) {
            // Checking a previously unchecked box fires AlternateColorListener, which enables the
            // color radios. Any stored color other than the sky color leaves Green selected, so it
            // is saved back as the mint color.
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
        // Each group falls back when its first choice is not selected: no Multiple gives SINGLE,
        // no Description gives FIELD, and neither View nor Edit gives Add.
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
        prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 8, showPopupDescCheck.isSelected()));
        pageSizeField.getMinValue();
        long l;
        // If getValue throws IllegalArgumentException, the page size loaded by initialize is
        // stored instead.
        try {
            l = pageSizeField.getValue();
        } catch (IllegalArgumentException e) {
            l = savedPageSize;
        }
        prefs.setEditorPageSize((int) l);
        // Skipped for the one-argument variant, whose auditPanel is null, and for the global
        // variant.
        if (!skipAudit && !isGlobal) {
            prefs.setOUTQ(auditPanel.getAuditSelection());
            // Flag 16384 is set whenever the audit panel reports anything other than no auditing.
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 16384, !auditPanel.isNoAuditSelected()));
        }
        prefs.setFileEditorIgnoreNewLine(!showTabsCheck.isSelected());
        // Unchecked stores null, which initialize reads back as the box unchecked; otherwise Blue
        // stores the sky color and Green stores the mint color.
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
        if (!skipAudit && !isGlobal) {
            // Closing is allowed here only when validateInput returns false; the other variants
            // always allow closing.
            return !auditPanel.validateInput();
        } else {
            return true;
        }
    }
}
