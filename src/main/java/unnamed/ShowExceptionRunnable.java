/*
 * Shows the stored exception in the generic dialog, owned by the editor, when run.
 */
package unnamed;

class ShowExceptionRunnable implements Runnable {
    final FileEditorPanel editor;
    final Exception error;
    
    ShowExceptionRunnable(final FileEditorPanel inner, Exception ex) {
        editor = inner;
        error = ex;
    }

    @Override
    public void run() {
        MessageDialogs.showException(editor, error);
    }
}
