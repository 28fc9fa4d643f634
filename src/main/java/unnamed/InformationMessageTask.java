/*
 * Runnable that shows the message in an information dialog titled by the record's
 * describeProgram() text, with "Information" as the default and "Close". It then registers the
 * owning SystemConnection in its manager's connectionsByName map under the system name.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class InformationMessageTask implements Runnable {
    final String message;
    final DataRecord info;
    final SystemConnection owner;
    
    InformationMessageTask(final SystemConnection owner, final String message, final DataRecord info) {
        this.owner = owner;
        this.message = message;
        this.info = info;
    }
    
    @Override
    public void run() {
        final String choice = MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.info.describeProgram(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "Information", "Close" }, "Information");
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
        // Registration has already happened whatever the choice. Only "Information" opens
        // openConfigWindow for the system; "Close" or a null result ends here.
        if (choice != null && !"Close".equals(choice) && "Information".equals(choice)) {
            this.owner.owner.openConfigWindow(this.owner.system);
        }
    }
}
