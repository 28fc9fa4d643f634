/*
 * Edits the left, center and right sections of an Excel page header or footer. Each section has a
 * wrapping text area, a label and a VariablesButton tied to that area. The constructor fills the
 * areas from an existing ExcelHeaderFooter, and getExcelHeaderFooter reads them back, trimming the
 * text and turning blank sections into null. The three rows are stacked in a three-row grid.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.exporting.ExcelHeaderFooter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExcelHeaderFooterPanel extends JPanel {
    JLabel leftLabel = new JLabel("Left Section  ");
    JLabel centerLabel = new JLabel("Center Section");
    JLabel rightLabel = new JLabel("Right Section ");
    PopupTextArea leftEditor;
    PopupTextArea centerEditor;
    PopupTextArea rightEditor;

    public ExcelHeaderFooterPanel(ExcelHeaderFooter pgHeader) {
        super(new GridLayout(3, 1));

        // The left and right labels take the center label's preferred size, so all three text
        // areas start at the same horizontal position.
        leftLabel.setPreferredSize(centerLabel.getPreferredSize());
        rightLabel.setPreferredSize(centerLabel.getPreferredSize());
        leftEditor = new PopupTextArea();
        leftEditor.setLineWrap(true);
        centerEditor = new PopupTextArea();
        centerEditor.setLineWrap(true);
        rightEditor = new PopupTextArea();
        rightEditor.setLineWrap(true);

        // This runs after the editors exist and before the rows are built, so each editor shows
        // the stored text from the start.
        populateSections(pgHeader);

        add(createSectionRow(leftLabel, leftEditor, new VariablesButton(this, leftEditor)));
        add(createSectionRow(centerLabel, centerEditor, new VariablesButton(this, centerEditor)));
        add(createSectionRow(rightLabel, rightEditor, new VariablesButton(this, rightEditor)));
    }


    public String getLeftSection() {
        return readSection(leftEditor);
    }

    public String getCenterSection() {
        return readSection(centerEditor);
    }

    public String getRightSection() {
        return readSection(rightEditor);
    }


    /**
     * Trims the text and returns null for blank input; for example "  Page  " gives "Page", and "
     * " gives null.
     */
    private String readSection(PopupTextArea sectionEditor) {
        String editorText = sectionEditor.getText().trim();

        if (editorText.isEmpty())
            return null;
        return editorText;
    }

    /**
     * Returns null only when all three sections are blank; otherwise it builds a header or footer
     * in which each blank section is null.
     */
    public ExcelHeaderFooter getExcelHeaderFooter() {
        String excelLeft = getLeftSection();
        String excelCenter = getCenterSection();
        String excelRight = getRightSection();
        if ((excelLeft == null) && (excelCenter == null) && (excelRight == null))
            return null;
        return new ExcelHeaderFooter(excelLeft, excelCenter, excelRight);
    }

    /**
     * A null header or footer, or a null section in it, leaves the matching editor empty.
     */
    private void populateSections(ExcelHeaderFooter pgHeader) {
        if (pgHeader == null)
            return;
        if (pgHeader.getLeftSection() != null)
            leftEditor.setText(pgHeader.getLeftSection());
        if (pgHeader.getCenterSection() != null)
            centerEditor.setText(pgHeader.getCenterSection());
        if (pgHeader.getRightSection() != null)
            rightEditor.setText(pgHeader.getRightSection());
    }

    /**
     * Lays out one GridBag row: the label in column 0, the scrolling editor in column 1 taking all
     * the extra width and height, and the button in column 2 closing the row.
     */
    protected JPanel createSectionRow(JLabel label, PopupTextArea sectionEditor, VariablesButton variableButton) {
        GridBagLayout layout = null;
        GridBagConstraints gbc = null;
        Insets insets = new Insets(3, 3, 3, 3);
        JPanel row = null;
        Insets constraintInset = null;

        layout = new GridBagLayout();
        row = new JPanel(layout);
        row.setBorder(BorderFactory.createEtchedBorder());

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(label, gbc);
        row.add(label);

        JScrollPane scrollPane = new JScrollPane(sectionEditor);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 2.0;
        gbc.weighty = 2.0;
        gbc.fill = GridBagConstraints.BOTH;
        layout.setConstraints(scrollPane, gbc);
        row.add(scrollPane);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(variableButton, gbc);
        row.add(variableButton);
        return row;
    }

}
