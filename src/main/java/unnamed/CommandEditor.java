/*
 * Swing panel for editing non-interactive commands for an AS400 system, running them or prompting
 * them, with a command log beneath the editor and command scripts kept as workstation files. Run
 * splits the editor text, or the selection, into commands with SqlTypeUtil.parseScript and hands
 * them to RunCommandsTask, which calls runCommandLine for each one. runCommandLine executes the
 * command through the main connection manager, and logMessages writes the returned messages to the
 * log pane. Prompt finds the statement at the caret and passes it to CommandPromptTask, which
 * replaces the selection with the prompted command. Unsaved state is this panel's modified flag
 * ORed with the text area's own flag, and New, Open and closing ask to save first.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorExitListener;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Acts as the listener for its own buttons and menu items, for mouse events on both text areas,
 * for application exit and for recent-file picks.
 */
public class CommandEditor extends BasePanel
	implements SurveyorExitListener, IdentifiedWindow, ActionListener, MouseListener, RecentFileListener
{
/**
 * The main application object
 */
Main main;
/**
 * The tool bar combo
 */
EditableComboBox systemCombo = null;

JMenu editMenu = null;
JMenu customMenu = null;
JMenu logMenu = null;
/**
 * Also holds the recent-file list, which loadFile and saveScriptAs add entries to.
 */
RecentFilesMenu fileMenu;

JMenuItem promptMenuItem = null;

JButton runButton, toolButton, clearLogButton, promptButton;

protected EditorStatusBar statusBar = null;

/**
 * the edit area in which we specify the command
 */
UndoTextArea commandArea;

LogPanel logPane;

/**
 * Editor-level dirty flag, ORed with the text area's own flag in hasUnsavedChanges.
 */
protected boolean modified = false;

/**
 * File behind the editor; null means untitled, so saveScript asks for a name first and the
 * choosers open in the default script directory.
 */
protected File currentFile = null;
/**
 * Supplies the search menu used as the third menu; its status messages go to the status bar label.
 */
protected FindReplacePanel customCommandBuilder = null;

private ExtensionFileFilter scriptFileFilter = null;
protected TextContextMenu logPopupMenu = null;
/**
 * Set once the application starts exiting, so a close prompted during exit cannot be cancelled.
 */
private boolean exiting = false;

//CONSTANTS
private static final String[] actionNames = {
	"New", "Open", "Save", "Run"
};
/**
 * Parallel to actionNames: entry i is the icon for toolbar action i, so both arrays must keep the
 * same length and order.
 */
private static final String[] iconNames = {
	"newfile.gif", "open.gif", "save.gif", "execute.gif"
};

/**
 * Untitled editor with an empty command area.
 */
public CommandEditor(Main main)
{
	this(main, null, null);
}

public CommandEditor(Main main, File cmdFile)
{
	this(main, cmdFile, null);
}

public CommandEditor(Main main, String systemName)
{
	this(main, null, systemName);
}

/**
 * A command file takes precedence over systemName; only when no file is given is systemName placed
 * in the command area as its text.
 */
public CommandEditor(Main main, File cmdFile, String systemName)
{
	super(new BorderLayout(0, 5));
	this.main = main;
	setSize(600, 500);
	setName("Command Editor");
	scriptFileFilter = DB.CMD.createFileFilter();
	// The status bar must exist before createCenterPane, which wires its status label into the
	// search panel.
	statusBar = new EditorStatusBar();
	statusBar.setStatus("Ready. ");

	// The center pane is built first because it creates commandArea and the find panel, and both
	// the menu bar and the south panel read them.
	add(createCenterPane(), BorderLayout.CENTER);
	add(createToolBarPanel(), BorderLayout.NORTH);
	add(createSouthPanel(), BorderLayout.SOUTH);
	commandArea.setCaretPosition(0);

	if (cmdFile != null)
	{
		try
		{
			// A failed load is reported, but the editor still opens, empty.
			loadFile(cmdFile);
		}
		catch (IOException ioe)
		{
			MessageDialogs.showException(this, ioe);
		}
	}
	else if (systemName != null)
		commandArea.setText(systemName);

	// Registering here lets surveyorExiting switch the save prompt to Yes/No; canClose removes the
	// registration again.
	main.addExitListener(this);
}

/**
 * Builds a vertical split with the editor on top and the log below, and creates commandArea,
 * customCommandBuilder, logPane and logPopupMenu, which later builders depend on.
 */
private JSplitPane createCenterPane()
{
	//build the custom command pane
	JPanel top = new JPanel();
	top.setLayout(new BorderLayout(0, 3));
	commandArea = new UndoTextArea();
	commandArea.setMargin(new Insets(5, 5, 5, 5));
	commandArea.setLineWrap(true);
	commandArea.setWrapStyleWord(true);
	commandArea.setTabSize(4);
	// Lets mousePressed point the shared edit popup at the editor.
	commandArea.addMouseListener(this);
	customCommandBuilder = new FindReplacePanel(commandArea);
	customCommandBuilder.setStatusLabel(statusBar.getStatusLabel());
	top.add(new JLabel("Enter non-interactive command(s)"), BorderLayout.NORTH);
	top.add(new JScrollPane(commandArea), BorderLayout.CENTER);

	JPanel bottom = new JPanel();
	bottom.setLayout(new BorderLayout(0, 3));
	bottom.add(new JLabel("Command Log"), BorderLayout.NORTH);
	logPane = new LogPanel(LogPanel.commandLogPath());
	// Lets mousePressed retarget the edit popup to the log, and lets mouseReleased show the log
	// popup.
	logPane.getLogPane().addMouseListener(this);
	logPopupMenu = new TextContextMenu(logPane.getLogPane(),
			new JMenuItem[] { TextContextMenu.createCopyToEditorItem(this) });
	bottom.add(logPane, BorderLayout.CENTER);

	JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
			top, bottom);
	// The divider starts 240 pixels down; the 0.5 resize weight then splits any extra height
	// evenly between editor and log.
	split.setDividerLocation(240);
	split.setDividerSize(10);
	split.setOneTouchExpandable(true);
	split.setResizeWeight(0.5);
	return split;
}

