/*
 * A window that searches files on a chosen system. It has a Basic tab of file, library, type and
 * system combos, filter tabs built on first use, a card panel of result tables and a filter bar.
 * search fills blank file and library entries and starts StartFileSearchTask; runSearch shows the
 * card for a table index, stores the system name in title and starts RunFileSearchTask, which
 * fills resultTables at that index. resultTables has nine slots, each built on the first showCard
 * for it, and activeTab names the one on screen, which printing, clicks, refresh and reset act on.
 * refresh turns the selected rows into FileObjectReference entries inside the ActionContext that
 * getContext hands out.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class FileSearchWindow extends BaseSearchFrame implements Disposable, ContextProvider, IdentifiedWindow, ActionListener,
        ChangeListener, TableActionListener
{
    Main app;
    /**
     * The view row of the last right-click or double-click; refresh starts from it when one row is
     * selected.
     */
    int selectedRow;
    /**
     * Index into resultTables of the card on screen, starting at card 0.
     */
    int activeTab = 0;
    JComboBox systemCombo;
    FileSearchTypeComboBox typeCombo;
    EditableComboBox fileCombo;
    EditableComboBox libraryCombo;
    JTabbedPane tabs;
    DateSearchPanel dateTab;
    SizeFilterPanel sizeTab;
    CreatedByFilterPanel userTab;
    RecordSearchPanel recordsTab;
    DescriptionPanel descriptionTab;
    DynamicSubMenu pfPanel;
    DynamicSubMenu lfPanel;
    DynamicSubMenu ddmPanel;
    /**
     * Records that the PF popup was last shown with its items disabled for a multi-row selection,
     * so they are re-enabled only once, when a single row is right-clicked again.
     */
    boolean pfMultiSelect = false;
    boolean lfMultiSelect = false;
    /**
     * Stays null until refresh builds it from a selection.
     */
    private ActionContext searchOperation = null;
    boolean firstFocus = true;
    /**
     * Holds one table per results layout; slots are null until showCard creates them.
     */
    SortableTable[] resultTables;

    @Override
    public void dispose(){
        // Dropping the cached popups means onRowRightClicked builds them again if it runs later.
        tabs.removeChangeListener(this);
        pfPanel = null;
        lfPanel = null;
        ddmPanel = null;
    }

    /**
     * library must not be null, since it is trimmed. A null system falls back to the current
     * system of the surveyor panel.
     */
    public FileSearchWindow(Main app, String library, String system)
    {
        this.app = app;

        setName("File Search");
        setLayout(new BorderLayout());
        setSize(632, 428);

        add(createMenuBar(), BorderLayout.NORTH);

        add(createContentPanel(), BorderLayout.CENTER);

        if (library.trim().length() > 0)
            libraryCombo.setSelectedItem(library);

        if (system != null)
            systemCombo.setSelectedItem(system);
        else
            systemCombo.setSelectedItem(app.surveyorPanel.getCurrentSystemName());
    }


    /**
     * Order matters. createResultsPanel builds the tabs and combos that the constructor uses
     * afterwards. resetResultTables must size resultTables before showCard(0) indexes it.
     */
    private JPanel createContentPanel()
    {
        GridBagLayout gridbag = new GridBagLayout();
        JPanel contentPanel = new JPanel(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        // first row panel
        c.gridwidth = GridBagConstraints.REMAINDER; // last in row
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 0, 5, 10);

        JPanel panel = new JPanel(new BorderLayout());

        // createButtonPanel fills the inherited buttonPanel that is placed on the next line.
        createButtonPanel();
        panel.add(buttonPanel, BorderLayout.EAST);

        JPanel resultsPanel = createResultsPanel();

        panel.add(resultsPanel, BorderLayout.CENTER);

        gridbag.setConstraints(panel, c);
        contentPanel.add(panel);

        // second row panel
        resetResultTables();

        // createCardPanel supplies cardPanel, into which showCard adds each table's panel as a
        // card.
        JPanel reportPanel = createCardPanel();
        showCard(0);

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(reportPanel, c);
        contentPanel.add(reportPanel);

        // third row panel
        createFilterPanel();

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        c.ipady = 5;

        // filterPanel is the inherited field that createFilterPanel has just filled.
        gridbag.setConstraints(filterPanel, c);
        contentPanel.add(filterPanel);

        return contentPanel;
    }

    /**
     * Only Basic and Date get real panels here; the other tabs hold empty placeholders that
     * stateChanged replaces when the tab is first selected.
     */
    private void createTabs()
    {
        tabs = new JTabbedPane();
        tabs.addChangeListener(this);
        tabs.addTab("Basic", createBasicTab());
        tabs.addTab("Date", dateTab = new DateSearchPanel());
        tabs.addTab("Size", new JPanel());
        tabs.addTab("User", new JPanel());
        tabs.addTab("Records", new JPanel());
        tabs.addTab("Description", new JPanel());
    }


    private JPanel createResultsPanel()
    {
        JPanel panel = new JPanel(new GridLayout(1, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        createTabs();
        panel.add(tabs);
        return panel;
    }


    /**
     * app must already be set because createSystemCombo is called on it; the constructor assigns
     * app before createContentPanel runs.
     */
    private JPanel createBasicTab()
    {
        fileCombo = new EditableComboBox();
        fileCombo.addItem("*ALL");
        fileCombo.setEditorMaxLength(128);
        fileCombo.setEditable(true);
        fileCombo.setEditorLimit(2);

        libraryCombo = new LibraryListComboBox();

        typeCombo = new FileSearchTypeComboBox(this);

        systemCombo = app.createSystemCombo(true, true, true);

        FormPanel fPanel = new FormPanel(4);
        fPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        fPanel.add(new JLabel("File:"));
        fPanel.add(fileCombo);
        fPanel.add(new JLabel("  Library:"));
        fPanel.add(libraryCombo);
        fPanel.add(new JLabel("Type:"));
        fPanel.add(typeCombo);
        fPanel.add(new JLabel("System:"));
        fPanel.add(systemCombo);

        return fPanel;
    }


    @Override
    protected void resetResultTables()
    {
        // Nine slots match showCard's cases 0 to 8 and the values tableIndex returns.
        resultTables = new SortableTable[9];
    }


    private JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();

        bar.add(MenuFactory.createFileMenu(this));

        return bar;
    }


    /**
     * row goes through toModelRow and into selectedRow, so it is treated as a view row. The
     * popup is picked by that row's object type, and each menu is built once and cached.
     */
    @Override
    public void onRowRightClicked(SortableTable table, int row, int posX, int posY)
    {
        ObjectNode info = (ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(row), 0);

        // The DDM popup has no multi-selection handling; it is shown as built.
        if (info.getType() == ObjectType.DDM_FILE)
        {
            if (ddmPanel == null)
                ddmPanel = (DynamicSubMenu) MenuFactory.createDynamicSubMenu(this, app, title, true, true, '#');

            ddmPanel.showPopupAt(table, posX, posY, title);
        }
        else if (info.getType() == ObjectType.PF_FILE)
        {
            if (pfPanel == null)
                pfPanel = (DynamicSubMenu) MenuFactory.createFullObjectMenu(this, app, title, true, false, true, '#');

            // One selected row restores the items only if an earlier multi-row click disabled
            // them. Two or more rows disable every item and then enable only the data-area ones.
            if (table.getSelectedRowCount() < 2)
            {
                if (pfMultiSelect)
                {
                    MenuFactory.setMenuItemsEnabled(pfPanel, true);
                    pfMultiSelect = false;
                }
            }
            else
            {
                MenuFactory.setMenuItemsEnabled(pfPanel, false);
                pfMultiSelect = true;
                MenuFactory.enableOnlyDataAreaItems(pfPanel);
            }

            pfPanel.showPopupAt(table, posX, posY, title);
        }
        else if (info.getType() == ObjectType.LF_FILE && info.getLabel().trim().length() != 0)
        {
            if (lfPanel == null)
                lfPanel = (DynamicSubMenu) MenuFactory.createDynamicSubMenu(this, app, title, true, false, true, '#');

            if (table.getSelectedRowCount() < 2)
            {
                if (lfMultiSelect)
                {
                    MenuFactory.setMenuItemsEnabled(lfPanel, true);
                    lfMultiSelect = false;
                }
            }
            else
            {
                MenuFactory.setMenuItemsEnabled(lfPanel, false);
                lfMultiSelect = true;
                MenuFactory.enableOnlyDataAreaItems(lfPanel);
            }

            lfPanel.showPopupAt(table, posX, posY, title);
        }

        // Stored even when no popup is shown, so a later refresh starts from this row.
        selectedRow = row;
    }


    @Override
    public void onRowSelected(SortableTable table, int row)
    {
    }


    @Override
    public void onRowDoubleClicked(SortableTable table, int row)
    {
        // refresh runs first so searchOperation reflects the double-clicked row before the
        // properties action receives this window.
        selectedRow = row;
        refresh();
        ObjectPropertiesAction.showProperties(this);
    }


    @Override
    public ActionContext getContext()
    {
        return searchOperation;
    }


    @Override
    public void refresh()
    {
        // With no rows selected, neither branch runs and searchOperation keeps its earlier value.
        int rows[] = resultTables[activeTab].getSelectedRows();
        int index = selectedRow;

        // Rows whose first column prints blank are continuation rows of the file above. For
        // example, a click on blank row 4 under file row 3 walks index back to 3.
        if (rows.length == 1)
        {
            // step back to the row that holds the file entry
            while (((ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(index), 0)).toString()
                    .trim().length() == 0)
            {
                index--;
            }

            ObjectNode info = (ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(index), 0);
            // Tables 0 to 7 have a "System File Name" column; table 8 does not, so pos is -1 there
            // and the display name is left unchanged.
            int pos = resultTables[activeTab].indexOfColumnName("System File Name");

            if (pos != -1)
                info.setDisplayName(((String) resultTables[activeTab].model
                        .getValueAt(resultTables[activeTab].toModelRow(index), pos)).trim());

            FileObjectReference obj = new FileObjectReference(info, "*FIRST");

            searchOperation = new ActionContext(app, app.findSystem(info.getLibrary()), obj, this, resultTables[activeTab]);
        }
        else if (rows.length > 1)
        {
            // Multiple rows are walked from the last selected to the first, and only non-blank
            // rows become references; afterwards x is -1 and info is the first selected row.
            int x = 0;
            ArrayList list = new ArrayList();
            ObjectNode info = null;
            int pos = resultTables[activeTab].indexOfColumnName("System File Name");

            for (x = rows.length - 1; x > -1; x--)
            {
                info = (ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(rows[x]), 0);

                if (info.toString().trim().length() > 0)
                {
                    if (pos != -1)
                        info.setDisplayName(((String) resultTables[activeTab].model
                                .getValueAt(resultTables[activeTab].toModelRow(rows[x]), pos))
                                .trim());

                    FileObjectReference obj = new FileObjectReference(info, "*FIRST");

                    list.add(obj);
                }
            }

            // When the first selected row is blank, x + 1 is 0, so the search starts just above
            // rows[0] and walks up to its file row. For rows {5, 6, 9} with row 5 blank, it starts
            // at row 4 and moves up until a non-blank entry appears, which is then added as well.
            if (info.toString().trim().length() == 0)
            {
                x = rows[x + 1] - 1;
                info = (ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(x), 0);

                while (info.toString().trim().length() == 0)
                {
                    x--;
                    info = (ObjectNode) resultTables[activeTab].model.getValueAt(resultTables[activeTab].toModelRow(x), 0);
                }

                if (pos != -1)
                    info.setDisplayName(((String) resultTables[activeTab].model
                            .getValueAt(resultTables[activeTab].toModelRow(x), pos)).trim());
                list.add(new FileObjectReference(info, "*FIRST"));
            }

            // The list is in last-to-first order with any file row found above appended at the
            // end. Reversing it gives selection order, with that file row first.
            FileObjectReference selectedObjects[] = new FileObjectReference[list.size()];

            // the list was filled from the last row up, so reverse it
            int oc = 0;
            for (int z = selectedObjects.length - 1; z >= 0; z--)
            {
                selectedObjects[oc] = (FileObjectReference) list.get(z);
                oc++;
            }

            // The system is looked up from the library value of info, which here is the first
            // selected row or the file row found above it.
            searchOperation = new ActionContext(app, app.findSystem(info.getLibrary()), selectedObjects, this, resultTables[activeTab]);
        }
    }


    @Override
    protected void showCard(int cardIndex)
    {
        // Each table is built on first display. Format is a list of column name and width pairs
        // separated by "|". Cases 4 to 7 repeat 0 to 3 with record-count columns added, and cases
        // 2, 3, 6 and 7 turn sorting off.
        if (resultTables[cardIndex] == null)
        {
            String format = null;
            boolean sorting = true;

            switch (cardIndex)
            {
                case 0:
                    format = "File Name|200|Library|88|Type|53|Description|238|Size|60|Attrib|56|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167|"
                            + "System File Name|108";
                    break;

                case 1:
                    format = "File Name|200|Library|88|Journal|105|Library|105|Current|105|Images|105|Omitted|104|Last Started|130|Size|60|"
                            + "User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "System File Name|108";
                    break;

                case 2:
                    format = "File Name|200|Library|105|Const Name|186|Type|75|State|151|Check Pending|100|Size|60|"
                            + "User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "System File Name|108";
                    sorting = false;
                    break;

                case 3:
                    format = "File Name|200|Library|105|Time|105|Event|105|Program|105|Prog Lib|105|Condition|104|Size|60|"
                            + "User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "System File Name|108";
                    sorting = false;
                    break;

                    // WITH RECORDS
                case 4:
                    format = "File Name|200|Library|88|Type|53|Description|238|Size|60|Attrib|56|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167|"
                            + "% Dlt. recs|60|"
                            + "Records|60|"
                            + "Dlt. Records|60|"
                            + "System File Name|108";
                    break;

                case 5:
                    format = "File Name|200|Library|88|Journal|105|Library|105|Current|105|Images|105|Omitted|104|Last Started|130|Size|60|"
                            + "User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "% Dlt. recs|60|"
                            + "Records|60|"
                            + "Dlt. Records|60|"
                            + "System File Name|108";
                    break;

                case 6:
                    format = "File Name|200|Library|105|Const Name|186|Type|75|State|151|Check Pending|100|Size|60|"
                            + "User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "% Dlt. recs|60|"
                            + "Records|60|"
                            + "Dlt. Records|60|"
                            + "System File Name|108";
                    sorting = false;
                    break;

                case 7:
                    format = "File Name|200|Library|105|Time|105|Event|105|Program|105|Prog Lib|105|Condition|104|Size|60|User Created|96|Create Date|167|Last Used|100|Save Date|167|Change Date|167|"
                            + "% Dlt. recs|60|"
                            + "Records|60|"
                            + "Dlt. Records|60|"
                            + "System File Name|108";
                    sorting = false;
                    break;

                case 8:
                    format = "Name|108|Library|88|Type|53|Description|238|Remote File|180|Remote Location|100|"
                            + "Size|60|Attrib|56|"
                            + "User Created|96|Create Date|167|Last Used|100|Days Used|85|"
                            + "Save Date|167|Change Date|167";
                    break;
            }

            resultTables[cardIndex] = new SortableTable(this, format, filterModel, true);
            resultTables[cardIndex].setSortingEnabled(sorting);
            resultTables[cardIndex].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            // add a card holding the table's panel
            cardPanel.add(String.valueOf(cardIndex), resultTables[cardIndex].createPanel());
        }

        // activeTab still names the previous card here, so the table being left is emptied. On the
        // very first call both are card 0.
        resultTables[activeTab].clearRows();

        // display sub-panel that matches the selected tab (cardIndex)
        CardLayout cards = (CardLayout) cardPanel.getLayout();
        // Cards are keyed by the index as a string, matching the key used when the card was added.
        cards.show(cardPanel, String.valueOf(cardIndex));

        activeTab = cardIndex;
    }


    /**
     * depth is a resultTables index, as returned by tableIndex.
     */
    void runSearch(int depth, SearchRequest filter)
    {
        showCard(depth);

        // Remember the selected system, then run the search in the background.
        title = (String) systemCombo.getSelectedItem();

        new RunFileSearchTask(this, filter, depth).startThread();
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        if (cmd.equals("Close"))
            closeWindow();
        else if (cmd.equals("Print"))
            resultTables[activeTab].printRows();
        else if (cmd.equals("Print Preview"))
            resultTables[activeTab].showPrintPreview();
        else if (cmd.equals("Delete Object") || cmd.equals("Delete Database Object"))
        {
            // The object count is updated only when the delete action itself sends the command.
            if (e.getSource() instanceof DeleteActionBase)
                filterEditor.setObjectCount(resultTables[activeTab].getRowCount());
        }
    }


    /**
     * Card pairs differ by 4, the higher one used when checkJournals is true: file types 0/4,
     * journals 1/5, constraints 2/6, triggers 3/7. DDM is always 8, and any other type falls back
     * to 0. For example, TRIGGERS with checkJournals true gives 7.
     */
    int tableIndex(boolean checkJournals, FileSearchType filter)
    {
        if (filter.isFileType())
        {
            if (checkJournals)
                return 4; // has records
            else
                return 0; // no records
        }
        else if (filter == FileSearchType.TRIGGERS)
        {
            if (checkJournals)
                return 7;
            else
                return 3;
        }
        else if (filter == FileSearchType.CONSTRAINTS)
        {
            if (checkJournals)
                return 6;
            else
                return 2;
        }
        else if (filter == FileSearchType.JOURNALS)
        {
            if (checkJournals)
                return 5;
            else
                return 1;
        }
        else if (filter == FileSearchType.DDM)
        {
            return 8;
        }
        else
            return 0;
    }


    @Override
    public void resetAll()
    {
        // Only the table on screen is cleared; other cards keep their data until shown again.
        resultTables[activeTab].clearData();
        resultTables[activeTab].refresh();
        fileCombo.setSelectedItem("*ALL");
        libraryCombo.setSelectedItem(LibraryListType.USRLIBL.getCode());
        typeCombo.setSelectedItem(NamingTerminology.fromNamingSetting().getTablesLabel());
        systemCombo.setSelectedItem(app.surveyorPanel.getCurrentSystemName());

        tabs.setSelectedIndex(0);
        searchButton.requestFocus();

        filterEditor.clearStatusText();

        // Filter tabs are reset only if they have been built; tabs that were never opened still
        // hold placeholders, so their fields are null.
        if (dateTab != null)
            dateTab.resetToAll();
        if (sizeTab != null)
            sizeTab.reset();
        if (userTab != null)
            userTab.reset();
        if (recordsTab != null)
            recordsTab.reset();
        if (descriptionTab != null)
            descriptionTab.reset();
    }


    /**
     * A blank file becomes *ALL and a blank library becomes LIBL before StartFileSearchTask runs.
     */
    @Override
    protected void search()
    {
        // Make sure we have required criteria before starting:
        String file = fileCombo.getEditorText();

        // A blank file entry becomes *ALL, and a blank library below becomes the LIBL code.
        if (file == null || file.trim().length() == 0)
            fileCombo.setSelectedItem("*ALL");

        String lib = libraryCombo.getEditorText();

        if (lib == null || lib.trim().length() == 0)
            libraryCombo.setSelectedItem(LibraryListType.LIBL.getCode());

        // Blank-field defaults are written to the combos before the task starts, so the task sees
        // them.
        new StartFileSearchTask(this).startThread();
    }

    /**
     * Builds each filter tab's real panel the first time that tab is selected.
     */
    @Override
    public void stateChanged(ChangeEvent e){
        int index = tabs.getSelectedIndex();

        // This local title shadows the inherited title that holds the system name.
        String title = tabs.getTitleAt(index);

        // Check if we've already initialized this panel
        if (tabs.getComponentAt(index) instanceof SearchPanelPart)
            return;

        if ("Date".equals(title)) {
            dateTab = new DateSearchPanel();
            tabs.setComponentAt(index, dateTab);
        }
        else if ("Size".equals(title)) {
            sizeTab = new SizeFilterPanel();
            tabs.setComponentAt(index, sizeTab);
        }
        else if ("User".equals(title)) {
            userTab = new CreatedByFilterPanel();
            tabs.setComponentAt(index, userTab);
        }
        else if ("Records".equals(title)) {
            recordsTab = new RecordSearchPanel();
            tabs.setComponentAt(index, recordsTab);
        }
        else if ("Description".equals(title)) {
            descriptionTab = new DescriptionPanel();
            tabs.setComponentAt(index, descriptionTab);
        }
    }


    @Override
    public JButton getDefaultButton()
    {
        return null;
    }


    @Override
    public void release()
    {
        // Only the table on screen is emptied.
        resultTables[activeTab].clearRows();
    }


    @Override
    public void onActivated()
    {
        // Focus goes to the tabs on the first activation only.
        if (firstFocus)
        {
            firstFocus = false;
            tabs.requestFocus();
        }
    }


    @Override
    public void handleKey(KeyEvent e, Component source)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Enter is queued with invokeLater so ClickRunnable runs after the key event has
            // finished.
            SwingUtilities.invokeLater(new ClickRunnable(this));
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // RunFileSearchTask sets logOpened while a search runs, so Escape sends a break to the
            // selected system instead of closing the window.
            if (Main.logOpened)
            {
                filterEditor.setText("Ending search.");
                // The break goes to the system currently chosen in the combo.
                String name = (String) systemCombo.getSelectedItem();
                VDSystem sys = app.findSystem(name);
                BreakMessageTask task = new BreakMessageTask(this, sys);
                task.startThread();
            }
            else
                closeWindow();
        }
    }


    @Override
    public String getWindowId()
    {
        return "File Search";
    }
}
