/*
 * A panel showing the stored messages of one log, switchable between full, summary and
 * completed-summary views; each view reloads the table from the connection manager. logMode picks
 * the bottom buttons and widths: Save Log and Delete Log in log mode, Close otherwise, with
 * Refresh in both. Refresh reloads whichever view toggle is selected, and Escape or any closing
 * button disposes the window. Double-clicking a message opens its text in a separate dialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class FtpLogViewer extends BasePanel implements ActionListener, TableActionListener {

    private JButton closeButton,
            saveLogButton,
            deleteLogButton;
    private JToggleButton fullButton,
            compSummaryButton,
            summaryButton;
    private JPanel southPanel,
            centerPanel;
    private Main main;
    private VDSystem system;
    private SortableTable logTable;
    /**
     * Numeric id used for queries; logIdText keeps the caller's text, which is what deleteLog
     * receives.
     */
    private BigDecimal logId;
    private String logIdText;
    private boolean logMode;
    /**
     * These serve as both button text and action commands, since a toggle button's action command
     * defaults to its text.
     */
    private final String summaryLabel = "Summary",
            compSummaryLabel = "Comp Summary",
            fullLabel = "Full";
    /**
     * Focus is placed only on the first activation.
     */
    boolean focusPending = true;

    public FtpLogViewer(Main main,
            VDSystem sys,
            String logId,
            boolean logMode,
            String title) {
        this.system = sys;
        this.main = main;
        // Throws NumberFormatException if logId is not a decimal number.
        this.logId = new BigDecimal(logId);
        this.logIdText = logId;
        this.logMode = logMode;
        centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());

        southPanel = new JPanel();
        southPanel.setLayout(new EqualWidthRowLayout(5));
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JButton refresh = ButtonFactory.createRefreshButton(this);
        southPanel.add(refresh);

        // Log mode shows Save and Delete in place of Close, with a wider panel (685 against 525)
        // and a wider column (700 against 535).
        if (!logMode) {
            closeButton = ButtonFactory.createCloseButton(this);
            southPanel.add(closeButton);
            setSize(525, 355);
        } else {
            saveLogButton = new JButton("Save Log");
            saveLogButton.setMnemonic(KeyEvent.VK_S);
            saveLogButton.addActionListener(this);
            southPanel.add(saveLogButton);

            deleteLogButton = new JButton("Delete Log");
            deleteLogButton.setMnemonic(KeyEvent.VK_D);
            deleteLogButton.addActionListener(this);
            southPanel.add(deleteLogButton);
            setSize(685, 355);
        }

        String width = "535";
        if (logMode) {
            width = "700";
        }
        logTable = new SortableTable(this, "Messages|" + width);

        logTable.getColumn("Messages").setCellRenderer(new LogStatusCellRenderer());
        // The full view is loaded first, matching the Full toggle that is selected by default.
        loadFullLog();
        centerPanel.add(logTable.createPanel(),
                BorderLayout.CENTER);
        // With no title given, the status text comes from the connection manager for this id.
        if (title == null) {
            title = main.connectionManager.getDecimalText(sys, this.logId);
        }
        setName("FTP Log Viewer - " + sys.getSystem() + " - Log Id " + this.logId + " - Status: " + title);

        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(createViewButtonPanel(), BorderLayout.NORTH);
        add(southPanel, BorderLayout.SOUTH);
        add(centerPanel, BorderLayout.CENTER);
    }

    private JPanel createViewButtonPanel() {
        JPanel vbp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        vbp.setBorder(BorderFactory.createEtchedBorder());
        fullButton = new JToggleButton(fullLabel);
        fullButton.setMnemonic(KeyEvent.VK_F);
        fullButton.setToolTipText("All Messages");
        fullButton.setSelected(true);
        fullButton.addActionListener(this);
        vbp.add(fullButton);

        summaryButton = new JToggleButton(summaryLabel);
        summaryButton.setMnemonic(KeyEvent.VK_U);
        summaryButton.setToolTipText("FTP commands with return codes");
        summaryButton.addActionListener(this);
        vbp.add(summaryButton);

        compSummaryButton = new JToggleButton(compSummaryLabel);
        compSummaryButton.setMnemonic(KeyEvent.VK_P);
        compSummaryButton.setToolTipText("Completed summary");
        compSummaryButton.addActionListener(this);
        vbp.add(compSummaryButton);

        // Grouping keeps exactly one view toggle selected, which the Refresh branch relies on.
        ButtonGroup bg = new ButtonGroup();
        bg.add(fullButton);
        bg.add(compSummaryButton);
        bg.add(summaryButton);
        return vbp;
    }

    /**
     * Moves focus to Close or to Save Log, depending on logMode, the first time the panel is
     * activated.
     */
    @Override
    public void onActivated() {
        if (focusPending) {
            focusPending = false;
            if (!logMode) {
                closeButton.requestFocus();
            } else {
                saveLogButton.requestFocus();
            }
        }
    }

    /**
     * Each loader clears the table, fills it from a different connection-manager list for this
     * log, and repaints; the casts require the results to be AbstractList instances.
     */
    private void loadFullLog() {
        logTable.clearRows();
        logTable.setRowsFromList((AbstractList) main.connectionManager.listDecimalKeys(system, logId));
        logTable.refresh();
    }

    private void loadSummary() {
        logTable.clearRows();
        logTable.setRowsFromList((AbstractList) main.connectionManager.listDecimalKeysAlt(system, logId));
        logTable.refresh();
    }

    private void loadCompSummary() {
        logTable.clearRows();
        logTable.setRowsFromList((AbstractList) main.connectionManager.listDecimalKeysOther(system, logId));
        logTable.refresh();
    }

    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
    }

    /**
     * Reads the table's selected row rather than the row argument, converts it to its model index
     * and opens that row's column-0 text in a field editor dialog.
     */
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        int selectedRow = table.getSelectedRow();
        FieldEditorDialog editor = new FieldEditorDialog(table.model.getValueAt(table.convertRowToModel(selectedRow), 0).toString(), this.getName());
        PanelDialog dialog = new PanelDialog(table, editor, true);
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
    }

    /**
     * Escape closes the viewer; other keys are ignored here.
     */
    @Override
    public void handleKey(KeyEvent e, Component c) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ESCAPE) {
            closeDialog();
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String action = evt.getActionCommand();
        if (action.equals("Delete Log")) {
            // Removes the log by its original text id, then closes.
            main.connectionManager.deleteLog(system, logIdText);
            closeDialog();
        } else if (action.equals(summaryLabel)) {
            loadSummary();
        } else if (action.equals(compSummaryLabel)) {
            loadCompSummary();
        } else if (action.equals(fullLabel)) {
            loadFullLog();
        } else if (action.equals("Refresh")) {
            // Reloads whichever view toggle is selected.
            if (fullButton.isSelected()) {
                loadFullLog();
            } else if (compSummaryButton.isSelected()) {
                loadCompSummary();
            } else if (summaryButton.isSelected()) {
                loadSummary();
            }
        } else if (action.equals("Close") || action.equals("Save Log")) {
            // Close and Save Log both just dispose the window.
            closeDialog();
        }
    }
}
