/*
 * Sends the selected objects to another system by FTP through a two-page card wizard. The
 * constructor copies the objects and decides whether they are all members of one file, because
 * page titles, table columns and the save-file page depend on that. It then builds page "1"
 * (target system, save-file choice, table of objects) and two send pages, and fills the table.
 * Next and Back swap page 1 with the send page that matches the radio choice, tracked in mode.
 * Send and Send Batch pass their action command and the status label to FtpSubmitPanel when a save
 * file is chosen, or to FtpMemberTransferPanel otherwise.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class FtpTransferPanel extends BasePanel implements ActionListener, TableActionListener {
	/**
	 * Name of the visible card: "1", "2save" or "2nosave"; showSendPage and showListPage act only
	 * from the matching state.
	 */
	private String mode;
	private JButton backButton;
	private JButton nextButton;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private JPanel selectionPanel;
	private ObjectReferenceNew[] objects;
	private EditableComboBox targetCombo;
	private JButton sendButton;
	private JButton cancelButton;
	private JButton sendBatchButton;
	private JLabel statusLabel;
	private JRadioButton saveYesButton;
	private JRadioButton saveNoButton;
	/**
	 * One three-element row list per object, handed to RowTablePanel.
	 */
	private ArrayList rows;
	private Main mainApp;
	private VDSystem system;
	private FtpMemberTransferPanel sendNoSavePanel;
	private FtpSubmitPanel saveSendPanel;
	private Font font = null;
	private boolean allMembers = false;
	private boolean firstFocus = true;

	public FtpTransferPanel(ActionContext ctx) {
		// Fills this.objects, which computeMembersFlag, createCardPanel and populateTable all
		// read, so it must come first; a null array throws NullPointerException on length.
		copyObjects(ctx.getObjects());
		this.system = ctx.getSystem();
		this.mainApp = ctx.getMain();
		// Must run before createCardPanel, which uses allMembers for the selection title and for
		// FtpSubmitPanel.
		this.computeMembersFlag();
		font = Main.getFontFor(this);

		JLabel label = new JLabel("  Local system: " + this.system.getSystem());
		label.setBorder(BorderFactory.createEtchedBorder());
		label.setFont(font);
		setSize(487, 325);
		setName("FTP IBM i to IBM i");
		setLayout(new BorderLayout(5, 5));
		add(label, BorderLayout.NORTH);
		add(createCardPanel(), BorderLayout.CENTER);
		add(createSouthPanel(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Adds the table to selectionPanel, which exists only once createCardPanel has run.
		populateTable();
	}

	private void copyObjects(ObjectReferenceNew[] objects) {
		this.objects = new ObjectReferenceNew[objects.length];

		for(int i = 0; i < objects.length; i++) {
			this.objects[i] = (ObjectReferenceNew)objects[i].clone();
		}

	}

	/**
	 * Fewer than two objects always gives false, and so does any object that is not a file
	 * reference or names another file or library than the first.
	 */
	public static boolean allSameFileAndLibrary(ObjectReferenceNew[] objects) {
		boolean retVal = false;
		String firstFile = null;
		String firstLibrary = null;
		if (objects.length > 1) {
			// Example: three references to file F in library L with members M1, M2, M3 set the
			// first pair, then match twice and give true; if the second named file G, the loop
			// returns false at once. Member names are never compared.
			for(int i = 0; i < objects.length; i++) {
				if(objects[i] instanceof FileObjectReference) {
					String currFile = ((FileObjectReference)objects[i]).getFileName();
					String currLibrary = ((FileObjectReference)objects[i]).getLibrary();

					if(firstFile == null) {
						firstFile = currFile;
						firstLibrary = currLibrary;
					}
					else if(firstFile.equals(currFile) && firstLibrary.equals(currLibrary)) {
						retVal = true;
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
		}
		return retVal;
	}

	private void computeMembersFlag() {
		this.allMembers = allSameFileAndLibrary(objects);
	}

	public boolean isMembers() {
		return allMembers;
	}

	private JPanel createTargetPanel() {
		FormPanel targetPanel = new FormPanel(4);
		TitledBorder border = new TitledBorder("Target Information");
		border.setBorder(BorderFactory.createEtchedBorder());
		border.setTitleFont(font);
		targetPanel.setBorder(border);
		targetPanel.add(new JLabel("Select Target System:"));
		targetCombo = mainApp.createSystemCombo(false, true, true);
		targetPanel.addComponentFilled(targetCombo, false, 0);
		targetPanel.add(new JLabel("Use Save File?:"));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		saveYesButton = new JRadioButton();
		saveYesButton.setText("Yes");
		saveYesButton.setActionCommand("SaveYes");
		// Yes is preselected, so by default Next and Send use the save-file path.
		saveYesButton.setSelected(true);
		buttonPanel.add(saveYesButton);
		saveNoButton = new JRadioButton();
		saveNoButton.setText("No");
		saveNoButton.setActionCommand("SaveNo");
		buttonPanel.add(saveNoButton);
		// The group makes the two choices exclusive, so the send code only needs to test
		// saveNoButton.
		ButtonGroup group = new ButtonGroup();
		group.add(saveYesButton);
		group.add(saveNoButton);
		targetPanel.add(buttonPanel);
		return targetPanel;
	}

	private JPanel createSelectionPanel() {
		// Kept in a field because populateTable adds the table to it later.
		selectionPanel = new JPanel(new BorderLayout());
		String title;
		if(isMembers()) {
			title = "Selected members";
		}
		else {
			title = "Selected object(s)";
		}

		TitledBorder border = new TitledBorder(title);
		border.setBorder(BorderFactory.createEtchedBorder());
		border.setTitleFont(font);
		selectionPanel.setBorder(border);
		return selectionPanel;
	}

	private JPanel createCenterPanel() {
		JPanel centerPanel = new JPanel(new GridLayout(2, 1));
		centerPanel.add(createTargetPanel());
		centerPanel.add(createSelectionPanel());
		return centerPanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new EqualWidthRowLayout(5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));
		backButton = MenuFactory.createPreviousButton(this);
		// The wizard starts on page 1, where Back has nowhere to go.
		backButton.setEnabled(false);
		nextButton = MenuFactory.createNextButton(this);
		// No action command is set, so Swing uses the button text, "Send" or "Send Batch", as the
		// command the send panels receive.
		sendButton = new JButton("Send");
		sendButton.setMnemonic('S');
		sendButton.addActionListener(this);
		cancelButton = ButtonFactory.createCloseButton(this);
		sendBatchButton = new JButton("Send Batch");
		sendBatchButton.setMnemonic('B');
		sendBatchButton.addActionListener(this);
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(sendBatchButton);
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	private JPanel createStatusPanel() {
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		statusLabel = new JLabel(" ");
		statusPanel.add(statusLabel, BorderLayout.CENTER);
		return statusPanel;
	}

	private JPanel createSouthPanel() {
		JPanel southPanel = new JPanel(new BorderLayout(0, 5));
		JPanel buttonPanel = this.createButtonPanel();
		JPanel statusPanel = this.createStatusPanel();
		southPanel.add(buttonPanel, BorderLayout.CENTER);
		southPanel.add(statusPanel, BorderLayout.NORTH);
		return southPanel;
	}

	private JPanel createCardPanel() {
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		// Matches the first card added, which CardLayout shows initially.
		mode = "1";
		cardPanel.add(createCenterPanel(), "1");
		// Both send pages are built up front so showSendPage can configure whichever one the radio
		// choice selects.
		saveSendPanel = new FtpSubmitPanel(mainApp, system, objects, allMembers);
		cardPanel.add(saveSendPanel, "2save");
		sendNoSavePanel = new FtpMemberTransferPanel(mainApp, system, objects);
		cardPanel.add(sendNoSavePanel, "2nosave");
		saveSendPanel.setAllMembers(allMembers);
		return cardPanel;
	}

	private void populateTable() {
		rows = new ArrayList();
		String[] cols = {"Object name", "Library", ""};
		if (isMembers()) {
			cols[2] = "Member";
		}
		else {
			cols[2] = "Object type";
		}
		for (int i = 0; i < objects.length; i++) {
			ArrayList row = new ArrayList();
			row.add(objects[i].getObjectName());
			row.add(objects[i].getLibrary());
			if (isMembers()) {
				// The cast holds because isMembers is true only when every object is a
				// FileObjectReference.
				row.add(((FileObjectReference) objects[i]).getMember());
			}
			else {
				row.add(objects[i].getObjectType());
			}
			rows.add(row);
		}
		selectionPanel.add(new RowTablePanel(cols, rows), BorderLayout.CENTER);
	}

	@Override
	public void handleKey(KeyEvent e, Component comp) {
		// Enter starts a send directly rather than moving to the next page.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			sendButton.doClick();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelButton.doClick();
		}
	}

	@Override
	public void onRowSelected(SortableTable source, int row) {
	}

	@Override
	public void onRowDoubleClicked(SortableTable source, int index) {
	}

	@Override
	public void onRowRightClicked(SortableTable source, int row, int x, int y) {
	}

	@Override
	public Insets getInsets() {
		// Replaces the insets from the empty border, so layout reserves only a 5-pixel gap at the
		// bottom.
		return new Insets(0, 0, 5, 0);
	}

	@Override
	public void onActivated() {
		if(firstFocus) {
			firstFocus = false;
			// Focusing Send once gives the user a default action without taking focus back on
			// later activations.
			sendButton.requestFocus();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCmd = e.getActionCommand();
		// Only the "Close" command disposes the window; every other command continues to page
		// navigation or sending.
		if (actionCmd.equals("Close")) {
			SurveyorUtilities.disposeWindow(this);
		}
		else {
			if (e.getSource() == nextButton) {
				showSendPage();
				return;
			}
			if (e.getSource() == backButton) {
				showListPage();
				return;
			}
			// The path is chosen by the radio state and the target is read from the combo at click
			// time, so Send works from page 1 without pressing Next.
			if (saveNoButton.isSelected()) {
				if (sendNoSavePanel == null)
					sendNoSavePanel = new FtpMemberTransferPanel(mainApp, system, objects);
				sendNoSavePanel.setLocalSystem((String)targetCombo.getSelectedItem());
				sendNoSavePanel.send(actionCmd, statusLabel);
			}
			else {
				if (saveSendPanel == null)
					saveSendPanel = new FtpSubmitPanel(mainApp, system, objects, this.isMembers());
				saveSendPanel.setSystemName((String)targetCombo.getSelectedItem());
				saveSendPanel.startFtp(actionCmd, statusLabel);
			}
		}
	}
	private void showSendPage() {
		// Acts only from page 1; it passes the chosen target system to the send page before
		// showing it, then swaps which navigation button is enabled.
		if (mode.equals("1")) {
			if (saveNoButton.isSelected()) {
				sendNoSavePanel.setLocalSystem((String)targetCombo.getSelectedItem());
				cardLayout.show(cardPanel, "2nosave");
				mode = "2nosave";
			}
			else {
				saveSendPanel.setSystemName((String)targetCombo.getSelectedItem());
				cardLayout.show(cardPanel, "2save");
				mode = "2save";
			}
			backButton.setEnabled(true);
			nextButton.setEnabled(false);
		}
	}

	protected void showListPage() {
		// Returns to page 1 only from a send page, restoring the starting state of the Back and
		// Next buttons.
		if(mode.equals("2nosave") || mode.equals("2save")) {
			cardLayout.show(cardPanel, "1");
			mode = "1";
			backButton.setEnabled(false);
			nextButton.setEnabled(true);
		}
	}
}
