package unnamed;

import com.evtenia.surveyor.Main;

class NoticeTask implements Runnable {
    final String message;
    final DataRecord error;
    final SystemConnection owner;
    
    NoticeTask(final SystemConnection owner, final String message, final DataRecord error) {
        this.owner = owner;
        this.message = message;
        this.error = error;
    }
    
    @Override
    public void run() {
        // The connection is registered only after the dialog call returns.
        MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.error.describeProgram(), 0, 0, null, new String[] { "Close" }, "Close");
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
    }
}
