/*
 * Panel with a Query tab and a Sorting tab. Its Execute action builds an OPNQRYF command from the
 * file information, the option clause, the query panel's selection clause and the sort panel's key
 * clause. A successful Execute appends the command to the caller's output buffer, saves the panel
 * values as the result, sets the key flags from the command text and hides the window. The Close
 * button and Escape also save the values and hide the window. The Cancel button and release
 * restore the last saved values before hiding.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A panel with tabs for specifying the query selection and sorting of a file.
 */

public class QueryDialog extends BasePanel implements ActionListener {
	JButton clearButton;

	JButton resetButton;

	JButton executeButton;

	JButton okButton;

	JButton closeButton;

	public QueryFilterPanel queryPanel;

	public SpecPanel sortPanel;

	/**
	 * Shared with both panels; setMemberName and setRecordFormatName change it in place, and
	 * buildQuery reads it.
	 */
	FileInformation fileInfo;

	/**
	 * Execute appends the command to this buffer and then points the field at a new, empty buffer.
	 */
	StringBuffer output;

	Main mainApp;

	VDSystem system;

	boolean keyedFile = false;

	/**
	 * True when the last executed command contains KEYFLD(*NONE).
	 */
	boolean noKey = false;

	/**
	 * True when the last executed command contains neither KEYFLD(*NONE) nor KEYFLD(*FILE).
	 */
	boolean fullKeyed = false;

	JTabbedPane tabs;

	/**
	 * Placed unchanged inside OPTION(...) in the built command.
	 */
	String optionClause;

	protected JButton showCountButton = null;

	/**
	 * Last saved pair from collectValues, query rows at index 0 and sort spec at index 1; null
	 * until the first save.
	 */
	private Object[] result = null;

	boolean firstShow = true;

	public QueryDialog(Main mainApp, VDSystem system, FileInformation fileInfo,
			StringBuffer output, String optionClause) {
		// Same as the full constructor with no editor panel.
		this(mainApp, system, fileInfo, output, optionClause, null);
	}

