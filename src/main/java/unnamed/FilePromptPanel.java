package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Modal panel for choosing a file to add to a group. isConfirmed() is true on "OK", false on "Cancel".
 */
public final class FilePromptPanel extends BasePanel implements ActionListener {
    JButton okButton;
    JButton cancelButton;
    /**
     * Stays false unless OK is clicked. Closing the window any other way counts as cancel.
     */
    boolean confirmed = false;
    // File selection panel
    ObjectBrowserPanel fileSelector;
    // Flag indicating if this is the first time the panel has been focused
    boolean firstFocus = true;

    // Reference to the parent FileGroupsPanel instance
    final FileGroupsPanel owner;

    /**
     * Constructs a new FilePromptPanel for selecting files to add to a group.
     * 
     * @param fg The FileGroupsPanel to which this panel belongs
     * @param fb The ObjectBrowserPanel used for file selection
     */
    FilePromptPanel(FileGroupsPanel fg, ObjectBrowserPanel fb) {
        super();
        this.owner = fg;
        // The caller reads the chosen file, library and system from this same browser after the
        // dialog closes.
        this.fileSelector = fb;

        setName("File Prompt");

        /* Overall panel container */
        setLayout(new BorderLayout(5, 5));

        // Add spacing around the panel
        add(new JPanel(), BorderLayout.NORTH);
        add(new JPanel(), BorderLayout.EAST);
        add(new JPanel(), BorderLayout.WEST);

        /* Add the file browser panel */
        add(fb, BorderLayout.CENTER);

        /* Buttons panel */
        add(ButtonFactory.createButtonPanel(
                okButton = ButtonFactory.createOkButton(this), 
                cancelButton = ButtonFactory.createCancelButton(this)), 
            BorderLayout.SOUTH);
    }

    /**
     * Handles button clicks for OK and Cancel.
     * 
     * @param e The ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Set confirmed flag based on which button was clicked
        setConfirmed(e.getSource() == okButton);

        // Close the dialog
        SurveyorUtilities.disposeWindow(FilePromptPanel.this);
    }

    /**
     * Gets the default button for this panel.
     * 
     * @return The OK button
     */
    @Override
    public JButton getDefaultButton() {
        return okButton;
    }

    /**
     * Handles keyboard events for the dialog.
     * 
     * @param e The KeyEvent
     * @param src The source component of the event
     */
    @Override
    public void handleKey(KeyEvent e, Component src) {
        // Both keys go through doClick, so they follow the same path as mouse clicks, including
        // closing the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Close the dialog
            okButton.doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // On escape we consider this cancel
            cancelButton.doClick();
        }
    }

    /**
     * Called when this panel is activated.
     * On first activation, focuses the library name field of the file browser.
     */
    @Override
    public void onActivated() {
        // Only the first activation moves focus to the library field. Returning to the dialog
        // later keeps the user's current focus.
        if (firstFocus) {
            firstFocus = false;
            fileSelector.focusLibraryName();
        }
    }

    /**
     * Returns whether the user confirmed the dialog.
     * 
     * @return true if the user clicked OK, false otherwise
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Sets whether the user confirmed the dialog.
     * 
     * @param confirmed true if the user clicked OK, false otherwise
     */
    private void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
