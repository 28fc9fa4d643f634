package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Shows info's message in a confirm dialog over the main frame.
 */
class ShowMessageRunnable implements Runnable {
    final FileEditorPanel editor;
    final MemberList2 info;
    
    ShowMessageRunnable(final FileEditorPanel inner, MemberList2 rfm) {
        editor = inner;
        info = rfm;
    }

    @Override
    public void run() {
        MessageDialogs.confirm(Main.mainFrame, info.getMessage());
    }
}
