/*
 * Runnable that shows the message in an error dialog titled by the record's describeProgram()
 * text, with one "Close" button. After the dialog returns, it registers the owning
 * SystemConnection in its manager's connectionsByName map under the system name.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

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
        MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.error.describeProgram(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new String[] { "Close" }, "Close");
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
    }
}
