/*
 * A read-only text display placed in a TabPanel: the text goes into either an SQL editor pane or a
 * wrapping PopupTextArea, inside a scroll pane in the centre of a bordered layout. The constructor
 * builds the view once, and setText later replaces the text in that same component.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class TextViewPanel extends TabPanel {
	JPanel contentPanel;
	JTextComponent textComponent;

	public TextViewPanel(String text) {
		this(text, false);
	}	// public TextViewPanel(String text)

	public TextViewPanel(String text, boolean isSql) {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(createTextView(text, isSql), BorderLayout.CENTER);
	}	// public TextViewPanel(String text,boolean isSql)

	private JPanel createTextView(String text, boolean isSql) {
		// Both paths make the text read-only; only the plain path turns on line wrapping.
		if (isSql) {
			textComponent = SqlEditorPane.createSqlEditor();
			textComponent.setText(text);
			textComponent.setEditable(false);
		} else {
			// The field is typed as JTextComponent, so the PopupTextArea calls below need casts.
			textComponent = new PopupTextArea(text);
			((PopupTextArea) textComponent).setLineWrap(true);
			((PopupTextArea) textComponent).setEditable(false);
			((PopupTextArea) textComponent).updateColors(true);
		}
		JScrollPane scrollPane = new JScrollPane(textComponent);
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		return contentPanel;
	}	// private JPanel createTextView(String text,boolean isSql)

	/**
	 * Nothing to load, since the text comes in through the constructor and setText.
	 */
	public void load() {
	}

	/**
	 * textComponent is always set by the constructor, so this can be called at any time after
	 * construction.
	 */
	public void setText(String text) {
		textComponent.setText(text);
	}
}
