/*
 * Keeps the Green and Blue alternate-row color radios of a FileEditorPrefsPanel enabled only while
 * the checkbox this listener is attached to is checked, by writing to that panel's package-visible
 * greenRadio and blueRadio fields.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AlternateColorListener implements ItemListener   {
    final FileEditorPrefsPanel panel;
    AlternateColorListener(FileEditorPrefsPanel prefsPanel) {
        super();
        panel = prefsPanel;
    }


    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        // Unchecking disables both radios but keeps their choice.
        panel.greenRadio.setEnabled(itemevent.getStateChange() == ItemEvent.SELECTED);
        panel.blueRadio.setEnabled(itemevent.getStateChange() == ItemEvent.SELECTED);
    }
}
