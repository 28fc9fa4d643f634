package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AlternateColorListener implements ItemListener   {
    final EditorPrefsPanel2 panel;
    AlternateColorListener(EditorPrefsPanel2 editorprefspanel2) {
        super();
        panel = editorprefspanel2;
    }


    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        // 1 is ItemEvent.SELECTED. Unchecking disables both radios but keeps their choice.
        panel.greenRadio.setEnabled(itemevent.getStateChange() == 1);
        panel.blueRadio.setEnabled(itemevent.getStateChange() == 1);
    }
}
