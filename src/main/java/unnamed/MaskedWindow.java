/*
 * Window that can always be hidden but is shown only when MaskUtil reports flag 8 set in the
 * preferences mask; otherwise setVisible(true) does nothing.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Frame;

import javax.swing.JWindow;

class MaskedWindow extends JWindow {
    private final FileEditorPanel editor;

    MaskedWindow(final FileEditorPanel inner, Frame owner) {
        super(owner);
        editor = inner;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible == false || MaskUtil.isFlagSet(Main.prefs.getMask(), 8)) {
            super.setVisible(visible);
        }
    }
}
