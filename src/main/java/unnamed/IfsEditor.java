/*
 * Lets a user view and edit a text file on an IBM i integrated file system (IFS) inside a Swing
 * panel. The constructor builds the menus, toolbar, text area, page buttons and status bar, then
 * starts an empty document or opens a given file. Opening goes through LoadIfsFileTask, which
 * calls loadFile to read 4096-byte blocks into a size-limited document. A file longer than
 * editorBufferSize is opened read-only, with the page controls enabled. Saving goes through
 * saveFileInBackground and SaveFileTask, which calls saveFile and may then start a new document or
 * show the open dialog. The close, open, recent-file and release paths first offer to save unsaved
 * changes.
 */
package unnamed;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSTextFileInputStream;
import com.ibm.as400.access.IFSTextFileOutputStream;
import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.ifs.IFSFileFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IfsEditor extends BasePanel implements ActionListener, RecentFileListener{
	protected UndoTextArea textArea = null;
	protected JLabel statusLabel = null;
	protected JProgressBar progressBar = null;
	protected JLabel positionLabel = null;
	protected FileHistoryMenu fileMenu;
	protected JMenu pagesMenu = null;
	JMenuItem closeFileItem = null;
	protected JToolBar toolBar = null;
	protected Main mainApp = null;
	protected IFSFile currentFile = null;
	// 1 = read only, 2 = editable
	protected int editMode = 1;
	protected IFSFileFormat fileFormat = IFSFileFormat.ASCII;
	protected FindReplacePanel menuFactory = null;
	protected JButton previousPageButton = null;
	protected JButton nextPageButton = null;
	protected JButton firstPageButton = null;
	protected JButton lastPageButton = null;
	protected IfsFileChooserDialog fileChooser = null;
	/**
	 * Reset to 0 before each load, and LoadIfsFileTask adds the loaded document's length to it
	 * afterwards.
	 */
	protected long loadedLength = 0L;
	/**
	 * Held apart from the text area's own flag, and hasUnsavedChanges reports true if either is
	 * set.
	 */
	protected boolean modified = false;
	protected IFSEditorPreferences preferences = null;
	/**
	 * Byte limit read from preferences. It caps how much loadFile reads, sizes each
	 * LimitedDocument, and sets the length above which a file opens read-only.
	 */
	protected int editorBufferSize = 0;
	/**
	 * Set by determineEditMode when the file is longer than editorBufferSize. It enables the Pages
	 * menu, can disable Save As and triggers the read-only notice after loading.
	 */
	boolean tooLarge = false;
	
	public IfsEditor(Main main) {
		this(main, IFSFileFormat.ASCII, null);
	}

	/**
	 * Order matters: the text area must exist before FindReplacePanel, the edit menu and the
	 * status panel use it. The menus and buttons must exist before newFile or openFile enable and
	 * disable them. updateTitle runs before mainApp is set, but currentFile is still null there,
	 * so only the untitled branch runs.
	 */
	public IfsEditor(Main main, IFSFileFormat formatUsed, IFSFile initialFile) {
		updateTitle();
		setSize(getPreferredWindowSize());
		setLayout(new BorderLayout(5,5));
		mainApp = main;
		try {
			// If loading the stored preferences throws, defaults are used so the editor can still
			// open.
			this.preferences = IFSEditorPreferences.getPrferences();
		}
		catch(Exception exception) {
			System.err.println(exception);
			this.preferences = new IFSEditorPreferences();
		}
		this.editorBufferSize = this.preferences.getEditorBuffer();
		this.statusLabel = new JLabel("Done. ");
		add(createTextArea(), BorderLayout.CENTER);
		this.menuFactory = new FindReplacePanel(this.textArea);
		this.menuFactory.setStatusLabel(statusLabel);
		add(createTopPanel(), BorderLayout.NORTH);
		add(createBottomPanel(), BorderLayout.SOUTH);
		if(initialFile == null) {
			newFile();
		}
		else {
			openFile(initialFile, formatUsed);
		}
	}

	/**
	 * Called from LoadIfsFileTask off the event thread. A null file gives an empty document and an
	 * untitled title. A missing file or a non-file shows an error and leaves the current document
	 * in place. Otherwise blocks are converted by fileFormat and appended until editorBufferSize
	 * bytes have been read.
	 */
	public void loadFile(IFSFile file, long offset) throws AS400SecurityException, IOException {
		if(file == null) {
			textArea.setDocument(new PlainDocument());
			currentFile = file;
			updateTitle();
			return;
		}
		IFSTextFileInputStream in = null;
		try {
			if(!file.exists() || !file.isFile()) {
				MessageDialogs.showError(this, file+" does not exists or not a data file. ");
				return;
			}
			statusLabel.setText("Opening file "+file+" ...");
			in = new IFSTextFileInputStream(file.getSystem(), file, -3);
			// A positive offset starts reading part-way into the file, so a later part can be
			// loaded.
			if(offset > 0) {
				in.skip(offset);
			}
			byte buffer[] = new byte[4096];
			// REPLACE turns malformed or unmappable bytes into replacement characters instead of
			// throwing mid-file.
			CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
					.onMalformedInput(CodingErrorAction.REPLACE)
					.onUnmappableCharacter(CodingErrorAction.REPLACE);
			// Twice the block size, so the few bytes of a character left over from one read still
			// fit alongside the next full 4096-byte block.
			ByteBuffer pending = ByteBuffer.allocate(buffer.length * 2);
			int i, j = 0;
			// The text is built in a separate document, so the text area shows nothing until
			// reading ends.
			Document styleddocument = new LimitedDocument(this.editorBufferSize);
			// The progress range is the smaller of the file length and the buffer size. For
			// example, a 10000-byte file with a 4096 buffer gives a maximum of 4096.
			int length = (int)file.length();
			progressBar.setMinimum(0);
			progressBar.setMaximum(Math.min(length, editorBufferSize));
			progressBar.setStringPainted(true);
			progressBar.setValue(0);
			// flag is true only while the first block is handled, so the format check runs once
			// per load.
			for (boolean flag = true; (i = in.read(buffer)) != -1;) {
				try {
					if(flag) {
						// Only the first i bytes are copied, because a short first read leaves the
						// rest of the buffer unfilled and detectFormat scans the whole array.
						byte firstBlock[] = new byte[i];
						System.arraycopy(buffer, 0, firstBlock, 0, i);
						IFSFileFormat newFormat = detectFormat(firstBlock);
						if(newFormat != getFileFormat()) {
							StringBuffer strbuf = new StringBuffer(
									"It appears that you are trying to open an ");
							strbuf.append(
									(newFormat == IFSFileFormat.ASCII) ?
											"ASCII file in EBCDIC format. \n":
											"EBCDIC file in ASCII format. \n");
							strbuf.append(
									"Continuing may cause Surveyor/400 to lock up. \n");
							strbuf.append(
									"Press \"Yes\" if you want to continue opening the file in ");
							strbuf.append((fileFormat == IFSFileFormat.ASCII) ?
											"ASCII format. \n" : "EBCDIC format. \n");
							strbuf.append("Press \"No\" if you want to open the file in ");
							strbuf.append((newFormat == IFSFileFormat.ASCII) ?
											"ASCII format. \n" : "EBCDIC format. \n");
							strbuf.append("Press \"Cancel\" to abort the operation. \n\n");
							// Yes keeps the chosen format. No switches to the detected one. Cancel,
							// or closing the dialog, resets to a new file, and the finally block still
							// closes the stream.
							int k = JOptionPane.showConfirmDialog(this, strbuf.toString(),
									"Warning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
							if(k != JOptionPane.YES_OPTION) {
							    if (k == JOptionPane.NO_OPTION) { fileFormat = newFormat; }
							    else { newFile(); return; }
							}							    				
						}
					}
					flag = false;
					// Each EBCDIC block is converted on its own using the CCSID of the file's
					// system. The length passed is the number of bytes read.
					if(fileFormat == IFSFileFormat.EBCDIC) {
						AS400Text as400text = new AS400Text(i, 
								file.getSystem().getCcsid(), file.getSystem());
						String s = (String)as400text.toObject(buffer);
						styleddocument.insertString(styleddocument.getLength(), s, null);
					}
					else {
						// ASCII text is decoded with the platform default charset. Bytes of a
						// character split across reads are kept for the next block.
						pending.put(buffer, 0, i);
						// flip switches pending to reading, so the decoder sees the leftover bytes
						// followed by the new block.
						pending.flip();
						// Sized for the worst case. For example, 4096 bytes with a maxCharsPerByte
						// of 1.0 gives 4097 chars.
						CharBuffer chars = CharBuffer.allocate(
								(int)(pending.remaining() * decoder.maxCharsPerByte()) + 1);
						// endOfInput is false, so an incomplete multi-byte sequence at the end
						// stays in pending instead of becoming a replacement character.
						decoder.decode(pending, chars, false);
						// compact moves the undecoded bytes to the front and readies pending for
						// the next put.
						pending.compact();
						chars.flip();
						styleddocument.insertString(styleddocument.getLength(), chars.toString(), null);
					}
				}
				catch(BadLocationException badlocationexception) {}
				// j counts the bytes read so far. It is used as the progress value.
				j += i;
				progressBar.setValue(j);
				// Reading stops once at least editorBufferSize bytes are in. For example, with a
				// 10000-byte buffer, j reaches 4096, 8192 and then 12288, and the loop breaks
				// after the third block.
				if(j >= this.editorBufferSize) {
					break; // break + exit for loop
				}
			}
			progressBar.setValue(0);
			statusLabel.setText("Preparing to display... ");
			// Swapping in the finished document replaces the old text in a single step.
			textArea.setDocument(styleddocument);
			textArea.setCaretPosition(0);
			// Resets both the editor flag and the text area flag, since the fresh text matches the
			// file.
			setModified(false);
			progressBar.setStringPainted(false);
			currentFile = file;
			updateTitle();
		}
		finally {
			// This runs on every exit, including the not-found and Cancel returns, so the stream
			// is closed and the status text reset.
			if(in != null) {
				in.close();
			}
			in = null;
			statusLabel.setText("Done. ");
		}
	}

	/**
	 * Mode 1 is read-only: Save and editing are off and the four page buttons are on. Any other
	 * mode reverses this. Save As is turned off only when the file is read-only and too large. For
	 * example, mode 2 enables Save and disables paging.
	 */
	public void setEditMode(int editModeUsed) {
		boolean enableSaveMenus = editModeUsed != 1;
		MenuFactory.setMenuItemEnabledByText(fileMenu, enableSaveMenus, "Save");
		if(!enableSaveMenus && this.tooLarge) {
			MenuFactory.setMenuItemEnabledByText(fileMenu, enableSaveMenus, "Save As");
		}
		else {
			MenuFactory.setMenuItemEnabledByText(fileMenu, true, "Save As");
		}
		// Index 2 is the Save button, because createToolBar adds New, Open and Save in that order.
		// Reordering those buttons would toggle the wrong one.
		this.toolBar.getComponent(2).setEnabled(enableSaveMenus);
		this.previousPageButton.setEnabled(!enableSaveMenus);
		this.nextPageButton.setEnabled(!enableSaveMenus);
		this.firstPageButton.setEnabled(!enableSaveMenus);
		this.lastPageButton.setEnabled(!enableSaveMenus);
		// The Pages menu follows tooLarge rather than the edit mode.
		this.pagesMenu.setEnabled(this.tooLarge);
		this.textArea.setEditable(enableSaveMenus);
		editMode = editModeUsed;
	}

	@Override
	public Insets getInsets() {
		return new Insets(0, 2, 0, 2);
	}

	public void setFileFormat(IFSFileFormat formatUsed) {
		if(formatUsed != fileFormat) {
			fileFormat = formatUsed;
		}
	}

	public IFSFileFormat getFileFormat() {
		return fileFormat;
	}

	public boolean hasUnsavedChanges() {
		return modified || textArea.isModified();
	}

	/**
	 * Passing true marks only this editor's flag. Passing false clears the text area's flag as
	 * well.
	 */
	public void setModified(boolean flag) {
		modified = flag;
		if(!flag) {
			textArea.setModified(false);
		}
	}

	/**
	 * Commands are matched by text. This is the menu item label, the toolbar item name or the
	 * action command set on a page button, so renaming a label also means changing it here. Save
	 * with no current file falls through to Save As inside saveFileInBackground.
	 */
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		String cmd = actionevent.getActionCommand();
		if(cmd.equals("New") || cmd.equals("Close File"))
			promptAndClose();
		else if(cmd.equals("Open"))
			promptAndOpen();
		else if(cmd.equals("Save As"))
			saveAs();
		else if(cmd.equals("Save"))
			saveFileInBackground(currentFile, 0);
		else if(cmd.equals("Exit"))
			exit();
		else if(cmd.equals("Preferences")) {
			// applyPreferences runs after the dialog call returns and copies the preference values
			// onto the text area.
			new PanelDialog(this, new PreferencesDialog(
					new EditorPrefsPanel(preferences), "IFS Editor - [Preferences]"), true);
			applyPreferences();
		}
		else if(cmd.equals("ASCII"))
			setFileFormat(IFSFileFormat.ASCII);
		else if(cmd.equals("EBCDIC"))
			setFileFormat(IFSFileFormat.EBCDIC);
		else if(cmd.equals("Next Page"))
			nextPage();
		else if(cmd.equals("Previous Page"))
			previousPage();
		else if(cmd.equals("First Page"))
			firstPage();
		else if(cmd.equals("Last Page"))
			lastPage();
		else if(cmd.equals("Go to Page..."))
			gotoPage();
		else if(cmd.equals("Copy Name")) {
			copyFileName();
		}
	}

	protected Component createTopPanel() {
		JPanel topPanel = new JPanel(new BorderLayout(0,0));
		topPanel.add(createMenuBar(), BorderLayout.NORTH);
		topPanel.add(createToolBar(), BorderLayout.CENTER);
		return topPanel;
	}

	protected JMenuBar createMenuBar() {
		JMenuBar menubar = new JMenuBar();
		menubar.add(createFileMenu());
		menubar.add(createEditMenu());
		menubar.add(createOptionsMenu());
		menubar.add(createPagesMenu());
		return menubar;
	}

	/**
	 * The four arrays are parallel by index and must keep the same length. "|" marks a separator,
	 * VK_SPACE means no mnemonic, and a null stroke or icon is skipped. Only New, Open and Save
	 * get Ctrl accelerators.
	 */
	protected JMenu createFileMenu() {
		String items[] = { 	"New", "Open", "Save",
							"Save As", "Close File", 
							"Copy Name", "|", "Exit" };
		int shortkeys [] = { 	
				KeyEvent.VK_N, KeyEvent.VK_O, KeyEvent.VK_S,
				KeyEvent.VK_A, KeyEvent.VK_SPACE, KeyEvent.VK_C, KeyEvent.VK_SPACE, 'x' };
		String icons[] = { "newfile.gif", "openifs.gif", "save.gif",
				"blank.gif", "blank.gif", "blank.gif", null, "blank.gif"
		};
		KeyStroke strokes[] = {
				KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK),
				KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK),
				KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK),
				null, null, null, null, null };
		fileMenu = new FileHistoryMenu("File", this);
		fileMenu.setMnemonic('F');
		for(int i = 0; i < items.length; i++) {

			if(items[i].equals("|")) {
				fileMenu.addSeparator();
			}
			else {
				JMenuItem menuitem = new JMenuItem(items[i]);
				if(icons[i] != null) {
					menuitem.setIcon(Main.resources.getIcon(icons[i]));
				}
				if(shortkeys[i] != KeyEvent.VK_SPACE) {
					menuitem.setMnemonic(shortkeys[i]);
				}
				if(strokes[i] != null) {
					menuitem.setAccelerator(strokes[i]);
				}
				menuitem.addActionListener(this);
				fileMenu.add(menuitem);
				// Close File stays disabled until LoadIfsFileTask.execute enables it after a load.
				// newFile disables it again.
				if("Close File".equals(items[i])) {
					closeFileItem = menuitem;
					closeFileItem.setEnabled(false);
				}
				if("Exit".equals(items[i])) {
					fileMenu.updateMenuItem(menuitem);
				}
			}
		}
		return fileMenu;
	}

	/**
	 * This is built from the text area's popup menu, so createTextArea must have run first.
	 */
	protected JMenu createEditMenu() {
		return textArea.getPopupMenu().buildMenu(false, null, this, null, textArea);
	}

	/**
	 * Built from parallel arrays, like the File menu. Each item text is the command handled in
	 * actionPerformed.
	 */
	protected JMenu createPagesMenu() {
		String items[] = { "First Page", "Previous Page", "Next Page", "Last Page", "|",
				"Go to Page...", };
		int shortkeys [] = { KeyEvent.VK_F, KeyEvent.VK_P, KeyEvent.VK_N, KeyEvent.VK_L, 
				KeyEvent.VK_SPACE, KeyEvent.VK_G };
		KeyStroke strokes[] = {
				null, null, null, null, null,
				KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK),
		};
		pagesMenu = new JMenu("Pages");
		pagesMenu.setMnemonic('P');
		for(int i = 0; i < items.length; i++) {
			if(items[i].equals("|"))
				pagesMenu.addSeparator();
			else {
				JMenuItem menuitem = new JMenuItem(items[i]);
				if(shortkeys[i] != KeyEvent.VK_SPACE) {
					menuitem.setMnemonic(shortkeys[i]);
				}
				if(strokes[i] != null) {
					menuitem.setAccelerator(strokes[i]);
				}
				menuitem.addActionListener(this);
				pagesMenu.add(menuitem);
			}
		}
		return pagesMenu;
	}

	protected JMenu createOptionsMenu() {
		return menuFactory.createSearchMenu(true, true, true, null);
	}

	/**
	 * Each DropDownButton carries one item whose command is its name, so clicks reach
	 * actionPerformed as "New", "Open" or "Save".
	 */
	protected Component createToolBar() {
		this.toolBar = new JToolBar();
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		String items[] = { "New", "Open", "Save" };
		String icons[] = { "newfile.gif", "openifs.gif", "save.gif" };

		for(int i = 0; i < items.length; i++) { 
			DropDownButton button = new DropDownButton(' ');
			button.addItem(Main.resources.getIcon(icons[i]), items[i], items[i]);
			button.setToolTipText(items[i]);
			button.addActionListener(this);
			toolBar.add(button);
		}

		return toolBar;
	}

	protected Component createTextArea() {
		// The starting document uses the buffer size read from preferences in the constructor.
		textArea = new UndoTextArea(new LimitedDocument(editorBufferSize));
		textArea.setMargin(new Insets(0, 5, 0, 5));
		textArea.setBackground(preferences.getBackground());
		textArea.setForeground(preferences.getForeground());
		textArea.setCaretColor(preferences.getForeground());
		textArea.setFont(preferences.getFont());
		textArea.setTabSize(preferences.getTabSize());
		return new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	}

	protected Component createBottomPanel() {
		JPanel bottomPanel = new JPanel(new BorderLayout(0, 5));
		bottomPanel.add(createPageButtonPanel(), BorderLayout.CENTER);
		bottomPanel.add(createStatusPanel(), BorderLayout.SOUTH);
		return bottomPanel;
	}

	/**
	 * The action commands set here must match the page strings tested in actionPerformed.
	 */
	protected Component createPageButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.previousPageButton = new JButton(Main.resources.getIcon("pageup.gif"));
		this.previousPageButton.setActionCommand("Previous Page");
		this.previousPageButton.setFocusPainted(false);
		this.previousPageButton.addActionListener(this);
		this.previousPageButton.setToolTipText("Previous Page");
		this.nextPageButton = new JButton(Main.resources.getIcon("pagedown.gif"));
		this.nextPageButton.setActionCommand("Next Page");
		this.nextPageButton.setFocusPainted(false);
		this.nextPageButton.addActionListener(this);
		this.nextPageButton.setToolTipText("Next Page");
		this.firstPageButton = new JButton(Main.resources.getIcon("top.gif"));
		this.firstPageButton.setActionCommand("First Page");
		this.firstPageButton.setFocusPainted(false);
		this.firstPageButton.addActionListener(this);
		this.firstPageButton.setToolTipText("First Page");
		this.lastPageButton = new JButton(Main.resources.getIcon("end.gif"));
		this.lastPageButton.setActionCommand("Last Page");
		this.lastPageButton.setFocusPainted(false);
		this.lastPageButton.addActionListener(this);
		this.lastPageButton.setToolTipText("Last Page");
		panel.add(this.firstPageButton);
		panel.add(this.previousPageButton);
		panel.add(this.nextPageButton);
		panel.add(this.lastPageButton);
		return panel;
	}

	/**
	 * statusLabel already exists from the constructor. positionLabel is handed to the text area to
	 * show the caret position, starting at "1, 1".
	 */
	protected Component createStatusPanel() {
		JPanel statusPanel = new JPanel(new BorderLayout(10, 0));
		this.statusLabel.setBorder(BorderFactory.createEtchedBorder());
		JPanel progressPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		progressPanel.setPreferredSize(new Dimension(200, 20));
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(100, 20));
		progressBar.setBorder(BorderFactory.createEtchedBorder());
		positionLabel = new JLabel("1, 1");
		positionLabel.setBorder(BorderFactory.createEtchedBorder());
		this.textArea.setStatusLabel(positionLabel);
		progressPanel.add(positionLabel);
		progressPanel.add(progressBar);
		statusPanel.add(this.statusLabel, BorderLayout.CENTER);
		statusPanel.add(progressPanel, BorderLayout.EAST);
		return statusPanel;
	}

	/**
	 * Resets to an empty, editable ASCII document with no file, and clears the size and read-only
	 * state left by any previous file.
	 */
	protected void newFile() {
		this.textArea.setDocument(new LimitedDocument(editorBufferSize));
		this.currentFile = null;
		setModified(false);
		closeFileItem.setEnabled(false);
		updateTitle();
		this.loadedLength = 0L;
		this.tooLarge = false;
		setEditMode(2);
		setFileFormat(IFSFileFormat.ASCII);		
	}

	/**
	 * One chooser is created and reused. If a file is open, it is preselected and the format is
	 * reset to ASCII. Only a dialog result of 1 goes on, and IFS authority on the chosen file's
	 * system is checked before opening.
	 */
	protected void showOpenDialog() {
		if(fileChooser == null) {
			fileChooser = new IfsFileChooserDialog(mainApp);
		}
		if (this.currentFile != null) {
			fileChooser.selectFile(currentFile);
			fileChooser.setFormat(IFSFileFormat.ASCII);
		}
		fileChooser.setDialogTitleText("Open File");
		if (fileChooser.showOpenDialog(this) != 1)
			return;
		IFSFile file = fileChooser.getSelectedFile();
		if(file != null) {
			if(checkSystemAccess(mainApp.connectionManager.getSystemForAS400(file.getSystem()))) {
				openFile(file, fileChooser.getFormat());
			}
		}
	}

	/**
	 * loadedLength and tooLarge are reset before determineEditMode, which may set tooLarge again.
	 * The load runs in a background task, so this returns before the text appears.
	 */
	public void openFile(IFSFile file, IFSFileFormat format) {
		this.loadedLength = 0L;
		this.tooLarge = false;
		setEditMode(determineEditMode(file));
		setFileFormat(format);
		loadFileInBackground(file);		
	}

	private boolean checkSystemAccess(VDSystem system) {
		boolean flag = mainApp.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_IFS);
		if(!flag) {
			MessageDialogs.showSecurityError(this, system, SurveyorAuthoritiesNew.ALLOWED_IFS, "the IFS.");
		}
		return flag;
	}

	/**
	 * A null file is editable. For example, with a 65536 buffer, a 100000-byte file gives mode 1
	 * and tooLarge. If the length can't be read, the file is also read-only, but tooLarge stays
	 * false, so Save As stays enabled.
	 */
	protected int determineEditMode(IFSFile file) {
		int mode = 2;
		if(file == null) {
			return mode;
		}
		try {
			long length = file.length();
			if(length > this.editorBufferSize)  {
				mode = 1;
				this.tooLarge = true;
			}
		}
		catch(IOException ioexception) {
			mode = 1;
		}
		return mode;
	}

	/**
	 * Returns null when the dialog is not confirmed. The format chosen in the dialog is applied at
	 * once, before any save happens.
	 */
	protected IFSFile showSaveAsDialog() {
		if(fileChooser == null) {
			fileChooser = new IfsFileChooserDialog(mainApp);
		}
		if (this.currentFile != null) {
			fileChooser.selectFile(currentFile);
			fileChooser.setFormat(getFileFormat());
		}
		fileChooser.setDialogTitleText("Save As");
		if (fileChooser.showSaveDialog(this) != 1)
			return null;
		setFileFormat(fileChooser.getFormat());
		return fileChooser.getSelectedFile();
	}

	protected void saveAs() {
		IFSFile file = showSaveAsDialog();
		if(file == null) {
			return;
		}
		saveFileInBackground(file, 0);
	}

	/**
	 * With a null file this goes to Save As. Text is written in chunks of up to 4096 chars. ASCII
	 * uses String.getBytes with the platform default charset, and EBCDIC converts through the
	 * system's CCSID. For example, 10000 chars are written as 4096, 4096 and 1808. currentFile and
	 * the clean state are set only after every chunk is written.
	 */
	protected void saveFile(IFSFile file) throws AS400SecurityException, IOException {
		if(file == null) {
			saveAs();
			return;
		}
		IFSTextFileOutputStream out = null;
		try {
			statusLabel.setText("Saving file "+file+" ...");
			out = new IFSTextFileOutputStream(file.getSystem(), file, -3, false);
			Document document = textArea.getDocument();
			int l = document.getLength();
			for(int offset = 0; l > 0; l -= 4096) {
				int i = Math.min(l, 4096);
				String s = document.getText(offset, i);
				if(getFileFormat() == IFSFileFormat.ASCII)
					out.write(s.getBytes());
				else {
					AS400Text as400text = new AS400Text(s.length(), file.getSystem().getCcsid(), file.getSystem());
					out.write(as400text.toBytes(s));
				}
				offset += i;
			}
			currentFile = file;
			updateTitle();
			setModified(false);
		}
		catch(BadLocationException badlocationexception) {
			return;
		}
		finally {
			if(out != null) {
				out.close();
			}
			out = null;
			statusLabel.setText("Done. ");
		}
	}

	protected void loadFileInBackground(IFSFile file) {
		loadFileInBackground(file, 0L);
	}

	/**
	 * loadedLength is cleared before the task starts, because LoadIfsFileTask adds to it once
	 * loading ends.
	 */
	protected void loadFileInBackground(IFSFile file, long offset) {
		loadedLength = 0L;
		LoadIfsFileTask loadfiletask = new LoadIfsFileTask(this, file, offset);
		loadfiletask.startThread();
	}

	/**
	 * nextmode tells SaveFileTask what to do after a successful save: 1 starts a new document and
	 * 2 shows the open dialog, while 0 and 3 do nothing more. Write authority on the file's system
	 * is checked first, and without it nothing is saved.
	 */
	protected void saveFileInBackground(IFSFile file, int nextmode) {
		if(file == null) {
			saveAs();
			return;
		}
		VDSystem system = mainApp.connectionManager.getSystemForAS400(file.getSystem());
		if(!mainApp.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE)) {
			MessageDialogs.showSecurityError(this, system,
					SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE, "write to the IFS.");
			return;
		}
		SaveFileTask savefiletask = new SaveFileTask(this, file, nextmode);
		savefiletask.startThread();
	}

	/**
	 * A file is added to the recent list only when its system is known. Any exception is printed
	 * and ignored, so a failure here doesn't block a load or save.
	 */
	final void addRecentFile(IFSFile file) {
		try {
			VDSystem system = mainApp.connectionManager.getSystemForAS400(file.getSystem());
			if(system != null) {
				fileMenu.addFile(RecentIfsFile.fromIfsFile(file, system.getSystem()));
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	protected void exit() {
		SurveyorUtilities.disposeWindow(this);
	}
	
	/**
	 * Main.dataGroups is cleared before any prompt. The user gets only Yes or No. On Yes the file
	 * is saved in the background with mode 3, so this method returns before the save finishes.
	 */
	@Override
	public void release() {
		Main.dataGroups.clear();
		IFSFile file;		
		if(hasUnsavedChanges()) {
			int i = showSaveChangesDialog(false);
			if(i != JOptionPane.YES_OPTION)
				return;
			file = null;
			// A read-only file is not overwritten in place. It goes to Save As even when
			// currentFile is set.
			if(currentFile != null && editMode != 1)
				file = currentFile;
			else
				file = showSaveAsDialog();
			if(file == null) {
				return;				
			}
			saveFileInBackground(file, 3);
		}
	}

	/**
	 * Each page move runs as its own background task.
	 */
	protected void nextPage() {
		NextPageTask nextpagetask = new NextPageTask(this);
		nextpagetask.startThread();
	}

	protected void previousPage() {
		PrevPageTask prevpagetask = new PrevPageTask(this);
		prevpagetask.startThread();
	}

	protected void firstPage() {
		FirstPageTask firstpagetask = new FirstPageTask(this);
		firstpagetask.startThread();
	}

	protected void lastPage() {
		LastPageTask task = new LastPageTask(this);
		task.startThread();
	}

	/**
	 * Surrounding spaces are trimmed, and text that isn't a number is reported and dropped. No
	 * range check is made here.
	 */
	protected void gotoPage() {
		String s = JOptionPane.showInputDialog(this, "Enter the page number: ");
		if(s == null)
			return;
		int i;
		try {
			i = Integer.parseInt(s.trim());
		}
		catch(NumberFormatException numberformatexception) {
			MessageDialogs.showError(this, "Invalid page number: "+s);
			return;
		}
		GoToPageTask task = new GoToPageTask(this, i);
		task.startThread();
	}
	
	/**
	 * true asks Yes/No/Cancel, false asks Yes/No. The result is YES_OPTION, NO_OPTION or
	 * CANCEL_OPTION.
	 */
	protected int showSaveChangesDialog(boolean flag) {
		int i = flag ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION;
		return JOptionPane.showConfirmDialog(this, "Do you want to save the changes you have made to the document? ",
				"IFS Editor - Save Changes", i);
	}
	
	/**
	 * Asks Yes, No or Cancel, unlike release, which offers only Yes and No.
	 */
	protected int confirmSaveChanges() {
		return showSaveChangesDialog(true);
	}

	/**
	 * No discards the changes and starts a new document. Cancel, or closing the dialog, does
	 * nothing. Yes saves with mode 1, so the new document follows only a successful save. If Save
	 * As is cancelled, a new document starts without saving.
	 */
	protected void promptAndClose() {
		if (hasUnsavedChanges()) {
			int answer = confirmSaveChanges();
			if(answer != JOptionPane.YES_OPTION) {				
				if(answer == JOptionPane.NO_OPTION) {
					newFile();
				}
				return;
			}
			IFSFile file = null;
			if(currentFile != null && editMode != 1)
				file = currentFile;
			else
				file = showSaveAsDialog();
			if(file != null)
				saveFileInBackground(file, 1);
			else
				newFile();
		}
		else {
			newFile();
		}
	}

	/**
	 * Same flow as promptAndClose, but the follow-up is the open dialog, with save mode 2.
	 */
	protected void promptAndOpen() {
		if (hasUnsavedChanges()) {
			int answer = confirmSaveChanges();
			if(answer != JOptionPane.YES_OPTION) {
				if(answer == JOptionPane.NO_OPTION) {
					showOpenDialog();
				}
				return;
			}
			IFSFile file = null;
			if(currentFile != null && editMode != 1)
				file = currentFile;
			else
				file = showSaveAsDialog();
			if(file != null)
				saveFileInBackground(file, 2);
			else
				showOpenDialog();
		}
		else {
			showOpenDialog();
		}
	}	

	/**
	 * A screen larger than 800x600 gets a fixed 750x550. Any other screen gets its own size minus
	 * 50 in each direction, so an exactly 800x600 screen also gives 750x550.
	 */
	public Dimension getPreferredWindowSize() {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		if(dimension.width > 800 && dimension.height > 600) {
			return new Dimension(750, 550);
		}
		else {
			return new Dimension(dimension.width - 50, dimension.height - 50);
		}
	}
	
	/**
	 * Java bytes are signed, so any byte from 0x80 up reads as negative. For example, 0xC1 is -63,
	 * which gives EBCDIC. An empty array gives ASCII.
	 */
	protected IFSFileFormat detectFormat(byte[] buffer) {
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] < 0)
				// byte value greater than 127 can not be
				// ASCII characters
				return IFSFileFormat.EBCDIC;
		}
		return IFSFileFormat.ASCII;
	}

	/**
	 * The name is built from the file's system and path. When a file is set, mainApp must already
	 * be assigned.
	 */
	public void updateTitle() {
		if(currentFile == null) {
			setName("IFS Editor - [Untitled]");
		}
		else {
			VDSystem system = mainApp.connectionManager.getSystemForAS400(currentFile.getSystem());
			setName("IFS File Editor - ["+system+":"+currentFile+"]");
		}
	}
	
	/**
	 * The new buffer size takes effect for documents created later by newFile or a load, not for
	 * the one already shown.
	 */
	protected void applyPreferences() {
		this.editorBufferSize = this.preferences.getEditorBuffer();
		this.textArea.setTabSize(this.preferences.getTabSize());
		this.textArea.setBackground(this.preferences.getBackground());
		this.textArea.setForeground(this.preferences.getForeground());
		this.textArea.setCaretColor(this.preferences.getForeground());
		this.textArea.setFont(this.preferences.getFont());
	}

	@Override
	public String getKey() {
		return "IFS Editor";
	}

	/**
	 * The system is found by its stored name and IFS authority is checked before any prompt. Yes
	 * starts a background save and opens the file without waiting for it. No opens without saving,
	 * and Cancel stops. The file always opens as ASCII, and any exception is shown in a dialog.
	 */
	@Override
	public void onFileSelected(RecentFile recentfile) {
		try {
			if(!(recentfile instanceof RecentIfsFile)) {
				return;
			}
			VDSystem system = mainApp.findSystem(((RecentIfsFile)recentfile).getSystemName());
			if(system == null) {
				MessageDialogs.showError(this, "System "+((RecentIfsFile)recentfile).getSystemName()+" not found.");
				return;
			}
			if(!checkSystemAccess(system)) {
				return;
			}
			boolean flag = true;
			if(hasUnsavedChanges()) {
				int i = confirmSaveChanges();
				if(i == JOptionPane.YES_OPTION) {
					IFSFile file = null;
					if(currentFile != null && editMode != 1)
						file = currentFile;
					else
						file = showSaveAsDialog();
					if(file != null)
						saveFileInBackground(file, 0);
				}
				else if(i == JOptionPane.CANCEL_OPTION) {
					flag = false;
				}				
			}
			if(flag) {
				openFile(RecentIfsFile.toIfsFile((RecentIfsFile)recentfile,
						mainApp.connectionManager.getAS400(system)), IFSFileFormat.ASCII);
			}
		}
		catch(Exception exception) {
			MessageDialogs.showException(this, exception);
		}
	}
	
	/**
	 * Copies the current file's absolute path to the system clipboard. Nothing happens when no
	 * file is open.
	 */
	private void copyFileName() {
		try {
			if (currentFile != null) {
				StringSelection stringSelection = new StringSelection(
						this.currentFile.getAbsolutePath());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
						stringSelection, stringSelection);
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}		
	}
}