protected JPanel createToolBarPanel()
{
	JPanel pane = new JPanel();
	pane.setLayout(new BorderLayout());
	pane.add(createMenuBar(), BorderLayout.NORTH);
	pane.add(createToolBar(), BorderLayout.CENTER);

	return pane;
}

private JPanel createButtonPanel()
{
	//build the button Panel
	JPanel bottom = new JPanel(new EqualWidthRowLayout(5));
	//run button
	runButton = new JButton("Run", Main.resources.loadIcon("execute.gif"));
	// Must match the "Run" branch of actionPerformed; the Prompt and Clear Log buttons keep their
	// label text as the action command, which is what actionPerformed tests.
	runButton.setActionCommand("Run");
	runButton.setMnemonic('R');
	runButton.addActionListener(this);

	promptButton = new JButton("Prompt");
	promptButton.setMnemonic('P');
	promptButton.addActionListener(this);

	clearLogButton = new JButton("Clear Log");
	clearLogButton.setMnemonic('l');
	clearLogButton.addActionListener(this);

	toolButton = ButtonFactory.createCloseButton(this);
	bottom.add(runButton);
	bottom.add(promptButton);
	bottom.add(clearLogButton);
	bottom.add(toolButton);
	return bottom;
}

private JPanel createSouthPanel()
{
	JPanel south = new JPanel(new BorderLayout(0, 10));
	// The editor reports its caret position to the status bar's cursor label.
	commandArea.setStatusLabel(statusBar.getCursorLabel());
	south.add(createButtonPanel(), BorderLayout.CENTER);
	south.add(statusBar, BorderLayout.SOUTH);
	return south;
}

/**
 * Builds HTML status text and cuts the command to its first 200 characters: a 250-character
 * command shows characters 0..199 followed by "...", while one of exactly 200 characters is shown
 * whole with a trailing space.
 */
public String buildRunningMessage(String text)
{
	int max = 200;
	String pref = "<b>Running command - </b>";
	String value;
	if (text.length() > max)
		value = "<html>" + pref + text.substring(0, max) + "...</html>";
	else
		value = "<html>" + pref + text + " </html>";
	return value;
}

/**
 * Creates and returns the ToolBar
 */
