package unnamed;

import com.evtenia.surveyor.Main;

class ErrorNoticeTask implements Runnable {
    final String message;
    final DataRecord error;
    final SystemConnection owner;
    
    ErrorNoticeTask(final SystemConnection owner, final String message, final DataRecord error) {
        this.owner = owner;
        this.message = message;
        this.error = error;
    }
    
    @Override
    public void run() {
        // Registration happens after the dialog returns, whichever way it is closed.
        MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.error.describeProgram(), 0, 0, null, new String[] { "Close" }, "Close");
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
    }
}
