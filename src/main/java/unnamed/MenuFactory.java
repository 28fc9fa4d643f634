/*
 * Builds the application's Swing menus, menu items, buttons and tool bars through static methods,
 * and then finds, enables, removes or binds items inside menus already built. Each item is wired
 * in one of two ways: to a caller's ActionListener with a fixed action command string, or to an
 * Action object made from a ContextProvider, which supplies its own text and handler. Many item
 * builders take a mnemonic where '#' means none and '@' means the item's own default letter. The
 * larger builders put these items together in a set order with separators, and read the shared
 * static state Main.resources, Main.customCommands and Main.prefs. The last group of methods only
 * forwards, under other names and overloads, to the builders above.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Holds only static methods and no fields, so callers never need an instance; every builder
 * returns a new component each time it is called.
 */
public class MenuFactory
{
	/**
	 * Each call makes a new menu, because a Swing component can sit in only one parent;
	 * createMainMenuWithClose and createFileMenu both start from this method.
	 */
	public static JMenu createMainMenu()
	{
		JMenu menu = new JMenu("Main");
		menu.setMnemonic('M');
		return menu;
	}

	/**
	 * The return type is JMenuItem, but the object is the JMenu from createMainMenu holding one
	 * item whose action command is "Close".
	 */
	public static JMenuItem createMainMenuWithClose(ActionListener listener)
	{
		JMenu menu = MenuFactory.createMainMenu();
		menu.add(MenuFactory.createCloseItem( listener,
			"Close"));
		return menu;
	}

	/**
	 * Sets an existing menu to the same text and mnemonic that createMainMenu gives, so a menu
	 * built elsewhere looks the same.
	 */
	public static void setMainMenuLabel(JMenu jm)
	{
		jm.setText("Main");
		jm.setMnemonic('M');
	}

	/**
	 * The label is always "Close" with mnemonic C; only the action command changes, so a listener
	 * can tell close items apart only by closeCommand.
	 */
	public static JMenuItem createCloseItem(ActionListener listener, String closeCommand)
	{
		JMenuItem m = new JMenuItem("Close");
		m.setMnemonic('C');
		m.addActionListener(listener);
		m.setActionCommand(closeCommand);
		return m;
	}

