package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checks for *CHANGE authority on the member with CHKOBJ, then chooses between add, replace or
 * create based on the first message ID returned.
 */
class MemberCheckTask extends MemberSaveTask {
    final MemberDialog window;
    
    MemberCheckTask(final MemberDialog window, final VDSystem vdSystem, final Component component) {
        super(window, vdSystem, component);
        this.window = window;
    }
    
    @Override
    protected boolean saveMember(final String s, final String s2, final String s3) {
        // True means the copy succeeded or the user has already been shown why it stopped. Any
        // exception is shown to the user and gives false.
        boolean b = false;
        try {
            final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHKOBJ OBJ(" + s2.trim() + "/" + s.trim() + ") OBJTYPE(*FILE) MBR(" + s3.trim() + ") AUT(*CHANGE)");
            // With no messages the member is there, so the user chooses Add, Replace or Cancel. A
            // null answer or any other answer leaves the result false.
            if (runCommandMessages.length == 0) {
                final String replaceOrAdd = this.askReplaceOrAdd();
                if (replaceOrAdd != null) {
                    if (replaceOrAdd.equals("Add")) {
                        b = this.copyMember(s, s2, s3, AddReplaceMode.ADD);
                    }
                    else if (replaceOrAdd.equals("Replace")) {
                        b = this.copyMember(s, s2, s3, AddReplaceMode.REPLACE);
                    }
                    else if (replaceOrAdd.equals("Cancel")) {
                        b = true;
                    }
                }
            }
            else {
                // These checks all test the same ID, so at most one branch runs. An unlisted ID
                // falls through with false.
                if (runCommandMessages[0].getID().equals("CPF9815")) {
                    b = this.copyMember(s, s2, s3, AddReplaceMode.ADD);
                }
                if (runCommandMessages[0].getID().equals("CPF9810") || runCommandMessages[0].getID().equals("CPF9802")) {
                    MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                    b = true;
                }
                if (runCommandMessages[0].getID().equals("CPF9801")) {
                    if (MessageDialogs.confirm(this.parentComponent, "Confirm", runCommandMessages[0].getText() + "\n" + "Would you like to create it?") == JOptionPane.YES_OPTION) {
                        try {
                            // Only the file name is passed here. The copy afterwards uses REPLACE.
                            final AS400Message[] runCommandMessages2 = this.window.main.connectionManager.runCommandMessages(this.system, "CRTSRCPF FILE(" + s2.trim() + "/" + s.trim() + ")");
                            // If reportMessages returns true, the copy is skipped but the result
                            // is still true.
                            if (!this.reportMessages(runCommandMessages2)) {
                                b = this.copyMember(s, s2, s3, AddReplaceMode.REPLACE);
                            }
                            else {
                                b = true;
                            }
                        }
                        catch (Exception obj) {
                            System.out.println(obj);
                        }
                    }
                    else {
                        b = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            MessageDialogs.showMessage(this.parentComponent, "Error", String.valueOf(ex.getMessage()), JOptionPane.ERROR_MESSAGE);
        }
        return b;
    }
    
    /**
     * Returns true only when an unflagged record is shown, or when the object-text lookup returns
     * a record. The flagged path shows the copy summary first.
     */
    public boolean copyMember(final String s, final String s2, final String s3, final AddReplaceMode addReplaceMode) {
        boolean b = false;
        try {
            final QueryResult runFieldQuery = this.window.main.connectionManager.runFieldQuery(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), s, s2, s3, addReplaceMode);
            if (runFieldQuery.hasRecord()) {
                if (!runFieldQuery.getRecord().isFlagged()) {
                    b = true;
                    MessageDialogs.showQueryResult(this.parentComponent, runFieldQuery.getRecord());
                }
                else {
                    final String formatCopyText = this.window.formatCopyText(runFieldQuery.getRecord(), s3);
                    MessageDialogs.showMessage(this.parentComponent, "Information:", formatCopyText, JOptionPane.INFORMATION_MESSAGE);
                    if (this.window.yesButton.isSelected()) {
                        try {
                            final QueryResult objectText = this.window.main.connectionManager.getObjectText(this.system, this.window.getFileReference(), s, s2, s3);
                            if (objectText.hasRecord()) {
                                MessageDialogs.showQueryResult(this.parentComponent, objectText.getRecord());
                                b = true;
                            }
                            else {
                                MessageDialogs.showMessage(this.parentComponent, "Information", "Object Description updated", JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                        catch (Exception ex) {
                            MessageDialogs.showMessage(this.parentComponent, "Error", String.valueOf(ex.getMessage()), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return b;
    }
}
