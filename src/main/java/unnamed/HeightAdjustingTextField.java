/*
 * Keeps the preferred size measured on the first call: width is always the first width; height is
 * the first height, plus 15 when font-size sensitive and the owner's font size exceeds 47.
 */
package unnamed;

import java.awt.Dimension;

class HeightAdjustingTextField extends InputTextField {
	int savedHeight;
	int savedWidth;
	boolean fontSizeSensitive = false;
	boolean firstLayout = true;
	final FontChooserField owner;

	HeightAdjustingTextField(FontChooserField owner ,int cols, boolean fontSizeSensitive) {
		super(cols);
		this.owner = owner;
		this.fontSizeSensitive = fontSizeSensitive;
		this.setKeepSelection(true);
	}
	
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if(firstLayout) {
			savedHeight = size.height;
			savedWidth = size.width;
			firstLayout = false;
		}
		size.height = adjustHeight(size.height);
		
		size.width = savedWidth;
		return size;
	}
	
	/**
	 * Example: saved height 20 and font size 48 gives 35. If the owner has no font properties, the
	 * current height passes through unchanged.
	 */
	private int adjustHeight(int height) {
		int h = height;
		if(fontSizeSensitive) {
			if(owner.getFontProperties() != null) {
				if(owner.getFontProperties().getFontSize() > 47)
					h = savedHeight + 15;
				else
					h = savedHeight;
			}
		} else
			h = savedHeight;
		return h;
	}
}