	/**
	 * The returned menu is labelled "Main" with mnemonic M because it starts from createMainMenu.
	 * It holds Print Preview, Print, a separator and Exit, in that order, all sent to the same
	 * listener.
	 */
	public static JMenu createFileMenu(ActionListener listener)
	{
		JMenu menu = MenuFactory.createMainMenu();
		JMenuItem menuItemX = MenuFactory.createDefaultPrintPreviewItem(listener);
		// Ctrl+Alt+V; the false third argument makes the stroke fire on key press rather than on
		// release.
		menuItemX.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK, false));
		menu.add(menuItemX);
		JMenuItem printItem = MenuFactory.createDefaultPrintItem(listener);
		printItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_P, ActionEvent.CTRL_MASK ));
		menu.add(printItem);
		menu.addSeparator();
		// Exit sends "Close", the same command as the item from createMainMenuWithClose, so one
		// listener branch handles both.
		JMenuItem m = new JMenuItem("Exit");
		m.setActionCommand( "Close");
		m.addActionListener(listener);
		// Swing's setMnemonic(char) turns a lowercase letter into its uppercase key code, so 'x'
		// acts as the X key.
		m.setMnemonic('x');
		menu.add(m);
		return menu;
	}

	/**
	 * Unlike the Action-based property items below, this one has a fixed "Properties" label, and
	 * the caller chooses the command the listener will see.
	 */
	public static JMenuItem createPropertiesItem(ActionListener listener, String command)
	{
		JMenuItem m = new JMenuItem("Properties");
		m.setActionCommand(command);
		m.addActionListener(listener);
		return m;
	}

	/**
	 * The item's text, icon and handler all come from the ObjectPropertiesAction built on cp;
	 * nothing is set here.
	 */
	public static JMenuItem createObjectPropertiesItem(ContextProvider cp)
	{
		JMenuItem m = new JMenuItem(new ObjectPropertiesAction(cp));
		return m;
	}

	/**
	 * Same as createObjectPropertiesItem but backed by PropertiesAction; createFileObjectRefMenu
	 * uses this one.
	 */
	public static JMenuItem createPropertiesActionItem(ContextProvider cp)
	{
		JMenuItem m = new JMenuItem(new PropertiesAction(cp));
		return m;
	}

	/**
	 * Passes true as the last EditViewMenuItem argument, while createOpenLayoutItem and
	 * createOpenWithoutFilterItem pass false and build their OpenFileAction with an extra null
	 * argument.
	 */
	public static JMenuItem createEditItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new EditViewMenuItem(
			new OpenFileAction("Edit", cp), mnemonic, settings, resourceName, true);
		return m;
	}

	public static JMenuItem createOpenLayoutItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new EditViewMenuItem(
			new OpenFileAction("Open Layout", null, cp), mnemonic, settings, resourceName, false);
		return m;
	}

	public static JMenuItem createOpenWithoutFilterItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new EditViewMenuItem(
			new OpenFileAction("Open Without Filter", null, cp), mnemonic, settings, resourceName, false);
		return m;
	}

	/**
	 * Takes no mnemonic, unlike most ResourceMenuItem-based builders here.
	 */
	public static JMenuItem createExportLayoutItem(Main settings, String resourceName, ContextProvider cp)
	{
		JMenuItem m = new ResourceMenuItem(
			new ExportLayoutAction(cp), settings, resourceName);
		return m;
	}

	public static JMenuItem createDataAreaEditorItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new DataAreaEditorMenuItem(
			new EditAction(cp), mnemonic, settings, resourceName);
		return m;
	}

	/**
	 * The visible text is resourceName, not a fixed label; the listener gets "Export Page" as the
	 * command whatever the text is.
	 */
	public static JMenuItem createExportPageItem(ActionListener listener, char mnemonic, String resourceName)
	{
		JMenuItem m = createIconMenuItemWithCommand(resourceName,
			Main.resources.exportPageIcon, mnemonic, listener, "Export Page");
		return m;
	}

	/**
	 * Both this and the next two builders make an ExportWizardMenuItem: this one with the caller's
	 * raw listener, the others with an ExportAction built on cp, with or without a name.
	 */
	public static JMenuItem createExportWizardItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new ExportWizardMenuItem(listener, mnemonic, settings, resourceName);
		return m;
	}

	public static JMenuItem createExportItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new ExportWizardMenuItem(
			new ExportAction(cp), mnemonic, settings, resourceName);
		return m;
	}

	public static JMenuItem createExportNamedItem(ContextProvider cp, char mnemonic, String name, Main settings, String resourceName)
	{
		JMenuItem m = new ExportWizardMenuItem(
			new ExportAction(name, cp), mnemonic, settings, resourceName);
		return m;
	}

	/**
	 * Same shape as the export builders but builds an ActionItem around ImportAction; the named
	 * form passes name to the action.
	 */
	public static JMenuItem createImportItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new ActionItem(
			new ImportAction(cp), mnemonic, settings, resourceName  );
		return m;
	}

	public static JMenuItem createImportNamedItem(ContextProvider cp, char mnemonic, String name, Main settings, String resourceName)
	{
		JMenuItem m = new ActionItem(
			new ImportAction(name, cp), mnemonic, settings, resourceName  );
		return m;
	}

	/**
	 * Wraps AlterAction in a LoadLibraryMenuItem; settings and resourceName are handed on
	 * unchanged.
	 */
	public static JMenuItem createAlterItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new LoadLibraryMenuItem( new AlterAction(
			cp), mnemonic, settings, resourceName  );
		return m;
	}

	public static JMenuItem createAddLibraryItem(ContextProvider cp, Main settings, String resourceName)
	{
		JMenuItem m = new AddLibraryMenuItem(new DeleteAction(cp), settings, resourceName);
		return m;
	}

	/**
	 * Casts the new GenerateSqlAction to ActionListener so createGenerateSqlItem's instanceof test
	 * can send it down the Action branch.
	 */
	public static JMenuItem createGenerateSqlMenuItem( ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createGenerateSqlItem(
			(ActionListener) new GenerateSqlAction(cp),mnemonic);
		return m;
	}

	/**
	 * Pattern shared with the DDS, file search, object search, SQL search and remote properties
	 * builders: an Action-based listener gives the item its own text and handler, while a plain
	 * listener gets a fixed label and matching command.
	 */
	public static JMenuItem createGenerateSqlItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "Generate SQL");
			m.setActionCommand( "Generate SQL");
			m.addActionListener(listener);
		}

		// Mnemonic rule: '#' leaves none, '@' uses this item's default 'Q', and any other char is
		// used as given, so 'g' becomes G.
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'Q' : mnemonic);
		return m;
	}

	/**
	 * Same route as createGenerateSqlMenuItem, here with GenerateDdsAction; no cast is written
	 * because the call binds to the ActionListener parameter directly.
	 */
	public static JMenuItem createGenerateDdsMenuItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createGenerateDdsItem(
			new GenerateDdsAction(cp), mnemonic);
		return m;
	}

	/**
	 * Same branching as createGenerateSqlItem, with "Generate DDS" and a default mnemonic of 'G'
	 * for '@'.
	 */
	public static JMenuItem createGenerateDdsItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "Generate DDS");
			m.setActionCommand( "Generate DDS");
			m.addActionListener(listener);
		}

		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'G' : mnemonic);
		return m;
	}

	/**
	 * The item and the menu refer to each other: the menu is built around ag, and only then is ag
	 * given the menu, so the link is made after both exist.
	 */
	public static JMenu createSubMenuWithSeparator(ContextProvider cp, char c)
	{
		AddToGroupItem ag = new AddToGroupItem(cp);
		NewGroupMenu m = new NewGroupMenu(
			ag, c);
		ag.setGroupMenu(m);
		return m;
	}

	/**
	 * Same branching as createGenerateSqlItem; '@' picks 'F'.
	 */
	public static JMenuItem createFileSearchItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "File Search");
			m.setActionCommand( "File Search");
			m.addActionListener(listener);
		}
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'F' : mnemonic);
		return m;
	}

	public static JMenuItem createFileSearchMenuItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createFileSearchItem(
			new FileSearchAction(cp), mnemonic);
		return m;
	}

	/**
	 * Same branching as createGenerateSqlItem; '@' picks 'O'.
	 */
	public static JMenuItem createObjectSearchItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "Object Search");
			m.setActionCommand( "Object Search");
			m.addActionListener(listener);
		}
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'O' : mnemonic);
		return m;
	}

	public static JMenuItem createObjectSearchMenuItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createObjectSearchItem(
			new ObjectSearchAction(cp), mnemonic);
		return m;
	}

	/**
	 * Same branching as createGenerateSqlItem; '@' picks 'S'.
	 */
	public static JMenuItem createSqlSearchItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "SQL Search");
			m.setActionCommand( "SQL Search");
			m.addActionListener(listener);
		}
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'S' : mnemonic);
		return m;
	}

	public static JMenuItem createSqlSearchMenuItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createSqlSearchItem(
			new SqlSearchAction(cp), mnemonic);
		return m;
	}

	public static JMenuItem createEditAuthorityItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new UseLibraryMenuItem( new EditAuthorityAction(
			cp), mnemonic, settings, resourceName  );
		return m;
	}

	/**
	 * '@' resolves to 'v' in createPrintPreviewItem.
	 */
	public static JMenuItem createDefaultPrintPreviewItem(ActionListener listener)
	{
		return createPrintPreviewItem(listener, '@');
	}

	/**
	 * Carries printPreviewIcon; the command "Print Preview" matches the second entry added by
	 * createPrintToolButton, so menu and tool button reach the same listener branch.
	 */
	public static JMenuItem createPrintPreviewItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m = new JMenuItem( "Print Preview", Main.resources.printPreviewIcon);
		m.setActionCommand( "Print Preview");
		m.addActionListener(listener);
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'v' : mnemonic);
		return m;
	}

	/**
	 * '@' resolves to 'P' in createPrintItem.
	 */
	public static JMenuItem createDefaultPrintItem(ActionListener listener)
	{
		return createPrintItem(listener, '@');
	}

	/**
	 * The label is "Copy Cell" but the command is "Copy Table Cell"; the listener must test the
	 * command, not the text.
	 */
	public static JMenuItem createCopyCellItem(ActionListener listener)
	{
		JMenuItem miCopyCell = new JMenuItem( "Copy Cell");
		miCopyCell.setActionCommand( "Copy Table Cell");
		miCopyCell.addActionListener(listener);
		return miCopyCell;
	}

	public static JMenuItem createExportRowsItem(ActionListener listener)
	{
		return new ExportRowsMenuItem( listener);
	}

	/**
	 * The menu is created with no label; createPopupMenu(ActionListener) forwards here.
	 */
	public static JMenu createCopyCellMenu(ActionListener listener)
	{
		JMenu miCopy = new JMenu();
		miCopy.add(MenuFactory.createCopyCellItem(listener));
		miCopy.add(MenuFactory.createExportRowsItem(listener));
		return miCopy;
	}

	public static JMenuItem createCopyNameItem(ContextProvider cp)
	{
		return new JMenuItem(new CopyNameAction(cp));
	}

	public static JMenuItem createPrintItem(ActionListener listener, char mnemonic)
	{
		// Uses printIcon and command "Print", the same command as the first entry of
		// createPrintToolButton.
		JMenuItem m = new JMenuItem( "Print", Main.resources.printIcon);
		m.setActionCommand( "Print");
		m.addActionListener(listener);
		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'P' : mnemonic);
		return m;
	}

	/**
	 * The library item appears only when canDelete is true; procedure and function submenus each
	 * get their own CreateMenuAction, and the icon is set after the items are added.
	 */
	public static JMenu createCreateMenu(Main settings, String resourceName, ContextProvider cp, boolean canDelete)
	{
		JMenu menu = new CreateMenu( settings, resourceName );

		if (canDelete)
			menu.add(createLibraryActionItem(cp));

		menu.add(createTableActionItem(cp));
		menu.add(createViewActionItem(cp));
		menu.add(createProcedureSubMenu(new CreateMenuAction(cp)));
		menu.add(createFunctionSubMenu(new CreateMenuAction(cp)));

		menu.setIcon(Main.resources.createIcon);

		return menu;
	}

	/**
	 * Labels are short ("SQL", "External"); the listener tells the choices apart by the longer
	 * commands such as "Create EXT Procedure".
	 */
	public static JMenu createProcedureSubMenu(ActionListener listener)
	{
		JMenu miCreate = new JMenu("Procedure");
		miCreate.add(createSqlItem(listener, "Create SQL Procedure", "SQL"));
		miCreate.add(createSqlItem(listener, "Create EXT Procedure", "External"));
		return miCreate;
	}

	/**
	 * Same layout as createProcedureSubMenu, with commands that end in "Function".
	 */
	public static JMenu createFunctionSubMenu(ActionListener listener)
	{
		JMenu miCreate = new JMenu("Function");
		miCreate.add(createSqlItem(listener, "Create SQL Function", "SQL"));
		miCreate.add(createSqlItem(listener, "Create EXT Function", "External"));
		return miCreate;
	}

	/**
	 * Label "Table", command "Create Table", sent to a plain listener; createTableActionItem is
	 * the Action-based form.
	 */
	public static JMenuItem createTableItem(ActionListener listener)
	{
		JMenuItem miCreate = new JMenuItem("Table");
		miCreate.setActionCommand("Create Table");
		miCreate.addActionListener(listener);
		return miCreate;
	}

	public static JMenuItem createTableActionItem(ContextProvider cp)
	{
		return new JMenuItem(new TableAction(cp));
	}

	public static JMenuItem createViewActionItem(ContextProvider cp)
	{
		return new JMenuItem(new ViewAction(cp));
	}

	public static JMenuItem createLibraryActionItem(ContextProvider cp)
	{
		return new JMenuItem(new LibraryAction(cp));
	}

	/**
	 * Unlike createLibraryActionItem, passes an explicit "Create Library" name to LibraryAction.
	 */
	public static JMenuItem createCreateLibraryItem(ContextProvider cp)
	{
		return new JMenuItem(new LibraryAction("Create Library", cp));
	}

	/**
	 * Wraps ExecuteProcedureAction in a PermissionMenuItem; createProcedureObjectMenu puts this
	 * first.
	 */
	public static JMenuItem createPermissionItem(ContextProvider cp, Main settings, String resourceName)
	{
		JMenuItem miUA = new PermissionMenuItem( new ExecuteProcedureAction(
			cp), settings, resourceName );
		return miUA;
	}

	/**
	 * createIconMenuItem sets no action command, so Swing reports the label "Spooled File Manager"
	 * as the command.
	 */
	public static JMenuItem createSpooledFileManagerItem(ActionListener listener, char mnemonic)
	{
		return MenuFactory.createIconMenuItem(
			"Spooled File Manager", Main.resources.spooledFileIcon, mnemonic, listener);
	}

	/**
	 * Shares the label "Properties" with other items, so the listener tells it apart by "Spooled
	 * File Properties".
	 */
	public static JMenuItem createSpooledFilePropertiesItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Properties");
		m.setActionCommand("Spooled File Properties");
		m.addActionListener(listener);
		return m;
	}

	/**
	 * Nine items, each with the command prefix "SFCFSACopy " followed by a field name; labels
	 * match the suffix, except "Spool Number", which is labelled "Job and Number".
	 */
	public static JMenu createCopyToFilterMenu(ActionListener listener)
	{
		JMenu filter = new JMenu("Copy to Filter");

		filter.add(createSqlItem(listener,
			"SFCFSACopy User", "User"));
		filter.add(createSqlItem(listener,
			"SFCFSACopy Output Queue", "Output Queue"));

		filter.add(createSqlItem(listener,
			"SFCFSACopy Job", "Job"));
		filter.add(createSqlItem(listener,
			"SFCFSACopy Spool Number", "Job and Number"));
		filter.add(createSqlItem(listener,
			"SFCFSACopy Name", "Name"));
		filter.add(createSqlItem(listener,
			"SFCFSACopy User Data", "User Data"));
		filter.add(createSqlItem(listener,
			"SFCFSACopy Form Type", "Form Type"));

		filter.add(createSqlItem(listener,
			"SFCFSACopy Status", "Status"));

		filter.add(createSqlItem(listener,
			"SFCFSACopy Create Date", "Create Date"));

		return filter;
	}

	/**
	 * This and the following six builders only construct the named item class with the caller's
	 * listener, mnemonic, settings and name, unchanged; createSearchMenu calls all of them with
	 * '@'.
	 */
	public static JMenuItem createViewMenuItem(ActionListener listener, char mnemonic, Main settings, String resoureName)
	{
		return new ViewMenuItem(listener, mnemonic, settings, resoureName);
	}

	public static JMenuItem createExportMenuItem(ActionListener listener, char mnemonic, Main settings, String resoureName)
	{
		return new ExportMenuItem(listener, mnemonic, settings, resoureName);
	}

	public static JMenuItem createHoldMenuItem(ActionListener listener, char mnemonic, Main settings, String resoureName)
	{
		return new HoldMenuItem(listener, mnemonic, settings, resoureName);
	}

	public static JMenuItem createReleaseMenuItem(ActionListener listener, char mnemonic, Main settings, String resoureName)
	{
		return new ReleaseMenuItem(listener, mnemonic, settings, resoureName);
	}

	public static JMenuItem createDeleteMenuItem(ActionListener listener, char mnemonic, Main settings, String resoureName)
	{
		return new DeleteMenuItem(listener, mnemonic, settings, resoureName);
	}

	public static JMenuItem createMoveMenuItem(ActionListener listener, char mnemonic, Main menuSetings, String name)
	{
		return new MoveMenuItem(listener, mnemonic, menuSetings, name);
	}

	public static JMenuItem createCopyMenuItem(ActionListener listener, char mnemonic, Main menuSettings, String name)
	{
		return new CopyMenuItem(listener, mnemonic, menuSettings, name);
	}

	public static JMenuItem createCommandEditorItem(ActionListener listener, char mnemonic)
	{
		return MenuFactory.createIconMenuItem(
			"Command Editor", Main.resources.commandEditorIcon, mnemonic, listener);
	}

	/**
	 * The two FTP items are Action-based on cp; createObjectReferenceSubMenu adds a third item
	 * after this returns.
	 */
	public static JMenu createFtpMenu(Main settings, String resourceName, ContextProvider cp)
	{
		FtpMenu menu = new FtpMenu( settings, resourceName );

		menu.add(createFtpToIbmiActionItem(cp));
		menu.add(createFtpToWorkstationActionItem(cp));

		return menu;
	}

	public static JMenuItem createFtpToIbmiItem(ActionListener listener)
	{
		// The label says "FTP to IBM i" while the command is "FTP to AS400"; listeners compare the
		// command.
		JMenuItem m = new JMenuItem( "FTP to IBM i");
		m.setActionCommand("FTP to AS400");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createFtpToIbmiActionItem(ContextProvider cp)
	{
		return new JMenuItem(new FtpToIbmiAction(cp));
	}

	public static JMenuItem createFtpToWorkstationItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "FTP To Workstation");
		m.setActionCommand("FTP to workstation");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createFtpToWorkstationActionItem(ContextProvider cp)
	{
		return new JMenuItem(new FtpToWorkstationAction(cp));
	}

	public static JMenuItem createFtpFromWorkstationItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "FTP From Workstation");
		m.setActionCommand("FTP from workstation");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createFtpFromWorkstationActionItem(ContextProvider cp)
	{
		return new JMenuItem(new FtpFromWorkstationAction(cp));
	}

	/**
	 * This and the IFS builders below only construct the named item class; their mnemonic handling
	 * lives in those classes.
	 */
	public static JMenuItem createCopyFromWorkstationItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new CopyFromWorkstationMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createNewFolderItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new NewFolderMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsCopyItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsCopyMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsCutItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsCutMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsPasteItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsPasteMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsDeleteItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsDeleteMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsRenameItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsRenameMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createCopyToWorkstationItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new CopyToWorkstationMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createMoveToWorkstationItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new MoveToWorkstationMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createIfsPropertiesItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new IfsPropertiesMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createImageViewerItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new ImageViewerItem(listener, mnemonic, settings, resourceName);
	}

	/**
	 * Two fixed items whose commands "IFS Open ASCII" and "IFS Open EBCDIC" tell the listener
	 * which character set to use.
	 */
	public static JMenu createOpenAsTextMenu(Main settings, String resourceName, ActionListener listener)
	{
		OpenAsTextMenu menu = new OpenAsTextMenu( settings, resourceName );
		menu.add(createAsciiItem(listener));
		menu.add(createEbcdicItem(listener));
		return menu;
	}

	/**
	 * The image viewer item takes the mnemonic; the specification wizard item gets none.
	 */
	public static JMenu createOpenWithMenu(Main settings, String resourceName, ActionListener listener, char mnemonic)
	{
		OpenWithMenu menu = new OpenWithMenu( settings, resourceName );
		menu.add(createImageViewerItem(listener, mnemonic, settings, resourceName));
		menu.add(createSpecWizardItem(listener));
		return menu;
	}

	public static JMenuItem createAsciiItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "ASCII");
		m.setActionCommand("IFS Open ASCII");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createEbcdicItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "EBCDIC");
		m.setActionCommand("IFS Open EBCDIC");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createSpecWizardItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Specification Wizard");
		m.setActionCommand("IFS Spec wizard");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createOpenMenuItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new OpenMenuItem(
			listener, mnemonic, settings, resourceName);
	}

	/**
	 * The create entry is built with combine false, so its label is plain "Create" inside this
	 * submenu.
	 */
	public static SharingItem createSharingItem(Main settings, String resourceName, ActionListener listener)
	{
		SharingItem menu = new SharingItem( settings, resourceName );

		menu.add(createCreateItem(settings, resourceName, listener, false));
		menu.add(new DisplayItem( settings, resourceName, listener));
		menu.add(new ChangeMenuItem( settings, resourceName, listener));
		menu.add(new RemoveItem( settings, resourceName, listener));

		return menu;
	}

	/**
	 * combine picks the label: true gives "Create Share" for a stand-alone item, false gives
	 * "Create" inside createSharingItem.
	 */
	public static CreateItem createCreateItem(Main settings, String resourceName, ActionListener listener, boolean combine)
	{
		String label = (combine) ? "Create Share" : "Create";
		return new CreateItem( label, settings, resourceName, listener);
	}

	/**
	 * Same branching as createGenerateSqlItem; '@' picks 'R'.
	 */
	public static JMenuItem createRemotePropertiesItem(ActionListener listener, char mnemonic)
	{
		JMenuItem m;
		if (listener instanceof BaseSurveyorAction)
			m = new JMenuItem((Action) listener);
		else
		{
			m = new JMenuItem( "Remote Properties");
			m.setActionCommand( "Remote Properties");
			m.addActionListener(listener);
		}

		if (mnemonic != '#')
			m.setMnemonic( (mnemonic == '@') ? 'R' : mnemonic);
		return m;
	}

	public static JMenuItem createRemotePropertiesActionItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem m = createRemotePropertiesItem(
			new RemotePropertiesAction(cp), mnemonic);
		return m;
	}

	/**
	 * Wraps RemoteEditAction in a ModifyMenuItem, used by createIfsCompactMenu next to the remote
	 * properties item.
	 */
	public static JMenuItem createRemoteEditItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new ModifyMenuItem(
			new RemoteEditAction(cp), mnemonic, settings, resourceName);
		return m;
	}

	/**
	 * Builds a RemoveLibraryMenuItem around DeleteObjectAction; most object menus below include
	 * it.
	 */
	public static JMenuItem createRemoveLibraryItem(ContextProvider cp, char mnemonic,
		Main settings, String resourceName)
	{
		JMenuItem m =new RemoveLibraryMenuItem( new DeleteObjectAction(
			cp), mnemonic, settings, resourceName );
		return m;
	}

	/**
	 * The filter items here have short labels; every command ends in "Object Filter" so one
	 * listener can serve them beside other items.
	 */
	public static JMenuItem createViewFilterItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "View");
		m.setActionCommand( "View Object Filter");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createEditFilterItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Edit");
		m.setActionCommand( "Edit Object Filter");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createCopyFilterItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Copy");
		m.setActionCommand( "Copy Object Filter");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createDeleteFilterItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Delete");
		m.setActionCommand( "Delete Object Filter");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createOpenObjectSearchItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Open Object Search");
		m.setActionCommand( "Object Search Object Filter");
		m.addActionListener(listener);
		return m;
	}

	public static JMenuItem createAddFilterItem(ActionListener listener)
	{
		JMenuItem m = new JMenuItem( "Add Filter");
		m.setActionCommand( "Add Object Filter");
		m.addActionListener(listener);
		return m;
	}

	/**
	 * Plain-listener form; createRunSqlMenu builds the same four commands inside a RunSqlMenu.
	 */
	public static JMenu createRunSqlSubMenu(ActionListener listener)
	{
		JMenu miRun = new JMenu("Run SQL");
		miRun.add(createSqlItem(listener, "Run Select SQL", "Select"));
		miRun.add(createSqlItem(listener, "Run Insert SQL", "Insert"));
		miRun.add(createSqlItem(listener, "Run Update SQL", "Update"));
		miRun.add(createSqlItem(listener, "Run Delete SQL", "Delete"));
		return miRun;
	}

	/**
	 * One RunFileSqlAction instance serves all four items. The listener tells them apart only by
	 * action command.
	 */
	public static JMenu createRunSqlMenu(Main settings, String resourceName, ContextProvider cp)
	{
		// RunSqlMenu receives settings and resourceName; the four entries below are added after
		// construction.
		RunSqlMenu menu = new RunSqlMenu( settings, resourceName );

		// Built once here and handed to all four createSqlItem calls.
		RunFileSqlAction rsa = new RunFileSqlAction(cp);

		menu.add(createSqlItem(rsa, "Run Select SQL", "Select"));
		menu.add(createSqlItem(rsa, "Run Insert SQL", "Insert"));
		menu.add(createSqlItem(rsa, "Run Update SQL", "Update"));
		menu.add(createSqlItem(rsa, "Run Delete SQL", "Delete"));

		return menu;
	}

	/**
	 * Setting the command after construction replaces the one the Action supplied; the mnemonic is
	 * applied as given, without the '#' and '@' handling of other builders.
	 */
	public static JMenuItem createSqlEditorItem(ContextProvider cp, char mnemonic)
	{
		JMenuItem miSqlEditor = new JMenuItem(new RunFileSqlAction(
			"SQL Editor", Main.resources.sqlEditorIcon, cp));
		miSqlEditor.setActionCommand( "SQL Editor");
		miSqlEditor.setMnemonic(mnemonic);
		return miSqlEditor;
	}

	/**
	 * Wraps a TN5250Plugin in a SecuredActionMenuItem; createConnectionMenu calls this with an
	 * empty resource name.
	 */
	public static JMenuItem createTn5250Item(Main settings, String resourceName, ContextProvider cp, char mnemonic)
	{
		JMenuItem m = new SecuredActionMenuItem(
			new TN5250Plugin(cp), mnemonic,
			settings, resourceName);
		return m;
	}

	/**
	 * Fixes the close mnemonic at 'C', matching createCloseItem.
	 */
	public static JMenuItem createCloseActionItem(ContextProvider cp)
	{
		return MenuFactory.createCloseActionMenuItem(cp, 'C');
	}

	public static JMenuItem createCloseActionMenuItem(ContextProvider cp, char mnemonic)
	{
		return MenuFactory.createActionItem(new CloseAction(cp), mnemonic);
	}

	public static JMenuItem createExportTableItem(ActionListener listener)
	{
		JMenuItem im = new JMenuItem( "Export Table");
		im.setActionCommand( "Export Table");
		im.addActionListener(listener);
		return im;
	}

	public static JMenuItem createSaveBlobItem(ActionListener listener, char mnemonic, Main settings, String resourceName)
	{
		return new SaveBlobMenuItem(listener, mnemonic, settings, resourceName);
	}

	public static JMenuItem createJournalEntriesItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new ActionMenuItem(
			new JournalEntriesAction(cp), mnemonic,
			settings, resourceName);
		return m;
	}

	public static JMenuItem createDisplayEntriesItem(ContextProvider cp, char mnemonic, Main settings, String resourceName)
	{
		JMenuItem m = new JobMenuItem(
			new DisplayEntriesAction(cp), mnemonic,
			settings, resourceName);
		return m;
	}

	/**
	 * The four-letter commands PRVB, NXTB and EXEB are what listeners compare; labels can change
	 * without affecting them.
	 */
	public static JButton createPreviousButton(ActionListener listener)
	{
		JButton btnPrevious = new JButton("< Previous");
		btnPrevious.setActionCommand("PRVB");
		btnPrevious.setMnemonic('P');
		btnPrevious.addActionListener(listener);
		return btnPrevious;
	}

	public static JButton createNextButton(ActionListener listener)
	{
		JButton btnNext = new JButton("Next >");
		btnNext.setActionCommand("NXTB");
		btnNext.setMnemonic('N');
		btnNext.addActionListener(listener);
		return btnNext;
	}

	public static JButton createExecuteButton(ActionListener listener)
	{
		JButton btnExecute = new JButton("Execute");
		btnExecute.setActionCommand("EXEB");
		btnExecute.setMnemonic('E');
		btnExecute.addActionListener(listener);
		return btnExecute;
	}

	/**
	 * A general builder used throughout for any label and command pair, not only SQL items; name
	 * becomes the visible text.
	 */
	public static JMenuItem createSqlItem(ActionListener al, String command, String name)
	{
		JMenuItem m = new JMenuItem(name);
		m.setActionCommand(command);
		m.addActionListener(al);
		return m;
	}

	/**
	 * Overrides the command the Action set, so a listener keyed on command sees the given string;
	 * createProcedureObjectMenu uses this for "Routine Edit".
	 */
	public static JMenuItem createActionItem(Action action, String command)
	{
		JMenuItem m = new JMenuItem(action);
		m.setActionCommand(command);
		return m;
	}

	/**
	 * Sets the mnemonic from the char as given; unlike the Generate and Search builders it does
	 * not look for '#' or '@'.
	 */
	public static JMenuItem createActionItem(Action action, char mnemonic)
	{
		JMenuItem m = new JMenuItem(action);
		m.setMnemonic(mnemonic);
		return m;
	}

	/**
	 * No action command is set, so Swing reports the label as the command; createConnectionMenu
	 * relies on this with labels such as "Disconnect". icon may be null there.
	 */
	public static JMenuItem createIconMenuItem(String name, ImageIcon icon, char mnemonic, ActionListener listener )
	{
		JMenuItem m = new JMenuItem( name, icon);
		m.setHorizontalTextPosition(JMenuItem.RIGHT);
		m.setMnemonic(mnemonic);
		m.addActionListener(listener);
		return m;
	}

	/**
	 * Same as createIconMenuItem but sets an explicit command, so the label can change without
	 * changing what the listener sees.
	 */
	public static JMenuItem createIconMenuItemWithCommand(String name, ImageIcon icon, char mnemonic, ActionListener listener, String command )
	{
		JMenuItem m = new JMenuItem( name, icon);
		m.setHorizontalTextPosition(JMenuItem.RIGHT);
		m.setActionCommand(command);
		m.setMnemonic(mnemonic);
		m.addActionListener(listener);
		return m;
	}

	/**
	 * The order here is the menu's visible order: an optional leading separator when canSubmit,
	 * then properties only when canDelete, then edit, export, library and generate groups, each
	 * closed by a separator.
	 */
	public static JMenu createFullObjectMenu(ContextProvider cp, Main settings, String resourceName,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		JMenu menu = null;
		if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if ( canSubmit )
			menu.addSeparator();

		if (canDelete)
		{
			menu.add(createObjectPropertiesItem(cp));
			menu.addSeparator();
		}

		menu.add(createEditItem(cp, mnemonic, settings, resourceName));
		menu.add(createJournalEntriesItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createExportItem(cp, mnemonic, settings, resourceName));
		menu.add(createImportItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createAlterItem(cp, mnemonic, settings, resourceName));
		menu.add(createAddLibraryItem(cp, settings, resourceName));
		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(createGenerateSqlMenuItem(cp, mnemonic));
		menu.add(createGenerateDdsMenuItem(cp, mnemonic));
		menu.addSeparator();

		menu.add(createSubMenuWithSeparator(cp,mnemonic));
		menu.add(createFtpMenu(settings, resourceName,cp));
		menu.addSeparator();

		menu.add(createRunSqlMenu(settings, resourceName, cp));
		menu.addSeparator();

		// The custom command menu is built twice from the same inputs, differing only in the
		// boolean; the false one comes first.
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true));

		return menu;
	}

	/**
	 * Like createFullObjectMenu without journal entries, alter or Generate SQL; the custom
	 * commands come from createCustomCommandSubMenu rather than createCustomCommandMenu.
	 */
	public static JMenu createDataObjectMenu(ContextProvider cp, Main settings, String resourceName,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		JMenu menu = null;
		if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if ( canSubmit )
			menu.addSeparator();

		if (canDelete)
		{
			menu.add(createObjectPropertiesItem(cp));
			menu.addSeparator();
		}

		menu.add(createEditItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createExportItem(cp, mnemonic, settings, resourceName));
		menu.add(createImportItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createAddLibraryItem(cp, settings, resourceName));
		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(createGenerateDdsMenuItem(cp, mnemonic));
		menu.add(createSubMenuWithSeparator(cp,mnemonic));
		menu.add(createFtpMenu(settings, resourceName,cp));
		menu.addSeparator();

		menu.add(createRunSqlMenu(settings, resourceName, cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandSubMenu(settings, resourceName, cp, false));
		menu.add(Main.customCommands.createCustomCommandSubMenu(settings, resourceName, cp, true));

		return menu;
	}

	/**
	 * The create submenu is built with canDelete false, so it has no library entry; custom
	 * commands are limited by the "*LIB" argument.
	 */
	public static JMenu createCompactObjectMenu(ContextProvider cp, Main settings, String resourceName,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		JMenu menu = null;
		if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if ( canSubmit )
			menu.addSeparator();

		// Unlike the fuller menus, no separator follows the properties item here.
		if (canDelete)
			menu.add(createObjectPropertiesItem(cp));

		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(createCreateMenu(settings, resourceName, cp, false));
		menu.add(MenuFactory.createObjectSearchMenuItem(cp, mnemonic));
		menu.add(MenuFactory.createSqlSearchMenuItem(cp, mnemonic));
		menu.add(MenuFactory.createFileSearchMenuItem(cp, mnemonic));
		menu.addSeparator();

		menu.add(createFtpMenu(settings, resourceName,cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false, "*LIB"));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true, "*LIB"));

		return menu;
	}

	/**
	 * Procedure menu order: permission, separator, edit, copy, library, copy name, separator,
	 * properties; the two createActionItem calls force the commands "Routine Edit" and "Procedure
	 * Properties".
	 */
	public static JMenu createProcedureObjectMenu(ContextProvider cp, Main settings, String resourceName, boolean asDynamicSubmenu)
	{
		JMenu menu = null;
		if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		menu.add(createPermissionItem(cp, settings, resourceName));
		menu.addSeparator();

		menu.add(MenuFactory.createActionItem(new ProcedureAction(
			"Edit", cp), "Routine Edit"));
		// The copy entry uses ActionCommandMenuItem with "Proc Copy" instead of createActionItem.
		menu.add(new ActionCommandMenuItem(new ProcedureAction(
			"Copy", cp), "Proc Copy"));

		menu.add(
			createAddLibraryItem(cp, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();
		menu.add(MenuFactory.createActionItem(new ProcedureAction(
			"Properties", Main.resources.propertiesIcon, cp), "Procedure Properties"));

		return menu;
	}

	/**
	 * Uses ObjectEditAction where the procedure menu uses ProcedureAction, and gives the command
	 * "Function Properties"; this menu has no separators.
	 */
	public static JMenu createFunctionObjectMenu(ContextProvider cp, Main settings, String resourceName, boolean asDynamicSubmenu)
	{
		JMenu menu = null;
		if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		menu.add(MenuFactory.createActionItem(new ObjectEditAction(
			"Edit", cp), "Routine Edit"));
		menu.add(
			createAddLibraryItem(cp, settings, resourceName));
		menu.add(createCopyNameItem(cp));

		menu.add(MenuFactory.createActionItem(new ObjectEditAction(
			"Properties", Main.resources.propertiesIcon, cp), "Function Properties"));

		return menu;
	}

	/**
	 * Every item is built with '@'; the copy-to-filter submenu and its separator appear only when
	 * cfgListener is not null, and that submenu reports to cfgListener instead of listener.
	 */
	public static DynamicSubMenu createSearchMenu(ActionListener listener, Main settings, String resourceName, ActionListener cfgListener)
	{
		DynamicSubMenu menu = new DynamicSubMenu( resourceName );

		menu.add(MenuFactory.createViewMenuItem(listener,
			'@', settings, resourceName));
		menu.add(createSpooledFilePropertiesItem(listener));
		menu.addSeparator();

		menu.add(MenuFactory.createExportMenuItem(listener,
			'@', settings, resourceName));
		menu.addSeparator();

		menu.add(MenuFactory.createHoldMenuItem(listener,
			'@', settings, resourceName));
		menu.add(createReleaseMenuItem(listener, '@', settings, resourceName));
		menu.add(createDeleteMenuItem(listener,
			'@', settings, resourceName));
		menu.add(createMoveMenuItem(listener,
			'@', settings, resourceName));
		menu.add(createCopyMenuItem(listener,
			'@', settings, resourceName));

		if (cfgListener != null)
		{
			menu.addSeparator();
			menu.add(createCopyToFilterMenu(cfgListener));
		}

		return menu;
	}

	public static RecentFilesMenu createSpecFileMenu(Main settings, ActionListener listener, RecentFileListener owner)
	{
		// The owner passed to RecentFilesMenu receives recent-file events; the File mnemonic is
		// set here and not in the loop.
		RecentFilesMenu menu = new RecentFilesMenu( "File", owner );
		menu.setMnemonic('F');

		// refs, icons, keys and accels are parallel arrays read at the same index, so an entry
		// changed in one must change in all four at the same position.
		String[] refs = { "New Specs", "Open Specs", "Open Specs From IFS", "Save Specs", "Save Specs As",
			"Save Specs to IFS", "Execute", "Exit" };
		String[] icons = { "newfile.gif", "open.gif", "openifs.gif", "save.gif", "blank.gif", "slayout.gif",
			"execute.gif", "blank.gif"};
		// a space marks an entry without mnemonic
		int[] keys = { KeyEvent.VK_N, KeyEvent.VK_O, KeyEvent.VK_SPACE, KeyEvent.VK_S, KeyEvent.VK_A,
			KeyEvent.VK_SPACE, KeyEvent.VK_E, KeyEvent.VK_X };
		// Ctrl+N, Ctrl+O, Ctrl+S and F5 for Execute; null means no accelerator for that position.
		KeyStroke[] accels = { KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK),
			KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK),
			null, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK),
			null, null,
			KeyStroke.getKeyStroke("F5"), null};

		// The loop runs over refs.length, so a shorter icons, keys or accels array would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < refs.length; i++)
		{
			JMenuItem item = new JMenuItem(refs[i]);
			if (icons[i] != null)
				item.setIcon(Main.resources.getIcon(icons[i]));
			// "Open Specs From IFS" and "Save Specs to IFS" hold VK_SPACE, so they get no
			// mnemonic.
			if (keys[i] != KeyEvent.VK_SPACE)
				item.setMnemonic(keys[i]);
			if (accels[i] != null)
				item.setAccelerator(accels[i]);
			item.addActionListener(listener);
			menu.add(item);

			// Index 2 is "Open Specs From IFS", 5 is "Save Specs to IFS" and 6 is "Execute", so
			// separators fall after the open group, the save group and Execute, before Exit.
			if ( i == 2 || i == 5 || i == 6)
				menu.add(new JSeparator(JSeparator.HORIZONTAL));
			// Matches by label, so renaming "Exit" in refs stops it reaching updateMenuItem.
			if ("Exit".equals(refs[i]))
				menu.updateMenuItem(item);
		}
		return menu;
	}

	/**
	 * Uses the data area editor item in place of the edit item, and "*DTAARA" limits the custom
	 * commands.
	 */
	public static JMenu createDataAreaMenu(ContextProvider cp, Main settings, String resourceName,
		boolean asDynamicSubMenu, boolean canDelete, char mnemonic)
	{
		JMenu menu = null;
		if (asDynamicSubMenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if (canDelete)
		{
			menu.add(createObjectPropertiesItem(cp));
			menu.addSeparator();
		}

		menu.add(createDataAreaEditorItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createFtpMenu(settings, resourceName, cp));
		menu.addSeparator();

		menu.add(createRemoveLibraryItem(cp, mnemonic, settings, resourceName));
		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false, "*DTAARA"));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true, "*DTAARA"));

		return menu;
	}

	/**
	 * Edit and journal entries come before properties here, and properties uses
	 * createPropertiesActionItem rather than createObjectPropertiesItem; the FileObjectReference
	 * goes only to the custom command menus.
	 */
	public static JMenu createFileObjectRefMenu(ContextProvider cp, Main settings, String resourceName,
		boolean asDynamicSubMenu, boolean canDelete, char mnemonic,
		FileObjectReference fileObjectReference)
	{
		JMenu menu = null;
		if (asDynamicSubMenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		menu.add(createEditItem(cp, mnemonic, settings, resourceName));
		menu.add(createJournalEntriesItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		if (canDelete)
		{
			menu.add(createPropertiesActionItem(cp));
			menu.addSeparator();
		}

		menu.add(createExportItem(cp, mnemonic, settings, resourceName));
		menu.add(createImportItem(cp, mnemonic, settings, resourceName));
		menu.add(createFtpMenu(settings, resourceName, cp));
		menu.addSeparator();

		menu.add(MenuFactory.createRemoveLibraryItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createRunSqlMenu(settings, resourceName, cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false, fileObjectReference));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true, fileObjectReference));

		return menu;
	}

	/**
	 * Same as createObjectReferenceSubMenu except that the FTP submenu keeps its two default
	 * items.
	 */
	public static JMenu createObjectReferenceMenu(ContextProvider cp, Main settings, String resourceName,
		boolean asDynamicSubMenu, boolean canDelete, char mnemonic,
		ObjectReferenceNew objectReference)
	{
		JMenu menu = null;
		if (asDynamicSubMenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if (canDelete)
		{
			menu.add(createObjectPropertiesItem(cp));
			menu.addSeparator();
		}

		menu.add(createFtpMenu(settings, resourceName, cp));
		menu.addSeparator();

		menu.add(createRemoveLibraryItem(cp, mnemonic, settings, resourceName));
		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false, objectReference));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true, objectReference));

		return menu;
	}

	public static JMenu createObjectReferenceSubMenu(ContextProvider cp, Main settings, String resourceName,
		boolean asDynamicSubMenu, boolean canDelete, char mnemonic,
		ObjectReferenceNew objectReference)
	{
		JMenu menu = null;
		if (asDynamicSubMenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if (canDelete)
		{
			menu.add(createObjectPropertiesItem(cp));
			menu.addSeparator();
		}

		// The FtpMenu from createFtpMenu is extended with a third, from-workstation item before it
		// is attached.
		JMenu ftpMenu = createFtpMenu(settings, resourceName, cp);
		ftpMenu.add(createFtpFromWorkstationActionItem(cp));
		menu.add(ftpMenu);
		menu.addSeparator();

		menu.add(createRemoveLibraryItem(cp, mnemonic, settings, resourceName));
		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));
		menu.addSeparator();

		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, false, objectReference));
		menu.add(Main.customCommands.createCustomCommandMenu(settings, resourceName, cp, true, objectReference));

		return menu;
	}

	/**
	 * Forwards with a null listenerFilter, which in turn forwards with a null context, so both
	 * shorter forms end in the eleven-argument method.
	 */
	public static JMenu createListenerMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, boolean hasBSProperties,
		boolean canDelete, char mnemonic, ContextProvider cp)
	{
		return createListenerMenu(listener, settings, resourceName,
			separate, asDynamicSubmenu, hasBSProperties, canDelete, mnemonic, cp, null);
	}

	public static JMenu createListenerMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, boolean hasBSProperties,
		boolean canDelete, char mnemonic, ContextProvider cp, ActionListener listenerFilter)
	{
		return createListenerMenu(listener, settings, resourceName,
			separate, asDynamicSubmenu, hasBSProperties, canDelete, mnemonic, cp,
			listenerFilter, null);
	}

	public static JMenu createListenerMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, boolean hasBSProperties,
		boolean canDelete, char mnemonic, ContextProvider cp, ActionListener listenerFilter,
		ShellContext context)
	{
		// The root type is chosen in order: a non-null context gives SharingRootMenuItem, then
		// asDynamicSubmenu gives DynamicSubMenu, else a plain JMenu.
		JMenu menu = null;
		if (context != null)
			menu = new SharingRootMenuItem( settings, resourceName, listener, context );
		else if (asDynamicSubmenu)
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		if (separate)
			menu.addSeparator();

		// hasBSProperties gates four groups: open in explorer, copy and move to workstation, cut
		// and copy, and delete and rename.
		if ( hasBSProperties )
		{
			menu.add(MenuFactory.createSqlItem(listener,
				"IFS New Window", "Open in IFS Explorer"));
			menu.addSeparator();
		}

		menu.add(MenuFactory.createCopyFromWorkstationItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		if ( hasBSProperties )
		{
			menu.add(createCopyToWorkstationItem(listener, mnemonic, settings, resourceName));
			menu.add(createMoveToWorkstationItem(listener, mnemonic, settings, resourceName));
			menu.addSeparator();
		}

		menu.add(createNewFolderItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		if ( hasBSProperties )
		{
			menu.add(createIfsCutItem(listener, mnemonic, settings, resourceName));
			menu.add(createIfsCopyItem(listener, mnemonic, settings, resourceName));
		}

		menu.add(createIfsPasteItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		if ( hasBSProperties )
		{
			menu.add(createIfsDeleteItem(listener, mnemonic, settings, resourceName));
			menu.add(createIfsRenameItem(listener, mnemonic, settings, resourceName));
		}
		else
		{
			// Refresh appears only when hasBSProperties is false, and goes to listenerFilter when
			// given, else to listener.
			if (listenerFilter == null)
				menu.add(MenuFactory.createSqlItem(listener,
					"IFS Refresh", "Refresh"));
			else
				menu.add(MenuFactory.createSqlItem(listenerFilter,
					"IFS Refresh", "Refresh"));
		}
		menu.addSeparator();

		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, listener, false));
		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, listener, true));

		menu.addSeparator();

		menu.add(createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.add(createCopyNameItem(cp));

		// Sharing entries are added only with no context and the prefs flag on; canDelete picks
		// the full sharing submenu, otherwise one "Create Share" item.
		if (context == null)
		{
			if (Main.prefs.isIfsDisplayFileShares())
			{
				if (canDelete)
					menu.add(createSharingItem(settings, resourceName, listener));
				else
					menu.add(createCreateItem(settings, resourceName, listener, true));
			}
		}
		menu.addSeparator();

		menu.add(createIfsPropertiesItem(listener, mnemonic, settings, resourceName));

		return menu;
	}

	/**
	 * Fixed file-level menu with no feature flags; every item gets the same char c as mnemonic and
	 * name as resource name.
	 */
	public static JMenu createSimpleListenerMenu(ActionListener listener, Main settings, String name,
		boolean dynamic, char c, ContextProvider cp)
	{
		JMenu menu = null;
		if (dynamic)
			menu = new DynamicSubMenu( name );
		else
			menu = new JMenu();

		menu.add(createOpenMenuItem(
			listener, c, settings, name));
		menu.addSeparator();

		menu.add(createCopyToWorkstationItem(
			listener, c, settings, name));
		menu.add(createMoveToWorkstationItem(
			listener, c, settings, name));
		menu.addSeparator();

		menu.add(createIfsCutItem(listener, c, settings, name));
		menu.add(createIfsCopyItem(listener, c, settings, name));

		menu.add(createIfsPasteItem(listener, c, settings, name));
		menu.addSeparator();

		menu.add(createIfsDeleteItem(
			listener, c, settings, name));
		menu.add(createIfsRenameItem(listener, c, settings, name));
		menu.addSeparator();

		menu.add(createOpenAsTextMenu(settings, name, listener));
		menu.add(createOpenWithMenu(
			settings, name, listener, c));
		menu.addSeparator();

		menu.add(
			Main.customCommands.createCustomCommandItems(settings, name, listener, false));
		menu.add(
			Main.customCommands.createCustomCommandItems(settings, name, listener, true));

		menu.addSeparator();

		menu.add(createEditAuthorityItem(cp, c, settings, name));
		menu.add(createCopyNameItem(cp));

		menu.addSeparator();

		menu.add(createIfsPropertiesItem(listener, c, settings, name));

		return menu;
	}

	/**
	 * The root is always a SharingRootShareItem with a null context; the shares item and its
	 * separator depend only on the prefs flag.
	 */
	public static JMenu createIfsMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, char mnemonic)
	{
		SharingRootShareItem menu = new SharingRootShareItem( settings, resourceName , listener, null );

		if (separate)
			menu.addSeparator();

		menu.add(MenuFactory.createSqlItem(listener,
			"IFS New Window", "Open in IFS Explorer"));

		menu.addSeparator();

		menu.add(MenuFactory.createCopyFromWorkstationItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createNewFolderItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createIfsPasteItem(listener, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, listener, false));
		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, listener, true));
		menu.addSeparator();

		if (Main.prefs.isIfsDisplayFileShares())
		{
			menu.add(new SharesMenuItem( settings, resourceName , listener ));
			menu.addSeparator();
		}

		menu.add(createIfsPropertiesItem( listener, mnemonic, settings, resourceName ));

		return menu;
	}

	/**
	 * separate here adds the object properties item rather than a separator; custom commands
	 * receive cp instead of a listener.
	 */
	public static JMenu createIfsCompactMenu(ContextProvider cp, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, char mnemonic)
	{
		JMenu menu = null;
		if ( asDynamicSubmenu )
			menu = new DynamicSubMenu( resourceName );
		else
			menu = new JMenu();

		menu.add(createEditItem(cp, mnemonic, settings, resourceName));

		if ( separate )
			menu.add(createObjectPropertiesItem(cp));

		menu.addSeparator();

		menu.add(createRemoveLibraryItem(cp, mnemonic, settings, resourceName));
		menu.add(MenuFactory.createEditAuthorityItem(cp, mnemonic, settings, resourceName));
		menu.addSeparator();

		menu.add(createRemoteEditItem(cp, mnemonic, settings, resourceName));
		menu.add(createRemotePropertiesActionItem(cp, mnemonic));
		menu.addSeparator();

		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, cp, false));
		menu.add(
			Main.customCommands.createCustomCommandItems(settings, resourceName, cp, true));

		return menu;
	}

	/**
	 * These filter menus have no label; separate only adds a leading separator before the items.
	 */
	public static JMenu createObjectFilterMenu(ActionListener listener, boolean separate)
	{
		JMenu menu = new JMenu();

		if (separate)
			menu.addSeparator();

		menu.add(createViewFilterItem(listener));
		menu.add(createEditFilterItem(listener));

		menu.add(createCopyFilterItem(listener));
		menu.add(createDeleteFilterItem(listener));
		menu.add(createOpenObjectSearchItem(listener));

		return menu;
	}

	public static JMenu createAddFilterMenu(ActionListener listener, boolean separate)
	{
		JMenu menu = new JMenu();
		if (separate)
			menu.addSeparator();

		menu.add(MenuFactory.createAddFilterItem(listener));

		return menu;
	}

	/**
	 * Labels repeat those of createObjectFilterMenu, so the listener must use the "SQL Search
	 * Filter" commands to tell them apart.
	 */
	public static JMenu createSqlSearchFilterMenu(ActionListener listener, boolean separate)
	{
		JMenu menu = new JMenu();

		if (separate)
			menu.addSeparator();

		menu.add(MenuFactory.createSqlItem(listener,
			"View SQL Search Filter", "View"));
		menu.add(MenuFactory.createSqlItem(listener,
			"Edit SQL Search Filter", "Edit"));
		menu.add(MenuFactory.createSqlItem(listener,
			"Copy SQL Search Filter", "Copy"));
		menu.add(MenuFactory.createSqlItem(listener,
			"Delete SQL Search Filter", "Delete"));
		menu.add(MenuFactory.createSqlItem(listener,
			"SQL Search", "SQL Search"));

		return menu;
	}

	/**
	 * Built inline rather than with createAddFilterItem, because the command here is "Add SQL
	 * Search Filter".
	 */
	public static JMenu createAddSqlFilterMenu(ActionListener listener, boolean separate)
	{
		JMenu menu = new JMenu();
		if (separate)
			menu.addSeparator();

		JMenuItem m = new JMenuItem( "Add Filter");
		m.setActionCommand( "Add SQL Search Filter" );
		m.addActionListener(listener);
		menu.add(m);

		return menu;
	}

	/**
	 * Every item is given '#'; canDelete gates modify, delete, authority and the trailing
	 * properties item, leaving open, export, duplicate, details and launch script for all callers.
	 */
	public static JMenu createObjectActionsMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean canDelete)
	{
		JMenu menu = null;
		if (asDynamicSubMenu)
			menu = new DynamicSubMenu( name );
		else
			menu = new JMenu();

		menu.add(createOpenLayoutItem(cp, '#', settings, name));
		menu.add(createOpenWithoutFilterItem(cp, '#', settings, name));
		menu.add(createExportLayoutItem(settings, name, cp));

		if (canDelete)
			menu.add(MenuFactory.createActionItem(
				new ModifyLayoutAction(cp), '#'));

		menu.add(MenuFactory.createActionItem(
			new DuplicateLayoutAction(cp), '#'));
		menu.add(MenuFactory.createActionItem(
			new LayoutDetailsAction(cp),'#'));

		if (canDelete)
			menu.add(new MnemonicMenuItem(new DeleteLayoutAction(
				cp), '#'));

		menu.add(MenuFactory.createActionItem(new GenerateLaunchScriptAction(
			cp),'#'));

		if (canDelete)
		{
			menu.add(MenuFactory.createActionItem(new LayoutAuthorityItem(
				cp), '#'));

			menu.addSeparator();

			menu.add(createObjectPropertiesItem(cp));
		}

		return menu;
	}

	/**
	 * Labels are short; the commands carry the "Sort " prefix.
	 */
	public static JMenu createSortMenu(ActionListener listener)
	{
		JMenu menu = new JMenu("Sort");
		menu.setHorizontalTextPosition(JMenu.RIGHT);
		menu.add(MenuFactory.createSqlItem(listener,
			"Sort Ascending", "Ascending"));
		menu.add(MenuFactory.createSqlItem(listener,
			"Sort Descending", "Descending"));
		menu.add(MenuFactory.createSqlItem(listener,
			"Sort Default", "Default"));

		return menu;
	}

	/**
	 * No command is set, so the single listener gets the labels "Toggle", "Select All" and
	 * "Deselect All" as commands.
	 */
	public static JPopupMenu createPopupToggleMenu(ActionListener listener)
	{
		JPopupMenu pm = new JPopupMenu();
		JMenuItem toggleItem = new JMenuItem("Toggle");
		toggleItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		toggleItem.addActionListener(listener);

		JMenuItem selectAllItem = new JMenuItem("Select All");
		selectAllItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		selectAllItem.addActionListener(listener);

		JMenuItem deselectAllItem = new JMenuItem("Deselect All");
		deselectAllItem.setHorizontalTextPosition(JMenuItem.RIGHT);
		deselectAllItem.addActionListener(listener);

		pm.add(toggleItem);
		pm.add(selectAllItem);
		pm.add(deselectAllItem);
		return pm;
	}

	/**
	 * Six parallel entries, the spec menu's set without "Save Specs As" and "Exit"; refs and icons
	 * must stay aligned by index. settings is not read here.
	 */
	public static JToolBar createToolBar(Main settings, ActionListener listener)
	{
		String[] refs = { "New Specs", "Open Specs", "Open Specs From IFS", "Save Specs", "Save Specs to IFS",
			"Execute" };
		String[] icons = { "newfile.gif", "open.gif", "openifs.gif", "save.gif", "slayout.gif", "execute.gif"};

		JToolBar toolBar = new JToolBar();
		// FlowLayout.LEFT with zero gaps packs the buttons together at the left edge.
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolBar.setBorder(BorderFactory.createEtchedBorder());
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);

		for (int i = 0; i < refs.length; i++)
		{
			// Each button gets ' ' as mnemonic and the label as both text and command, so the
			// listener sees the same strings as the spec file menu items.
			DropDownButton button = new DropDownButton(' ');
			button.addItem(Main.resources.getIcon(icons[i]), refs[i], refs[i]);
			button.setToolTipText(refs[i]);
			button.addButtonListener(listener);
			toolBar.add(button);
			// Index 2 is "Open Specs From IFS" and 4 is "Save Specs to IFS", so the separators
			// split open, save and execute groups.
			if (i == 2 || i == 4)
				toolBar.add(new VerticalSeparator());
		}

		return toolBar;
	}

	/**
	 * One ContextActionHandler serves all plain items here; those built by createIconMenuItem
	 * carry no command, so the handler gets their labels, such as "Check for Updates", as
	 * commands.
	 */
	public static DynamicSubMenu createConnectionMenu(ContextProvider cp, Main settings, String name)
	{
		DynamicSubMenu menu = new DynamicSubMenu( name );

		ContextActionHandler handler = new ContextActionHandler(cp);

		menu.addSeparator();
		menu.add(createObjectPropertiesItem(cp));
		menu.addSeparator();
		menu.add(createCommandEditorItem(handler,'#'));
		// The TN5250 item is given an empty resource name instead of name.
		menu.add(createTn5250Item(settings, "", cp, '#'));

		menu.addSeparator();
		menu.add(MenuFactory.createIconMenuItem(
			"Library List", null, '#', handler));
		menu.add(MenuFactory.createIconMenuItem(
			"Library List Group Manager", null, '#', handler));

		menu.add(createCreateLibraryItem(cp));

		menu.add(new UserAccessMenuItem( handler, settings, name ));

		menu.addSeparator();
		menu.add(new UpdateServerMenuItem(handler, settings, name ));
		menu.add(MenuFactory.createIconMenuItem(
			"Check for Updates", null, '#', handler));
		menu.addSeparator();

		// Three extra items and a separator appear only when Main.verboseLogging is set.
		if ( Main.verboseLogging )
		{
			menu.add(MenuFactory.createIconMenuItem(
				"Declare Surveyor Procedures", null, '#', handler));
			menu.add(MenuFactory.createIconMenuItem(
				"Upload Surveyor IFS Files", null, '#', handler));

			menu.add(new CopyLibraryMenuItem( handler, settings, name));

			menu.addSeparator();
		}

		menu.add(MenuFactory.createIconMenuItem(
			"FTP Log", null, '#', handler));
		menu.add(MenuFactory.createIconMenuItem(
			"Layout Manager", null, '#', handler));
		menu.add(createSpooledFileManagerItem(handler, '#'));
		// Unlike its neighbours this entry has an explicit command, "IFS New Window prefs", while
		// its label is "IFS Explorer".
		menu.add(MenuFactory.createSqlItem(handler,
			"IFS New Window prefs", "IFS Explorer"));
		menu.addSeparator();

		menu.add(MenuFactory.createIconMenuItem(
			"Disconnect", null, '#', handler));

		return menu;
	}

	/**
	 * Reads the main app and system name from cp's context, then builds a non-dynamic menu with
	 * properties and '@'.
	 */
	public static JMenu createSystemMenu(ContextProvider cp)
	{
		return MenuFactory.createObjectOnlyMenu(cp, cp.getContext().getMainApp(),
			cp.getContext().getSettings().getSystem(), false, true, '@');
	}

	/**
	 * The remove item comes first; copyName adds a separator and the properties item after it.
	 */
	public static JMenu createObjectOnlyMenu(ContextProvider cp, Main settings, String name,
                                                     boolean asDynamic, boolean copyName, char mnemonic)
	{
		JMenu miObj = null;
		if (asDynamic)
			miObj = new DynamicSubMenu( name );
		else
			miObj = new JMenu();

		miObj.add(createRemoveLibraryItem(
			cp, mnemonic, settings, name));

		if (copyName)
		{
			miObj.addSeparator();
			miObj.add(createObjectPropertiesItem(cp));
		}
		return miObj;
	}

	/**
	 * Same as createObjectOnlyMenu plus an EnableToggleMenuItem; bindSjItemsToReference later
	 * gives such items their reference.
	 */
	public static JMenu createObjectMenuWithSettings(ContextProvider cp, Main settings, String name,
		boolean asDynamic, boolean copyName, char mnemonic)
	{
		JMenu miObj = null;
		if (asDynamic)
			miObj = new DynamicSubMenu( name );
		else
			miObj = new JMenu();

		miObj.add(createRemoveLibraryItem(
			cp, mnemonic, settings, name));

		miObj.add(new EnableToggleMenuItem(
			new EnableToggleAction(cp), settings, name));

		if (copyName)
		{
			miObj.addSeparator();
			miObj.add(createObjectPropertiesItem(cp));
		}
		return miObj;
	}

	/**
	 * Same lookup through cp's context as createSystemMenu, leading to the journal menu.
	 */
	public static JMenu createJournalMenu(ContextProvider cp)
	{
		return createJournalObjectMenu(cp, cp.getContext().getMainApp(),
			cp.getContext().getSettings().getSystem(), false, true, '@');
	}

	/**
	 * d selects DynamicSubMenu; copyName puts properties first here, unlike createObjectOnlyMenu
	 * where it comes last.
	 */
	public static JMenu createJournalObjectMenu(ContextProvider cp, Main settings, String name,
		boolean d, boolean copyName, char mnemonic)
	{
		JMenu miObj = null;
		if (d)
			miObj = new DynamicSubMenu( name );
		else
			miObj = new JMenu();

		if (copyName)
		{
			miObj.add(createObjectPropertiesItem(cp));
			miObj.addSeparator();
		}

		miObj.add(createDisplayEntriesItem(cp, mnemonic, settings, name));
		miObj.addSeparator();

		miObj.add(createFtpMenu(settings, name, cp));
		miObj.addSeparator();

		miObj.add(createRemoveLibraryItem(cp, mnemonic, settings, name));
		miObj.add(createEditAuthorityItem(cp, mnemonic, settings, name));
		miObj.add(createCopyNameItem(cp));

		miObj.addSeparator();

		miObj.add(Main.customCommands.createCustomCommandMenu(settings, name, cp, false, "*JRN"));
		miObj.add(Main.customCommands.createCustomCommandMenu(settings, name, cp, true, "*JRN"));

		return miObj;
	}

	/**
	 * Ctrl+Q, firing on key press.
	 */
	public static KeyStroke getQuitKeyStroke()
	{
		return KeyStroke.getKeyStroke( KeyEvent.VK_Q, ActionEvent.CTRL_MASK, false);
	}

	/**
	 * A JMenu's only sub element is its popup, so the popup's children are read next;
	 * JPopupMenu.getSubElements skips separators, and nested submenus are switched as a whole
	 * without visiting their items.
	 */
	public static void setMenuItemsEnabled(JMenu menu, boolean enable)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
			if (me.length > 0)
				if (me[0] instanceof JPopupMenu)
				{
					MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
					for (int i=0;i<sub.length;i++)
						((JMenuItem)sub[i]).setEnabled(enable);
				}
	}

	/**
	 * Every direct child whose text equals text exactly, case included, is changed, not only the
	 * first.
	 */
	public static void setMenuItemEnabledByText(JMenu menu, boolean enable, String text)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
			if (me[0] instanceof JPopupMenu)
			{
				MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
				for (int i=0;i<sub.length;i++)
					if (((JMenuItem)sub[i]).getText().equals(text))
						((JMenuItem)sub[i]).setEnabled(enable);
			}
	}

	/**
	 * Submenus found in the popup are searched one level down through setMenuItemEnabledByText; a
	 * submenu's own text is never compared.
	 */
	public static void setPopupItemEnabledByText(JPopupMenu menu, boolean enable, String text)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
		{
			for (int i=0;i<me.length;i++)
				if (me[i] instanceof JMenuItem)
				{
					if (me[i] instanceof JMenu)
						setMenuItemEnabledByText((JMenu) me[i], enable, text);
					else if (((JMenuItem)me[i]).getText().equals(text))
						((JMenuItem)me[i]).setEnabled(enable);
				}
		}
	}

	/**
	 * Items that are CommandItem instances are enabled and every other direct child is disabled,
	 * in one pass.
	 */
	public static void enableOnlyDataAreaItems(JMenu jm)
	{
		MenuElement[] me = jm.getSubElements();
		if (me != null)
			if (me[0] instanceof JPopupMenu)
			{
				MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
				for (int i=0;i<sub.length;i++)
					if (sub[i] instanceof CommandItem)
						((JMenuItem)sub[i]).setEnabled(true);
					else
						((JMenuItem)sub[i]).setEnabled(false);
			}
	}

	// Shows the popup, moving it left or up when it would run off the screen
	public static void showPopupWithinScreen(Component context, JPopupMenu menu,
		int x, int y)
	{
		// Before a popup is first shown its size is zero, so the preferred size stands in.
		Dimension d = menu.getSize();
		if (d.width == 0)
			d = menu.getPreferredSize();

		// The popup's bottom-right corner is converted to screen coordinates to test for overflow;
		// x and y stay in the context's coordinates.
		final Point point = new Point(x + d.width, y + d.height);

		SwingUtilities.convertPointToScreen(point, context);

		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int yPos = 0;
		int xPos = 0;

		// Example with the context at screen origin: y 900, height 200, screen height 1080, corner
		// 1100 exceeds 1055, so the popup opens upward at y 700. The width test uses no margin: x
		// 1800, width 200, screen 1920 gives x 1600.
		if (point.y > screenSize.height - 25)
			yPos = y - d.height;
		if (point.x > screenSize.width)
			xPos = x - d.width;

		menu.show(context, (xPos == 0) ? x : xPos, (yPos == 0) ? y : yPos);
	}

	/**
	 * Only direct children of the popup are compared, by exact text; the first match returns true.
	 */
	public static boolean hasMenuItemWithText(JMenu menu, String text)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
			if (me[0] instanceof JPopupMenu)
			{
				MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
				for (int i=0;i<sub.length;i++)
					if (((JMenuItem)sub[i]).getText().equals(text))
						return true;
			}
		return false;
	}

	/**
	 * Only direct children of the popup that implement ItemTag change; others, including submenus,
	 * are left as they are.
	 */
	public static void setRecordItemsEnabled(JPopupMenu popupMenu, boolean enable)
	{
		MenuElement[] me = popupMenu.getSubElements();
		for (int i=0;i<me.length;i++)
			if ( me[i] instanceof ItemTag )
				((JMenuItem) me[i]).setEnabled(enable);
	}

	/**
	 * Only UndoRedoMenuItem children change.
	 */
	public static void setFilterItemsEnabled(JPopupMenu popupMenu, boolean enable)
	{
		MenuElement[] me = popupMenu.getSubElements();
		for (int i=0;i<me.length;i++)
			if ( me[i] instanceof UndoRedoMenuItem)
				((JMenuItem) me[i]).setEnabled(enable);
	}

	/**
	 * Swing returns the label when no command was set, so items without an explicit command match
	 * by their text.
	 */
	public static void setItemEnabledByCommand(JPopupMenu menu, String command, boolean enable)
	{
		if (menu != null)
		{
			MenuElement[] me = menu.getSubElements();
			if (me != null)
				for (int i=0;i<me.length;i++)
					if (me[i] instanceof JMenuItem)
						if (((JMenuItem) me[i]).getActionCommand().equals(command))
							((JMenuItem) me[i]).setEnabled(enable);
		}
	}

	/**
	 * The sub element array is taken before the loop, so removing an item does not shift the
	 * indexes still to visit; every match is removed.
	 */
	public static void removeItemByCommand(JPopupMenu menu, String command)
	{
		if (menu != null)
		{
			MenuElement[] me = menu.getSubElements();
			if (me != null)
				for (int i=0;i<me.length;i++)
					if (me[i] instanceof JMenuItem)
						if (((JMenuItem) me[i]).getActionCommand().equals(command))
							menu.remove((JMenuItem) me[i]);
		}
	}

	/**
	 * Only direct children that are ObjectReferencePanel instances receive orn.
	 */
	public static void bindObjectReferenceToItems(JMenu menu, ObjectReferenceNew orn)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
			if (me[0] instanceof JPopupMenu)
			{
				MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
				for (int i=0;i<sub.length;i++)
					if ( (JMenuItem) sub[i] instanceof ObjectReferencePanel)
						((ObjectReferencePanel)sub[i]).setObjectReference(orn);
			}
	}

	/**
	 * Hands orn to the EnableToggleMenuItem children, such as the one added by
	 * createObjectMenuWithSettings.
	 */
	public static void bindSjItemsToReference(JMenu menu, ObjectReferenceNew orn)
	{
		MenuElement[] me = menu.getSubElements();
		if (me != null)
			if (me[0] instanceof JPopupMenu)
			{
				MenuElement[] sub = ((JPopupMenu) me[0]).getSubElements();
				for (int i=0;i<sub.length;i++)
					if ( (JMenuItem) sub[i] instanceof EnableToggleMenuItem)
						((EnableToggleMenuItem)sub[i]).setReference(orn);
			}
	}

	/**
	 * Removes every item whose Action is a RecentFileAction and returns where the first one was,
	 * or -1. Example: Open, separator, recentA, recentB, Exit removes both recent items and
	 * returns 2, the place to insert new ones.
	 */
	public static int removeFilterItems(JMenu menu)
	{
		int index = -1;
		Component[] comp = menu.getMenuComponents();
		if (comp != null)
			for (int i = 0; i < comp.length; i++)
				if (comp[i] instanceof JMenuItem)
				{
					Action action = ((JMenuItem) comp[i]).getAction();
					if (action instanceof RecentFileAction)
					{
						if (index == -1)
							index = i;
						menu.remove((JMenuItem) comp[i]);
					}
				}

		return index;
	}

	/**
	 * Items are compared by identity, and separators count toward the index; returns -1 for a null
	 * or absent item.
	 */
	public static int indexOfMenuItem(JMenu menu, JMenuItem item)
	{
		int logicalIndex = -1;
		if (item != null)
		{
			Component[] comp = menu.getMenuComponents();
			if (comp != null)
				for (int i = 0; i < comp.length; i++)
				{
					if ((comp[i] instanceof JMenuItem) && (item == (JMenuItem) comp[i]))
					{
						logicalIndex = i;
						break;
					}
				}
		}
		return logicalIndex;
	}

	/**
	 * The text serves as label, command and tool tip alike.
	 */
	public static DropDownButton createToolButton(String text, ImageIcon icon,
		char mnemonic, ActionListener listener)
	{
		DropDownButton button = new DropDownButton(mnemonic);
		button.addItem(icon, text, text);
		button.addButtonListener(listener);
		button.setToolTipText(text);
		return button;
	}

	/**
	 * The small icon is cast to ImageIcon, and the action name becomes label, command and tool
	 * tip; the action itself is the listener.
	 */
	public static DropDownButton createActionToolButton(BaseSurveyorAction action, char mnemonic)
	{
		DropDownButton button = new DropDownButton(mnemonic);
		button.addItem((ImageIcon) action.getSmallIcon(), action.getActionName(), action.getActionName());
		button.addButtonListener(action);
		button.setToolTipText(action.getActionName());
		return button;
	}

	/**
	 * Adds Print first and Print Preview second, with the same commands as the print menu items.
	 */
	public static DropDownButton createPrintToolButton(ActionListener listener)
	{
		DropDownButton printButton = createToolButton(
			"Print", Main.resources.printIcon, 'P', listener);
		printButton.addItem(Main.resources.printPreviewIcon, "Print Preview", "Print Preview");
		return printButton;
	}

	public static DropDownButton createUpToolButton(ActionListener listener)
	{
		return createToolButton("Up", Main.resources.upIcon, 'U', listener);
	}

	// The names below are the forms that the callers use for the menus and items above.



	public static JMenu createObjectMenu(ContextProvider cp, Main settings, String name,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		// Same parameters and order as createFullObjectMenu.
		return createFullObjectMenu(cp, settings, name, canDelete, canSubmit, asDynamicSubmenu, mnemonic);
	}




	public static JMenu createFileObjectMenu(ContextProvider cp, Main settings, String name,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		// This and the next method both forward to createDataObjectMenu; they differ only in name.
		return createDataObjectMenu(cp, settings, name, canDelete, canSubmit, asDynamicSubmenu, mnemonic);
	}

	public static JMenu createDynamicSubMenu(ContextProvider cp, Main settings, String name,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		return createDataObjectMenu(cp, settings, name, canDelete, canSubmit, asDynamicSubmenu, mnemonic);
	}




	public static JMenu createDynamicSubMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean copyName, char mnemonic)
	{
		// This overload has two booleans where the one above has three, which picks
		// createObjectOnlyMenu.
		return createObjectOnlyMenu(cp, settings, name, asDynamicSubMenu, copyName, mnemonic);
	}



	public static JMenu createObjectMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean flag, char mnemonic)
	{
		// flag reaches createDataAreaMenu as canDelete.
		return createDataAreaMenu(cp, settings, name, asDynamicSubMenu, flag, mnemonic);
	}

	public static JMenu createJournalMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean flag, char mnemonic)
	{
		// flag reaches createJournalObjectMenu as copyName.
		return createJournalObjectMenu(cp, settings, name, asDynamicSubMenu, flag, mnemonic);
	}

	public static JMenu createObjectMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean flag, char mnemonic, ObjectReferenceNew reference)
	{
		// Overloads of this name are chosen by the reference type: ObjectReferenceNew leads here,
		// FileObjectReference to createFileObjectRefMenu.
		return createObjectReferenceMenu(cp, settings, name, asDynamicSubMenu, flag, mnemonic, reference);
	}



	public static JMenu createFileObjectMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean flag, char mnemonic, ObjectReferenceNew reference)
	{
		// The ObjectReferenceNew form of this name builds the submenu variant with three FTP
		// items.
		return createObjectReferenceSubMenu(cp, settings, name, asDynamicSubMenu, flag, mnemonic, reference);
	}

	public static JMenu createObjectMenu(ContextProvider cp, Main settings, String name,
		boolean asDynamicSubMenu, boolean flag, char mnemonic, FileObjectReference reference)
	{
		return createFileObjectRefMenu(cp, settings, name, asDynamicSubMenu, flag, mnemonic, reference);
	}

	public static JMenu createObjectMenu(ActionListener listener, Main settings, String name, boolean asDynamicSubMenu, char mnemonic,
		ContextProvider cp)
	{
		// The listener-first overload leads to the fixed file menu of createSimpleListenerMenu.
		return createSimpleListenerMenu(listener, settings, name, asDynamicSubMenu, mnemonic, cp);
	}









	public static JMenu createPopupMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, boolean hasBSProperties,
		boolean canDelete, char mnemonic, ContextProvider cp, ActionListener listenerFilter,
		ShellContext context)
	{
		// Full forwarding to the eleven-argument createListenerMenu, context included.
		return createListenerMenu(listener, settings, resourceName, separate, asDynamicSubmenu, hasBSProperties,
			canDelete, mnemonic, cp, listenerFilter, context);
	}

	public static DynamicSubMenu createPopupMenu(ActionListener listener, Main settings, String resourceName, ActionListener cfgListener)
	{
		// The four-argument form returns the spooled-file search menu.
		return createSearchMenu(listener, settings, resourceName, cfgListener);
	}

	public static JMenu createPopupMenu(ActionListener listener)
	{
		// The one-argument form returns the unlabelled copy cell menu.
		return createCopyCellMenu(listener);
	}

	public static JMenu createContextMenu(ObjectSearchFilterPanel listener, boolean separate)
	{
		// The panel type picks the overload: ObjectSearchFilterPanel leads to the object filter
		// menu.
		return createObjectFilterMenu(listener, separate);
	}

	public static JMenu createContextMenu(SQLSearchFilterListPanel listener, boolean separate)
	{
		// SQLSearchFilterListPanel leads to the SQL search filter menu.
		return createSqlSearchFilterMenu(listener, separate);
	}





	public static JMenuItem createPrintItem(ActionListener listener)
	{
		// These four print aliases all use the '@' defaults, P for print and v for preview.
		return createDefaultPrintItem(listener);
	}

	public static JMenuItem createPrintMenuItem(ActionListener listener)
	{
		return createDefaultPrintItem(listener);
	}

	public static JMenuItem createPrintPreviewItem(ActionListener listener)
	{
		return createDefaultPrintPreviewItem(listener);
	}

	public static JMenuItem createPrintPreviewMenuItem(ActionListener listener)
	{
		return createDefaultPrintPreviewItem(listener);
	}





	public static JMenuItem createPrintMenuItem(ActionListener listener, char mnemonic)
	{
		// Passes the caller's mnemonic, so '#' and '@' still apply.
		return createPrintItem(listener, mnemonic);
	}


	public static JMenuItem createPrintPreviewMenuItem(ActionListener listener, char mnemonic)
	{
		return createPrintPreviewItem(listener, mnemonic);
	}

	public static JMenuItem createExportItem(ActionListener listener, char mnemonic)
	{
		return createPrintPreviewItem(listener, mnemonic);
	}






	/**
	 * "Refresh" loads the tab again.
	 */
	public static JMenuItem createRefreshItem(ContextProvider cp)
	{
		// Each call makes its own MenuRefreshListener on cp; the three refresh builders give
		// identical results.
		JMenuItem m = new JMenuItem("Refresh");
		m.setActionCommand("Refresh");
		m.addActionListener(new MenuRefreshListener(cp));
		return m;
	}

	/**
	 * "Refresh" loads the tab again.
	 */
	public static JMenuItem createRefreshMenuItem(ContextProvider cp)
	{
		JMenuItem m = new JMenuItem("Refresh");
		m.setActionCommand("Refresh");
		m.addActionListener(new MenuRefreshListener(cp));
		return m;
	}

	/**
	 * "Refresh" loads the tab again.
	 */
	public static JMenuItem createReloadItem(ContextProvider cp)
	{
		JMenuItem m = new JMenuItem("Refresh");
		m.setActionCommand("Refresh");
		m.addActionListener(new MenuRefreshListener(cp));
		return m;
	}




	/**
	 * The spec tool bar of createToolBar in a panel of its own.
	 */
	public static JPanel createButtonPanel(Main settings, ActionListener listener)
	{
		// BorderLayout.CENTER lets the tool bar take the panel's full width.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createToolBar(settings, listener), BorderLayout.CENTER);
		return panel;
	}




	public static JMenu createLibraryMenu(ContextProvider cp, Main settings, String name,
		boolean canDelete, boolean canSubmit, boolean asDynamicSubmenu, char mnemonic)
	{
		// Forwards to the compact menu with the "*LIB" custom commands.
		return createCompactObjectMenu(cp, settings, name, canDelete, canSubmit, asDynamicSubmenu, mnemonic);
	}

	public static DynamicSubMenu createLibraryMenu(ContextProvider cp, Main settings, String name)
	{
		// The three-argument form returns the connection menu.
		return createConnectionMenu(cp, settings, name);
	}





	public static JMenu createSystemMenu(Main settings, String resourceName, ContextProvider cp, boolean canDelete)
	{
		// Returns the create menu, with the library entry depending on canDelete.
		return createCreateMenu(settings, resourceName, cp, canDelete);
	}




	public static JMenuItem createExportMenuItem(ContextProvider cp, char mnemonic, String name, Main settings, String resourceName)
	{
		// Forwards to createExportNamedItem; note the reordered parameters, name before settings.
		return createExportNamedItem(cp, mnemonic, name, settings, resourceName);
	}
















	public static JMenuItem createPropertiesItem(ContextProvider cp)
	{
		return createObjectPropertiesItem(cp);
	}

	public static JMenu createSubMenuWithSeparator(ContextProvider cp, char c, Main settings, String name)
	{
		// settings and name are ignored; only cp and c reach the group menu.
		return createSubMenuWithSeparator(cp, c);
	}

	public static JMenu createIfsMenu(ActionListener listener, Main settings, String resourceName,
		boolean separate, boolean asDynamicSubmenu, boolean hasBSProperties,
		boolean canDelete, char mnemonic, ContextProvider cp)
	{
		// Forwards with a null listenerFilter and context, so a plain JMenu or DynamicSubMenu is
		// built.
		return createListenerMenu(listener, settings, resourceName, separate, asDynamicSubmenu, hasBSProperties,
			canDelete, mnemonic, cp);
	}

	public static JMenuItem createExportMenuItem(ActionListener listener)
	{
		return createExportTableItem(listener);
	}

	public static void setRecordItemsEnabled(JMenu menu, boolean enable)
	{
		// The menu's popup is passed on, so only its direct ItemTag children change.
		setRecordItemsEnabled(menu.getPopupMenu(), enable);
	}


}
