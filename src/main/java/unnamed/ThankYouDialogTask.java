/*
 * Runnable that may show a thank-you dialog with the given icon, registers the owning
 * SystemConnection in connectionsByName, and acts on the chosen button.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.ImageIcon;

class ThankYouDialogTask implements Runnable {
    final String message;
    final ImageIcon icon;
    final SystemConnection owner;
    
    ThankYouDialogTask(final SystemConnection owner, final String message, final ImageIcon icon) {
        this.owner = owner;
        this.message = message;
        this.icon = icon;
    }
    
    @Override
    public void run() {
        // "Information" is offered only when Main.isWindows() is true.
        String[] s;
        if (Main.isWindows()) {
            s = new String[] { "Continue", "Information" };
        }
        else {
            s = new String[] { "Continue" };
        }
        String s3 = null;
        // When Main.needsConnection is set, no dialog is shown and s3 stays null, so only the
        // registration below happens.
        if (!Main.needsConnection) {
            s3 = MessageDialogs.showOptionDialog(Main.mainFrame, this.message, "Thank you!", 0, 1, this.icon, s, "Continue", true);
        }
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
        // Only "Online Tutorials" and "Information" lead to further action; "Continue" or null
        // does nothing more.
        if (s3 != null && "Online Tutorials".equals(s3)) {
            Main.openDemos();
        }
        else if (s3 != null && "Information".equals(s3)) {
            this.owner.owner.openConfigWindow(this.owner.system);
        }
    }
}
