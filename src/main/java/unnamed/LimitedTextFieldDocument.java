/*
 * Document behind LimitedTextField that filters each insert by the owner's edit type, case mode,
 * maximum length and decimal places. insertString checks the inserted characters in order and
 * stops at the first that fails, then inserts only the characters accepted before it.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedTextFieldDocument extends PlainDocument {
	final LimitedTextField owner;

	LimitedTextFieldDocument(LimitedTextField owner) {
		super();
		this.owner = owner;
	}

	// edit types: 1 numeric, 2 letters, 3 letters and digits, 4 decimal
	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null)
			return;
		char[] upper = str.toCharArray();
		StringBuffer toInsert = new StringBuffer();
		boolean oState = false;
		int len = 0;
		for (int i = 0; i < upper.length; i++) {
			// Recomputed for each character. The value counts as negative if the field's text or
			// the inserted string starts with a minus, which raises the length limits by one.
			boolean isNeg = owner.getText().startsWith("-")
					|| upper[0] == '-';
			if (owner.getSelectedText() != null)
				len = owner.getSelectedText().length();
			// A minus is refused for numeric and decimal types unless the caret is at the start or
			// the whole text is selected.
			if (upper[i] == '-'
					&& (owner.editType == 1 || owner.editType == 4)
					&& len != owner.getText().length()
					&& owner.getCaretPosition() > 0)
				break;

			if (owner.editType == 1 && !Character.isDigit(upper[i])
					&& upper[i] != '-')
				break;
			else if (owner.editType == 2
					&& !Character.isLetter(upper[i])
					&& !Character.isWhitespace(upper[i]))
				break;
			else if (owner.editType == 3
					&& !Character.isLetterOrDigit(upper[i])
					&& !Character.isWhitespace(upper[i]))
				break;
			else if (owner.editType == 4
					&& upper[i] != '-') {
				if (Character.isDigit(upper[i]) || upper[i] == '.') {
					int numDigits = 0;
					int decimalSpot = owner.getText().indexOf('.');
					int textLength = getText(0, getLength()).length();
					for (int ind = 0; ind < textLength; ind++)
						if (Character.isDigit(getText(0, getLength()).charAt(
								ind)))
							numDigits++;
					int deg = 0;
					// Refuses a second point, a point that would leave more than decimalPlaces
					// characters after it, a character after a full fraction, or any digit past
					// maxLength digits once a point exists.
					if (upper[i] == '.' && decimalSpot != -1
							|| (upper[i] == '.' && (textLength
							- owner.getCaretPosition() > owner.decimalPlaces))
							|| (decimalSpot != -1
							&& textLength - decimalSpot > owner.decimalPlaces && owner
							.getCaretPosition() > decimalSpot)
							|| decimalSpot != -1
							&& numDigits + 1 > owner.maxLength)
						break;
					// Example: with maxLength 7 and decimalPlaces 2 and no point yet, the integer
					// part stops at 5 characters; once a point exists the cap becomes 8
					// characters.
					if (decimalSpot == -1 && upper[i] != '.')

						deg = owner.maxLength - owner.decimalPlaces
								+ (oState ? 1 : 0);
					else
						deg = owner.maxLength + 1;
					if (textLength >= (deg + (isNeg ? 1 : 0))) {
						// When maxLength equals decimalPlaces and an empty field receives 0
						// followed by a point, the 0 is dropped and oState raises the cap by one
						// for the digits that follow.
						if (textLength == 0 && owner.maxLength == owner.decimalPlaces
								&& upper[i] == '0' && upper.length > 1
								&& i == 0) {
							if (upper[i + 1] == '.') {
								oState = true;
								continue;
							}
						}
						else
							break;
					}
				}
				else
					break;
			}

			// Length cap for the other types, counting the document plus characters already
			// accepted; it does not apply while the owner has a selection. Example: maxLength 3,
			// text AB, insert CD gives ABC.
			if (getText(0, getLength()).length() + toInsert.length() >= owner.maxLength
					+ (isNeg ? 1 : 0) && owner.getSelectedText() == null
					&& owner.editType != 4)
				break;
			if (owner.caseMode == 1)
				if (Character.isLetter(upper[i]))
					upper[i] = Character.toUpperCase(upper[i]);
			toInsert.append(upper[i]);
		}
		// Only the accepted characters are inserted, possibly none.
		super.insertString(offs, new String(toInsert), a);
	}
}
