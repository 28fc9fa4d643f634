/*
 * Adds PDF-specific settings to the shared export options: document title, subject and author,
 * page size, orientation, font, margins, auto-sizing with a separate 198-width paper size, and
 * leading. Instances come from the no-argument constructor used by JAXB or from the all-values
 * constructor, and setPDFSizeOptions can later replace the size fields from a PageLayout. isEqual
 * compares the PDF settings plus the overprint flag. getDisplayString lists them, with margins
 * converted to inches, before appending the base Options lines.
 */
package com.evtenia.surveyor.spool.specification;

import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import unnamed.PageLayout;
import unnamed.SurveyorUtilities;

@XmlRootElement
public class PDFOptions extends Options implements Serializable {

	private static final long serialVersionUID = -6071726500018567061L;

	// PDF Options
	private String author = null;
	private String title = null;
	private String subject = null;

	// PDF Size Options
	private String paperSize = null;
	/**
	 * Font size, margins and leading are floats that default to 0 under the JAXB constructor;
	 * getDisplayString shows each margin through getMarginInches.
	 */
	private float fontSize;
	private boolean landscape = false;
	private float leftMargin;
	private float rightMargin;
	private float topMargin;
	private float bottomMargin;

	private boolean autoSize = false;
	/**
	 * Paper size shown for auto-sized output; getDisplayString lists it only when autoSize is true
	 * and the value is non-null.
	 */
	private String paperSize198 = null;
	private String fontName = null;
	private float leading;
	
	/**
	 * default constructor for Jaxb
	 */
	public PDFOptions()
	{
		super();
	}

	/**
	 * Parameter order differs from field order: title comes before subject and author, and margins
	 * are given left, top, right, bottom, so callers must follow this order rather than the field
	 * declarations. Inherited settings are stored through the Options setters.
	 */
	public PDFOptions(String title, String subject, String author,
			float fontSize, String paperSize, boolean landscape,
			boolean filterOverPrinting, 
			float leftMargin, float topMargin, float rightMargin, float bottomMargin ,
			boolean autoSize, String paperSize198, String fontName,
			ExportMethod exportMethod, boolean usePageRange,
			SpooledFilePageRangeArray pageRangeArray,
			float leading, FilterLineFeedType filterLineFeedType) {

		super();

		this.title = title;
		this.subject = subject;
		this.author = author;
		this.fontSize = fontSize;
		this.paperSize = paperSize;
		this.landscape = landscape;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;

		this.autoSize = autoSize;
		this.paperSize198 = paperSize198;
		this.fontName = fontName;
		this.leading = leading;

		this.setFilterOverPrinting(filterOverPrinting);
		this.setExportMethod(exportMethod);

		this.setUsePageRange(usePageRange);
		this.setSpooledFilePageRangeArray(pageRangeArray);
		this.setFilterLineFeedType(filterLineFeedType);
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPaperSize() {
		return paperSize;
	}

	public void setPaperSize(String paperSize) {
		this.paperSize = paperSize;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public float getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
	
	/**
	 * Divides positive values by 72, the points per inch, so 36 becomes 0.5 and 72 becomes 1.0;
	 * zero or negative values are returned unchanged, so -1 stays -1.
	 */
	public float getMarginInches(float margin)
	{
		return ((margin>0) ? margin/72 : margin);
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public String getPaperSize198() {
		return paperSize198;
	}

	public void setPaperSize198(String paperSize198) {
		this.paperSize198 = paperSize198;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public float getLeading() {
		return leading;
	}

	public void setLeading(float leading) {
		this.leading = leading;
	}

	/**
	 * Returns false for null or at the first difference, in this order: overprint flag, title,
	 * subject, author, landscape, paper size, font size, the four margins, auto-size, 198 paper
	 * size, font name and leading. The export method, page ranges and line-feed type from Options
	 * are not compared.
	 */
	public boolean isEqual(PDFOptions other) {
		boolean returnValue = false;
		if (other != null) {
			if (this.useFilteredOverprinting() != other.useFilteredOverprinting()) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getTitle(), other.getTitle())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getSubject(), other.getSubject())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getAuthor(), other.getAuthor())) {
				return returnValue;
			}
			if (this.isLandscape() != other.isLandscape()) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getPaperSize(), other.getPaperSize())) {
				return returnValue;
			}
			if (this.getFontSize() != other.getFontSize()) {
				return returnValue;
			}
			if (this.getLeftMargin() != other.getLeftMargin()) {
				return returnValue;
			}
			if (this.getRightMargin() != other.getRightMargin()) {
				return returnValue;
			}
			if (this.getTopMargin() != other.getTopMargin()) {
				return returnValue;
			}
			if (this.getBottomMargin() != other.getBottomMargin()) {
				return returnValue;
			}
			if (this.isAutoSize() != other.isAutoSize()) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getPaperSize198(), other.getPaperSize198())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getFontName(), other.getFontName())) {
				return returnValue;
			}
			if (this.getLeading() != other.getLeading()) {
				return returnValue;
			}
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Overwrites only the seven size fields from the given layout, directly rather than through
	 * setters, leaving title, subject, author, auto-size, 198 paper size, font name and leading
	 * untouched. A null layout throws NullPointerException on the first getter call.
	 */
	public void setPDFSizeOptions (PageLayout pageLayout) {

		this.fontSize = pageLayout.getWidth();

		this.paperSize = pageLayout.getName();
		this.landscape = pageLayout.isRotated();
		this.leftMargin = pageLayout.getHeight();
		this.rightMargin = pageLayout.getTopMargin();
		this.topMargin = pageLayout.getBottomMargin();
		this.bottomMargin = pageLayout.getLeftMargin();
	}

	@Override
	public String getDisplayString() {
		// PDF lines come first, then the size section, then the base Options lines from
		// super.getDisplayString.
		StringBuilder returnValue = new StringBuilder();
		returnValue.append("Title: " + this.getTitle() + "\n");
		returnValue.append("Subject: " + this.getSubject() + "\n");
		returnValue.append("Author: " + this.getAuthor() + "\n");
		returnValue.append("Auto size: " + this.isAutoSize() + "\n");
		returnValue.append("Font Name: " + this.getFontName() + "\n");
		if (this.isAutoSize() && this.getPaperSize198() != null) {
			returnValue.append("198 width Paper Size: " + this.getPaperSize198() + "\n");
		}
		returnValue.append("--------PDF Size options:--------\n");
		returnValue.append("Font Size: " + this.getFontSize() + "\n");
		returnValue.append("Paper Size: " + this.getPaperSize() + "\n");
		returnValue.append("Landscape: " + this.isLandscape() + "\n");
		// Margins print in inches, so a stored 18 shows as 0.25.
		returnValue.append("Left Margin: " + this.getMarginInches(this.getLeftMargin()) + "\n");
		returnValue.append("Right Margin: " + this.getMarginInches(this.getRightMargin()) + "\n");
		returnValue.append("Top Margin: " + this.getMarginInches(this.getTopMargin()) + "\n");
		returnValue.append("Bottom Margin: " + this.getMarginInches(this.getBottomMargin()) + "\n");
		// Leading is listed only when positive, so the default 0 is omitted.
		if (this.getLeading() > 0) {
			returnValue.append("Leading: " + this.getLeading() + "\n");
		}
		returnValue.append(super.getDisplayString());
		return returnValue.toString();
	}
}
