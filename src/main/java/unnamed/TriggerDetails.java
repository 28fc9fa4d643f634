/*
 * Holds the values of one trigger row, set once through the constructor and read through getters,
 * plus a list of update columns that grows by addColumn. Apart from that list nothing can be
 * changed after construction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The details of one trigger as QSYS2.SYSTRIGGERS holds them, plus the columns an UPDATE trigger
 * fires on. The column list stays null until a column is added.
 */
public class TriggerDetails {
    private String file;
    private String library;
    private String triggerName;
    private String triggerLibrary;
    private String event;
    private String sqlStatement;
    private String orientation;
    private String timing;
    private String mode;
    private String sqlPath;
    private String created;
    private String program;
    private String programLibrary;
    private String operative;
    private String enabled;
    private String threadsafe;
    private String multithreadedJobAction;
    private String allowRepeatedChange;
    private String updateCondition;
    private String comment;
    private String oldRowReference;
    private String newRowReference;
    /**
     * Null until the first addColumn, so a trigger with no columns added gives null here, not an
     * empty list.
     */
    private ArrayList<String> updateColumns = null;

    /**
     * All 22 parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. Values are stored as given, with no null check or trimming.
     */
    public TriggerDetails(String file, String library, String triggerName, String triggerLibrary,
            String event, String sqlStatement, String orientation, String timing,
            String mode, String sqlPath, String created, String program,
            String programLibrary, String operative, String enabled, String threadsafe,
            String multithreadedJobAction, String allowRepeatedChange, String updateCondition, String comment,
            String oldRowReference, String newRowReference) {
        this.file = file;
        this.library = library;
        this.triggerName = triggerName;
        this.triggerLibrary = triggerLibrary;
        this.event = event;
        this.sqlStatement = sqlStatement;
        this.orientation = orientation;
        this.timing = timing;
        this.mode = mode;
        this.sqlPath = sqlPath;
        this.created = created;
        this.program = program;
        this.programLibrary = programLibrary;
        this.operative = operative;
        this.enabled = enabled;
        this.threadsafe = threadsafe;
        this.multithreadedJobAction = multithreadedJobAction;
        this.allowRepeatedChange = allowRepeatedChange;
        this.updateCondition = updateCondition;
        this.comment = comment;
        this.oldRowReference = oldRowReference;
        this.newRowReference = newRowReference;
    }

    /**
     * Creates the list on the first call. Duplicates are kept and insertion order is preserved, so
     * adding "A" then "B" gives [A, B].
     */
    public void addColumn(String column) {
        if (updateColumns == null)
            updateColumns = new ArrayList<String>();
        updateColumns.add(column);
    }

    /**
     * Returns the field itself, so changes the caller makes to the list change this object. The
     * result is null when no column was added.
     */
    public ArrayList<String> getUpdateColumns() {
        return updateColumns;
    }

    /**
     * Each getter returns its constructor argument unchanged, null included.
     */
    public String getFile() {
        return file;
    }

    public String getLibrary() {
        return library;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getTriggerLibrary() {
        return triggerLibrary;
    }

    public String getEvent() {
        return event;
    }

    public String getSqlStatement() {
        return sqlStatement;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getTiming() {
        return timing;
    }

    public String getMode() {
        return mode;
    }

    public String getCreated() {
        return created;
    }

    public String getProgram() {
        return program;
    }

    public String getProgramLibrary() {
        return programLibrary;
    }

    public String getOperative() {
        return operative;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getThreadsafe() {
        return threadsafe;
    }

    public String getMultithreadedJobAction() {
        return multithreadedJobAction;
    }

    public String getAllowRepeatedChange() {
        return allowRepeatedChange;
    }

    public String getUpdateCondition() {
        return updateCondition;
    }

    public String getComment() {
        return comment;
    }

    public String getOldRowReference() {
        return oldRowReference;
    }

    public String getNewRowReference() {
        return newRowReference;
    }
}
