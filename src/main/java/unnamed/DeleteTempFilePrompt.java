package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A confirmation dialog that prompts the user to delete a temporary file.
 * This dialog displays a message asking the user to confirm the deletion of a temporary file
 * and includes an option to stop asking before future deletions.
 */
public class DeleteTempFilePrompt extends BasePanel implements ActionListener {
    /**
     * Default button, so Enter means Yes; it is the only button kept in a field.
     */
    private JButton yesButton;
    /** Checkbox that determines whether to always ask before deleting temporary files */
    private JCheckBox alwaysAskCheckBox;
    /** Flag indicating whether the user confirmed the deletion */
    private boolean confirmed = false;

    /**
     * Constructs a new DeleteTempFilePrompt dialog.
     *
     * @param fileName The name of the temporary file to be displayed in the prompt
     */
    public DeleteTempFilePrompt(String fileName) {
        super(new BorderLayout());

        JPanel messagePanel = new JPanel(new BorderLayout());
        messagePanel.add(new JLabel("<html>Press <b>Yes</b> to delete temporary file<br><br><b>" + fileName + "<br></b></html>"), BorderLayout.CENTER);

        add(messagePanel);

        // Starts checked. Clearing it only has an effect if the user then presses Yes.
        alwaysAskCheckBox = new JCheckBox("Always ask before deleting", true);

        // Two rows: the checkbox on top, the Yes and No buttons below.
        JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
        bottomPanel.add(alwaysAskCheckBox);

        JPanel buttonPanel = ButtonFactory.createButtonPanel();

        yesButton = ButtonFactory.createNamedButton("Yes", this);
        JButton noButton = ButtonFactory.createNamedButton("No", this);

        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        bottomPanel.add(buttonPanel);

        add(bottomPanel, BorderLayout.SOUTH);
        // A 5px strut keeps the message clear of the right edge.
        add(Box.createHorizontalStrut(5), BorderLayout.EAST);
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    public Insets getInsets() {
        // Returns a new 10px margin on every side on each call.
        return new Insets(10, 10, 10, 10);
    }

    @Override
    public JButton getDefaultButton() {
        return yesButton;
    }

    @Override
    public String getTitle() {
        return "Delete Temporary File?";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other command, including No, leaves confirmed false and the preference untouched.
        if ("Yes".equals(e.getActionCommand())) {
            this.confirmed = true;

            // The never-ask choice is written and saved only on Yes with the box cleared.
            if (!alwaysAskCheckBox.isSelected()) {
                Main.prefs.setEditorPromptDeleteTempFile(false);
                Main.savePrefs();
            }
        }
        // The window closes for both buttons; callers read isConfirmed afterwards.
        SurveyorUtilities.disposeWindow(DeleteTempFilePrompt.this);
    }

}
