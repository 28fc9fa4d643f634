/*
 * Uploads text as a source member. saveMember checks the target with CHKOBJ and, from the first
 * message ID and the user's answers, calls copyMember in add or replace mode. copyMember stages
 * the rows through createSourceFile, which sets record and line lengths, deletes the work file and
 * calls callVdcp231a, then inserts each line via writeLines and insertLine. Afterwards copyMember
 * runs runFieldQuery and, if needed, CHGPFM. The JDBC connection and insert statement are shared
 * fields, created lazily by insertLine.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;

class SourceUploader extends MemberSaveTask {
    /**
     * Member text sent to CHGPFM TEXT; if both it and the source type are "*SAME", that command is
     * skipped.
     */
    String text;
    /**
     * Maximum characters per inserted row, which createSourceFile sets to the record length minus
     * 12; it stays 0 until then.
     */
    int lineLength;
    String recordLength;
    /**
     * Prepared on the first insertLine and reused after that. createSourceFile closes it and sets
     * it to null, so the next upload prepares a fresh one.
     */
    PreparedStatement insertStatement;
    /**
     * Obtained from getJdbcConnection on the first insert and reused for every later insert.
     */
    Connection connection;
    final MemberDialog window;
    
    SourceUploader(final MemberDialog window, final VDSystem vdSystem, final String text) {
        this(window, vdSystem, text, window);
    }
    
    SourceUploader(final MemberDialog window, final VDSystem vdSystem, final String text, final Component component) {
        super(window, vdSystem, component);
        this.lineLength = 0;
        this.recordLength = null;
        this.insertStatement = null;
        this.connection = null;
        this.window = window;
        this.text = text;
    }
    
    @Override
    protected boolean saveMember(final String file, final String library, final String member) {
        try {
            final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHKOBJ OBJ(" + library.trim() + "/" + file.trim() + ") OBJTYPE(*FILE) MBR(" + member.trim() + ") AUT(*CHANGE)");
            // A null array is reported as a failed command and gives false, unlike an empty array.
            if (runCommandMessages == null) {
                MessageDialogs.showMessage(this.parentComponent, "Error: member not saved.", "A serious error occurred while attempting to run a command.\nSee error log for details.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (runCommandMessages.length == 0) {
                String choice;
                // When cancelled is set, "Replace" is chosen without asking the user.
                if (this.cancelled) {
                    choice = "Replace";
                }
                else {
                    choice = this.askReplaceOrAdd();
                }
                if (choice != null) {
                    if (choice.equals("Add")) {
                        return this.copyMember(file, library, member, AddReplaceMode.ADD);
                    }
                    if (choice.equals("Replace")) {
                        return this.copyMember(file, library, member, AddReplaceMode.REPLACE);
                    }
                    if (choice.equals("Cancel")) {
                        return true;
                    }
                }
                return false;
            }
            // Only the first message's ID selects the path; CPF9815 copies in add mode without
            // asking.
            if (runCommandMessages[0].getID().equals("CPF9815")) {
                return this.copyMember(file, library, member, AddReplaceMode.ADD);
            }
            if (runCommandMessages[0].getID().equals("CPF9810") || runCommandMessages[0].getID().equals("CPF9802")) {
                MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                return true;
            }
            if (runCommandMessages[0].getID().equals("CPF9801")) {
                // Declining returns true with nothing created. On acceptance, CRTSRCPF uses record
                // length 240, the same as createSourceFile's default, and names the member.
                if (MessageDialogs.confirm(this.parentComponent, "Confirm", runCommandMessages[0].getText() + "\n" + "Would you like to create it?") != JOptionPane.YES_OPTION) {
                    return true;
                }
                AS400Message[] messages = null;
                try {
                    messages = this.window.main.connectionManager.runCommandMessages(this.system, "CRTSRCPF FILE(" + library.trim() + "/" + file.trim() + ") RCDLEN(240) MBR(" + member + ")");
                    if (this.reportMessages(messages)) {
                        return true;
                    }
                    return this.copyMember(file, library, member, AddReplaceMode.REPLACE);
                }
                catch (Exception cause) {
                    // The exception is printed and control falls through to return false.
                    cause.printStackTrace();
                }
            }
            else {
                // Any other ID is shown as an error and counts as handled.
                MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns true if createSourceFile fails, since its error has already been shown. Otherwise it
     * returns true only when runFieldQuery yields an unflagged record. A flagged record gives
     * false even after the information and CHGPFM messages.
     */
    private boolean copyMember(final String file, final String library, final String member, final AddReplaceMode addReplaceMode) {
        boolean reported = false;
        try {
            // callVdrp411c, given file, library and "*FIRST", returns the capacity that sizes the
            // staged rows.
            if (!this.createSourceFile(this.window.main.connectionManager.callVdrp411c(this.system, file, library, "*FIRST"))) {
                return true;
            }
            final QueryResult runFieldQuery = this.window.main.connectionManager.runFieldQuery(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), file, library, member, addReplaceMode);
            if (runFieldQuery.hasRecord()) {
                if (!runFieldQuery.getRecord().isFlagged()) {
                    reported = true;
                    MessageDialogs.showQueryResult(this.parentComponent, runFieldQuery.getRecord());
                }
                else {
                    final String formatCopyText = this.window.formatCopyText(runFieldQuery.getRecord(), member);
                    String sourceType;
                    if (this.window.attributeField != null) {
                        sourceType = this.window.attributeField.getText().trim();
                    }
                    else {
                        sourceType = "*SAME";
                    }
                    boolean commandFailed = false;
                    String id = null;
                    String text = null;
                    // CHGPFM runs only when the source type or the text differs from "*SAME".
                    // Without attributeField the type is "*SAME", so only the text can trigger it.
                    // The text goes through escapeQuotes before it is wrapped in quotes.
                    if (!"*SAME".equals(sourceType) || !"*SAME".equals(this.text)) {
                        final String quotedText = "'" + SqlTypeUtil.escapeQuotes(this.text) + "'";
                        final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHGPFM FILE(" + library.trim() + "/" + file.trim() + ") MBR(" + member.trim() + ") SRCTYPE(" + sourceType + ") TEXT(" + quotedText + ")");
                        // A null array is reported under the name CHGPFM. A non-empty array is a
                        // failure unless its first ID is CPC3201, and an empty array is a success.
                        if (runCommandMessages == null) {
                            id = "CHGPFM";
                            text = "A serious error occurred while attempting to run a command.\nSee error log for details.";
                            commandFailed = true;
                        }
                        else if (runCommandMessages.length != 0 && !runCommandMessages[0].getID().equals("CPC3201")) {
                            id = runCommandMessages[0].getID();
                            text = runCommandMessages[0].getText();
                            commandFailed = true;
                        }
                    }
                    // The copy information is shown first and any CHGPFM error after it.
                    MessageDialogs.showMessage(this.parentComponent, "Information:", formatCopyText, JOptionPane.INFORMATION_MESSAGE);
                    if (commandFailed) {
                        MessageDialogs.showMessage(this.parentComponent, "Error: " + id, text, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        catch (Exception cause) {
            cause.printStackTrace();
        }
        return reported;
    }
    
    /**
     * For example, capacity 92 gives recordLength "92" and lineLength 80, while capacity 0 gives
     * "240" and 228. Either way, line length is 12 less than record length.
     */
    private boolean createSourceFile(final int capacity) {
        if (capacity == 0) {
            this.recordLength = Integer.toString(240);
        }
        else {
            this.recordLength = Integer.toString(capacity);
        }
        if (capacity == 0) {
            this.setLineLength(228);
        }
        else {
            this.setLineLength(capacity - 12);
        }
        try {
            // Any SQLException from the delete is only printed, and the upload goes on.
            this.window.main.connectionManager.runSqlStatement(this.system, SurveyorUtilities.buildExecuteCommand("DLTF FILE(" + this.window.getLibraryName().trim() + "/" + this.window.getSystemName().trim() + ")", SqlTypeUtil.getNamingSeparator()));
        }
        catch (SQLException cause) {
            cause.printStackTrace();
        }
        final DataRecord callVdcp231a = this.window.main.connectionManager.callVdcp231a(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), this.recordLength);
        // A null record means callVdcp231a succeeded. The text from window.getMemberName() is then
        // written with tabs expanded, and the statement is closed and cleared whether or not
        // writing succeeded.
        if (callVdcp231a == null) {
            final boolean written = this.writeLines(this.window.getMemberName(), true);
            if (this.insertStatement != null) {
                try {
                    this.insertStatement.close();
                }
                catch (SQLException cause) {
                    cause.printStackTrace();
                }
                this.insertStatement = null;
            }
            return written;
        }
        MessageDialogs.showMessage(Main.getParentFrame(this.parentComponent), callVdcp231a.getProgramName(), callVdcp231a.describeError(), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    
    /**
     * Inserts one row per "\n"-separated line. Tabs are expanded only on the outer call
     * (expandTabs true). Lines longer than lineLength are chunked and written through a recursive
     * call with expandTabs false.
     */
    private boolean writeLines(final String content, final boolean expandTabs) {
        int newlineIndex = 0;
        int off = 0;
        String lines;
        if (expandTabs) {
            lines = this.replaceTabs(content);
        }
        else {
            lines = content;
        }
        try {
            boolean continued = false;
            do {
                // Each pass takes the line that ends at the next "\n" after off. For example,
                // "a\n\nb" inserts "a", "" and "b", so blank lines become empty rows.
                newlineIndex = lines.indexOf("\n", newlineIndex);
                if (newlineIndex > -1) {
                    String substring = lines.substring(off, newlineIndex);
                    // An over-long line goes through splitIntoChunks. If the result holds a
                    // newline, the recursive call writes it and continued skips the direct insert;
                    // otherwise the result is inserted as one row.
                    if (substring.length() > this.getLineLength()) {
                        substring = SurveyorUtilities.splitIntoChunks(substring, this.getLineLength(), "\n");
                        if (substring.indexOf("\n") != -1) {
                            // A false from the recursive call returns at once, and rows already
                            // inserted stay.
                            if (!this.writeLines(substring, false)) {
                                return false;
                            }
                            continued = true;
                        }
                    }
                    if (!continued) {
                        this.insertLine(substring);
                    }
                    else {
                        continued = false;
                    }
                    off = newlineIndex + 1;
                    ++newlineIndex;
                }
                else {
                    // An empty tail, as when content is empty or ends in "\n", inserts nothing, so
                    // "a\n" gives only the row "a".
                    String tail = lines.substring(off);
                    if (tail.length() > this.getLineLength()) {
                        tail = SurveyorUtilities.splitIntoChunks(tail, this.getLineLength(), "\n");
                        if (tail.indexOf("\n") != -1) {
                            if (!this.writeLines(tail, false)) {
                                return false;
                            }
                            continued = true;
                        }
                    }
                    if (!continued) {
                        if (tail.length() > 0) {
                            this.insertLine(tail);
                        }
                    }
                    else {
                        continued = false;
                    }
                }
            } while (newlineIndex > -1);
            return true;
        }
        catch (SQLException cause) {
            // An SQLException from any insert is shown to the user and ends the whole write with
            // false.
            MessageDialogs.showException(Main.getParentFrame(this.parentComponent), cause);
            cause.printStackTrace();
            return false;
        }
    }
    
    /**
     * Binds zero to the first two columns and the line to the third. The QTEMP table is named by
     * window.getSystemName(), the same name used in DLTF and passed to callVdcp231a.
     */
    private void insertLine(final String line) throws SQLException {
        if (this.connection == null) {
            this.connection = this.window.main.connectionManager.getJdbcConnection(this.system);
        }
        if (this.insertStatement == null) {
            this.insertStatement = this.connection.prepareStatement("INSERT INTO QTEMP." + this.window.getSystemName() + " VALUES(?,?,?)");
        }
        this.insertStatement.setBigDecimal(1, new BigDecimal("0"));
        this.insertStatement.setBigDecimal(2, new BigDecimal("0"));
        this.insertStatement.setString(3, line);
        this.insertStatement.executeUpdate();
    }
    
    /**
     * Replaces every tab with window.text. For example, if window.text were four spaces, "a\tb"
     * would become "a    b"; text without tabs is returned unchanged.
     */
    private String replaceTabs(final String content) {
        int start = 0;
        int tabIndex = 0;
        final StringBuffer sb = new StringBuffer();
        do {
            tabIndex = content.indexOf("\t", tabIndex);
            if (tabIndex > -1) {
                sb.append(content.substring(start, tabIndex));
                sb.append(this.window.text);
                start = tabIndex + 1;
                ++tabIndex;
            }
            else {
                sb.append(content.substring(start));
            }
        } while (tabIndex > -1);
        return sb.toString();
    }
    
    public int getLineLength() {
        return this.lineLength;
    }
    
    public void setLineLength(final int lineLength) {
        this.lineLength = lineLength;
    }
}