protected JToolBar createToolBar()
{
	JToolBar toolBar = new JToolBar();
	toolBar.setFloatable(false);
	toolBar.setBorderPainted(true);
	//add the system list
	systemCombo = main.createSystemCombo(true, true, false);
	systemCombo.addActionListener(this);
	// Capping the maximum size at the preferred size stops the toolbar's box layout from
	// stretching the combo across the bar.
	systemCombo.setMaximumSize(systemCombo.getPreferredSize());
	toolBar.add(systemCombo);
	//add the buttons
	for (int i = 0; i < actionNames.length; i++)
	{
		// One single-item drop-down button per action; it carries the action name from
		// actionNames, the same strings actionPerformed dispatches on, so toolbar and File menu
		// reach the same branches.
		DropDownButton b = new DropDownButton(' ');
		b.addItem(Main.resources.loadIcon(iconNames[i]), actionNames[i],
				actionNames[i]);
		b.setToolTipText(actionNames[i]);
		b.addButtonListener(this);
		toolBar.add(b);
		// Fixing minimum and maximum to the preferred size keeps each button compact.
		b.setMinimumSize(b.getPreferredSize());
		b.setMaximumSize(b.getPreferredSize());
		toolBar.add(Box.createRigidArea(new Dimension(2, 2)));
	} //end for

	return toolBar;
}

protected JMenuBar createMenuBar()
{
	JMenuBar menuBar = new JMenuBar();
	// F4 reaches the same "Prompt" branch as the Prompt button.
	promptMenuItem = new JMenuItem("Prompt");
	promptMenuItem.setMnemonic('P');
	promptMenuItem.setAccelerator(KeyStroke.getKeyStroke("F4"));
	promptMenuItem.addActionListener(this);
	// Built from the same popup object that mousePressed retargets between editor and log, with
	// Prompt added as an extra item.
	editMenu = commandArea.getPopupMenu().buildFullEditMenu(true,
			new JMenuItem[] { promptMenuItem }, null, this, commandArea);
	fileMenu = createFileMenu();
	customMenu = createCustomMenu();
	logMenu = createLogMenu();
	menuBar.add(fileMenu);
	menuBar.add(editMenu);
	menuBar.add(customMenu);
	menuBar.add(logMenu);
	return menuBar;
}

/**
 * The four arrays below are parallel and indexed together, so an item added to one must be added
 * to all of them.
 */
protected RecentFilesMenu createFileMenu()
{
	final String names[] = {
		"New",
		"Open",
		"Save",
		"Save As",
		"Run",
		"Job",
		"Exit"
	};

	final char mnemos[] = {
		'N',
		'O',
		'S',
		'A',
		'R',
		'J',
		'X',
	};

	final String imgs[] = {
		"newfile.gif", "open.gif",
				"save.gif", "blank.gif", "execute.gif", "blank.gif", "blank.gif",
	};

	// Null entries leave Save As and Exit without a shortcut; F5 triggers Run.
	final KeyStroke accs[] = {
		KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK, false),
		KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false),
		KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, false),
		null,
		KeyStroke.getKeyStroke("F5"),
		KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_MASK, false),
		null
	};

	RecentFilesMenu menu = new RecentFilesMenu("File", this);
	menu.setMnemonic('F');
	for (int i = 0; i < names.length; i++)
	{
		JMenuItem mi = new JMenuItem(names[i]);
		if (imgs[i] != null)
			mi.setIcon(Main.resources.loadIcon(imgs[i]));
		if (mnemos[i] != ' ')
			mi.setMnemonic(mnemos[i]);
		if (accs[i] != null)
			mi.setAccelerator(accs[i]);
		mi.addActionListener(this);
		menu.add(mi);
		// Separators follow Open (index 1) and Run (index 4), which groups the file, run and exit
		// items.
		if (i == 1 || i == 4)
			menu.add(new JSeparator(SwingConstants.HORIZONTAL));
		if ("Job".equals(names[i]))
			menu.updateMenuItem(mi);
	}
	return menu;
}

/**
 * Its single "Clear" item is handled by actionPerformed in the same branch as the Clear Log
 * button.
 */
protected JMenu createLogMenu()
{
	final String names[] = {
		"Clear"
	};
	final char mnemos[] = {
		'C'
	};
	final KeyStroke accs[] = {
		null
	};
	JMenu menu = new JMenu("Log");
	menu.setMnemonic('L');
	for (int i = 0; i < names.length; i++)
	{
		JMenuItem mi = new JMenuItem(names[i]);
		if (mnemos[i] != ' ')
			mi.setMnemonic(mnemos[i]);
		if (accs[i] != null)
			mi.setAccelerator(accs[i]);
		mi.addActionListener(this);
		menu.add(mi);
	}
	return menu;
}

