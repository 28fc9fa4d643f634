/*
 * Preferences window body: a list of category names sits on the left of a split pane, and a
 * CardLayout on the right holds one page per category, with the two IFS pages sharing a tabbed
 * card. Choosing a list entry shows the card whose name equals the entry's text. saveAll runs the
 * validation checks in order and, only if every one passes, calls refresh on all fifteen panels.
 * The IFS editor page is backed by the IFSEditorPreferences returned from getIfsPreferences rather
 * than by prefs.
 */
package unnamed;

import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.VDPrefs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreferencesPane extends JPanel implements ListSelectionListener {

    JList categoryList = null;
    JPanel cardPanel = null;
    CardLayout cardLayout = null;

    GeneralPrefsPanel generalPanel = null;
    ObjectSearchPrefsPanel systemPanel = null;
    ProxyPanel proxyPanel = null;
    SqlEditorPrefsPanel sqlEditorPanel = null;
    FileEditorPrefsPanel fileEditorPanel = null;
    EditorPrefsPanel ifsEditorPanel = null;
    FastPathEnterKeyPanel fastPathPanel = null;
    SpooledFileViewerPanel spooledViewerPanel = null;
    SpooledFileExportPanel spooledExporterPanel = null;
    ExportPrefsPanel exportPanel = null;
    ImportPanel importPanel = null;
    StoredProcedurePanel storedProcPanel = null;
    KeyStorePanel securityPanel = null;
    IfsPrefsPanel ifsExplorerPanel = null;
    JournalPrefsPanel journalPanel = null;

    /**
     * Each entry doubles as a CardLayout key in createCards and valueChanged, and as the target of
     * setSelectedValue in the validate methods, so the strings must match exactly; the list order
     * is independent of the order cards are added.
     */
    String[] categoryNames = {"General", "System",
            "Security", "Export",
            "Fast Path", "File Editor",
            "IFS", "Import",
            "Journals", "Proxy", "Spooled File Viewer",
            "Spooled File Exporter", "SQL Editor",
            "Stored Procedures"};

    VDPrefs prefs;


    public PreferencesPane(VDPrefs prefs) {
        this.prefs = prefs;
        this.setLayout(new BorderLayout(5, 5));
        this.add(createCategoryList(), BorderLayout.CENTER);
    }

    private JPanel createCategoryList() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        categoryList = new JList(categoryNames);
        categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every cell is sized from this, the longest name, instead of measuring each entry.
        categoryList.setPrototypeCellValue("Spooled File Exporter");
        // Selecting index 0 before the listener is added and before createCards runs avoids a
        // valueChanged call while cardLayout is still null. It matches General, the first card
        // added, which CardLayout shows first.
        categoryList.setSelectedIndex(0);
        categoryList.addListSelectionListener(this);
        splitPane.setLeftComponent(categoryList);
        splitPane.setRightComponent(createCards());
        p.add(splitPane);
        return p;
    }

    private JPanel createCards() {
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        generalPanel = new GeneralPrefsPanel(prefs);
        systemPanel = new ObjectSearchPrefsPanel(prefs);
        proxyPanel = new ProxyPanel(prefs);
        sqlEditorPanel = new SqlEditorPrefsPanel(prefs);
        fileEditorPanel = new FileEditorPrefsPanel(prefs);
        // Unlike the other pages, this one edits the separate IFSEditorPreferences object that
        // getIfsPreferences hands back.
        ifsEditorPanel = new EditorPrefsPanel(IFSEditorPreferences.getPrferences());
        fastPathPanel = new FastPathEnterKeyPanel(prefs);
        spooledViewerPanel = new SpooledFileViewerPanel(prefs);
        spooledExporterPanel = new SpooledFileExportPanel(prefs);
        exportPanel = new ExportPrefsPanel(prefs);
        importPanel = new ImportPanel(prefs);
        storedProcPanel = new StoredProcedurePanel(prefs);
        securityPanel = new KeyStorePanel(prefs);
        ifsExplorerPanel = new IfsPrefsPanel(prefs);
        journalPanel = new JournalPrefsPanel(prefs);

        cardPanel.add(generalPanel, "General");
        cardPanel.add(systemPanel, "System");
        cardPanel.add(securityPanel, "Security");
        cardPanel.add(exportPanel, "Export");
        cardPanel.add(fastPathPanel, "Fast Path");
        cardPanel.add(fileEditorPanel, "File Editor");
        cardPanel.add(journalPanel, "Journals");
        // createIfsPanel puts the already-built IFS editor and explorer panels into tabs, so it
        // must run after both are constructed; only its wrapper panel becomes a card.
        cardPanel.add(createIfsPanel(), "IFS");
        cardPanel.add(importPanel, "Import");
        cardPanel.add(proxyPanel, "Proxy");
        cardPanel.add(spooledViewerPanel, "Spooled File Viewer");
        cardPanel.add(spooledExporterPanel, "Spooled File Exporter");
        cardPanel.add(sqlEditorPanel, "SQL Editor");
        cardPanel.add(storedProcPanel, "Stored Procedures");
        return cardPanel;
    }


    public boolean saveAll() {
        // The && chain stops at the first failing check, whose method has already switched the
        // list to its page, and nothing is refreshed unless all pass. The System, File Editor,
        // Fast Path, Spooled File Viewer, Stored Procedures and Journals panels are refreshed
        // without a canClose check.
        if (checkBaseSettings() && validateIfs() && validateGeneral() &&
                validateSqlEditor() && validateExport() && validateImport() &&
                validateProxy() && validateSpooledExporter() && validateSecurity()) {
            // refresh only writes widget values into the preference objects; nothing in this class
            // writes them to storage.
            generalPanel.refresh();
            systemPanel.refresh();
            proxyPanel.refresh();
            sqlEditorPanel.refresh();
            fileEditorPanel.refresh();
            ifsEditorPanel.refresh();
            fastPathPanel.refresh();
            spooledViewerPanel.refresh();
            spooledExporterPanel.refresh();
            exportPanel.refresh();
            importPanel.refresh();
            storedProcPanel.refresh();
            securityPanel.refresh();
            ifsExplorerPanel.refresh();
            journalPanel.refresh();
            return true;
        }
        return false;
    }


    public IFSEditorPreferences getIfsPreferences() {
        return (IFSEditorPreferences) ifsEditorPanel.getHandler();
    }

    private JPanel createIfsPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("IFS Editor", ifsEditorPanel);
        tabs.add("IFS Explorer", ifsExplorerPanel);
        panel.add(tabs);
        return panel;
    }

    private boolean checkBaseSettings() {
        return true;
    }

    private boolean validateIfs() {
        if (ifsEditorPanel.canClose() && ifsExplorerPanel.canClose()) {
            return true;
        }
        // Selecting the entry fires valueChanged, which brings the failing page to the front; true
        // scrolls the list to it.
        categoryList.setSelectedValue("IFS", true);
        return false;
    }

    private boolean validateGeneral() {
        if (!generalPanel.canClose()) {
            categoryList.setSelectedValue("General", true);
            return false;
        }
        return true;
    }

    private boolean validateSqlEditor() {
        if (!sqlEditorPanel.canClose()) {
            categoryList.setSelectedValue("SQL Editor", true);
            return false;
        }
        return true;
    }

    private boolean validateExport() {
        if (!exportPanel.canClose()) {
            categoryList.setSelectedValue("Export", true);
            return false;
        }
        return true;
    }

    private boolean validateImport() {
        if (!importPanel.canClose()) {
            categoryList.setSelectedValue("Import", true);
            return false;
        }
        return true;
    }

    private boolean validateProxy() {
        if (!proxyPanel.canClose()) {
            categoryList.setSelectedValue("Proxy", true);
            return false;
        }
        return true;
    }

    private boolean validateSpooledExporter() {
        if (!spooledExporterPanel.canClose()) {
            categoryList.setSelectedValue("Spooled File Exporter", true);
            return false;
        }
        return true;
    }

    private boolean validateSecurity() {
        if (!securityPanel.canClose()) {
            categoryList.setSelectedValue("Security", true);
            return false;
        }
        return true;
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
        // The selected string is used directly as the card name.
        cardLayout.show(cardPanel, categoryList.getSelectedValue().toString());
    }

}
