/*
 * Saves a member by checking the target with CHKOBJ and then copying into it through the
 * connection manager's runFieldQuery. saveMember chooses add, replace or no copy from the first
 * returned message ID and the user's answers. copyMember performs the copy and shows its result.
 * The target file, library and member come from the arguments, and the source names come from the
 * MemberDialog window.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.JOptionPane;

class MemberCheckTask extends MemberSaveTask {
    /**
     * The same MemberDialog that is passed to the superclass, kept with its own type to reach
     * main.connectionManager, the name getters and yesButton.
     */
    final MemberDialog window;
    
    MemberCheckTask(final MemberDialog window, final VDSystem vdSystem, final Component component) {
        super(window, vdSystem, component);
        this.window = window;
    }
    
    @Override
    protected boolean saveMember(final String file, final String library, final String member) {
        // True means the copy succeeded or the user has already been shown why it stopped. Any
        // exception is shown to the user and gives false.
        boolean saved = false;
        try {
            final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHKOBJ OBJ(" + library.trim() + "/" + file.trim() + ") OBJTYPE(*FILE) MBR(" + member.trim() + ") AUT(*CHANGE)");
            // With no messages the user picks Add, Replace or Cancel. Cancel counts as done and
            // gives true; a null answer or any other text leaves saved false.
            if (runCommandMessages.length == 0) {
                final String replaceOrAdd = this.askReplaceOrAdd();
                if (replaceOrAdd != null) {
                    if (replaceOrAdd.equals("Add")) {
                        saved = this.copyMember(file, library, member, AddReplaceMode.ADD);
                    }
                    else if (replaceOrAdd.equals("Replace")) {
                        saved = this.copyMember(file, library, member, AddReplaceMode.REPLACE);
                    }
                    else if (replaceOrAdd.equals("Cancel")) {
                        saved = true;
                    }
                }
            }
            else {
                // These are separate ifs, but they all test the first message's ID, so at most one
                // runs. An ID that matches none of them leaves saved false and shows nothing.
                if (runCommandMessages[0].getID().equals("CPF9815")) {
                    saved = this.copyMember(file, library, member, AddReplaceMode.ADD);
                }
                if (runCommandMessages[0].getID().equals("CPF9810") || runCommandMessages[0].getID().equals("CPF9802")) {
                    MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                    saved = true;
                }
                if (runCommandMessages[0].getID().equals("CPF9801")) {
                    // Declining counts as done. On acceptance, CRTSRCPF runs with only the file
                    // name, and the copy replaces only when reportMessages returns false. An
                    // exception from the create is printed and saved stays false.
                    if (MessageDialogs.confirm(this.parentComponent, "Confirm", runCommandMessages[0].getText() + "\n" + "Would you like to create it?") == JOptionPane.YES_OPTION) {
                        try {
                            final AS400Message[] createMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CRTSRCPF FILE(" + library.trim() + "/" + file.trim() + ")");
                            if (!this.reportMessages(createMessages)) {
                                saved = this.copyMember(file, library, member, AddReplaceMode.REPLACE);
                            }
                            else {
                                saved = true;
                            }
                        }
                        catch (Exception ex) {
                            System.out.println(ex);
                        }
                    }
                    else {
                        saved = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            MessageDialogs.showMessage(this.parentComponent, "Error", String.valueOf(ex.getMessage()), JOptionPane.ERROR_MESSAGE);
        }
        return saved;
    }
    
    /**
     * Returns true only when runFieldQuery gives a record and either that record is unflagged (its
     * result is shown) or yesButton is selected and getObjectText also returns a record. A flagged
     * record without yesButton, no record, or an exception printed below all give false.
     */
    public boolean copyMember(final String file, final String library, final String member, final AddReplaceMode addReplaceMode) {
        boolean saved = false;
        try {
            final QueryResult runFieldQuery = this.window.main.connectionManager.runFieldQuery(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), file, library, member, addReplaceMode);
            if (runFieldQuery.hasRecord()) {
                if (!runFieldQuery.getRecord().isFlagged()) {
                    saved = true;
                    MessageDialogs.showQueryResult(this.parentComponent, runFieldQuery.getRecord());
                }
                else {
                    final String formatCopyText = this.window.formatCopyText(runFieldQuery.getRecord(), member);
                    MessageDialogs.showMessage(this.parentComponent, "Information:", formatCopyText, JOptionPane.INFORMATION_MESSAGE);
                    if (this.window.yesButton.isSelected()) {
                        try {
                            final QueryResult objectText = this.window.main.connectionManager.getObjectText(this.system, this.window.getFileReference(), file, library, member);
                            if (objectText.hasRecord()) {
                                MessageDialogs.showQueryResult(this.parentComponent, objectText.getRecord());
                                saved = true;
                            }
                            else {
                                // A missing record is shown as a successful update, yet saved
                                // stays false.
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
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return saved;
    }
}
