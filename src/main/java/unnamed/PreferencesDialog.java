/*
 * Hosts one PanelBase in the centre with an OK/Cancel row below, and both buttons are handled in
 * actionPerformed. OK asks the panel's canClose, then calls refresh, then saves the panel's
 * handler according to its type and records that in saved, which callers read through wasSaved.
 * Escape is routed to the Cancel button.
 */
package unnamed;

import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Wraps a preferences panel with OK and Cancel buttons and saves the
 * preferences when OK is pressed.
 */

public class PreferencesDialog extends BasePanel implements ActionListener {

    private javax.swing.JButton saveButton = null;
    private javax.swing.JButton cancelButton = null;

    private PanelBase panel;
    private String notice = null;

    private boolean saved = false;


    public PreferencesDialog(PanelBase panel, String title) {
        this(panel, title, null);
    }

    public PreferencesDialog(PanelBase panel, String title, String notice) {
        this.panel = panel;
        this.notice = notice;
        this.setName(title);
        this.setLayout(new BorderLayout());

        // The assignments inside the call keep references to both buttons, which actionPerformed,
        // handleKey and getDefaultButton rely on.
        javax.swing.JPanel buttonPanel = ButtonFactory.createButtonPanel(
                saveButton = ButtonFactory.createOkButton(this),
                cancelButton = ButtonFactory.createCancelButton(this)
        );
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(panel, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        boolean wasNotSave = false;
        // Any other source, such as Cancel, skips this block and falls through to closing the
        // window.
        if (ae.getSource().equals(saveButton)) {
            try {
                if (panel.canClose()) {
                    panel.refresh();
                    // A VDPrefs handler replaces the global Main.prefs before saving; a handler of
                    // neither type is refreshed but not saved, leaving saved false.
                    if (panel.getHandler() instanceof VDPrefs) {
                        Main.prefs = (VDPrefs) panel.getHandler();
                        Main.savePrefs();
                        saved = true;
                    } else if (panel.getHandler() instanceof IFSEditorPreferences) {
                        IFSEditorPreferences.savePreferences((IFSEditorPreferences) panel.getHandler());
                        saved = true;
                    }
                    // The notice is shown whenever canClose passed, whatever the handler type.
                    if (notice != null) {
                        MessageDialogs.showMessage(this, "Notice", notice, JOptionPane.INFORMATION_MESSAGE);
                    }
                } else
                    wasNotSave = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageDialogs.showFormattedError(this, "An error occurred while trying to save the preferences. \n" + ex);
            }
        }
        // The window stays open only when canClose refused; an exception during saving still
        // closes it after the error message.
        if (!wasNotSave)
            SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public void handleKey(KeyEvent e, Component source) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            cancelButton.doClick();
    }

    @Override
    public JButton getDefaultButton() {
        return saveButton;
    }

    public boolean wasSaved() {
        return this.saved;
    }

}
