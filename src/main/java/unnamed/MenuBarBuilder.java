/*
 * Static builders for the main window's File, Tools and Help menus, the Window menu wiring and the
 * toolbar. Each builder returns a new component filled in a fixed order. Items come from
 * MenuFactory and are wired either to the given ActionListener or to actions built on the
 * ActionHost. Accelerators are set on the item just added, through the reused menuItem variable.
 * createWindowMenu differs: it attaches a rebuild listener to the Main object's own window menu
 * instead of making one.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MenuBarBuilder {

    /**
     * Accelerators here are Ctrl+N, Ctrl+A, Ctrl+O, Ctrl+U, Ctrl+B, Ctrl+Alt+V for print preview
     * and Ctrl+P for print, and Exit has none; new combinations must not clash with these or with
     * those of the Tools menu.
     */
    public static JMenu createFileMenu(ActionListener listener) {
        JMenu fileMenu = MenuFactory.createMainMenu();
        JMenuItem menuItem;
        fileMenu.add(menuItem = MenuFactory.createIconMenuItem("New Window", Main.resources.newWindowIcon,'N',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK));
        fileMenu.add(new JSeparator());
        fileMenu.add(menuItem = MenuFactory.createIconMenuItem("Add System",Main.resources.defaultIcon,'A',listener));
        fileMenu.add(new JSeparator());
        // menuItem still holds Add System here, so Ctrl+A lands on it even though a separator was
        // added in between.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK));
        fileMenu.add(menuItem = MenuFactory.createIconMenuItem("Configure",Main.resources.configureIcon,'O',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
        fileMenu.add(menuItem = MenuFactory.createIconMenuItem("User Access",Main.resources.defaultIcon,'U',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,ActionEvent.CTRL_MASK));
        fileMenu.add(menuItem = MenuFactory.createIconMenuItem("Library List",Main.resources.defaultIcon,'B',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,ActionEvent.CTRL_MASK));
        fileMenu.add(menuItem = MenuFactory.createPrintPreviewMenuItem(listener));
        // The three-argument form with false binds to key press, the same as the two-argument form
        // used elsewhere.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.CTRL_MASK|ActionEvent.ALT_MASK,false));
        fileMenu.add(menuItem = MenuFactory.createPrintMenuItem(listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.CTRL_MASK));
        fileMenu.add(new JSeparator());
        fileMenu.add(MenuFactory.createIconMenuItem("Exit",Main.resources.defaultIcon,'x',listener));
        return fileMenu;
    }

    /**
     * Items built from actionHost carry their own actions, while items built with listener report
     * to it; mnemonic chars such as '#' and '@' are handed to MenuFactory unchanged.
     */
    public static JMenu createToolsMenu(Main main,ActionListener listener,ActionHost actionHost) {
        JMenuItem menuItem;
        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.setMnemonic('T');
        // The menu starts with a separator, before any item.
        toolsMenu.addSeparator();
        // File Groups takes Ctrl+G and Layout Manager takes Ctrl+L.
        toolsMenu.add(menuItem = MenuFactory.createIconMenuItem("File Groups",Main.resources.fileGroupsIcon,'G',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.CTRL_MASK));
        toolsMenu.add(menuItem = MenuFactory.createIconMenuItem("Layout Manager",Main.resources.defaultIcon,'L',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.CTRL_MASK));
        toolsMenu.addSeparator();
        toolsMenu.add(MenuFactory.createSystemMenu(main,null,actionHost,true));
        toolsMenu.add(menuItem = MenuFactory.createSqlEditorItem(actionHost,'Q'));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,ActionEvent.CTRL_MASK));
        toolsMenu.add(MenuFactory.createGenerateSqlMenuItem(actionHost,'#'));
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createSqlSearchMenuItem(actionHost,'@'));
        // SQL Search is bound to Ctrl+S although its mnemonic char is '@'.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
        toolsMenu.add(MenuFactory.createIconMenuItem("SQL Search Filter Manager",Main.resources.sqlFilterIcon,'#',listener));
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createObjectSearchMenuItem(actionHost,'R'));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.CTRL_MASK));
        toolsMenu.add(MenuFactory.createIconMenuItem("Object Search Filter Manager",Main.resources.objectFilterIcon,'F',listener));
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createFileSearchMenuItem(actionHost,'I'));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.CTRL_MASK));
        toolsMenu.add(menuItem = MenuFactory.createIconMenuItem("Fast Path",Main.resources.fastPathIcon,'F',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,ActionEvent.CTRL_MASK));
        toolsMenu.add(menuItem = MenuFactory.createIconMenuItem("Edit File",Main.resources.editFileIcon,'E',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.CTRL_MASK));
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createImportNamedItem(actionHost,'I',"Import Data",main,""));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.CTRL_MASK|ActionEvent.ALT_MASK,false));
        toolsMenu.add(menuItem);
        toolsMenu.add(menuItem = MenuFactory.createExportMenuItem(actionHost,'E',"Export Data",main,""));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.CTRL_MASK|ActionEvent.ALT_MASK,false));
        toolsMenu.add(menuItem);
        toolsMenu.addSeparator();
        // Unlike the other entries, the IFS Editor item is a plain JMenuItem wired directly to
        // listener, with no mnemonic or accelerator.
        menuItem = new JMenuItem("IFS Editor",Main.resources.ifsEditorIcon);
        menuItem.addActionListener(listener);
        toolsMenu.add(menuItem);
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createTn5250Item(main,"",actionHost,'T'));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,ActionEvent.CTRL_MASK));
        toolsMenu.addSeparator();
        toolsMenu.add(menuItem = MenuFactory.createSpooledFileManagerItem(listener,'M'));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK));
        toolsMenu.addSeparator();
        toolsMenu.add(MenuFactory.createIconMenuItem("Custom Command Manager",Main.resources.customCommandIcon,'C',listener));
        toolsMenu.add(MenuFactory.createCommandEditorItem(listener,'#'));
        toolsMenu.addSeparator();
        toolsMenu.add(MenuFactory.createIconMenuItem("Install RDi plug-in",Main.resources.rdiPluginIcon,'W',listener));
        toolsMenu.addSeparator();
        toolsMenu.add(MenuFactory.createIconMenuItem("Calculator",Main.resources.defaultIcon,'a',listener));
        return toolsMenu;
    }

    /**
     * Help items have no icons, and only Help Topics has an accelerator, F1, given in KeyStroke's
     * string form.
     */
    public static JMenu createHelpMenu(ActionListener listener) {
        JMenuItem menuItem;
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(MenuFactory.createIconMenuItem("How To Register",null,'R',listener));
        helpMenu.addSeparator();
        helpMenu.add(menuItem = MenuFactory.createIconMenuItem("Help Topics",null,'T',listener));
        menuItem.setAccelerator(KeyStroke.getKeyStroke("F1"));
        helpMenu.add(MenuFactory.createIconMenuItem("FAQ",null,'F',listener));
        helpMenu.add(MenuFactory.createIconMenuItem("Changes",null,'C',listener));
        // Online Tutorials appears only when Main.isActionAvailable reports the desktop BROWSE
        // action, so the number of Help items can differ between platforms.
        if(Main.isActionAvailable(Desktop.Action.BROWSE)) {
            helpMenu.add(MenuFactory.createIconMenuItem("Online Tutorials",null,'O',listener));
        }
        helpMenu.add(MenuFactory.createIconMenuItem("Error Log",null,'E',listener));
        helpMenu.addSeparator();
        helpMenu.add(MenuFactory.createIconMenuItem("Memory",null,'Y',listener));
        helpMenu.addSeparator();
        helpMenu.add(MenuFactory.createIconMenuItem("Web Update",null,'U',listener));
        helpMenu.addSeparator();
        helpMenu.add(MenuFactory.createIconMenuItem("About",null,'A',listener));
        return helpMenu;
    }

    /**
     * The window menu belongs to main: this method only registers a WindowMenuListener on it and
     * returns that same menu. Each call adds one more listener, and every registered listener
     * rebuilds the menu when it is selected.
     */
    public static JMenu createWindowMenu(Main main) {
        main.getWindowMenu().addItemListener(new WindowMenuListener(main));
        return main.getWindowMenu();
    }

    /**
     * leadingPanel goes first, then a separator, then one panel holding all the buttons. That
     * panel uses a left-aligned FlowLayout with zero gaps so the buttons sit flush.
     * VerticalSeparators split the buttons into groups: files, SQL search, object search, file
     * search, editors, import and export, fast path and edit, 5250 and spooled files, commands,
     * and finally the up button.
     */
    public static JToolBar createToolBar(JPanel leadingPanel,ActionListener listener,ActionHost actionHost) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JToolBar toolBar = new JToolBar();
        // The toolbar cannot be dragged off and draws no border.
        toolBar.setBorderPainted(false);
        toolBar.setFloatable(false);
        toolBar.add(leadingPanel);
        toolBar.addSeparator();
        // The first four buttons mirror File and Tools menu entries but have no accelerators; they
        // report to listener.
        panel.add(MenuFactory.createToolButton("New Window",Main.resources.newWindowIcon,'N',listener));
        panel.add(MenuFactory.createToolButton("Configure",Main.resources.configureIcon,'C',listener));
        panel.add(MenuFactory.createToolButton("File Groups",Main.resources.fileGroupsIcon,'G',listener));
        panel.add(MenuFactory.createPrintToolButton(listener));
        panel.add(new VerticalSeparator());
        // The search, SQL editor, import, export and 5250 buttons wrap action objects built on
        // actionHost, while the other buttons report to listener.
        panel.add(MenuFactory.createActionToolButton(new SqlSearchAction(actionHost),'S'));
        panel.add(MenuFactory.createToolButton("SQL Search Filter Manager",Main.resources.sqlFilterIcon,'#',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createActionToolButton(new ObjectSearchAction(actionHost),'R'));
        panel.add(MenuFactory.createToolButton("Object Search Filter Manager",Main.resources.objectFilterIcon,' ',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createActionToolButton(new FileSearchAction(actionHost),'I'));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createActionToolButton(new RunFileSqlAction("SQL Editor",Main.resources.sqlEditorIcon,actionHost),'Q'));
        panel.add(MenuFactory.createToolButton("IFS Editor",Main.resources.ifsEditorIcon,' ',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createActionToolButton(new ImportAction("Import Data",actionHost),'#'));
        panel.add(MenuFactory.createActionToolButton(new ExportAction("Export Data",actionHost),'#'));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createToolButton("Fast Path",Main.resources.fastPathIcon,'F',listener));
        panel.add(MenuFactory.createToolButton("Edit File",Main.resources.editFileIcon,'E',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createActionToolButton(new TN5250Plugin(actionHost),'#'));
        panel.add(MenuFactory.createToolButton("Spooled File Manager",Main.resources.spooledFileIcon,' ',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createToolButton("Custom Command Manager",Main.resources.customCommandIcon,' ',listener));
        panel.add(MenuFactory.createToolButton("Command Editor",Main.resources.commandEditorIcon,' ',listener));
        panel.add(new VerticalSeparator());
        panel.add(MenuFactory.createUpToolButton(listener));
        toolBar.add(panel);
        return toolBar;
    }

}
