/*
 * Log text pane whose selected text comes back as plain text. Each selected document position that
 * is an HTML BR element becomes a newline. Non-breaking spaces become ordinary spaces, except that
 * every seventh one counted across the selection becomes the SqlFormatOptions indent.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

// Unexported helper class for JTextPane

class LogTextPane extends JTextPane {

	final LogPanel owner;

	LogTextPane(LogPanel owner) { this.owner = owner; }

	// Overrida per sostituire la peculiarita' delle aree di testo
	// scriptabili nei contesti HTML che rimpiazza l'indentazione
	// con una serie di spazi non-separabili.
	//
	public String getSelectedText() { return getSelectedPlainText(); }


	public String getSelectedPlainText () {

	String stripped = super.getSelectedText();

	// A null or empty selection is returned unchanged.
	if (stripped == null || stripped.length() == 0) return stripped;

	else {
		int shift = getSelectionStart(); int numChars = getSelectionEnd() - shift;
		StringBuffer buffer = new StringBuffer(numChars); char ch; int nbs = 0;

		// i indexes the selected string and j the document, advancing together, so each selected
		// character is taken to match one document position.
		for (int i = 0, j = shift; i < numChars; i += 1, j += 1) {
			if (this.isLineBreak(((HTMLDocument) this.getDocument()).getCharacterElement(j))) { buffer.append('\n'); }


			else {
					ch = stripped.charAt(i);

					if (ch == '\u00A0') {
						nbs += 1;
						// nbs is not reset by other characters. Seven in a row, as LogPanel writes
						// for an indent, give back one indent.
						if (nbs == 7) { buffer.append(new SqlFormatOptions().getIndent()); nbs = 0; } else buffer.append(' ');
					}
					else buffer.append(ch);
			}
		}
		return buffer.toString();
	 }
	 }

	/**
	 * True when any attribute value of the element is the BR tag.
	 */
	private boolean isLineBreak(Element element) {
		AttributeSet attributes = element.getAttributes();
		Enumeration names = attributes.getAttributeNames();

		while (names.hasMoreElements()) {
			Object attribute = attributes.getAttribute(names.nextElement());
			if ((attribute instanceof HTML.Tag) && (attribute == HTML.Tag.BR)) return true;
		}

		return false;
	}
}
