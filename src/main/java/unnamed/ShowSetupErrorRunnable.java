/*
 * Reports a failed file setup: shows the MemberFieldList message over the main frame, then clears
 * the main frame's busy state and logs the end of setup, in that order.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class ShowSetupErrorRunnable implements Runnable {
    final FileEditorPanel editor;
    final MemberFieldList info;
    
    ShowSetupErrorRunnable(final FileEditorPanel editor, MemberFieldList info) {
        this.editor = editor;
        this.info = info;
    }

    @Override
    public void run() {
        MessageDialogs.confirm(Main.mainFrame,info.getMessage());
        Main.setBusy(Main.mainFrame, false);
        editor.writeLog("File Setup", "spr700a.err lastActiveFrame false");
    }
}
