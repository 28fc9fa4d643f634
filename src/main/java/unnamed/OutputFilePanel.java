/*
 * Collects an output file name and library, plus whether its records are added or replaced, for
 * JournalCommandDialog. It turns these into option strings and a file reference. The name and
 * library live in an ObjectBrowserPanel. The two radio buttons share a button group, so exactly
 * one stays selected.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

class OutputFilePanel extends JPanel {
    JRadioButton addRecordsButton;
    JRadioButton replaceRecordsButton;
    ObjectBrowserPanel fileField;

    final JournalCommandDialog parent;

    OutputFilePanel(JournalCommandDialog parent) {
        super(new BorderLayout());
        this.parent = parent;

        TitledBorder titledBorder = new TitledBorder("Output File");
        titledBorder.setTitleFont(Main.getFontFor(this));
        setBorder(titledBorder);

        fileField = new ObjectBrowserPanel(parent.main, false, false, false, false);
        // File names are capped at ten characters.
        fileField.setFileMaxLength(10);
        add(fileField, BorderLayout.NORTH);

        JPanel optionsPanel = createOptionsPanel();
        add(optionsPanel, BorderLayout.SOUTH);
    }

    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        addRecordsButton = new JRadioButton("Add records", false);
        // Replace starts selected and is placed first in the row.
        replaceRecordsButton = new JRadioButton("Replace records", true);

        ButtonGroup bg = new ButtonGroup();
        bg.add(addRecordsButton);
        bg.add(replaceRecordsButton);

        panel.add(replaceRecordsButton);
        panel.add(addRecordsButton);

        return panel;
    }

    public String getFileName() {
        return fileField.getFileName();
    }

    public void setFileName(String fileName) {
        fileField.setFileName(fileName);
    }

    public String getLibrary() {
        return fileField.getLibraryName();
    }

    public void setLibrary(String library) {
        fileField.setLibraryName(library);
    }

    public String getRecordsOption() {
        // Any state other than Add selected yields "*REPLACE".
        if (addRecordsButton.isSelected()) return "*ADD";
        else return "*REPLACE";
    }

    public boolean isReplaceRecords() {
        return replaceRecordsButton.isSelected();
    }

    public void setReplaceRecords(boolean replace) {
        // Selecting one button of the group deselects the other, so no explicit clearing is
        // needed.
        if (replace) replaceRecordsButton.setSelected(replace);
        else addRecordsButton.setSelected(true);
    }

    public FileObjectReference getFileObjectReference() {
        // The reference always targets the "*FIRST" member.
        return new FileObjectReference(getFileName(), getLibrary(), "*FIRST");
    }
}
