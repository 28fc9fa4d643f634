/*
 * Lays out one GridBag row with a "Library:" label, a library combo and a Load button whose clicks
 * go to the listener the caller passes in. Callers seed the combo with setLibrary and read it back
 * with getLibrary, which takes the typed text when the combo is editable and the selected entry
 * otherwise.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LibraryPanel extends JPanel
{
    private LibraryListComboBox libraryField;
    private JButton loadButton;

    public LibraryPanel(ActionListener listener)
    {
        this(listener, true);
    }

    public LibraryPanel(ActionListener listener, boolean allowAllUsr)
    {
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        JLabel libraryLabel = new JLabel("Library:");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(libraryLabel, constraints);
        add(libraryLabel);

        // The one-argument constructor passes true here, so only callers of the two-argument form
        // with false get the combo built with ALL_AND_LIBL and false.
        if (allowAllUsr)
        {
            libraryField = new LibraryListComboBox();
        }
        else
        {
            libraryField = new LibraryListComboBox(LibraryListOption.ALL_AND_LIBL, false);
        }

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the combo has a nonzero weightx and horizontal fill, so all extra width goes to it
        // while the label and button keep their preferred sizes; the insets leave 10 pixels on
        // each side of it.
        constraints.weightx = 2.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 10, 0, 10);

        gridbag.setConstraints(libraryField, constraints);
        add(libraryField);
        loadButton = new JButton("Load");
        loadButton.addActionListener(listener);
        // The button's preferred size is computed from the combo and the button together, so this
        // has to run after the combo has been created.
        loadButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize((Component) libraryField, (Component) loadButton));
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(loadButton, constraints);

        add(loadButton);
    }

    public void setLibrary(String library)
    {
        // Null, empty or all-blank names are ignored and the combo keeps its current text; only
        // the check trims, and a valid name is passed on as given.
        if (library != null && library.trim().length() > 0)
        {
            libraryField.setEditorText(library);
        }
    }

    public String getLibrary()
    {
        // An editable combo can hold typed text that matches none of its entries, so its editor
        // text is read; otherwise the selected entry's toString is the library name.
        if (libraryField.isEditable())
            return libraryField.getEditorText();
        else
            return libraryField.getSelectedItem().toString();
    }

}
