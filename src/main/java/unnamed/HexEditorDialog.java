/*
 * Shows a value as a two-row table: one column per character of the hex string in the first row,
 * and one |-separated token per column in the second. When editable, it turns the second row back
 * into bytes for an AS400DataType. The dialog owns the model, table, renderer and a one-shot
 * Timer; HexTable starts that timer when an edit begins so SelectAllTextListener selects the
 * two-character editor's text. On OK the edited tokens are decoded as hexadecimal, padded,
 * converted with the data type and written to valueHolder[0]; Cancel closes without touching it.
 */
package unnamed;

import com.ibm.as400.access.AS400DataType;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class HexEditorDialog extends BasePanel implements ActionListener,
        TableActionListener {

	JTable table;
	HexTableModel model;
	AS400DataType dataType;
	boolean editable;
	boolean leadingPad;
	/**
	 * Single-element out parameter; only a successful OK in editable mode writes element 0.
	 */
	Object[] valueHolder;

	JButton okButton;
	JButton cancelButton;
	
	private String title;
	
	// Creates a hex editor for a byte value
	public HexEditorDialog(String hex, String ascii, boolean leadingPad, int bytes, boolean editable,
			AS400DataType dataType, Object[] valueHolder, String extraTitle) {
		this.dataType = dataType;
		this.editable = editable;
		this.valueHolder = valueHolder;
		this.leadingPad = leadingPad;
		
		title = (editable ? "Hex Editor" : "Hex Viewer");
		
		if (extraTitle != null && extraTitle.length() > 0) {
			title += " - " + extraTitle;
		}
		
		setSize(500, 130);
		setLayout(new BorderLayout(0, 5));

		// Left-pads the hex string with spaces up to the byte count, or one more when it contains
		// a dot; for example "1F" with 4 bytes becomes "  1F".
		if (bytes > 0) {
			hex = padLeft(
					hex,
					bytes
							+ ((hex.indexOf(".") == -1) ? 0
									: 1));
		}
		
		// The column count is the larger of the token count and the hex length, measured before
		// the optional two-space prefix below.
		StringTokenizer st = new StringTokenizer(ascii, "|");
		int columnCount = st.countTokens();
		if (columnCount < hex.length()) {
			columnCount = hex.length();
		}
		
		Vector columns = new Vector();
		Vector columnData = new Vector();
		Vector hexRow = new Vector();
		Vector asciiRow = new Vector();
		if (leadingPad) {
			hex = "  " + hex;
		}
		for (int i = 0; i < columnCount; i++) {
			columns.addElement(String.valueOf(i + 1));
			if (i < hex.length()) {
				hexRow.addElement(hex.substring(i, i + 1));
			}
			else {
				hexRow.addElement(" ");
			}
			// countTokens shrinks as tokens are consumed, so tokens land in the last columns. With
			// 4 columns and 2 tokens, columns 1 and 2 get blanks and columns 3 and 4 get the
			// tokens.
			if (columnCount - i > st.countTokens()) {
				asciiRow.addElement(" ");
			}
			else {
				asciiRow.addElement(st.nextToken());
			}
		}
		columnData.addElement(hexRow);
		columnData.addElement(asciiRow);
		
		model = new HexTableModel(this, columnData, columns);

		table = new HexTable(this, model);

		table.setDefaultRenderer(Object.class, new HexCellRenderer(this));
		InputTextField hexEntryField = new InputTextField();
		hexEntryField.setFont(Main.getMonospacedFont());
		hexEntryField.setMaxLength(2);
		hexEntryField.setCaseMode(1);
		hexEntryField.setInputType(5);
		DefaultCellEditor chooser = new DefaultCellEditor(hexEntryField);
		chooser.setClickCountToStart(1);
		table.setDefaultEditor(Object.class, chooser);
		// Fires once, 50 ms after HexTable starts an edit.
		focusTimer = new Timer(50, new SelectAllTextListener(this, hexEntryField));
		focusTimer.setRepeats(false);

		table.getTableHeader().setReorderingAllowed(false);

		FontMetrics fm = table.getTableHeader().getFontMetrics(
				Main.getMonospacedFont());
		// Widths grow by one digit width each time the column number gains a digit. With a digit 7
		// pixels wide, columns 1 to 9 get 25 pixels and columns 10 to 99 get 28.
		int cellWidth = SwingUtilities.computeStringWidth(fm, "0");
		int currentWidth = 21;
		int headerWidth = 25;
		int lastColumnDigits = 1;
		for (int i = 0; i < columnCount; i++) {
			int longestLine = SurveyorUtilities.digitCount(i + 1);
			if (longestLine > lastColumnDigits) {
				lastColumnDigits = longestLine;
				currentWidth += cellWidth;
				headerWidth = currentWidth;
			}
			table.getColumn(table.getColumnName(i)).setPreferredWidth(headerWidth);
		}

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFont(Main.getMonospacedFont());
		table.getTableHeader().setFont(Main.getMonospacedFont());

		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttonPanel = ButtonFactory.createButtonPanel(
				okButton = ButtonFactory.createOkButton(this), cancelButton = ButtonFactory
						.createCancelButton(this));
		add(buttonPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
	}

	/**
	 * Reverses the string, appends spaces and reverses it again, which prepends spaces until the
	 * length reaches max; strings already at least max long come back unchanged.
	 */
	private String padLeft(String str, int max) {
		StringBuffer sb = new StringBuffer(str);
		sb.reverse();
		for (int i = str.length(); i < max; i++) {
			sb.append(' ');
		}
		sb.reverse();
		return new String(sb);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (editable) {
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				// The byte count is the number of non-blank second-row cells, unless leadingPad
				// replaces it with the data type's full byte length and skips the first two
				// columns.
				int bytes = 0;
				int counter = 0;
				for (int x = 0; x < model.getColumnCount(); x++) {
					String value = (String) model.getValueAt(1, x);
					if (value.trim().length() != 0)
						bytes++;
				}
				int start = 0;
				if (leadingPad) {
					bytes = dataType.getByteLength();
					start = 2;
				}
				byte[] bits = new byte[bytes];
				for (int x = start; x < model.getColumnCount(); x++) {
					String value = (String) model.getValueAt(1, x);
					if (value.trim().length() != 0) {
						// Each token is read as hexadecimal; for example "C1" decodes to 193,
						// which the byte cast stores as -63.
						bits[counter++] = (byte) Integer
								.decode("0x" + value).intValue();
					}
				}
				// Trailing bytes with no token are set to 64, so the array always has the chosen
				// length.
				while (counter < bytes) {
					bits[counter++] = 64;
				}
				
				try {
					// A NumberFormatException from the data type conversion keeps the dialog open
					// with an error and leaves valueHolder unchanged.
					valueHolder[0] = dataType.toObject(bits);
				} catch (NumberFormatException x) {
					MessageDialogs.showError(this, "Invalid data for this field type.");
					return;
				}
			}
		}

		// Reached for Cancel, for OK in view-only mode, and after a successful OK.
		SurveyorUtilities.disposeWindow(this);
	}

	@Override
	public void onRowDoubleClicked(SortableTable sortable, int row) {
	}

	@Override
	public void onRowSelected(SortableTable sortable, int row) {
	}

	@Override
	public void onRowRightClicked(SortableTable sortable, int row,
			int x, int y) {
	}
	
	@Override
	public JButton getDefaultButton() {
		return okButton;
	}
	
	@Override
	public String getTitle() { return title; }

	boolean firstFocus = true;
	Timer focusTimer;

	@Override
	public void onActivated() {

		if (firstFocus) {
			firstFocus = false;
			// Only the first activation moves focus to OK; later ones leave focus alone.
			okButton.requestFocus();
		}
	}

	@Override
	public void handleKey(KeyEvent event, Component comp) {

		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
	}
}
