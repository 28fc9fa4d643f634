/*
 * Builds a Swing editor for one data area on a remote system. The constructor loads it into a
 * DataAreaWrapper through a connection from main's connection manager. It then lays out a menu and
 * summary header, a split pane with the current value above an editable new value, and Update,
 * Update/Close, Clear and Cancel buttons. The views depend on the data area's type: a wrapping
 * text area for Character longer than 75, text fields for shorter Character and for Decimal, and a
 * label with True/False radio buttons for Logical. Buttons, Enter and the caret listener all act
 * on the new-value view, writing it with applyNewValue and re-reading both views with
 * refreshValueViews.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class DataAreaEditor extends BasePanel implements ContextProvider, ActionListener, CaretListener {
	Main main;
	VDSystem system;
	String objectName;
	String libraryName;
	/**
	 * Read-only current-value view, created only for Character data areas longer than 75.
	 */
	JTextArea textArea = null;
	UndoTextArea textEditor = null;
	InputTextField currentField = null;
	InputTextField newField = null;
	JRadioButton trueButton = null;
	JRadioButton falseButton = null;
	/**
	 * Current and new value views are set once by buildValueViews; every later method reads them
	 * through the getters and picks its behaviour by their runtime class.
	 */
	JComponent currentValueView = null;
	JComponent newValueView = null;
	JButton updateButton = null;
	JButton updateCloseButton = null;
	JButton clearButton = null;
	JButton cancelButton = null;
	JPanel bottomPanel = null;
	JPanel topPanel = null;
	DataAreaWrapper dataArea = null;
	JLabel summaryLabel = null;
	JLabel booleanLabel = null;
	JLabel positionLabel = null;
	/**
	 * Cleared when the data area cannot be loaded or its views cannot be built; isDisplayable
	 * returns it.
	 */
	boolean available = true;
	/**
	 * Stays null until refresh builds it, so getContext returns null before the first refresh.
	 */
	ActionContext actions = null;

	public DataAreaEditor(
		VDSystem system,
		Main main,
		String objectName,
		String libraryName) {
		this.main = main;
		this.system = system;
		// Names are trimmed here, so both the wrapper and the ActionContext built in refresh use
		// the trimmed form.
		this.objectName = objectName.trim();
		this.libraryName = libraryName.trim();
		// Loading must come first: buildLayout reads dataArea and marks the editor unavailable
		// when it is still null.
		loadDataArea();
		buildLayout();
	}

	private void buildLayout() {
		if (dataArea != null) {
			setName(
				"Edit Data Area - "
					+ system.getSystem()
					+ " "
					+ dataArea.getName().trim()
					+ "/"
					+ dataArea.getLibrary());
			setLayout(new BorderLayout(5, 5));
			topPanel = createTopPanel();
			add(topPanel, BorderLayout.NORTH);
			buildValueViews();
			// When buildValueViews failed, only the header is laid out and the bottom and value
			// panels are never created.
			if (!available)
				return;
			// Created before the value panel because computeDividerLocation reads bottomPanel's
			// preferred height.
			bottomPanel = createBottomPanel();
			add(createValuePanel(), BorderLayout.CENTER);
			add(bottomPanel, BorderLayout.SOUTH);
		} else
			available = false;
	}

	private JPanel createTopPanel() {
		JPanel panel = new JPanel();
		GridBagConstraints gbc = null;
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		JMenuBar menuBar = createMenuBar();
		// The menu bar spans the whole row and stretches horizontally; the summary label below it
		// stays at its natural size, centred.
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(menuBar, gbc);
		panel.add(menuBar);
		summaryLabel = new JLabel();
		summaryLabel.setFont(FontCache.getFont("Dialog", Font.PLAIN, 12));
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(summaryLabel, gbc);
		panel.add(summaryLabel);
		return panel;
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = MenuFactory.createMainMenu();
		menu.add(MenuFactory.createMainMenuWithClose(this));
		menu.addSeparator();
		menu.add(MenuFactory.createFtpMenu(main, system.getSystem(), this));
		menu.addSeparator();
		menu.add(MenuFactory.createCloseItem(this, "Cancel"));
		menuBar.add(menu);
		return menuBar;
	}

	/**
	 * On any exception the error is shown over the main frame and dataArea stays null, which
	 * buildLayout treats as unavailable.
	 */
	private void loadDataArea() {
		try {
			AS400 connection = main.connectionManager.getAS400(system);
			dataArea =
				new DataAreaWrapper(connection, objectName, libraryName);
		} catch (Exception e) {
			MessageDialogs.showException(Main.mainFrame, e);
		}
	}

	/**
	 * Chooses the view pair and the window size by the data area's type, then fills both views
	 * from the data area. The size set here is what computeDividerLocation later splits, so it
	 * must be set before createValuePanel runs.
	 */
	private void buildValueViews() {
		int maxLength = 0;
		int decimalPlaces = 0;

		try {
			if (dataArea != null) {
				maxLength = dataArea.getLength();
				if (dataArea.getType().equals("Character")) {
					//if the length is greater than 75 characters, show popup text view
					if (maxLength > 75) {
						setSize(637, 435);
						textArea = new PopupTextArea();
						textArea.setLineWrap(true);
						textArea.setEditable(false);
						((PopupTextArea) textArea).updateColors(true);
						setCurrentValueView(textArea);

						// LimitedDocument caps the new text at the data area's length.
						textEditor =
							new UndoTextArea(new LimitedDocument(maxLength));
						textEditor.setLineWrap(true);
						textEditor.setUndoRedoEnabled(true);
						setNewValueView(textEditor);
					} else {
						//it's 75 characters or less, so show them in a text field
						setSize(381, 221);
						currentField = new InputTextField(maxLength);
						currentField.setEditable(false);
						currentField.setMaxLength(maxLength);
						setCurrentValueView(currentField);
						// The current field stays a plain read-only InputTextField, while the new
						// value uses the undo-capable subclass.
						newField = new UndoTextField(maxLength);
						newField.setMaxLength(maxLength);
						setNewValueView(newField);
					}
				} else if (dataArea.getType().equals("Decimal")) {
					//create an input field
					decimalPlaces = dataArea.getDecimalPositionCount();
					setSize(381, 221);
					currentField = new InputTextField(maxLength);
					currentField.setInputType(4);
					currentField.setEditable(false);
					currentField.setMaxLength(maxLength);
					setCurrentValueView(currentField);
					newField = new InputTextField(maxLength);
					newField.setMaxLength(maxLength);
					newField.setInputType(4);
					// The decimal places come from the data area, so the new field accepts the
					// same scale as the stored value.
					newField.setDecimalPlaces(decimalPlaces);
					setNewValueView(newField);
				} else if (dataArea.getType().equals("Logical")) {
					setSize(381, 224);
					booleanLabel = new JLabel();
					setCurrentValueView(booleanLabel);
					//create radio buttons
					trueButton = new JRadioButton("True");
					falseButton = new JRadioButton("False");
					// False is only the starting state; refreshValueViews then selects the button
					// that matches the stored value.
					falseButton.setSelected(true);
					ButtonGroup bg = new ButtonGroup();
					bg.add(trueButton);
					bg.add(falseButton);
					// Only trueButton serves as the new-value view: the button group makes
					// falseButton its complement, so trueButton's selected state alone carries the
					// value.
					setNewValueView(trueButton);
				}
				updateSummary();
				// When the new-value view is an OperationCallback, the initial fill from the data
				// area is bracketed by start and complete.
				if (getNewValueView() instanceof OperationCallback)
					((OperationCallback) getNewValueView()).start();
				refreshValueViews();
				if (getNewValueView() instanceof OperationCallback)
					((OperationCallback) getNewValueView()).complete();
			}
		} catch (Exception e) {
			// Failures here are shown to the user and leave the editor unavailable.
			MessageDialogs.showException(Main.mainFrame, e);
			available = false;
		}
	}

	private void updateSummary() {
		if (dataArea != null) {
			summaryLabel.setText(dataArea.getDescription());
		}
	}

	private void setCurrentValueView(JComponent view) {
		currentValueView = view;
	}

	private JComponent getCurrentValueView() {
		return currentValueView;
	}

	private void setNewValueView(JComponent comp) {
		newValueView = comp;
	}

	private JComponent getNewValueView() {
		return newValueView;
	}

	/**
	 * Text views send their raw text; the radio view sends "true" or "false" from trueButton's
	 * state. Each successful write is followed by a re-read so both views show what the data area
	 * now holds. On failure the error is shown and the views keep what the user typed.
	 */
	private void applyNewValue() {
		String s = "";
		JComponent comp = getNewValueView();
		try {
			if (comp != null
				&& (comp instanceof JTextComponent)) {
				s = ((JTextComponent) comp).getText();
				dataArea.setValue(s);
				refreshValueViews();
			} else if (
				comp != null
					&& (comp instanceof JRadioButton)) {
				Boolean value = ((JRadioButton) comp).isSelected();
				dataArea.setValue(value.toString());
				refreshValueViews();
			}
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		}
	}

	/**
	 * Reads the value, trims trailing spaces, and copies it into both views. The casts of the
	 * current-value view rely on buildValueViews pairing InputTextFields with InputTextFields and
	 * text areas with text areas.
	 */
	private void refreshValueViews() {
		String s = "";
		JComponent comp = getNewValueView();
		try {
			s = dataArea.getValue();
			s = SurveyorUtilities.trimTrailingSpaces(s);
			if (comp != null
				&& (comp instanceof JTextComponent)) {
				if (comp instanceof InputTextField) {
					((InputTextField) comp).setTextDirect(s);
					((InputTextField) getCurrentValueView()).setTextDirect(s);
				} else {
					((JTextComponent) comp).setText(s);
					((JTextComponent) getCurrentValueView()).setText(s);
				}
			} else if (
				comp != null
					&& (comp instanceof JRadioButton)) {
				// Boolean.valueOf matches "true" in any letter case and gives false for anything
				// else, so "TRUE" shows True while "1" shows False.
				Boolean b = Boolean.valueOf(s);
				if (b.booleanValue())
					((JLabel) getCurrentValueView()).setText("True");
				else
					((JLabel) getCurrentValueView()).setText("False");
				((JRadioButton) comp).setSelected(b.booleanValue());
			}
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		}
	}

	/**
	 * Dismissing the dialog counts as not Yes, so only an explicit Yes clears the data area.
	 */
	private void confirmClear() {
		if (JOptionPane.showConfirmDialog(
			this,
			"Are you sure you want to clear this Data Area?",
			"Confirm Clear",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE)
			!= JOptionPane.YES_OPTION)
			return;
		try {
			dataArea.clearDataArea();
			refreshValueViews();
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		}
	}

	private JSplitPane createValuePanel() {
		Font f = Main.getFontFor(this);
		TitledBorder currentBorder, newBorder;
		currentBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			"Current Value");
		currentBorder.setTitleFont(f);
		newBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			"New Value");
		newBorder.setTitleFont(f);

		JPanel currentPanel = new JPanel(new BorderLayout(5, 5));
		// A text area gets a scroll pane; a label is wrapped in a default FlowLayout panel so it
		// sits centred instead of stretching.
		if (getCurrentValueView() instanceof JTextArea) {
			currentPanel.add(new JScrollPane(getCurrentValueView()), BorderLayout.CENTER);
		} else if (getCurrentValueView() instanceof JLabel) {
			JPanel tp = new JPanel();
			tp.add(getCurrentValueView());
			currentPanel.add(tp, BorderLayout.CENTER);
		} else {
			currentPanel.add(getCurrentValueView(), BorderLayout.CENTER);
		}
		currentPanel.setBorder(currentBorder);
		JPanel newPanel = new JPanel(new BorderLayout(5, 5));
		if (getNewValueView() instanceof JTextArea) {
			newPanel.add(new JScrollPane(getNewValueView()), BorderLayout.CENTER);
			((JTextArea) getNewValueView()).setCaretPosition(0);
		} else if (getNewValueView() instanceof JRadioButton) {
			JPanel tp = new JPanel();
			tp.add(trueButton);
			tp.add(falseButton);
			newPanel.add(tp, BorderLayout.CENTER);
		} else {
			newPanel.add(getNewValueView(), BorderLayout.CENTER);
		}
		// Only text views get a position label. It starts at "Position: 1", matching caret 0 as
		// reported by caretUpdate.
		if (getNewValueView() instanceof JTextComponent) {
			JPanel positionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			positionLabel = new JLabel("Position: 1");
			positionLabel.setFont(f);
			positionLabel.setBorder(BorderFactory.createEtchedBorder());
			((JTextComponent) getNewValueView()).addCaretListener(this);
			positionPanel.add(positionLabel);
			newPanel.add(positionPanel, BorderLayout.SOUTH);
		}
		newPanel.setBorder(newBorder);

		JSplitPane splitpane =
			new JSplitPane(JSplitPane.VERTICAL_SPLIT, currentPanel, newPanel);
		int location = computeDividerLocation();
		// A location of zero or less leaves JSplitPane to place the divider itself.
		if (location > 0)
			splitpane.setDividerLocation(location);
		splitpane.setDividerSize(10);
		splitpane.setOneTouchExpandable(true);
		return splitpane;
	}

	private JPanel createBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		updateCloseButton = new JButton("Update/Close");
		updateCloseButton.setActionCommand("UpdateClose");
		updateCloseButton.setToolTipText("Update Data Area - Close Window");
		updateCloseButton.setMnemonic('U');
		updateCloseButton.addActionListener(this);
		updateButton = new JButton("Update");
		updateButton.setPreferredSize(new Dimension(75, 25));
		updateButton.setActionCommand("Update");
		updateButton.setToolTipText("Update Data Area");
		updateButton.setMnemonic('p');
		updateButton.addActionListener(this);
		clearButton = new JButton("Clear");
		clearButton.setPreferredSize(new Dimension(75, 25));
		clearButton.setActionCommand("Clear");
		clearButton.setToolTipText("Clear Data Area");
		clearButton.setMnemonic('l');
		clearButton.addActionListener(this);
		cancelButton = ButtonFactory.createCancelButton(this);
		cancelButton.setPreferredSize(new Dimension(75, 25));
		cancelButton.setToolTipText("Cancel");

		panel.add(updateCloseButton);
		panel.add(updateButton);
		panel.add(clearButton);
		panel.add(cancelButton);
		return panel;
	}

	private void closeWindow() {
		SurveyorUtilities.disposeWindow(this);
	}

	private int computeDividerLocation() {
		int location = 0;

		Dimension d = getSize();
		Dimension bottomPanelDim = bottomPanel.getPreferredSize();
		Dimension topPanelDim = topPanel.getPreferredSize();
		try {
			// Half of the height left for the split pane, less 20. For example, a height of 435
			// with a 35-pixel bottom and a 40-pixel top gives (435 - 35 - 40) / 2 - 20 = 160.
			location = (d.height - bottomPanelDim.height - topPanelDim.height) / 2 - 20;
		} catch (Exception e) {
		}
		return location;
	}

	public void caretUpdate(CaretEvent e) {
		JComponent comp = getNewValueView();
		if (comp != null && (comp instanceof JTextComponent)) {
			// The caret index is 0-based, so one is added: a caret before the first character
			// shows "Position: 1".
			int position = ((JTextComponent) comp).getCaretPosition() + 1;
			positionLabel.setText("Position: " + Integer.toString(position));
		}
	}

	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		// Update and Cancel form one chain and UpdateClose and Clear another. A command matches
		// only one of the four names, so at most one branch in all runs.
		if (command.equals("Update"))
			applyNewValue();
		else if (command.equals("Cancel"))
			closeWindow();
		if (command.equals("UpdateClose")) {
			// applyNewValue reports its own errors and does not throw, so closeWindow always
			// follows it.
			applyNewValue();
			closeWindow();
		} else if (command.equals("Clear")) {
			confirmClear();
		}
	}

	public ActionContext getContext() {
		return actions;
	}

	/**
	 * Builds the action context from the trimmed names with object type *DTAARA.
	 */
	public void refresh() {
		ObjectReferenceNew objectRef =
			new ObjectReferenceNew(objectName, libraryName, "*DTAARA");
		actions =
			new ActionContext(main, system, objectRef, this);
	}

	public void handleKey(KeyEvent ev, Component source) {
		// Enter writes the value. Ctrl+Z and Ctrl+Y call cancel and reset on an OperationCallback
		// view. The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+Z does not match.
		if (ev.getKeyCode() == KeyEvent.VK_ENTER)
			applyNewValue();
		else if (
			ev.getKeyCode() == KeyEvent.VK_Z
				&& ev.getModifiers() == KeyEvent.CTRL_MASK) {
			if (getNewValueView() instanceof OperationCallback)
				((OperationCallback) getNewValueView()).cancel();
		} else if (
			ev.getKeyCode() == KeyEvent.VK_Y
				&& ev.getModifiers() == KeyEvent.CTRL_MASK) {
			if (getNewValueView() instanceof OperationCallback)
				((OperationCallback) getNewValueView()).reset();
		}
	}

	public boolean isDisplayable() {
		return available;
	}

	public void onActivated() {
		getNewValueView().requestFocus();
	}
}
