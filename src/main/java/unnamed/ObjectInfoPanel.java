/*
 * Shows one object's properties as label/value rows and gives the tab a menu bar whose object menu
 * depends on the object type. Properties are fetched on the calling thread, once in the
 * constructor and again on each load. A failed fetch sets hasError, which is what isClosable
 * returns. refresh builds the ActionContext that getContext hands out.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;

/**
 * Panel used to present database objects properties
 */
public final class ObjectInfoPanel extends TabPanel implements ContextProvider {

    SortableTable propertyTable;
    ObjectReferenceNew objectRef;
    VDSystem system;
    boolean hasError;
    Main main;
    JMenuBar menuBar;

    public ObjectInfoPanel(Main main, ObjectReferenceNew objectRef, VDSystem system) {
        this.main = main;
        this.objectRef = objectRef;
        this.system = system;
        menuBar = new JMenuBar();
        JMenu menu;
        // *DTAARA and *JRN are matched by type string before isSaveFile is checked. Data areas and
        // other objects both get an object menu, but only the last one receives objectRef. Save
        // files get the file menu with '#'.
        if (objectRef.getObjectType().equals("*DTAARA")) {
            menu = MenuFactory.createObjectMenu(this, main, system.getSystem(), false, false, '@');
        } else if (objectRef.getObjectType().equals("*JRN")) {
            menu = MenuFactory.createJournalObjectMenu(this, main, system.getSystem(), false, false, '@');
        } else if (objectRef.isSaveFile()) {
            menu = MenuFactory.createFileObjectMenu(this, main, system.getSystem(), false, false, '#', objectRef);
        } else {
            menu = MenuFactory.createObjectMenu(this, main, system.getSystem(), false, false, '@', objectRef);
        }
        MenuFactory.setMainMenuLabel(menu);
        JMenuItem item = MenuFactory.createObjectPropertiesItem(this);
        menu.addSeparator();
        menu.add(item);
        menuBar.add(menu);
        setLayout(new BorderLayout());
        // Two columns, 200 and 350 pixels wide, in name|width form. The Value column uses the
        // null-aware renderer, and several rows can be selected for copying.
        propertyTable = new SortableTable(new TablePopupHandler(), "Label|200|Value|350");
        propertyTable.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
        propertyTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        propertyTable.multiSelect = true;
        add(propertyTable.createPanel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        loadProperties();
    }

    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * On an error result, hasError is set, which makes the tab closable. Exceptions are treated
     * the same way and reported to the user, but the table keeps whatever rows it already had.
     */
    private void loadProperties() {
        try {
            QueryResult qr = main.connectionManager.getObjectDetails(system, objectRef);
            if (qr.hasError()) {
                hasError = true;
                System.out.println(isVisible());
                MessageDialogs.showException(this, qr.getError());
            } else {
                propertyTable.setRowsFromList((AbstractList) qr.getRows());
                propertyTable.refresh();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hasError = true;
            MessageDialogs.showException(this, ex, false);
        }
    }

    @Override
    public boolean isClosable() {
        return hasError;
    }

    /**
     * Stays null until refresh runs.
     */
    ActionContext helper = null;
    @Override
    public ActionContext getContext() {
        return helper;
    }
       
    @Override
    public void refresh() {
        helper = new ActionContext(main, system, objectRef, this);
    }
    
    @Override
    public void load() {
        // loadProperties catches its own exceptions, so the busy flag set here is cleared once it
        // returns.
        Main.setBusy(this, true);
        loadProperties();
        Main.setBusy(this, false);
    }
       
}
