/*
 * Builds a form of PDF export options: document properties, font, size and leading, margins, paper
 * size and orientation, and overprint and line-feed filters. The constructor builds every control,
 * then fills them from the owner's page layout, saved preferences, or defaults, in that order.
 * With no owner or export mode 3 or 4, an auto-size checkbox and a 198-width paper combo appear,
 * and checking the box disables the manual controls; otherwise two disabled radio buttons mirror
 * the auto-size flag. setOptions and getOptions move values between the controls and a PDFOptions,
 * with margins entering as inches and leaving as points.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.specification.ExportMethod;
import com.evtenia.surveyor.spool.specification.PDFOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SpoolOptionsPanel extends BasePanel implements ItemListener {
    protected JTextField authorField;
    protected JTextField titleField;
    protected JTextField subjectField;
    protected JComboBox paperSizeCombo;
    protected JComboBox fontSizeCombo;
    /**
     * Created only in the auto-size checkbox layout and null otherwise, which getPaperSize198 and
     * setPaperSize198 check for.
     */
    protected JComboBox paperSize198Combo;

    protected JComboBox fontNameCombo;
    protected MarginComboBox leftMarginCombo;
    protected MarginComboBox topMarginCombo;
    protected MarginComboBox rightMarginCombo;
    protected MarginComboBox bottomMarginCombo;
    protected LeadingComboBox leadingCombo;

    protected JRadioButton portraitButton;
    protected JRadioButton landscapeButton;
    /**
     * Created only in the radio layout, where both stay disabled and only show the auto-size flag
     * passed to setOptions.
     */
    protected JRadioButton preferenceSizeButton;
    protected JRadioButton autoSizeButton;
    /**
     * Non-null only in the layout built when there is no owner or the export mode is 3 or 4;
     * isAutoSize reports false whenever it is null.
     */
    protected JCheckBox autoSizeCheck = null;

    /**
     * Shows the dimensions of the paper selected in paperSizeCombo and is refreshed from
     * itemStateChanged.
     */
    protected JLabel paperSizeDescLabel;
    protected final String a3Description = "(Width = 29.7cm or 11.69in, Height = 42.0cm or 16.53in)";
    protected final String a4Description = "(Width = 21.0cm or 8.26in, Height = 29.7cm or 11.69in)";
    protected final String a5Description = "(Width = 14.8cm or 5.85in, Height = 21.0cm or 8.26in)";
    protected final String letterDescription = "(Width = 21.6cm or 8.5in, Height = 27.9cm or 11.0in)";
    protected final String legalDescription = "(Width = 21.6cm or 8.5in, Height = 35.6cm or 14.0in)";
    protected final String ledgerDescription = "(Width = 43.2cm or 17.0in, Height = 27.9cm or 11.0in)";

    /**
     * Both filter controls are created in createLayoutPanel even when showFilterLineFeed is false,
     * so their getters and setters work although the controls are not placed on screen.
     */
    protected JCheckBox filterOverprintingCheck = null;
    protected LineFeedFilterComboBox filterLineFeedBox = null;
    protected ExportContext owner = null;
    /**
     * Decides only whether the filter controls are added to the layout; their values are kept
     * either way.
     */
    boolean showFilterLineFeed = false;

    /**
     * Shows the line-feed filter controls by default.
     */
    public SpoolOptionsPanel(ExportContext owner) {
        this(owner, true);
    }

    /**
     * Without an owner the checkbox layout is used, and values come only from saved preferences or
     * the control defaults.
     */
    public SpoolOptionsPanel(boolean showFilterLineFeed) {
        this(null, showFilterLineFeed);
    }

    public SpoolOptionsPanel(ExportContext owner, boolean showFilterLineFeed) {
        this.setLayout(new BorderLayout(10, 10));
        this.owner = owner;
        this.showFilterLineFeed = showFilterLineFeed;
        // The whole control tree must exist before the branches below, because setPrintSettings
        // and setOptions write straight into the fields created here.
        this.add(this.createMainPanel(), "Center");
        PDFOptions options;
        // Precedence: the owner's page layout if it has one; otherwise the saved PDF options from
        // preferences; otherwise the owner's page layout anyway, which setPrintSettings skips when
        // it is null.
        if (this.owner != null && this.owner.hasPageLayout()) {
            this.setPrintSettings(owner.getPageLayout());
        } else if ((options = Main.prefs.getSpoolPDFOptions()) != null) {
            // The saved options take the overprint filter flag from its own preference, overriding
            // the value they were stored with, before being applied.
            options.setFilterOverPrinting(Main.prefs.isSpooledFileExporterFilterOverprinting());
            this.setOptions(options);
            // With saved auto-size options, the owner's page layout is applied on top of them;
            // setPrintSettings ignores it if it is null.
            if (owner != null && options.isAutoSize()) {
                this.setPrintSettings(owner.getPageLayout());
            }
        } else if (owner != null) {
            this.setPrintSettings(owner.getPageLayout());
        }
    }

    /**
     * Returns a bordered form of three labelled text fields whose contents become the PDF title,
     * subject and author in getOptions.
     */
    protected Component createDocumentPropertiesPanel() {
        TitledBorder docPropTitleBorder = new TitledBorder("Document properties");
        docPropTitleBorder.setTitleFont(this.getLabelFont());
        FormPanel panelDocProp = new FormPanel(3);

        panelDocProp.setBorder(BorderFactory.createTitledBorder(docPropTitleBorder));
        this.titleField = new JTextField();
        this.subjectField = new JTextField();
        this.authorField = new JTextField();
        panelDocProp.add(new JLabel("Title:"));
        panelDocProp.add(this.titleField);
        panelDocProp.add(new JLabel("Subject:"));
        panelDocProp.add(this.subjectField);
        panelDocProp.add(new JLabel("Author:"));
        panelDocProp.add(this.authorField);
        return panelDocProp;
    }

    protected Component createMainPanel() {
        JPanel panel = new JPanel();
        // The properties panel sits above the options panel.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(this.createDocumentPropertiesPanel());
        panel.add(this.createOptionsPanel());
        return panel;
    }

    protected JPanel createOptionsPanel() {
        JPanel optionsPanel;
        // No owner, or export mode 3 or 4, gets the checkbox layout with the 198-width paper size;
        // every other mode gets auto/preference radio buttons.
        if (this.owner == null || this.owner.exportMode == 3 || this.owner.exportMode == 4) {
            optionsPanel = new JPanel(new BorderLayout());
            FlowLayout topFlow = new FlowLayout(FlowLayout.LEFT);
            JPanel autoPrefPanel = new JPanel(topFlow);
            autoPrefPanel.setBorder(BorderFactory.createEtchedBorder());
            // Created unselected with the listener already attached; it is switched on only at the
            // end of this method, once createLayoutPanel has built the controls the listener
            // disables.
            this.autoSizeCheck = new JCheckBox("Auto size:", false);
            this.autoSizeCheck.addItemListener(this);
            String[] paperSizes198 = new String[]{"LEGAL", "LETTER"};
            this.paperSize198Combo = new JComboBox(paperSizes198);
            autoPrefPanel.add(this.autoSizeCheck);
            autoPrefPanel.add(new JLabel("Paper size for 198 width: "));
            autoPrefPanel.add(this.paperSize198Combo);
            optionsPanel.add(autoPrefPanel, "North");
            optionsPanel.add(this.createLayoutPanel(), "Center");
        } else {
            optionsPanel = new JPanel(new BorderLayout());
            FlowLayout topFlow = new FlowLayout(FlowLayout.LEFT, 0, 0);
            JPanel autoPrefPanel = new JPanel(topFlow);
            // Both buttons are disabled so the user cannot change them; setOptions selects one to
            // mirror the options' auto-size flag.
            this.autoSizeButton = new JRadioButton("Auto Size", true);
            this.autoSizeButton.setEnabled(false);
            this.preferenceSizeButton = new JRadioButton("Preference Size");
            this.preferenceSizeButton.setEnabled(false);
            autoPrefPanel.add(this.autoSizeButton);
            autoPrefPanel.add(this.preferenceSizeButton);
            ButtonGroup autoPreferenceBG = new ButtonGroup();
            autoPreferenceBG.add(this.autoSizeButton);
            autoPreferenceBG.add(this.preferenceSizeButton);
            optionsPanel.add(autoPrefPanel, "North");
            optionsPanel.add(this.createLayoutPanel(), "Center");
        }

        TitledBorder optionsTitledBorder = new TitledBorder("Options");
        optionsTitledBorder.setTitleFont(this.getLabelFont());
        optionsPanel.setBorder(BorderFactory.createTitledBorder(optionsTitledBorder));
        // Selecting fires an ItemEvent to itemStateChanged, which disables the paper size, font
        // size, margin, orientation and leading controls, so the checkbox layout opens in
        // auto-size mode. In the radio layout the checkbox is null and nothing happens.
        if (this.autoSizeCheck != null) {
            this.autoSizeCheck.setSelected(true);
        }

        return optionsPanel;
    }

    protected JPanel createLayoutPanel() {
        JPanel layoutPanel = new JPanel();
        GridBagLayout layoutPanelGBL = new GridBagLayout();
        GridBagConstraints layoutPanelGBC = null;
        // Rows of this grid: 0 holds the font panel and the margins panel, 1 the paper size label,
        // combo and description, 2 the orientation buttons and, when shown, the filter controls.
        Insets labelInsets = new Insets(8, 5, 8, 5);
        layoutPanel.setLayout(layoutPanelGBL);
        JPanel fontPanel = this.createFontPanel();
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 0;
        layoutPanelGBC.gridy = 0;
        layoutPanelGBC.insets = labelInsets;
        layoutPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBL.setConstraints(fontPanel, layoutPanelGBC);
        layoutPanel.add(fontPanel);
        JPanel marginsPanel = this.createMarginsPanel();
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 2;
        layoutPanelGBC.gridy = 0;
        layoutPanelGBC.weightx = 2.0;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        layoutPanelGBL.setConstraints(marginsPanel, layoutPanelGBC);
        layoutPanel.add(marginsPanel);
        JLabel paperSizeLab = new JLabel("Paper Size:");
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 0;
        layoutPanelGBC.gridy = 1;
        layoutPanelGBC.weightx = 0.0;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBL.setConstraints(paperSizeLab, layoutPanelGBC);
        layoutPanel.add(paperSizeLab);
        String[] paperSizes = new String[]{"A3", "A4", "A5", "LETTER", "LEGAL", "LEDGER"};
        this.paperSizeCombo = new JComboBox(paperSizes);
        // LETTER is selected before the listener is attached, because a listener call at this
        // point would write to paperSizeDescLabel, which is still null.
        this.paperSizeCombo.setSelectedItem("LETTER");
        this.paperSizeCombo.addItemListener(this);
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 1;
        layoutPanelGBC.gridy = 1;
        layoutPanelGBC.weightx = 1.0;
        layoutPanelGBC.insets = labelInsets;
        layoutPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBL.setConstraints(this.paperSizeCombo, layoutPanelGBC);
        layoutPanel.add(this.paperSizeCombo);
        // Must follow the combo's creation, since the text is read from its current selection,
        // which gives the LETTER description at first.
        this.paperSizeDescLabel = new JLabel(this.getPaperSizeDescription());
        // Two points smaller than the label font, so a 12-point label font gives a 10-point
        // description.
        Font descLabelFont = new Font(this.getLabelFont().getName(), Font.PLAIN, this.getLabelFont().getSize() - 2);
        this.paperSizeDescLabel.setFont(descLabelFont);
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 2;
        layoutPanelGBC.gridy = 1;
        layoutPanelGBC.weightx = 2.0;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        layoutPanelGBL.setConstraints(this.paperSizeDescLabel, layoutPanelGBC);
        layoutPanel.add(this.paperSizeDescLabel);
        this.portraitButton = new JRadioButton("Portrait");
        this.portraitButton.setSelected(true);
        layoutPanelGBC = new GridBagConstraints();
        layoutPanelGBC.gridx = 0;
        layoutPanelGBC.gridy = 2;
        layoutPanelGBC.insets = labelInsets;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBL.setConstraints(this.portraitButton, layoutPanelGBC);
        layoutPanel.add(this.portraitButton);
        this.landscapeButton = new JRadioButton("Landscape");
        // The constraints object from the portrait button is reused, so its fields carry over
        // unless set again here; setConstraints keeps a copy, so the portrait button keeps its own
        // values.
        layoutPanelGBC.gridx = 1;
        layoutPanelGBC.gridy = 2;
        layoutPanelGBC.insets = labelInsets;
        layoutPanelGBC.anchor = GridBagConstraints.WEST;
        layoutPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        layoutPanelGBL.setConstraints(this.landscapeButton, layoutPanelGBC);
        layoutPanel.add(this.landscapeButton);
        // The group makes the two buttons mutually exclusive, which setLandscape relies on to
        // clear portrait when landscape is selected.
        ButtonGroup portLandBG = new ButtonGroup();
        portLandBG.add(this.portraitButton);
        portLandBG.add(this.landscapeButton);
        this.filterOverprintingCheck = new JCheckBox("Filter Overprinting", false);
        // The preference only sets the starting state; the constructor's later setOptions call can
        // overwrite it.
        if (Main.prefs.isSpooledFileExporterFilterOverprinting()) {
            this.setFilterOverprinting(true);
        }

        this.filterLineFeedBox = new LineFeedFilterComboBox();
        // The stored preference value is converted to a FilterLineFeedType before being set on the
        // box.
        this.setFilterLineFeedType(FilterLineFeedType.getFilterLineFeedType(Main.prefs.getFilterLineFeedType()));
        if (this.showFilterLineFeed) {
            // The filter panel takes the rest of row 2, again reusing the constraints object from
            // the landscape button.
            layoutPanelGBC.gridx = 2;
            layoutPanelGBC.gridy = 2;
            layoutPanelGBC.insets = labelInsets;
            layoutPanelGBC.anchor = GridBagConstraints.CENTER;
            layoutPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
            JPanel filterLFPanel = this.createFilterLineFeedPanel();
            layoutPanelGBL.setConstraints(filterLFPanel, layoutPanelGBC);
            layoutPanel.add(filterLFPanel);
        }

        return layoutPanel;
    }

    private JPanel createFilterLineFeedPanel() {
        JPanel filterLFPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterLFPanel.add(this.filterOverprintingCheck);
        // A 3-pixel strut separates the checkbox from the label.
        filterLFPanel.add(Box.createHorizontalStrut(3));
        JLabel label = new JLabel("Filter Line Feed:");
        filterLFPanel.add(label);
        filterLFPanel.add(this.filterLineFeedBox);
        return filterLFPanel;
    }

    private Font getLabelFont() {
        // Without an owner there is no label font to take, so it is looked up for this component.
        return this.owner == null ? Main.getFontFor(this) : this.owner.labelFont;
    }

    private JPanel createFontPanel() {
        JPanel fontPanel = new JPanel();
        GridBagLayout fontPanelGBL = new GridBagLayout();
        GridBagConstraints fontPanelGBC = null;
        Insets labelInsets = new Insets(8, 5, 8, 5);
        fontPanel.setLayout(fontPanelGBL);
        JLabel fontNameLab = new JLabel("Font:");
        fontNameLab.setHorizontalAlignment(SwingConstants.RIGHT);
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 0;
        fontPanelGBC.gridy = 0;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBL.setConstraints(fontNameLab, fontPanelGBC);
        fontPanel.add(fontNameLab);
        String[] fontSizes = new String[]{"Lucida Console", "Courier", "Courier Bold"};
        // Holds font names as strings; getFontName casts the selection back to String.
        this.fontNameCombo = new JComboBox(fontSizes);
        this.fontNameCombo.setSelectedItem(new Float(9.0F));
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 1;
        fontPanelGBC.gridy = 0;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.weightx = 1.0;
        fontPanelGBL.setConstraints(this.fontNameCombo, fontPanelGBC);
        fontPanel.add(this.fontNameCombo);
        JLabel fontSizeLab = new JLabel("Font Size:");
        fontSizeLab.setHorizontalAlignment(SwingConstants.RIGHT);
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 0;
        fontPanelGBC.gridy = 1;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBL.setConstraints(fontSizeLab, fontPanelGBC);
        fontPanel.add(fontSizeLab);
        // Items are Float objects, so getFontSize casts the selection to Float, and setFontSize
        // changes the selection only for a value equal to one of these, such as 9.0; 9.25 matches
        // nothing and this non-editable combo keeps its current item.
        Float[] pointSizes = new Float[]{new Float(4.0F), new Float(5.0F), new Float(6.0F), new Float(6.5F), new Float(7.0F), new Float(7.5F), new Float(8.0F), new Float(8.5F), new Float(9.0F), new Float(9.5F), new Float(10.0F), new Float(10.5F), new Float(11.0F), new Float(12.0F)};
        this.fontSizeCombo = new JComboBox(pointSizes);
        // Nine points is the starting size, the same value reset and resetToDefaults restore.
        this.fontSizeCombo.setSelectedItem(new Float(9.0F));
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 1;
        fontPanelGBC.gridy = 1;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.weightx = 1.0;
        fontPanelGBL.setConstraints(this.fontSizeCombo, fontPanelGBC);
        fontPanel.add(this.fontSizeCombo);
        JLabel leadingLabel = new JLabel("Leading:");
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 0;
        fontPanelGBC.gridy = 2;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.weightx = 1.0;
        fontPanelGBL.setConstraints(leadingLabel, fontPanelGBC);
        fontPanel.add(leadingLabel);
        this.leadingCombo = new LeadingComboBox(this);
        fontPanelGBC = new GridBagConstraints();
        fontPanelGBC.gridx = 1;
        fontPanelGBC.gridy = 2;
        fontPanelGBC.insets = labelInsets;
        fontPanelGBC.anchor = GridBagConstraints.WEST;
        fontPanelGBC.gridwidth = GridBagConstraints.RELATIVE;
        fontPanelGBC.weightx = 1.0;
        fontPanelGBL.setConstraints(this.leadingCombo, fontPanelGBC);
        fontPanel.add(this.leadingCombo);
        return fontPanel;
    }

    private JPanel createMarginsPanel() {
        JPanel marginPanel = new JPanel(new BorderLayout());
        // The same twelve preset values, in inches, feed all four margin combos; each combo is
        // editable, so other values can also be entered.
        String[] marginSizes = new String[]{new String("0.0"), new String("0.5"), new String("1.0"), new String("1.5"), new String("2.0"), new String("2.5"), new String("3.0"), new String("3.5"), new String("4.0"), new String("4.5"), new String("5.0"), new String("9.99")};
        this.leftMarginCombo = this.createMarginCombo(marginSizes);
        this.topMarginCombo = this.createMarginCombo(marginSizes);
        this.rightMarginCombo = this.createMarginCombo(marginSizes);
        this.bottomMarginCombo = this.createMarginCombo(marginSizes);
        JLabel bottomLabel = new JLabel("Bottom Margin");
        JLabel leftLabel = new JLabel("Left Margin");
        JLabel topLabel = new JLabel("Top Margin");
        JLabel rightLabel = new JLabel("Right Margin");
        // Blank text used as horizontal padding before the right margin combo.
        JLabel spacingLabel = new JLabel("             ");
        JPanel middlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        middlePanel.add(leftLabel);
        middlePanel.add(this.leftMarginCombo);
        JPanel topPanel = this.createCaptionedRow(topLabel, this.topMarginCombo);
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPanel.add(spacingLabel);
        northPanel.add(this.rightMarginCombo);
        northPanel.add(rightLabel);
        JPanel bottomPanel = this.createLabelBelowRow(bottomLabel, this.bottomMarginCombo);
        // BorderLayout places each margin on its own side: left in West, top in North, right in
        // East and bottom in South, leaving the centre empty.
        marginPanel.add(middlePanel, "West");
        marginPanel.add(topPanel, "North");
        marginPanel.add(northPanel, "East");
        marginPanel.add(bottomPanel, "South");
        return marginPanel;
    }

    private JPanel createCaptionedRow(JLabel caption, JComboBox combo) {
        JPanel topPanel = new JPanel();
        GridBagLayout topPanelGBL = new GridBagLayout();
        GridBagConstraints topPanelGBC = null;
        topPanel.setLayout(topPanelGBL);
        // The 5-pixel bottom inset separates the caption from the combo below it.
        Insets topLabelInsets = new Insets(0, 0, 5, 0);
        topPanelGBC = new GridBagConstraints();
        topPanelGBC.gridx = 0;
        topPanelGBC.gridy = 0;
        topPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        topPanelGBC.anchor = GridBagConstraints.CENTER;
        topPanelGBC.insets = topLabelInsets;
        topPanelGBL.setConstraints(caption, topPanelGBC);
        topPanel.add(caption);
        topPanelGBC = new GridBagConstraints();
        topPanelGBC.gridx = 0;
        topPanelGBC.gridy = 1;
        topPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        topPanelGBL.setConstraints(combo, topPanelGBC);
        topPanel.add(combo);
        return topPanel;
    }

    private JPanel createLabelBelowRow(JLabel label, JComboBox combo) {
        JPanel topPanel = new JPanel();
        GridBagLayout topPanelGBL = new GridBagLayout();
        GridBagConstraints topPanelGBC = null;
        topPanel.setLayout(topPanelGBL);
        // Mirror of createCaptionedRow: the combo comes first, and the 5-pixel top inset separates
        // it from the label underneath.
        Insets bottomLabelInsets = new Insets(5, 0, 0, 0);
        topPanelGBC = new GridBagConstraints();
        topPanelGBC.gridx = 0;
        topPanelGBC.gridy = 0;
        topPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        topPanelGBL.setConstraints(combo, topPanelGBC);
        topPanel.add(combo);
        topPanelGBC = new GridBagConstraints();
        topPanelGBC.gridx = 0;
        topPanelGBC.gridy = 1;
        topPanelGBC.gridwidth = GridBagConstraints.REMAINDER;
        topPanelGBC.anchor = GridBagConstraints.CENTER;
        topPanelGBC.insets = bottomLabelInsets;
        topPanelGBL.setConstraints(label, topPanelGBC);
        topPanel.add(label);
        return topPanel;
    }

    private MarginComboBox createMarginCombo(String[] marginSizes) {
        MarginComboBox combo = new MarginComboBox(this, marginSizes);
        // Editable, so margin values outside the preset list can be entered.
        combo.setEditable(true);
        combo.setEditorAlignment(SwingConstants.RIGHT);
        combo.setEditorMaxChars(3);
        combo.setEditorMode(2);
        return combo;
    }

    private String getPaperSizeDescription() {
        String paperSizeDesc = "";
        // The cast holds because the combo's items are all strings; a name outside the six known
        // sizes yields an empty description.
        String selectedPaperSize = (String) this.paperSizeCombo.getSelectedItem();
        if (selectedPaperSize.equals("A3")) {
            paperSizeDesc = "(Width = 29.7cm or 11.69in, Height = 42.0cm or 16.53in)";
        } else if (selectedPaperSize.equals("A4")) {
            paperSizeDesc = "(Width = 21.0cm or 8.26in, Height = 29.7cm or 11.69in)";
        } else if (selectedPaperSize.equals("A5")) {
            paperSizeDesc = "(Width = 14.8cm or 5.85in, Height = 21.0cm or 8.26in)";
        } else if (selectedPaperSize.equals("LETTER")) {
            paperSizeDesc = "(Width = 21.6cm or 8.5in, Height = 27.9cm or 11.0in)";
        } else if (selectedPaperSize.equals("LEGAL")) {
            paperSizeDesc = "(Width = 21.6cm or 8.5in, Height = 35.6cm or 14.0in)";
        } else if (selectedPaperSize.equals("LEDGER")) {
            paperSizeDesc = "(Width = 43.2cm or 17.0in, Height = 27.9cm or 11.0in)";
        }

        return paperSizeDesc;
    }

    public void setOptions(PDFOptions options) {
        this.setTitle(options.getTitle());
        this.setAuthor(options.getAuthor());
        this.setSubject(options.getSubject());
        // In the checkbox layout, a change of state fires itemStateChanged, so loading options
        // also enables or disables the manual controls.
        this.setAutoSize(options.isAutoSize());
        // In the radio layout the auto-size flag only chooses which disabled button is shown
        // selected.
        if (this.preferenceSizeButton != null && this.autoSizeButton != null) {
            if (options.isAutoSize()) {
                this.autoSizeButton.setSelected(true);
            } else {
                this.preferenceSizeButton.setSelected(true);
            }
        }

        // Margins are converted to inches by getMarginInches before being set on the margin
        // combos; getOptions later reads them back as points.
        this.setTopMargin(options.getMarginInches(options.getTopMargin()));
        this.setBottomMargin(options.getMarginInches(options.getBottomMargin()));
        this.setLeftMargin(options.getMarginInches(options.getLeftMargin()));
        this.setRightMargin(options.getMarginInches(options.getRightMargin()));
        // setPaperSize198 ignores the value in the radio layout, where the 198-width combo is
        // absent.
        this.setPaperSize198(options.getPaperSize198());
        this.setFontSize(options.getFontSize());
        this.setPaperSize(options.getPaperSize());
        this.setLandscape(options.isLandscape());
        this.setFilterOverprinting(options.useFilteredOverprinting());
        this.setFontName(options.getFontName());
        this.setLeading(options.getLeading());
        this.setFilterLineFeedType(options.getFilterLineFeedType());
    }

    public void setPrintSettings(PageLayout settings) {
        // A null layout is ignored, which the constructor relies on when it passes the owner's
        // layout without checking it.
        if (settings != null) {
            this.setLandscape(settings.isRotated());
            this.setPaperSize(settings.getName());
            this.setFontSize(settings.getWidth());
            this.setLeftMargin(settings.pointsToInches(settings.getHeight()));
            this.setRightMargin(settings.pointsToInches(settings.getTopMargin()));
            this.setTopMargin(settings.pointsToInches(settings.getBottomMargin()));
            this.setBottomMargin(settings.pointsToInches(settings.getLeftMargin()));
        }

    }

    public PDFOptions getOptions() {
        // Margins are read in points through MarginComboBox.getPoints, so a 0.5-inch margin enters
        // the options as 36. The export method is always BYTES, and the two arguments after it are
        // fixed at false and null.
        return new PDFOptions(this.getTitle(), this.getSubject(), this.getAuthor(), this.getFontSize(), this.getPaperSize(), this.isLandscape(), this.isFilterOverprinting(), this.getLeftMargin(), this.getTopMargin(), this.getRightMargin(), this.getBottomMargin(), this.isAutoSize(), this.getPaperSize198(), this.getFontName(), ExportMethod.BYTES, false, null, this.getLeading(), this.getFilterLineFeedType());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only two sources register this listener: the paper size combo and the auto-size
        // checkbox.
        if (e.getSource() == this.paperSizeCombo) {
            // Only the SELECTED event updates the label. The combo also fires DESELECTED for
            // the previous item.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.paperSizeDescLabel.setText(this.getPaperSizeDescription());
            }
        } else if (e.getSource() == this.autoSizeCheck) {
            // Auto size on disables manual layout.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.setControlsEnabled(false);
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                this.setControlsEnabled(true);
            }
        }

    }

    /**
     * Reached only from the auto-size checkbox, which exists only in the layout that also creates
     * paperSize198Combo, so none of these fields is null here.
     */
    private void setControlsEnabled(boolean enabled) {
        this.paperSizeCombo.setEnabled(enabled);
        this.fontSizeCombo.setEnabled(enabled);
        this.leftMarginCombo.setEnabled(enabled);
        this.topMarginCombo.setEnabled(enabled);
        this.rightMarginCombo.setEnabled(enabled);
        this.bottomMarginCombo.setEnabled(enabled);
        this.paperSize198Combo.setEnabled(enabled);
        this.portraitButton.setEnabled(enabled);
        this.landscapeButton.setEnabled(enabled);
        this.paperSize198Combo.setEnabled(!enabled);
        this.leadingCombo.setEnabled(enabled);
    }

    public String getAuthor() {
        return this.authorField.getText();
    }

    public void setAuthor(String value) {
        this.authorField.setText(value);
    }

    @Override
    public String getTitle() {
        return this.titleField.getText();
    }

    public void setTitle(String value) {
        this.titleField.setText(value);
    }

    public String getSubject() {
        return this.subjectField.getText();
    }

    public void setSubject(String value) {
        this.subjectField.setText(value);
    }

    public float getFontSize() {
        // The cast relies on the Float items built in createFontPanel.
        return (Float) this.fontSizeCombo.getSelectedItem();
    }

    public String getPaperSize() {
        return (String) this.paperSizeCombo.getSelectedItem();
    }

    public boolean isLandscape() {
        return this.landscapeButton.isSelected();
    }

    public float getLeftMargin() {
        // Returns points, while setLeftMargin takes inches: the combo's value times 72, so an
        // entry of 1.5 gives 108.
        return this.leftMarginCombo.getPoints();
    }

    public float getTopMargin() {
        return this.topMarginCombo.getPoints();
    }

    public float getRightMargin() {
        return this.rightMarginCombo.getPoints();
    }

    public float getBottomMargin() {
        return this.bottomMarginCombo.getPoints();
    }

    public boolean isAutoSize() {
        // The radio layout has no checkbox, so this reports false there whatever autoSizeButton
        // shows.
        return this.autoSizeCheck != null ? this.autoSizeCheck.isSelected() : false;
    }

    public void setAutoSize(boolean value) {
        if (this.autoSizeCheck != null) {
            this.autoSizeCheck.setSelected(value);
        }

    }

    public String getPaperSize198() {
        return this.paperSize198Combo == null ? null : (String) this.paperSize198Combo.getSelectedItem();
    }

    public void setPaperSize198(String value) {
        if (this.paperSize198Combo != null) {
            this.paperSize198Combo.setSelectedItem(value);
        }

    }

    public String getFontName() {
        return this.fontNameCombo == null ? null : (String) this.fontNameCombo.getSelectedItem();
    }

    public void setLandscape(boolean landscape) {
        // Selecting landscape clears portrait through their ButtonGroup; false selects portrait,
        // which clears landscape.
        if (landscape) {
            this.landscapeButton.setSelected(landscape);
        } else {
            this.portraitButton.setSelected(true);
        }

    }

    public void setFontSize(float fontSize) {
        this.fontSizeCombo.setSelectedItem(new Float(fontSize));
    }

    public void setPaperSize(String paperSize) {
        this.paperSizeCombo.setSelectedItem(paperSize);
    }

    public boolean isFilterOverprinting() {
        return this.filterOverprintingCheck.isSelected();
    }

    public void setFilterOverprinting(boolean filterOverprinting) {
        this.filterOverprintingCheck.setSelected(filterOverprinting);
    }

    public void setLeftMargin(float margin) {
        // The margin combos are editable, so the wrapped Float becomes the selection even though
        // it matches none of the preset strings.
        this.leftMarginCombo.setSelectedItem(new Float(margin));
    }

    public void setRightMargin(float margin) {
        this.rightMarginCombo.setSelectedItem(new Float(margin));
    }

    public void setTopMargin(float margin) {
        this.topMarginCombo.setSelectedItem(new Float(margin));
    }

    public void setBottomMargin(float margin) {
        this.bottomMarginCombo.setSelectedItem(new Float(margin));
    }

    public void setFontName(String fontName) {
        this.fontNameCombo.setSelectedItem(fontName);
    }

    /**
     * Zero means the automatic leading entry is selected.
     */
    public float getLeading() {
        return this.leadingCombo.getLeadingValue();
    }

    public void setLeading(float leading) {
        this.leadingCombo.setLeadingValue(leading);
    }

    public FilterLineFeedType getFilterLineFeedType() {
        return this.filterLineFeedBox.getSelectedType();
    }

    public void setFilterLineFeedType(FilterLineFeedType filterLineFeedType) {
        this.filterLineFeedBox.setSelectedType(filterLineFeedType);
    }

    /**
     * Clears the document properties and restores the default font size, paper, orientation,
     * leading and line-feed filter; margins, font name and auto-size are left as they are.
     */
    public void reset() {
        this.setTitle("");
        this.setAuthor("");
        this.setSubject("");
        this.setFontSize(9.0F);
        this.setPaperSize("LETTER");
        this.setFilterOverprinting(false);
        this.setLandscape(false);
        this.setLeading(0.0F);
        this.setFilterLineFeedType(FilterLineFeedType.NONE);
    }

    /**
     * Restores layout values only, including zeroed margins, and leaves the document properties
     * and both filter settings untouched.
     */
    protected void resetToDefaults() {
        this.setFontSize(9.0F);
        this.setPaperSize("LETTER");
        this.setLeftMargin(0.0F);
        this.setRightMargin(0.0F);
        this.setTopMargin(0.0F);
        this.setBottomMargin(0.0F);
        this.setLandscape(false);
        this.setLeading(0.0F);
    }

    // Escape is passed on to the owning export context
    @Override
    public void handleKey(KeyEvent keyEvent, Component comp) {
        // Other keys, and Escape when there is no owner, are ignored.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE && this.owner != null) {
            this.owner.handleKey(keyEvent, comp);
        }

    }
}