protected JMenu createCustomMenu()
{
	return customCommandBuilder.buildSearchMenu(true, true, true, null);
}

/**
 * A null system leaves the current selection unchanged.
 */
public void setSystem(VDSystem system)
{
	if (system != null)
		systemCombo.setSelectedItem(system);
}

public VDSystem getSelectedSystem()
{
	return (VDSystem) systemCombo.getSelectedItem();
}

//START Check if changes have been made.
public boolean hasUnsavedChanges()
{
	// True when either this panel's flag or the text area's own edit flag is set.
	return modified || commandArea.isModified();
}

public void setModified(boolean aflag)
{
	modified = aflag;
}
//END

final void runCommandLine(String cmd)
{
	// Trimmed so that leading or trailing blanks in the script reach neither the system nor the
	// log title.
	cmd = cmd.trim();
	statusBar.setStatus(buildRunningMessage(cmd));
	// Executes on the selected system and logs each returned message under the command text; the
	// status returns to Ready only after both steps finish.
	logMessages(main.connectionManager.executeCommand(getSelectedSystem(), cmd),
			cmd);
	statusBar.setStatus("Ready. ");
}

protected void appendLog(String title, String data, int style)
{
	logPane.appendEntry(title, data, style);
}

//method that puts all messages in the log
private void logMessages(AS400Message[] list, String firstLine)
{
	try
	{
		// Becomes true once any message is logged; an empty list instead logs a single entry with
		// empty text in style 4.
		boolean wroteSuccessMsg = false;
		// Messages are logged from last to first.
		for (int i = list.length - 1; i >= 0; i--)
		{
			String message = list[i].getText() + "\n";
			int sev = list[i].getSeverity();
			int style = 1;
			// Severity 20 and above gets style 2 and lower severities get style 1; for example,
			// severity 30 gives style 2 and severity 10 gives style 1.
			if (sev > 19)
				style = 2;
			appendLog(firstLine, message, style);
			wroteSuccessMsg = true;
		}
		if (!wroteSuccessMsg)
			appendLog(firstLine, "", 4);
	}
	catch (Exception e)
	{
		// Any failure, including a null list raising NullPointerException at list.length, is only
		// printed, and the log may be left partly written.
		System.err.println(e);
	}
}

//method used to start new script
protected void newScript() throws IOException
{
	// askSaveChanges returns 0 for Yes, which saves first, and 2 for Cancel, which aborts; No, or
	// closing the dialog (-1), discards the changes.
	if (hasUnsavedChanges())
	{
		int save = askSaveChanges();
		if (save == 0)
			saveScript();
		else if (save == 2)
			return;
	}
	commandArea.setText("");
	// Both flags are cleared so that hasUnsavedChanges is false for the empty text.
	setModified(false);
	commandArea.setModified(false);
	setName("Command Editor - [Untitled." + DB.CMD.getExtension() + "]");
	// A null file makes the next save ask for a name.
	currentFile = null;
}

//method used to open existing script
protected void openScript() throws IOException
{
	if (hasUnsavedChanges())
	{
		int save = askSaveChanges();
		if (save == 0)
			saveScript();
		else if (save == 2)
			return;
	}

	JFileChooser chooser = new JFileChooser();
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	chooser.setFileFilter(scriptFileFilter);
	chooser.setDialogTitle("Open Command Script");

	// The chooser starts in the current file's folder, or in the SQL editor's default script
	// directory when the editor is untitled.
	if (currentFile != null)
		chooser.setCurrentDirectory(currentFile.getParentFile());
	else
	{
		chooser.setCurrentDirectory(new File(Main.prefs.getSQLEditorDefaultScriptDirectory()));
	}

	if (chooser.showOpenDialog(this) ==
			JFileChooser.CANCEL_OPTION)
		return;

	loadFile(chooser.getSelectedFile());
}

