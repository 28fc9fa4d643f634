/*
 * Holds on/off switches for each effect, each color and the preview of the font chooser, plus
 * optional preview text; every switch starts on, and the preview text starts null. The grouped
 * queries and setters treat the four effects and the two colors as sets, which FontChooserPanel
 * uses to decide whether to build a whole section.
 */
package unnamed;

/**
 * Encapsulates information needed to customize the {@link FontChooserPanel}.
 */
public class FontOptions {
	private boolean bold=true;
	private boolean italic=true;
	private boolean underline=true;
	private boolean strikethrough=true;
	private boolean fontColor=true;
	private boolean backgroundColor=true;
	private boolean preview=true;
	private String previewText=null;
	
	public FontOptions() {
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public boolean isFontColor() {
		return fontColor;
	}

	public void setFontColor(boolean fontColor) {
		this.fontColor = fontColor;
	}

	public boolean isBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(boolean backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isPreview() {
		return preview;
	}

	public String getPreviewText() {
		return previewText;
	}

	public void setPreviewText(String previewText) {
		this.previewText = previewText;
	}
	
	/**
	 * True if at least one of the four effects is on; FontChooserPanel builds its effects section
	 * only then.
	 */
	public boolean hasEffects() {
		return isBold()||isItalic()||isStrikethrough()||isUnderline();
	}
	
	public void setEffects(boolean value) {
		setBold(value);
		setItalic(value);
		setStrikethrough(value);
		setUnderline(value);
	}
	
	/**
	 * True if either color is on; with both off, the panel leaves out its color section.
	 */
	public boolean hasColors() {
		return isFontColor()||isBackgroundColor();
	}
	
	public void setColors(boolean flag) {
		setFontColor(flag);
		setBackgroundColor(flag);
	}
}
