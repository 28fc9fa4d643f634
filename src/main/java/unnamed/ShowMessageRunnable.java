/*
 * Shows the message carried by a MemberFieldList in a confirmation dialog over the main frame when
 * run.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class ShowMessageRunnable implements Runnable {
    final FileEditorPanel editor;
    final MemberFieldList info;
    
    ShowMessageRunnable(final FileEditorPanel editor, MemberFieldList info) {
        this.editor = editor;
        this.info = info;
    }

    @Override
    public void run() {
        MessageDialogs.confirm(Main.mainFrame, info.getMessage());
    }
}