private void loadFile(File file) throws IOException
{
	// Files over 262144 bytes (256 KB) are rejected; a file of exactly 262144 bytes is still read.
	if (!file.exists() && !file.isFile())
		throw new IOException("File \"" + file.getAbsolutePath() +
				"\"\nnot found. ");
	else if (file.length() > 262144L)
		throw new IOException("The File is too large to open. " +
				"Only files less than or equal to 256KB are allowed. ");

	// The finally block adds the file to the recent list even when the read fails, but the file
	// becomes current only once it has been read.
	BufferedReader in = null;
	try
	{
		in = new BufferedReader(new FileReader(file));
		// read replaces the text area's document, so the document listener has to be reattached
		// before the modified flag is cleared.
		commandArea.read(in, "Command Script File");
		currentFile = file;
		setName("Command Editor - [" + currentFile + "]");
		commandArea.reattachDocumentListener();
		setModified(false);
	}
	finally
	{
		if (in != null)
		{
			in.close();
			in = null;
		}
		fileMenu.addFile(RecentWorkstationFile.fromFile(file));
	}
}

//method that saves the script
protected void saveScript() throws IOException
{
	BufferedWriter out = null;
	// With no current file, saveScriptAs picks one; if it is cancelled, nothing is written.
	if (currentFile == null && !saveScriptAs())
		return;
	try
	{
		// FileWriter overwrites the whole file with the editor text.
		out = new BufferedWriter(new FileWriter(currentFile));
		commandArea.write(out);
		setModified(false);
		commandArea.setModified(false);
		setName("Command Editor - [" + currentFile + "]");
	}
	finally
	{
		// Closing in finally releases the file even when the write fails; the exception still
		// propagates to the caller.
		if (out != null)
		{
			out.close();
			out = null;
		}
	}
}

//method used to save script as
protected boolean saveScriptAs()
{
	// Only chooses the target: it sets currentFile and records it in the recent list but writes
	// nothing, so callers follow it with saveScript.
	boolean busy = false;
	// The busy state is lifted while the chooser is open and put back once the chooser closes.
	if (Main.isBusy())
	{
		busy = true;
		setBusyState(false);
	}
	String filePath;
	JFileChooser chooser = new JFileChooser();
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	chooser.setFileFilter(scriptFileFilter);
	chooser.setDialogTitle("Save As");
	if (currentFile != null)
		chooser.setCurrentDirectory(currentFile.getParentFile());
	else
	{
		chooser.setCurrentDirectory(new File(Main.prefs.getSQLEditorDefaultScriptDirectory()));
	}
	if (chooser.showSaveDialog(this) ==
			JFileChooser.CANCEL_OPTION)
	{
		if (busy)
			setBusyState(true);
		return false;
	}
	filePath = chooser.getSelectedFile().getAbsolutePath();
	//apply the script extension when the script filter is selected
	if (chooser.getFileFilter() instanceof ExtensionFileFilter)
		filePath = DB.CMD.withExtension(filePath);
	currentFile = new File(filePath);
	if (busy)
		setBusyState(true);
	// The chosen file enters the recent list before it has been written.
	fileMenu.addFile(RecentWorkstationFile.fromFile(currentFile));
	return true;
}

//method used when canceling or closing the editor
@Override
public boolean canClose()
{
	Main.dataGroups.clear();
	// Returns false only when the user picks Cancel; if the save fails, the error is shown and
	// closing still goes ahead.
	if (hasUnsavedChanges())
	{
		int save = askSaveChanges();
		if (save == 0)
		{
			try
			{
				saveScript();
			}
			catch (IOException ioe)
			{
				MessageDialogs.showException(this, ioe);
			}
		}
		else if (save == 2)
			return false;
	}
	// clearLogEntries saves the log, and the exit listener is removed, only once closing is
	// certain.
	clearLogEntries();
	main.removeExitListener(this);
	return true;
}

private int askSaveChanges()
{
	// JOptionPane codes: Yes is 0, No is 1, Cancel is 2 and a closed dialog is -1; callers test
	// only 0 and 2.
	int option = JOptionPane.YES_NO_CANCEL_OPTION;
	//no Cancel option while the application is exiting
	if (exiting)
		option = JOptionPane.YES_NO_OPTION;
	return JOptionPane.showConfirmDialog(this,
			"Do you want to save the changes?",
			"Command Editor - Confirm", option, JOptionPane.QUESTION_MESSAGE);
}

@Override
public void surveyorExiting(AppEvent e)
{
	exiting = true;
}

protected void clearLog()
{
	logPane.clearLog();
}

protected void clearLogEntries()
{
	logPane.saveLog();
}

