/*
 * Lists every message of one IBM i job's log in a sortable, colour-coded table, newest first. A
 * detail dialog for a message opens on double-click or through a right-click Properties menu. The
 * constructor builds the table and calls loadMessages, which reads the JobLog into the messages
 * array. It then builds the rows in reverse order, together with a parallel list of row colours
 * that MessageCellRenderer reads. Because selectedRow holds the index of the last message, any
 * model row r maps back to messages[selectedRow - r], and the detail handlers rely on that
 * mapping.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

public final class JobLogPanel extends TabPanel implements ActionListener, TableActionListener {
    private SortableTable table;
    private Main main;
    private VDSystem vdSystem;
    private JPopupMenu popupMenu;
    private AS400 as400;
    private JobLog jobLog;
    /**
     * The job whose log is read; fixed at construction and handed to JobLogDialog through
     * getJobInfo.
     */
    private JobIdentifier jobInfo;
    /**
     * Messages in the order JobLog returned them; the rows show them reversed.
     */
    private AS400Message[] messages;
    /**
     * The message count minus one, so -1 for an empty log; it serves as the base of the reversal
     * and as the row that scrollToSelectedRow shows.
     */
    private int selectedRow;
    /**
     * Indexed by message type code, not by severity; loadMessages fills it before any row is
     * labelled.
     */
    private String[] severityLabels;
    private String windowTitle;
    /**
     * One Color per model row, in row order, read by MessageCellRenderer.
     */
    ArrayList messageColors;
    /**
     * The row under the last right-click, kept so Properties opens that row and not the current
     * selection.
     */
    int popupRow;

    public JobLogPanel(Main main, VDSystem vdSystem, Job job) {
        this(main, vdSystem, job.getName(), job.getUser(), job.getNumber());
    }

    public JobLogPanel(Main main, VDSystem vdSystem, String jobName, String userName, String jobNumber) {
        this(main, vdSystem, new JobIdentifier(jobName, userName, jobNumber));
    }

    public JobLogPanel(Main main, VDSystem vdSystem, JobIdentifier jobInfo) {
        this.main = main;
        this.vdSystem = vdSystem;
        this.jobInfo = jobInfo;
        this.windowTitle = "Message properties - " + vdSystem.getSystem() + " Job " + jobInfo.getQualifiedName();
        setLayout(new BorderLayout());
        JPanel mp = new JPanel(new BorderLayout(0, 5));
        // These six columns must match the six values added to each row in loadMessages.
        this.table = new SortableTable(this, "Message ID|80|Message|350|Message Type|100|Severity|50|Date|80|Time|80");
        MessageCellRenderer renderer = new MessageCellRenderer(this);
        // The renderer is set on every column, so the whole row takes the message colour.
        for (int i = 0; i < this.table.getColumnCount(); i++) {
            this.table.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        mp.add(this.table.createPanel(), "Center");
        add(mp, "Center");
        TitledBorder t = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Job Log");
        t.setTitleFont(Main.getDialogBoldFont());
        mp.setBorder(BorderFactory.createCompoundBorder(t, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        loadMessages();
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public void scrollToSelectedRow() {
        // With 5 messages selectedRow is 4, so this scrolls to the last row, which holds the
        // oldest message.
        this.table.scrollRectToVisible(this.table.getCellRect(this.selectedRow, 0, true));
    }

    private void loadMessages() {
        try {
            this.as400 = this.main.connectionManager.getAS400(this.vdSystem);
            // When isConnected(2) is false, the user's library list is set on the connection
            // before the log is read.
            if (!this.as400.isConnected(2)) {
                this.main.connectionManager.setLibraryListOn(this.as400, this.main.connectionManager.getLibraryListNames(this.vdSystem, this.main.connectionManager.getUserName(this.vdSystem)));
            }
            this.jobLog = new JobLog(this.as400, this.jobInfo.getJobName(), this.jobInfo.getJobUser(), this.jobInfo.getJobNumberText());
            // All messages are copied out of the enumeration first, because the rows are built by
            // walking the array backwards.
            @SuppressWarnings("unchecked")
			Enumeration<? extends AS400Message> enumerator = this.jobLog.getMessages();
            Vector<AS400Message> vTemp = new Vector<AS400Message>();
            while (enumerator.hasMoreElements()) {
                vTemp.addElement(enumerator.nextElement());
            }
            this.messages = new AS400Message[vTemp.size()];
            for (int i = 0; i < vTemp.size(); i++) {
                this.messages[i] = vTemp.elementAt(i);
            }
            // Built before the row loop because typeLabel reads it.
            this.severityLabels = buildSeverityLabels();
            Vector<Vector<String>> values = new Vector<Vector<String>>();
            @SuppressWarnings("unchecked")
			Vector<String>[] callerLinesV = new Vector[vTemp.size()];
            this.messageColors = new ArrayList();
            // Rows list the messages newest first
            this.selectedRow = vTemp.size() - 1;
            // m walks the messages from last to first while row counts up, so row r holds
            // messages[selectedRow - r]; with 3 messages, rows 0, 1 and 2 hold messages 2, 1 and
            // 0.
            int m = this.selectedRow;
            for (int row = 0; row < vTemp.size(); row++) {
                callerLinesV[row] = new Vector<String>();
                callerLinesV[row].addElement(this.messages[m].getID());
                callerLinesV[row].addElement(this.messages[m].getText());
                callerLinesV[row].addElement(typeLabel(this.messages[m].getType()));
                // The colour is added in the same step as the row, which keeps messageColors
                // index-aligned with the model rows.
                this.messageColors.add(colorForType(this.messages[m].getType()));
                int severity = this.messages[m].getSeverity();
                // Severities below 0, or 100 and above, show as blank; 0 to 99 show as numbers.
                if (severity <= -1 || severity >= 100) {
                    callerLinesV[row].addElement("");
                } else {
                    callerLinesV[row].addElement(Integer.toString(severity));
                }
                FormattedDateTime dt = formatDateTime(this.messages[m].getDate());
                callerLinesV[row].addElement(dt.getDate());
                callerLinesV[row].addElement(dt.getTime());
                values.addElement(callerLinesV[row]);
                m--;
            }
            this.table.setRowsFromVector(values);
            this.table.refresh();
        } catch (Exception e) {
            // Failures are only printed to standard error; if one happens before
            // setRowsFromVector, the table keeps its previous rows.
            System.err.println(e);
        }
    }

    private Color colorForType(int type) {
        Color color = Color.BLACK;
        // Going by the labels in buildSeverityLabels: type 1 (Completion) is blue, 4
        // (Informational) dark green, 2 (Diagnostic) dark magenta, 15 (Escape) red, and every
        // other type black.
        if (type == 1) {
            color = Color.BLUE;
        } else if (type == 4) {
            color = Color.GREEN.darker().darker();
        }
        if (type == 2) {
            color = Color.MAGENTA.darker();
        }
        if (type == 15) {
            color = Color.RED;
        }
        return color;
    }

    public String[] buildSeverityLabels() {
        // 26 entries, so any type from 1 to 25 can be looked up; codes with no label map to the
        // empty string.
        String[] labels = new String[26];
        labels[0] = "";
        labels[1] = "Completion";
        labels[2] = "Diagnostic";
        labels[3] = "";
        labels[4] = "Informational";
        labels[5] = "Inquiry";
        labels[6] = "Sender's copy";
        labels[7] = "";
        labels[8] = "Request";
        labels[9] = "";
        labels[10] = "Request with prompting";
        labels[11] = "";
        labels[12] = "";
        labels[13] = "";
        labels[14] = "Notify";
        labels[15] = "Escape";
        labels[16] = "";
        labels[17] = "";
        labels[18] = "";
        labels[19] = "";
        labels[20] = "";
        labels[21] = "Reply, not validity checked";
        labels[22] = "Reply, validity checked";
        labels[23] = "Reply, message default used";
        labels[24] = "Reply, system default used";
        labels[25] = "Reply, from system reply list";
        return labels;
    }

    @Override
    public void load() {
        // Reads the whole log again and replaces the table rows; JobLogDialog calls this on
        // refresh.
        loadMessages();
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
    }

    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        // viewToModel undoes any sort, and subtracting from selectedRow undoes the reversal; for
        // example, with 5 messages model row 1 gives messages[3].
        int i = this.selectedRow - table.viewToModel(row);
        FormattedDateTime dt = formatDateTime(this.messages[i].getDate());
        // The cast to QueuedMessage supplies the sending program shown in the detail view.
        new PanelDialog(this, new MessageDetailPanel(this.windowTitle, this.messages[i].getID(), this.messages[i].getSeverity(), dt.getDate(), dt.getTime(), typeLabel(this.messages[i].getType()), this.messages[i].getHelp(), ((QueuedMessage) this.messages[i]).getFromProgram()), true);
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        // The popup is built on first use and reused after that.
        if (this.popupMenu == null) {
            this.popupMenu = new JPopupMenu();
            JMenuItem item = new JMenuItem("Properties");
            item.addActionListener(this);
            this.popupMenu.add(item);
        }
        this.popupRow = row;
        MenuFactory.showPopupWithinScreen(table, this.popupMenu, x, y);
    }

    private String typeLabel(int type) {
        String label = "";
        // Codes outside 1 to 25, including 0, give an empty label.
        if (type > 0 && type < 26) {
            label = this.severityLabels[type];
        }
        return label;
    }

    /**
     * The month is zero-based, hence +1. For example, 9:05:07 gives "9:05.07", with no padding on
     * month, day or hour.
     */
    private FormattedDateTime formatDateTime(Calendar dt) {
        // The date reads month/day/year without padding, and the time uses the 24-hour hour.
        String d = Integer.toString(dt.get(Calendar.MONTH) + 1) + "/" + Integer.toString(dt.get(Calendar.DAY_OF_MONTH)) + "/" + Integer.toString(dt.get(Calendar.YEAR));
        String minutes = dt.get(Calendar.MINUTE) < 10 ? "0" + Integer.toString(dt.get(Calendar.MINUTE)) : Integer.toString(dt.get(Calendar.MINUTE));
        String seconds = dt.get(Calendar.SECOND) < 10 ? "0" + Integer.toString(dt.get(Calendar.SECOND)) : Integer.toString(dt.get(Calendar.SECOND));
        String t = Integer.toString(dt.get(Calendar.HOUR_OF_DAY)) + ":" + minutes + "." + seconds;
        return new FormattedDateTime(this, d, t);
    }

    public JobIdentifier getJobInfo() {
        return this.jobInfo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Properties is the only menu item wired to this listener, so the command is matched
        // against its menu text.
        if (event.getActionCommand().equals("Properties")) {
            // Same row-to-message mapping as onRowDoubleClicked.
            int i = this.selectedRow - this.table.viewToModel(this.popupRow);
            FormattedDateTime dt = formatDateTime(this.messages[i].getDate());
            new PanelDialog(this, new MessageDetailPanel(this.windowTitle, this.messages[i].getID(), this.messages[i].getSeverity(), dt.getDate(), dt.getTime(), typeLabel(this.messages[i].getType()), this.messages[i].getHelp(), ((QueuedMessage) this.messages[i]).getFromProgram()), true);
        }
    }
}