	public QueryDialog(Main mainApp, VDSystem system, FileInformation fileInfo,
			StringBuffer output, String optionClause, FileEditorPanel entry) {
		this.fileInfo = fileInfo;
		this.output = output;
		this.mainApp = mainApp;
		this.system = system;
		this.optionClause = optionClause;
		tabs = new JTabbedPane();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		resetButton = new JButton("Reset");
		resetButton.setMnemonic('R');
		resetButton.addActionListener(this);
		clearButton = new JButton("Clear All");
		clearButton.setMnemonic('A');
		clearButton.addActionListener(this);
		executeButton = new JButton("Execute");
		executeButton.setMnemonic('E');
		executeButton.addActionListener(this);
		// okButton is built as the Close button and saves the panel values; closeButton is built
		// as Cancel and restores the last saved ones.
		okButton = ButtonFactory.createCloseButton(this);
		showCountButton = new JButton("Show Count");
		showCountButton.setMnemonic('S');
		showCountButton.addActionListener(this);
		closeButton = ButtonFactory.createCancelButton(this, false);
		closeButton.setMnemonic('l');
		buttonPanel.add(resetButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(showCountButton);
		buttonPanel.add(executeButton);
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
		queryPanel = new QueryFilterPanel(mainApp, system, fileInfo, entry);
		tabs.addTab("Query", queryPanel.getPanel());
		sortPanel = new SpecPanel(fileInfo, entry);
		tabs.addTab("Sorting", sortPanel.getPanel());
		// The tabs take 80 of the vertical weight and fill both ways; the button row below takes
		// 20 and keeps its own size.
		SurveyorUtilities.setGridBagConstraints(c, 0, 0, 1, 1, 100, 80,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, null, 0, 0);
		add(tabs, c);
		SurveyorUtilities.setGridBagConstraints(c, 0, 1, 1, 1, 100, 20,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0);
		add(buttonPanel, c);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(659, 375);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// keyedFile is reset on every action. noKey and fullKeyed are set only by Execute and Reset.
		keyedFile = false;
		if (source == okButton) {
			setResult(collectValues());
			SwingUtilities.windowForComponent(this).setVisible(false);
		}
		else if (source == executeButton) {
			queryPanel.stopEditing();
			Object[] rows = queryPanel.getRows();
			boolean b = false;
			// Blank prompt fields are filled through a modal prompt first; cancelling it ends the
			// Execute with the window still open.
			boolean hasPrompt = QueryFilterPanel.hasPrompt(rows);
			boolean hasEmptyPromptField = QueryFilterPanel
					.hasEmptyPrompt(rows);
			if (hasPrompt && hasEmptyPromptField) {
				// do prompt
				ValuePromptPanel panel = new ValuePromptPanel(
						QueryFilterPanel.buildPrompts(rows, fileInfo),
						"Layout Prompt");
				PanelDialog.showFor(this, panel, true);
				b = panel.isCancelled();
				if (!b) {
					QueryFilterPanel.applyPromptValues(panel.getValues(), rows);
					queryPanel.setRows(rows);
				}
			}
			// Proceeds unless the prompt was cancelled.
			if (hasPrompt && !b || !hasPrompt) {
				String query = buildQuery();
				// A null command, from either panel returning a null clause, leaves the window
				// open and nothing appended.
				if (query != null) {
					setResult(collectValues());
					// Example: KEYFLD(*FILE) with no QRYSLT( sets keyedFile; KEYFLD(*NONE) sets
					// noKey; any other key clause sets fullKeyed.
					if (query.indexOf("QRYSLT(") == -1
							&& query.indexOf("KEYFLD(*FILE)") != -1) {
						keyedFile = true;
					}
					noKey = query.indexOf("KEYFLD(*NONE)") != -1;
					fullKeyed = query.indexOf("KEYFLD(*NONE)") == -1
							&& query.indexOf("KEYFLD(*FILE)") == -1;
					output.append(query);
					output = new StringBuffer();
					SwingUtilities.windowForComponent(this).setVisible(false);
				}
			}
		}
		else if (source == clearButton) {
			// Clear All empties the query rows and resets the sort panel, but keeps the window
			// open.
			queryPanel.clear();
			sortPanel.reset();
		}
		else if (source == resetButton) {
			// Reset marks the file as keyed with the other key flags off, clears both panels and
			// hides the window after this event finishes.
			keyedFile = true;
			noKey = false;
			fullKeyed = false;
			queryPanel.clear();
			sortPanel.clearRows();
			SwingUtilities.invokeLater(new HideWindowTask(this));
		}
		else if (source == showCountButton) {
			queryPanel.stopEditing();
			Object[] rows = queryPanel.getRows();
			boolean hasPrompt = QueryFilterPanel.hasPrompt(rows);
			boolean hasEmptyPromptField = QueryFilterPanel
					.hasEmptyPrompt(rows);
			// Show Count is refused while any prompt field is blank.
			if (hasPrompt && hasEmptyPromptField) {
				String title = "Show Count Error";
				String text = "Prompt Fields cannot be blank when using Show Count.";
				MessageDialogs.showMessage(this, title, text,
						JOptionPane.WARNING_MESSAGE);
			}
			else
				showCount();
		}
		else if (source == closeButton) {
			applyAndClose();
		}
	}

	private void applyAndClose() {
		// Restores the panels from the last saved result, if one exists, discarding edits made
		// since, then hides the window.
		Object[] result = getResult();
		if (result != null) {
			setValues(result);
		}
		SwingUtilities.windowForComponent(this).setVisible(false);
	}

	private void showCount() {
		setBusyState(true);
		new CountTask(this).startThread();
	}

	/**
	 * CountTask clears the busy state set by showCount through this name.
	 */
	public void setBusy(boolean busy) {
		setBusyState(busy);
	}

	public String buildQuery() {
		String query = "";
		// Example: library L, file F, member M, format R and option *ALL give OPNQRYF FILE((L/F M
		// R)) OPTION(*ALL), followed by the two clauses.
		query = query + "OPNQRYF FILE((" + fileInfo.getLibrary() + "/"
				+ fileInfo.getFile() + " " + fileInfo.getMember() + " "
				+ fileInfo.getRecordFormat() + ")) ";
		query = query + "OPTION(" + optionClause + ") ";
		queryPanel.stopEditing();
		String queryClause = queryPanel.buildQuery();
		sortPanel.stopEditing();
		String keyClause = sortPanel.buildKeyClause();
		// If either clause is null, the whole command is null.
		if (queryClause == null || keyClause == null)
			return null;
		query = query + queryClause;
		query = query + keyClause;
		return query;
	}

	public void setValues(Object[] rows) {
		// Expects the layout from collectValues, query rows at 0 and sort spec at 1; the array
		// also becomes the saved result.
		queryPanel.setRows(rows[0]);
		sortPanel.setSpec(rows[1]);
		setResult(rows);
	}

	public Object[] collectValues() {
		Object[] rows = new Object[2];
		rows[0] = queryPanel.getRows();
		rows[1] = sortPanel.getSpec();
		return rows;
	}

	public String getQueryString() {
		return queryPanel.getQueryText(queryPanel.getRows(), false);
	}

	public boolean usesField(FileInformation.FieldInformation fInfo) {
		// True if either the current query rows or the current sort spec refers to the field.
		Object[] rows = collectValues();
		if (QueryFilterPanel.usesField(rows[0], fInfo, fileInfo))
			return true;
		if (SpecPanel.usesField((Object[]) rows[1], fInfo, fileInfo))
			return true;
		return false;
	}

	public static boolean usesField(Object[] queries,
			FileInformation fileInfo, FileInformation.FieldInformation fInfo) {
		// Same check as above, applied to a saved pair instead of the current panel values.
		if (QueryFilterPanel.usesField(queries[0], fInfo, fileInfo))
			return true;
		if (SpecPanel.usesField((Object[]) queries[1], fInfo, fileInfo))
			return true;
		return false;
	}

	@Override
	public void onActivated() {
		// Puts focus on the tabs only on the first activation.
		if (firstShow) {
			firstShow = false;
			tabs.requestFocus();
		}
	}

	@Override
	public void release() {
		// Releasing the panel acts like Cancel: the last saved values come back and the window
		// hides.
		applyAndClose();
	}

	@Override
	public JButton getDefaultButton() {
		// Execute is the default button.
		return executeButton;
	}

	@Override
	public String getTitle() {
		return "Filter";
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		// if the escape key is pressed it will close the dialog just like the
		// 'Close' button
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// This also saves the current panel values as the result.
			okButton.doClick();
		}
	}

	public Object[] getResult() {
		return result;
	}

	public void setResult(Object[] result) {
		this.result = result;
	}

	public void setMemberName(String memberName) {
		// Changes the shared file information, so the next buildQuery uses this member.
		fileInfo.setMember(memberName);
	}

	public void setRecordFormatName(String recordFormatName) {
		fileInfo.setRecordFormat(recordFormatName);
	}

}
