/*
 * Holds font and colour settings as a serialisable bean and turns them into an AWT Font or a
 * readable summary. Each colour is kept twice: as a Color marked XmlTransient and as an Integer
 * RGB value that is not. The getters rebuild whichever form is missing from the other, so either
 * form can be set first. Static factories supply Excel title, heading and data defaults by file
 * format, or copy name, size and style from an existing Font. getFont, equals and the summary
 * string read through the getters, so they also trigger that rebuild.
 */
package com.evtenia.surveyor.components.fontchooser;

import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlTransient;

import unnamed.SurveyorUtilities;

public class FontPropertiesBean implements Serializable {

	static final long serialVersionUID = -5880802171097422088L;

	/**
	 * A null name means no font, and getFont then returns null.
	 */
	private String fontName = null;
	/**
	 * Point size passed to TextAttribute.SIZE in getFont.
	 */
	private int fontSize = 8;
	private boolean bold = false;
	private boolean italic = false;
	private boolean underline = false;
	private boolean strikethru = false;	
	
	@XmlTransient
	private Color fontColor = null;
	
	@XmlTransient
	private Color fontBackgroundColor = null;
	
	private Integer fontColorInt = null;
	private Integer fontBackgroundColorInt = null;
	
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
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

	public boolean isStrikethru() {
		return strikethru;
	}

	public void setStrikethru(boolean strikethru) {
		this.strikethru = strikethru;
	}

	@XmlTransient
	public Color getFontColor() {
		// Rebuilds the Color from the stored RGB value through the setter, which writes the same
		// int back. new Color(int) gives an opaque colour, so any alpha bits in the stored value
		// are not restored.
		if(fontColor == null && fontColorInt != null) {
			this.setFontColor(new Color(fontColorInt));
		}
		return fontColor;
	}

