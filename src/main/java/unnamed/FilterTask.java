/*
 * Reapplies the column filter by reloading the current file, library and member in the background,
 * with the editor marked busy and the start and end logged.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class FilterTask extends BackgroundTask {
    private final FileEditorPanel editor;
    FilterTask(final FileEditorPanel inner) {
        editor = inner;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(editor, true);
        editor.writeLog("runFilter", " true ");
        // Hiding columns is allowed only while the column filter is disabled.
        editor.hideColumnAllowed = !editor.columnFilter.enabled;
        editor.busy = true;
        editor.loadFile(editor.system, editor.editedFileName, editor.library, editor
                .getEditedMemberName(), true, false, false, false);
        editor.busy = false;
        return null;
    }

    @Override
    public void execute() {
        Main.setBusy(editor, false);
        editor.writeLog("runFilter", " false ");
    }
    
    
}
