/*
 * A progress dialog for file transfers that adds a collapsible one-column log table below the
 * progress area. Status and error messages go both to the detail line and to the log, and
 * appendOrUpdateLine can rewrite the last appended row in place. The log panel sits in a vertical
 * split pane and the log button attaches or removes it; its height is computed once and cached.
 * Byte counts are formatted by FileSize into the progress text.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.table.DefaultTableCellRenderer;

public class FtpLogDialog extends ProgressDialog implements ActionListener, TableActionListener {
    private String totalSizeText;
    private JButton ftpLogButton;
    private JPanel ftpLogPanel;
    private SortableTable ftpLogTable;
    /**
     * Index of the row last added through appendOrUpdateLine; 'U' updates overwrite this row.
     */
    private int lastRow = 0;
    JSplitPane splitPane;
    Window parent;
    /**
     * 0 means not yet computed; it is set the first time the log is shown.
     */
    private int logPanelHeight = 0;

    public FtpLogDialog(Component owner, String transferProtocol, boolean multipleFiles, ActionListener safeClose, boolean showSkip) {
        super(owner, transferProtocol, multipleFiles, safeClose, showSkip);
    }

    /**
     * Builds the dialog: message, progress and the optional buttons go in an etched panel with the
     * log toggle button beneath, and all of it forms the top of a split pane. The log panel is
     * built here but is attached only when toggled.
     */
    @Override
    protected void buildLayout(Window owner, ActionListener safeClose) {
        this.parent = owner;
        // The window's close button does nothing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JPanel internalPanel = new FtpLogPaddedPanel(this, new BorderLayout());
        setContentPane(internalPanel);
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEtchedBorder());
        p.add(createMessagePanel(), BorderLayout.NORTH);
        p.add(createProgressPanel(), BorderLayout.CENTER);
        if (buttonPanel != null) {
            p.add(buttonPanel, BorderLayout.SOUTH);
        }
        JPanel pnl = new JPanel(new BorderLayout());
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ftpLogButton = new JButton("FTP Log >>");
        ftpLogButton.setActionCommand("Show FTP Log");
        ftpLogButton.addActionListener(this);
        bp.add(ftpLogButton);
        pnl.add(bp, BorderLayout.SOUTH);
        pnl.add(p, BorderLayout.CENTER);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(pnl);
        ftpLogPanel = new JPanel(new BorderLayout());
        ftpLogTable = new SortableTable(this, "FTP Log|400");
        // Sorting is off, so rows stay in the order they were added.
        ftpLogTable.setSortingEnabled(false);
        ftpLogTable.getColumn("FTP Log").setCellRenderer(new LogStatusCellRenderer());
        ftpLogPanel.add(ftpLogTable.createPanel(), BorderLayout.CENTER);
        if (ftpLogTable.getTableHeader().getDefaultRenderer() instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) ftpLogTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.LEFT);
        }
        getContentPane().add(splitPane, BorderLayout.CENTER);
        pack();
    }

    public void addLogLine(String line) {
        Vector v = new Vector(1);
        v.add(line);
        ftpLogTable.addRow(v);
        ftpLogTable.refresh();
    }

    /**
     * 'A' appends a row and remembers its index; 'U' replaces the text of the remembered row in
     * column 0; any other type is ignored. After three appends lastRow is 2, so a 'U' rewrites row
     * 2. A 'U' before any append targets row 0.
     */
    public void appendOrUpdateLine(String line, char type) {
        if (type == 'A') {
            addLogLine(line);
            lastRow = ftpLogTable.getRowCount() - 1;
        } else if (type == 'U') {
            ftpLogTable.setValueAt(line, lastRow, 0);
            ftpLogTable.refresh();
        }
    }

    /**
     * 65% of the log panel's preferred height, truncated: a preferred height of 200 gives 130.
     */
    private int computeLogPanelHeight() {
        return (int) (ftpLogPanel.getPreferredSize().height * 0.65);
    }

    /**
     * Centres the dialog horizontally on the parent and raises it by half the log height, so the
     * expanded log still fits. With the parent at (100,100) sized 800x600, a 400x200 dialog and a
     * log height of 130: x = 100+400-200 = 300, y = 100+300-(265/2) = 268. Needs parent, which
     * buildLayout sets.
     */
    @Override
    public void setVisible(boolean visible) {
        Rectangle d = null;
        d = parent.getBounds();
        setLocation(d.x + (d.width / 2 - getSize().width / 2),
                d.y + (d.height / 2 - (getSize().height + computeLogPanelHeight() / 2) / 2));
        super.setVisible(visible);
    }

    public void setTotalSize(long value) {
        totalSizeText = FileSize.getUnitVAlue(value);
    }

    public String getTotalSizeText() {
        return this.totalSizeText;
    }

    /**
     * Reports the amount of data transferred to the progress panel.
     */
    public void reportTransferred(long value) {
        // The result reads "<transferred> transferred out of <total>"; before setTotalSize is
        // called the total shows as null.
        String text = FileSize.getUnitVAlue(value);
        super.setProgressString(text + " transferred out of " + getTotalSizeText());
    }

    public void setProgressBarSize(int width, int height) {
        // Re-packs so the dialog grows or shrinks with the new bar size.
        progressBar.setPreferredSize(new Dimension(width, height));
        pack();
    }

    public void setCancelActionCommand(String command) {
        setActionCommand(command);
    }

    /**
     * Shows the message under the progress bar and adds it to the log.
     */
    public void addStatusMessage(String message) {
        setDetail(message);
        addLogLine(message);
    }

    public void addErrorMessage(String message) {
        setDetail("Error: " + message);
        addLogLine("Error: " + message);
    }

    /**
     * Leaves the dialog open with its "Done" button once the transfer has ended.
     */
    public void showCompleted() {
        setMessage(isCancelled() ? "Transfer cancelled." : "Transfer completed.");
        finish();
    }

    /**
     * Swaps the button label, attaches or detaches the log panel, then packs to resize the dialog.
     * The height is cached on first show, so repeated toggles keep the same size.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Show FTP Log")) {
            if (ftpLogButton.getText().equals("FTP Log >>")) {
                ftpLogButton.setText("<< FTP Log");
            } else {
                ftpLogButton.setText("FTP Log >>");
            }
            if (splitPane.getBottomComponent() == null) {
                splitPane.setBottomComponent(ftpLogPanel);
                if (logPanelHeight == 0) {
                    logPanelHeight = computeLogPanelHeight();
                }
                ftpLogPanel.setPreferredSize(new Dimension(ftpLogPanel.getPreferredSize().width, logPanelHeight));
            } else {
                splitPane.remove(ftpLogPanel);
            }
            pack();
        }

    }

    /**
     * Row events from the log table need no handling.
     */
    @Override
    public void onRowSelected(SortableTable table, int rowNumber) {
    }

    @Override
    public void onRowDoubleClicked(SortableTable table, int rowNumber) {
    }

    @Override
    public void onRowRightClicked(SortableTable table, int rowNumber, int x, int y) {
    }
}
