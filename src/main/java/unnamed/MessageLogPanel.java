/*
 * Shows a tab for an object, with a read-only source location line above a sortable, striped,
 * multi-select table with Seq, Source and Date columns. loadMessages runs a source-reference
 * preview request on the object's system and fills the table and the field on success. On failure
 * it reports through MessageDialogs, except for two message ID prefixes. When the table is still
 * empty and promptIfEmpty is set, GenerateDdsPrompt is queued to ask about generating DDS. The
 * constructor loads once, and load reloads with the busy indicator on.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public final class MessageLogPanel
extends TabPanel {
    SortableTable messageTable;
    ObjectReferenceNew objectRef;
    VDSystem system;
    boolean promptIfEmpty;
    JPanel tablePanel;
    ReadOnlyField sourceField;
    Main main;

    public MessageLogPanel(Main main, ObjectReferenceNew objectRef, VDSystem system, boolean promptIfEmpty) {
        this.main = main;
        this.objectRef = objectRef;
        this.system = system;
        this.promptIfEmpty = promptIfEmpty;
        this.tablePanel = new JPanel(new BorderLayout());
        this.setLayout(new BorderLayout());
        this.add(this.tablePanel, "Center");
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.messageTable = MessageLogPanel.createMessageTable();
        this.tablePanel.add(this.messageTable.createPanel(), "Center");
        this.sourceField = new ReadOnlyField("");
        this.tablePanel.add(this.sourceField, "North");
        this.loadMessages();
    }

    public static SortableTable createMessageTable() {
        SortableTable messageTable = new SortableTable(new TablePopupHandler(), "Seq|-1|Source|570|Date|-1");
        messageTable.getColumn("Seq").setCellRenderer(new StripedCellRenderer());
        messageTable.getColumn("Source").setCellRenderer(new StripedCellRenderer());
        messageTable.getColumn("Date").setCellRenderer(new StripedCellRenderer());
        // Multiple-interval selection goes with multiSelect.
        messageTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        messageTable.multiSelect = true;
        return messageTable;
    }

    private void loadMessages() {
        // Cleared first so a reload or a failed request never leaves stale rows, and the empty
        // check at the end then sees zero.
        this.messageTable.clearRows();
        PreviewRequest request = PreviewRequest.createSourceRef(this.objectRef.getObjectName(), this.objectRef.getLibrary(), this.objectRef.getObjectType());
        QueryResult result = this.main.connectionManager.runRequest(this.system, request);
        if (!result.hasError()) {
            ResultTable sourceTable = (ResultTable)result.getValue();
            String whatToShow = sourceTable.getName();
            this.sourceField.setText("Source location:  " + whatToShow);
            this.sourceField.setFont(Main.getDialogBoldFontCopy());
            for (int i = 0; i < result.getRowCount(); ++i) {
                // Swaps the values at indexes 1 and 2 of each returned row in place before the
                // rows reach the table; for example [a, b, c] becomes [a, c, b].
                Collections.swap(result.getRow(i), 1, 2);
            }
            this.messageTable.setRowsFromList((AbstractList)result.getRows());
            this.messageTable.refresh();
        } else if (result.hasMessage()) {
            // Messages whose IDs start with CPF9C02 or CPF4102 are not shown, but the empty-table
            // prompt below can still follow.
            if (!result.getMessage().getId().startsWith("CPF9C02") && !result.getMessage().getId().startsWith("CPF4102")) {
                MessageDialogs.showQueryResult(this, result.getMessage());
            }
        } else if (result.hasException()) {
            MessageDialogs.showException(this, result.getException());
        }
        if (this.messageTable.getRowCount() == 0 && this.promptIfEmpty) {
            // Queued with invokeLater so the confirm dialog appears only after the current event,
            // including construction, has finished.
            SwingUtilities.invokeLater(new GenerateDdsPrompt(this));
        }
    }

    @Override
    public void load() {
        Main.setBusy(this, true);
        this.loadMessages();
        Main.setBusy(this, false);
    }

}
