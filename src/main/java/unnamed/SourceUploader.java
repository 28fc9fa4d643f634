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

/**
 * Writes the editor content row by row into a QTEMP file over JDBC, then copies it into the
 * member. The text field also serves as the member's TEXT description.
 */
class SourceUploader extends MemberSaveTask {
    String text;
    int lineLength;
    String recordLength;
    PreparedStatement insertStatement;
    Connection connection;
    final MemberDialog window;
    
    SourceUploader(final MemberDialog window, final VDSystem vdSystem, final String s) {
        this(window, vdSystem, s, window);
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
    protected boolean saveMember(final String s, final String s2, final String s3) {
        try {
            final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHKOBJ OBJ(" + s2.trim() + "/" + s.trim() + ") OBJTYPE(*FILE) MBR(" + s3.trim() + ") AUT(*CHANGE)");
            // A null result means the command could not run at all, which is different from an
            // empty result.
            if (runCommandMessages == null) {
                MessageDialogs.showMessage(this.parentComponent, "Error: member not saved.", "A serious error occurred while attempting to run a command.\nSee error log for details.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (runCommandMessages.length == 0) {
                String s4;
                // When cancelled is set, the prompt is skipped and REPLACE is used.
                if (this.cancelled) {
                    s4 = "Replace";
                }
                else {
                    s4 = this.askReplaceOrAdd();
                }
                if (s4 != null) {
                    if (s4.equals("Add")) {
                        return this.copyMember(s, s2, s3, AddReplaceMode.ADD);
                    }
                    if (s4.equals("Replace")) {
                        return this.copyMember(s, s2, s3, AddReplaceMode.REPLACE);
                    }
                    if (s4.equals("Cancel")) {
                        return true;
                    }
                }
                return false;
            }
            if (runCommandMessages[0].getID().equals("CPF9815")) {
                return this.copyMember(s, s2, s3, AddReplaceMode.ADD);
            }
            if (runCommandMessages[0].getID().equals("CPF9810") || runCommandMessages[0].getID().equals("CPF9802")) {
                MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                return true;
            }
            if (runCommandMessages[0].getID().equals("CPF9801")) {
                if (MessageDialogs.confirm(this.parentComponent, "Confirm", runCommandMessages[0].getText() + "\n" + "Would you like to create it?") != JOptionPane.YES_OPTION) {
                    return true;
                }
                AS400Message[] messages = null;
                try {
                    // Record length 240 here matches the 240 default in createSourceFile. The
                    // member name is passed untrimmed.
                    messages = this.window.main.connectionManager.runCommandMessages(this.system, "CRTSRCPF FILE(" + s2.trim() + "/" + s.trim() + ") RCDLEN(240) MBR(" + s3 + ")");
                    if (this.reportMessages(messages)) {
                        return true;
                    }
                    return this.copyMember(s, s2, s3, AddReplaceMode.REPLACE);
                }
                catch (Exception cause) {
                    cause.printStackTrace();
                }
            }
            else {
                // Any unlisted message ID is shown as an error and counts as handled.
                MessageDialogs.showMessage(this.parentComponent, "Error: " + runCommandMessages[0].getID(), runCommandMessages[0].getText(), JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }
        catch (Exception cause2) {
            cause2.printStackTrace();
        }
        return false;
    }
    
    /**
     * If createSourceFile fails, this returns true, because an error dialog has already been
     * shown. The result is otherwise false unless the query yields an unflagged record.
     */
    private boolean copyMember(final String s, final String s2, final String s3, final AddReplaceMode addReplaceMode) {
        boolean flagged = false;
        try {
            if (!this.createSourceFile(this.window.main.connectionManager.callVdrp411c(this.system, s, s2, "*FIRST"))) {
                return true;
            }
            final QueryResult runFieldQuery = this.window.main.connectionManager.runFieldQuery(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), s, s2, s3, addReplaceMode);
            if (runFieldQuery.hasRecord()) {
                if (!runFieldQuery.getRecord().isFlagged()) {
                    flagged = true;
                    MessageDialogs.showQueryResult(this.parentComponent, runFieldQuery.getRecord());
                }
                else {
                    final String formatCopyText = this.window.formatCopyText(runFieldQuery.getRecord(), s3);
                    String trim;
                    if (this.window.attributeField != null) {
                        trim = this.window.attributeField.getText().trim();
                    }
                    else {
                        trim = "*SAME";
                    }
                    boolean b = false;
                    String id = null;
                    String text = null;
                    // CHGPFM runs only when a source type was entered or the text is not "*SAME".
                    // Without an attribute field, the type stays *SAME.
                    if (!"*SAME".equals(trim) || !"*SAME".equals(this.text)) {
                        // Quotes are escaped so that the text stays one quoted CL parameter.
                        final String string = "'" + SqlTypeUtil.escapeQuotes(this.text) + "'";
                        final AS400Message[] runCommandMessages = this.window.main.connectionManager.runCommandMessages(this.system, "CHGPFM FILE(" + s2.trim() + "/" + s.trim() + ") MBR(" + s3.trim() + ") SRCTYPE(" + trim + ") TEXT(" + string + ")");
                        // CPC3201 is not treated as an error. Any other first message is held back
                        // and shown after the copy summary.
                        if (runCommandMessages == null) {
                            id = "CHGPFM";
                            text = "A serious error occurred while attempting to run a command.\nSee error log for details.";
                            b = true;
                        }
                        else if (runCommandMessages.length != 0 && !runCommandMessages[0].getID().equals("CPC3201")) {
                            id = runCommandMessages[0].getID();
                            text = runCommandMessages[0].getText();
                            b = true;
                        }
                    }
                    MessageDialogs.showMessage(this.parentComponent, "Information:", formatCopyText, JOptionPane.INFORMATION_MESSAGE);
                    if (b) {
                        MessageDialogs.showMessage(this.parentComponent, "Error: " + id, text, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        catch (Exception cause) {
            cause.printStackTrace();
        }
        return flagged;
    }
    
    /**
     * capacity is the record length, and 0 means 240. The line length leaves 12 bytes for the two
     * numeric columns: 240 gives 228, and 100 gives 88.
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
        // A failure here is only printed, so file creation still goes ahead.
        try {
            this.window.main.connectionManager.runSqlStatement(this.system, SurveyorUtilities.buildExecuteCommand("DLTF FILE(" + this.window.getLibraryName().trim() + "/" + this.window.getSystemName().trim() + ")", SqlTypeUtil.getNamingSeparator()));
        }
        catch (SQLException cause) {
            cause.printStackTrace();
        }
        final DataRecord callVdcp231a = this.window.main.connectionManager.callVdcp231a(this.system, this.window.getSystemName(), this.window.getLibraryName(), this.window.getFileName(), this.recordLength);
        // A null result means success. A returned record is shown as an error and gives false.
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
     * Inserts one row per "\n"-separated line. Tabs are expanded only on the outer call (b true).
     * Lines longer than lineLength are chunked and written through a recursive call with b false.
     */
    private boolean writeLines(final String s, final boolean b) {
        int n2 = 0;
        int off = 0;
        String s2;
        if (b) {
            s2 = this.replaceTabs(s);
        }
        else {
            s2 = s;
        }
        try {
            boolean continued = false;
            do {
                n2 = s2.indexOf("\n", n2);
                if (n2 > -1) {
                    String substring = s2.substring(off, n2);
                    if (substring.length() > this.getLineLength()) {
                        substring = SurveyorUtilities.splitIntoChunks(substring, this.getLineLength(), "\n");
                        // If chunking added no newline, the line falls through to a single insert.
                        if (substring.indexOf("\n") != -1) {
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
                    off = n2 + 1;
                    ++n2;
                }
                else {
                    String substring2 = s2.substring(off);
                    if (substring2.length() > this.getLineLength()) {
                        substring2 = SurveyorUtilities.splitIntoChunks(substring2, this.getLineLength(), "\n");
                        if (substring2.indexOf("\n") != -1) {
                            if (!this.writeLines(substring2, false)) {
                                return false;
                            }
                            continued = true;
                        }
                    }
                    if (!continued) {
                        // An empty tail after the last newline is skipped, so "a\n" gives one row.
                        // Empty lines in the middle still become empty rows.
                        if (substring2.length() > 0) {
                            this.insertLine(substring2);
                        }
                    }
                    else {
                        continued = false;
                    }
                }
            } while (n2 > -1);
            return true;
        }
        catch (SQLException cause) {
            MessageDialogs.showException(Main.getParentFrame(this.parentComponent), cause);
            cause.printStackTrace();
            return false;
        }
    }
    
    /**
     * The connection and statement are created on first use and reused for every line of this
     * task.
     */
    private void insertLine(final String s) throws SQLException {
        if (this.connection == null) {
            this.connection = this.window.main.connectionManager.getJdbcConnection(this.system);
        }
        if (this.insertStatement == null) {
            this.insertStatement = this.connection.prepareStatement("INSERT INTO QTEMP." + this.window.getSystemName() + " VALUES(?,?,?)");
        }
        // Both numeric columns are written as 0 for every row.
        this.insertStatement.setBigDecimal(1, new BigDecimal("0"));
        this.insertStatement.setBigDecimal(2, new BigDecimal("0"));
        this.insertStatement.setString(3, s);
        this.insertStatement.executeUpdate();
    }
    
    /**
     * Each tab is replaced by window.text. If that is four spaces, "a\tb" becomes "a    b".
     */
    private String replaceTabs(final String s) {
        int n = 0;
        int n2 = 0;
        final StringBuffer sb = new StringBuffer();
        do {
            n2 = s.indexOf("\t", n2);
            if (n2 > -1) {
                sb.append(s.substring(n, n2));
                sb.append(this.window.text);
                n = n2 + 1;
                ++n2;
            }
            else {
                sb.append(s.substring(n));
            }
        } while (n2 > -1);
        return sb.toString();
    }
    
    public int getLineLength() {
        return this.lineLength;
    }
    
    public void setLineLength(final int lineLength) {
        this.lineLength = lineLength;
    }
}