private void openPrompter(String query, boolean selection, int position)
{
	// Prompting runs as a CommandPromptTask; selection tells it to put the caret back at position
	// afterwards.
	new CommandPromptTask(this, query, selection, position).startThread();
}

public void copyToEditor()
{
	// Inserts the log's selected text at the caret, wrapped in newlines so that it sits on its own
	// lines; with no selection nothing happens.
	String text = logPane.getLogPane().getSelectedText();
	if (text != null && text.length() > 0)
	{
		commandArea.insert("\n" + text + "\n",
				commandArea.getCaretPosition());
		commandArea.requestFocus();
	}
}

//closes the window holding this editor
public void showAbout()
{
	SurveyorUtilities.disposeWindow(this);
}

@Override
public void actionPerformed(ActionEvent e)
{
	String cmd = e.getActionCommand();
	if (cmd.equals("Run"))
	{
		// The emptiness check uses the whole text; when text is selected, only the selection runs.
		String command = commandArea.getText();
		if (command == null || command.trim().length() == 0)
			return;
		if (commandArea.getSelectedText() != null)
			command = commandArea.getSelectedText();
		// parseScript splits the text into the commands that RunCommandsTask passes, one by one,
		// to runCommandLine.
		KeyValueList commands =
				SqlTypeUtil.parseScript(command.trim(),
						true);
		if (commands == null || commands.size() == 0)
		{
			MessageDialogs.showError(this, "No commands selected. ");
			return;
		}
		new RunCommandsTask(this, commands).startThread();
	}
	else if (cmd.equals("Close") || cmd.equals("Exit"))
	{
		showAbout();
	}
	else if (cmd.equals("Clear Log") || cmd.equals("Clear"))
	{
		clearLog();
	}
	else if (cmd.equals("New"))
	{
		try
		{
			newScript();
		}
		catch (IOException ioe)
		{
			MessageDialogs.showException(this, ioe);
		}
	}
	else if (cmd.equals("Open"))
	{
		try
		{
			openScript();
		}
		catch (IOException ioe)
		{
			MessageDialogs.showException(this, ioe);
		}
	}
	else if (cmd.equals("Save"))
	{
		try
		{
			saveScript();
			setModified(false);
		}
		catch (IOException io)
		{
			MessageDialogs.showException(this, io);
		}
	}
	else if (cmd.equals("Save As"))
	{
		try
		{
			// saveScriptAs only picks the file; saveScript then writes to it.
			if (saveScriptAs())
			{
				saveScript();
				setName("Command Editor - [" + currentFile + "]");
				setModified(false);
			}
		}
		catch (IOException io)
		{
			MessageDialogs.showException(this, io);
		}
	}
	else if (cmd.equals("Copy to Editor"))
	{
		copyToEditor();
	}
	//else if the user chose 'Job' then show the command processor job in a new frame
	else if (cmd.equals("Job"))
	{
		// Connects the command service first when needed, then shows the first command job in a
		// frame of its own.
		AS400 sys = main.connectionManager.getAS400(getSelectedSystem());
		if (!sys.isConnected(AS400.COMMAND))
			main.connectionManager.connect(sys,
					main.connectionManager.getLibraryListNames(getSelectedSystem(),
							main.connectionManager.getUserName(getSelectedSystem())));
		// Only jobs[0] is shown; when there is none, a message goes to standard error.
		Job[] jobs = sys.getJobs(AS400.COMMAND);
		if (jobs.length > 0)
		{
			JobTabbedPane tabPane = new JobTabbedPane(main,
					getSelectedSystem(), "Command Processor Job", new JobPanel(main,
							getSelectedSystem(), jobs[0]));
			new SurveyorFrame(tabPane.createFrameContent(), main, this);
		}
		else
			System.err.println("Job array length = 0");
	}
	//else if the user clicked on 'Prompt' then show the command prompter
	else if (cmd.equals("Prompt"))
	{
		// Without a selection, the statement around the caret is found and selected before
		// prompting.
		if (commandArea.getSelectedText() == null)
		{
			String allText = commandArea.getText();
			allText = SurveyorUtilities.trimTrailingSpaces(allText);
			int cPos = commandArea.getCaretPosition(), start, end;
			boolean selection = true;
			// Text that is blank once trailing spaces are trimmed prompts nothing.
			if (allText != null && allText.length() > 0)
			{
				String query = null;
				// With no ';', the first parsed statement is searched for and later occurrences
				// are tried until one ends at or after the caret: a match at 0..3 with the caret
				// at 7 moves on to the next match. If no occurrence is left, nothing is prompted.
				if (allText.indexOf(';') == -1)
				{
					KeyValueList qs = SqlTypeUtil.parseStatements(allText, true);
					query = qs.getFirstValue();
					start = allText.indexOf(query);
					end = start + query.length();
					while (cPos > end && start > -1)
					{
						start = allText.indexOf(query, start + 1);
						end = start + query.length();
					}
					if (start > -1)
					{
						commandArea.select(start, end);
						commandArea.select(start, end);
						commandArea.getCaret().setSelectionVisible(true);
					}
					else
					{
						selection = false;
						query = null;
					}
				}
				else
				{
					// With semicolons, the statement runs from just after the previous ';' to the
					// next ';' at or after the caret, or to the end of the text when there is none.
					// In "A;B;C" with the caret at 3 (on the
					// second ';'), searching back from 2 finds the ';' at 1, so "B" at 2..3 is
					// selected. With no earlier ';', start becomes 0.
					end = allText.indexOf(';', cPos);
					if (end == -1)
						end = allText.length();
					if (end == cPos)
					{
						start = allText.lastIndexOf(';', cPos - 1);
						start++;
					}
					else
					{
						start = allText.lastIndexOf(';', cPos);
						start++;
					}
					commandArea.select(start, end);
					String selText = commandArea.getSelectedText();
					// An empty span, as with the caret between two adjacent ';', prompts nothing.
					if (selText == null || selText.length() == 0)
					{
						selection = false;
						query = null;
					}
					else
					{
						KeyValueList qs = SqlTypeUtil.parseStatements(selText, true);
						query = qs.getFirstValue();
						// Searching for the parsed statement from start moves start past any
						// characters, such as blanks, that come before it in the text.
						start = allText.indexOf(query, start);
						commandArea.select(start, end);
						// start then moves to later occurrences until the span from start to end
						// is no longer than the statement.
						while ((end - start) > query.length() && start > -1)
							start = allText.indexOf(query, start + 1);
						commandArea.select(start, end);
					}
				}
				// selection true makes the task put the caret back at cPos once prompting ends.
				if (query != null)
					openPrompter(query, selection, cPos);
			}
		}
		else
		{
			// A selection is prompted as it stands, minus one trailing ';', and the caret is not
			// restored afterwards.
			String text = commandArea.getSelectedText().trim();
			if (text.endsWith(";"))
				text = text.substring(0, text.length() - 1);
			openPrompter(text, false, 0);
		}
	}
}

