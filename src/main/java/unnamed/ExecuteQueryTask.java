/*
 * Background wrapper that opens the given file, library and member on the given system through
 * editor.setupFile, passing keepOpen along with fixed flags, and returns setupFile's result as the
 * task result.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

class ExecuteQueryTask extends BackgroundTask {
    final String fileName;
    final String libraryName;

    final String memberName;

    final boolean keepOpen;

    final VDSystem system;
    
    private final FileEditorPanel editor;
    ExecuteQueryTask(final FileEditorPanel inner, VDSystem _system, String _file, 
            String _library, String _member, boolean wait) {
        editor = inner;
        system = _system;
        fileName = _file;
        libraryName = _library;
        memberName = _member;
        keepOpen = wait;
    }

    @Override
    public Object doInBackground() {
        return editor.setupFile(system, fileName, libraryName, memberName, true, keepOpen, false);
    }
}
