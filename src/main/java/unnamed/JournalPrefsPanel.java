/*
 * Preferences page with one checkbox that mirrors the journal entries close-window flag:
 * initialize loads the stored value into it and refresh writes its state back. Both need the
 * checkbox that createContentPanel creates.
 */
package unnamed;

import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class JournalPrefsPanel extends PanelBase {
    private JCheckBox closeWindowCheck;


    public JournalPrefsPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel p = new JPanel(new GridLayout(0, 1));
        closeWindowCheck = new JCheckBox("Close Retrieve Entries window");
        p.add(closeWindowCheck);
        panel.add(p);

        return panel;
    }


    @Override
    public void initialize() {
        closeWindowCheck.setSelected(prefs.isJournalEntriesCloseWindow());
    }

    @Override
    public void refresh() {
        // Writes the flag unconditionally; this class adds no canClose check of its own.
        prefs.setJournalEntriesCloseWindow(closeWindowCheck.isSelected());
    }
}