	/**
	 * Keeps both forms in step. fontColor must be non-null because getRGB is called on it.
	 */
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
		this.fontColorInt = fontColor.getRGB();
	}

	@XmlTransient
	public Color getFontBackgroundColor() {
		if(fontBackgroundColor == null && fontBackgroundColorInt != null) {
			this.setFontBackgroundColor(new Color(fontBackgroundColorInt));
		}
		return fontBackgroundColor;
	}

	public void setFontBackgroundColor(Color fontBackgroundColor) {
		this.fontBackgroundColor = fontBackgroundColor;
		this.fontBackgroundColorInt = fontBackgroundColor.getRGB();
	}

		
	public Integer getFontColorInt() {
		// Fills in the int from the Color when only the Color is set. For example, Color.black
		// gives -16777216 (0xFF000000).
		if(fontColorInt == null && fontColor != null) {
			fontColorInt = this.fontColor.getRGB();
		}
		return fontColorInt;
	}

	public void setFontColorInt(Integer fontColorInt) {
		this.fontColorInt = fontColorInt;
	}

	public Integer getFontBackgroundColorInt() {
		if(fontBackgroundColorInt == null && fontBackgroundColor != null) {
			fontBackgroundColorInt = this.fontBackgroundColor.getRGB();
		}
		return fontBackgroundColorInt;
	}

	public void setFontBackgroundColorInt(Integer fontBackgroundColorInt) {
		this.fontBackgroundColorInt = fontBackgroundColorInt;
	}

	public Font getFont() {
		if(this.getFontName() == null) return null;
		
		Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
		attrs.put(TextAttribute.FAMILY, this.getFontName());
		// TextAttribute.SIZE expects a Float, hence the cast: size 14 becomes 14.0f.
		attrs.put(TextAttribute.SIZE, (float)this.getFontSize());
		if(this.isBold()) {
			attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}
		if(this.isUnderline()) {
			attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
		}
		if(this.isItalic()) {
			// POSTURE_OBLIQUE is the italic posture value for TextAttribute.
			attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}
		if(this.isStrikethru()) {
			attrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
		}
		
		// Example: name "Calibri", size 11 and bold give an 11-point bold Calibri font.
		return new Font(attrs);
	}

	public boolean hasFontAttributes()  {
		// Any size other than -1 counts as set.
		return getFontName() != null || getFontSize() != -1 || isBold() || isItalic() || isStrikethru() || isUnderline() 
				|| getFontColor() != null || getFontBackgroundColor()!= null;
	}
	
	public String getNativeFontPropertyString()  {
		// {0} stands for this newline and tab, so each label after it starts on its own indented
		// line.
		String s = "\n\t";
		return MessageFormat.format("{0}Font: {1}{0}Size: {2,number,integer}{0}Bold: {3}{0}Italic: {4}{0}Underline: {5}{0}Strike Thru: {6}{0}Font Color: {7}{0}Background Color: {8}"
				, s, getFontName(),getFontSize(),SurveyorUtilities.toYesNo(isBold()),SurveyorUtilities.toYesNo(isItalic()),
				SurveyorUtilities.toYesNo(isUnderline()),SurveyorUtilities.toYesNo(isStrikethru()),SurveyorUtilities.colorName(getFontColor()), SurveyorUtilities.colorName(getFontBackgroundColor()));
	}
	
	public static FontPropertiesBean getExcelTitleProperties(ImportExportFileFormat format)  {
		FontPropertiesBean fontProperties = new FontPropertiesBean();
		// Formats other than XLS and XLS_2007 set no name, so getFont returns null for them.
		if(format == ImportExportFileFormat.XLS)  {
			fontProperties.setFontName("Arial");
		}
		else if(format == ImportExportFileFormat.XLS_2007)  {
			fontProperties.setFontName("Calibri");
		}
		// The title size is 14 for every format.
		fontProperties.setFontSize(14);
		fontProperties.setFontColor(Color.black);
		fontProperties.setFontBackgroundColor(Color.white);
		return fontProperties;
	}
	
	public static FontPropertiesBean getExcelHeadingAndDataProperties(ImportExportFileFormat format, boolean headingFont)  {
		FontPropertiesBean fontProperties = new FontPropertiesBean();
		// Other formats keep the default size 8 and a null name.
		if(format == ImportExportFileFormat.XLS)  {
			fontProperties.setFontName("Arial");
			fontProperties.setFontSize(10);
		}
		else if(format == ImportExportFileFormat.XLS_2007)  {
			fontProperties.setFontName("Calibri");
			fontProperties.setFontSize(11);
		}
		// Bold only when headingFont is true.
		fontProperties.setBold(headingFont);
		fontProperties.setFontColor(Color.black);
		fontProperties.setFontBackgroundColor(Color.white);
		return fontProperties;
	}
	
	public static FontPropertiesBean getFontPropertiesBean(Font font)  {
		FontPropertiesBean fontProperties = new FontPropertiesBean();
		fontProperties.setFontName(font.getName());
		fontProperties.setFontSize(font.getSize());
		// The style is compared as a whole bit set: BOLD|ITALIC is 3, BOLD is 1, ITALIC is 2.
		// PLAIN (0) leaves both flags false. Underline, strikethrough and colours are not read
		// from the Font, so they keep their defaults.
		if(font.getStyle() == (Font.BOLD | Font.ITALIC))  {
			fontProperties.setBold(true);
			fontProperties.setItalic(true);
		}
		else if(font.getStyle() == Font.BOLD)  {
			fontProperties.setBold(true);
		}
		else if(font.getStyle() == Font.ITALIC)  {
			fontProperties.setItalic(true);
		}
		return fontProperties;
	}
	
	public boolean equals(Object o)  {
		boolean bRet = false;
		// Compares all eight properties through the getters, so a bean holding only an RGB int
		// equals one holding the matching Color.
		if(o != null && o instanceof FontPropertiesBean)  {
			FontPropertiesBean fpb = (FontPropertiesBean) o;
			// Objects.equals treats two null names as equal.
			bRet = Objects.equals(this.getFontName(), fpb.getFontName()) && this.getFontSize() == fpb.getFontSize() 
					&& SurveyorUtilities.objectsEqual(this.getFontColor(), fpb.getFontColor())
					&& SurveyorUtilities.objectsEqual(this.getFontBackgroundColor(), fpb.getFontBackgroundColor())
					&& this.isBold() == fpb.isBold() && this.isItalic() == fpb.isItalic()
					&& this.isStrikethru() == fpb.isStrikethru() && this.isUnderline() == fpb.isUnderline();
		}
		return bRet;
	}

	@Override
	public String toString() {
		// Prints the Color fields directly rather than through the getters, so a colour held only
		// as an int shows as null here.
		return "FontPropertiesBean [bold=" + bold + ", fontBackgroundColor=" + fontBackgroundColor + ", fontColor=" + fontColor + ", fontName=" + fontName + ", fontSize="
				+ fontSize + ", italic=" + italic + ", strikethru=" + strikethru + ", underline=" + underline + "]";
	}

	
	
}