@Override
public void onActivated()
{
	commandArea.requestFocus();
}

@Override
public void mouseReleased(MouseEvent e)
{
	if (SwingUtilities.isRightMouseButton(e) && e
			.getSource().equals(logPane.getLogPane()))
		logPopupMenu.show(logPane.getLogPane(),
				e.getX(), e.getY());
}

@Override
public void mousePressed(MouseEvent e)
{
	// Points the shared edit popup at whichever text component was pressed so its edit actions
	// apply there; a press in the editor also resets the status to Ready.
	if (e.getComponent().equals(commandArea))
	{
		statusBar.setStatus("Ready. ");
		commandArea.getPopupMenu().setTarget((JTextComponent) commandArea);
	}
	else if (e.getComponent().equals(logPane.getLogPane()))
	{
		commandArea.getPopupMenu().setTarget(logPane.getLogPane());
	}
}

@Override
public void mouseClicked(MouseEvent e)
{
}

@Override
public void mouseEntered(MouseEvent e)
{
}

@Override
public void mouseExited(MouseEvent e)
{
}

@Override
public String getWindowId()
{
	// A fixed id, so every command editor reports the same window id and key.
	return "Command Editor";
}

@Override
public String getKey()
{
	return "Command Editor";
}

@Override
public void onFileSelected(RecentFile f)
{
	try
	{
		// Only workstation files are loaded; other kinds of recent file are ignored.
		if (f instanceof RecentWorkstationFile)
			loadFile(RecentWorkstationFile.toFile(((RecentWorkstationFile) f)));
	}
	catch (IOException io)
	{
		MessageDialogs.showException(this, io);
	}
}

} //end class
