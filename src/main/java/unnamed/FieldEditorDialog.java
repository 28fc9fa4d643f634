package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Shows the text of a field for viewing or editing, with find and replace.
 */
public class FieldEditorDialog extends BasePanel implements ActionListener {
	private JButton okButton;
	private JButton cancelButton;
	private OverwriteTextField textArea = null;
	private EditorStatusBar statusBar = null;
	String[] values;
	String title;
	boolean editable;
	FindReplacePanel editMenuFactory;
	private JTextComponent sourceComponent = null;
	/**
	 * Focus is requested only on the first activation.
	 */
	boolean focusPending = true;

	// Used to present a given text component
	public FieldEditorDialog(JTextComponent textComponent, String subheading) {
		super();
		sourceComponent = textComponent;
		title = subheading;
		// editable stays false here, so the menu is the text menu and only OK is shown.
		initLayout(sourceComponent);
		sourceComponent.setCaretPosition(0);
	}	// public FieldEditorDialog(JTextComponent textComponent,String subheading)

	// Used to present a text viewer
	public FieldEditorDialog(String text, String objectName) {
		this(text, objectName, null);
	}	// public FieldEditorDialog(String text,String objectName)

	public FieldEditorDialog(String text, String objectName, String columnName) {
		super();
		title = "View Field";
		appendTitle(objectName, columnName);
		editable = false;	// view only
		initTextArea();
		// The length limit is set before the text is set, matching the text's own length.
		textArea.setMaxLength(text.length());
		textArea.setText(text);
		textArea.setEditable(false);
		textArea.setBackground(UIManager.getColor("Panel.background"));
		textArea.setCaretPosition(0);
	}	// public FieldEditorDialog(String text,String objectName,String columnName)

	public FieldEditorDialog(String[] values, LimitedTextField field, String objectName, String columnName) {
		super();
		// Must be set before initTextArea, because the menu, buttons and status bar read it.
		editable = true;
		title = "Edit Field";
		appendTitle(objectName, columnName);
		initTextArea();
		// values[0] supplies the initial text and is overwritten only when OK is pressed.
		this.values = values;	// the edited text is returned in values[0]
		textArea.setInputType(field.getEditType());
		textArea.setMaxLength(field.getMaxLength());
		textArea.setDecimalPlaces(field.getDecimalPlaces());
		textArea.setCaseMode(field.getCaseMode());
		textArea.setText(values[0]);
		textArea.setCaretPosition(0);
		// statusBar exists only after initTextArea has run initLayout.
		textArea.setStatusLabel(statusBar.getCursorLabel());
	}	// public FieldEditorDialog(String[] values,LimitedTextField field,String objectName,String columnName)

	private void initTextArea() {
		textArea = new OverwriteTextField();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		initLayout(textArea);
	}

	private void initLayout(Component textComponent) {
		this.setSize(550, 250);
		setLayout(new BorderLayout(0, 5));
		// The status bar is created before createMenuBar, which reads its status label.
		statusBar = new EditorStatusBar();
		statusBar.setStatus("");
		if (editable) {
			statusBar.setMessage("ins");
		}
		add(createMenuBar(), BorderLayout.NORTH);
		add(new JScrollPane(textComponent), BorderLayout.CENTER);
		add(createContentPanel(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}	// private void initLayout(Component textComponent)

	private JPanel createButtonPanel() {
		okButton = ButtonFactory.createOkButton(this);
		// Cancel is always created, even when not shown, so Escape can still close a view-only
		// dialog through doClick.
		cancelButton = ButtonFactory.createCancelButton(this);
		JPanel buttonPanel = ButtonFactory.createButtonPanel();
		buttonPanel.add(okButton);
		if (editable) {
			buttonPanel.add(cancelButton);
		}
		return buttonPanel;
	}	// private JPanel createButtonPanel()

	private JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 5));
		contentPanel.add(createButtonPanel(), BorderLayout.CENTER);
		contentPanel.add(statusBar, BorderLayout.SOUTH);
		return contentPanel;
	}	// private JPanel createContentPanel()

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		// getEditorComponent returns textArea or sourceComponent, so one of them must already be
		// set.
		editMenuFactory = new FindReplacePanel(getEditorComponent());
		editMenuFactory.setStatusLabel(statusBar.getStatusLabel());
		JMenu editMenu;	// the text editing menu
		if (editable) {
			// The editor component must implement EditorHost and also ActionListener here.
			editMenu = getEditor().getPopupMenu().createEditMenu(true, null, null, null, (ActionListener) getEditorComponent());
		} else {
			if (sourceComponent == null) {
				// a dialog with its own text component
				editMenu = getEditor().getPopupMenu().createViewerMenu(true);
			} else {
				// viewing a supplied text component
				editMenu = getEditor().getPopupMenu().createTextMenu(false, false, null);
			}
		}
		JMenu searchMenu = editMenuFactory.createSearchMenu(editable, true, true, null);
		menuBar.add(editMenu);
		menuBar.add(searchMenu);
		return menuBar;
	}	// private JMenuBar createMenuBar()

	private EditorHost getEditor() {
		return (EditorHost) getEditorComponent();
	}	// private EditorHost getEditor()

	private JTextComponent getEditorComponent() {
		return sourceComponent != null ? sourceComponent : textArea;
	}	// private JTextComponent getEditorComponent()

	/**
	 * Every button closes the dialog. Only OK on an editable dialog writes the text back.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if ((actionEvent.getSource() == okButton) && editable) {
			values[0] = getEditorComponent().getText();
		}
		SurveyorUtilities.disposeWindow(this);
	}	// public void actionPerformed(ActionEvent actionEvent)

	public void onActivated() {
		if (focusPending) {
			focusPending = false;
			getEditorComponent().requestFocus();
		}
	}	// public void onActivated()

	public JButton getDefaultButton() {
		return okButton;
	}

	public String getTitle() {
		return title;
	}

	private void appendTitle(String objectName, String columnName) {
		// The column name is appended only when an object name is present, e.g. "Edit Field - obj
		// - col".
		if (objectName != null && objectName.length() > 0) {
			title += " - " + objectName;
			if (columnName != null && columnName.length() > 0) {
				title += " - " + columnName;
			}
		}
	}	// private void appendTitle(String objectName,String columnName)

	public void handleKey(KeyEvent e, Component component) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {	// close this window without changes
			cancelButton.doClick();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER && !editable) {
			okButton.doClick();
		} else if (editable && e.getKeyCode() == KeyEvent.VK_INSERT) {
			textArea.toggleOverwrite();
			if (textArea.isOverwrite()) {
				statusBar.setMessage("ovr");
			} else {
				statusBar.setMessage("ins");
			}
		} else {
			// F3 leaves the status text in place; other unhandled keys clear it.
			if (e.getKeyCode() != KeyEvent.VK_F3) {
				statusBar.setStatus("");	// clear the status bar on almost every keystroke not handled by a special condition
			}
		}
	}	// public void handleKey(KeyEvent e,Component component)
}
