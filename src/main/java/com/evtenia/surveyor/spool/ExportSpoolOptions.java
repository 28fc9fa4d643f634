/*
 * Collects the options for exporting a spooled file as plain text or as PDF, fixed at construction
 * by one of two constructors. The text constructor sets line-feed replacement, overprint
 * filtering, the page export settings and the line-feed filter type. The PDF constructor sets the
 * document metadata, page size, font, margins and leading plus the same shared settings, and it
 * sets pdfConstructor. toString and printPDFSizeOptions use that flag and autoSize to choose which
 * settings to describe. isEqual compares two option sets field by field, and setPDFSizeOptions can
 * later overwrite the size fields from a PageLayout.
 */
package com.evtenia.surveyor.spool;

import java.io.Serializable;

import unnamed.PageLayout;
import unnamed.SurveyorUtilities;

public class ExportSpoolOptions  implements Serializable {


    private static final long serialVersionUID = -7019828751808245267L;
    /**
     * Only the text constructor sets this. PDF objects keep 0 here, and toString shows it only
     * when it is above 0.
     */
    private int numberOfReplacementLineFeeds;
    // optional fields only passed for PDF Version
    private String author                       =   null; // not present for ASCII export
    private String title                        =   null;
    private String subject                      =   null;
    private String paperSize                    =   null;
    /**
     * The numeric PDF settings stay 0 when the text constructor is used.
     */
    private float fontSize;
    private boolean landscape                  =   false;
    /**
     * Margins are held in points, and getMarginInches converts them to inches for display.
     */
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;
    private boolean autoSize                   =   false;
    private String paperSize198                 =   null;
    private String fontName                     =   null;
    private float leading;
    private boolean filterOverPrinting         =   false;
    /**
     * Only the PDF constructor sets this to true. toString branches on it to pick the PDF or the
     * text settings.
     */
    private boolean pdfConstructor              =   false;  // when true pdf constructor
    protected boolean exportByPages             =   false;
    protected boolean usePageRange              =   false;
    /**
     * toString reads this only when both exportByPages and usePageRange are true, so it must be
     * non-null in that case.
     */
    protected SpooledFilePageRangeArray spooledFilePageRangeArray =  null;
    /**
     * toString passes this to FilterLineFeedType.useFilter, which decides whether the filter line
     * is printed.
     */
    protected FilterLineFeedType filterLineFeedType = null;


    // for ascii constructor
    public ExportSpoolOptions(int numberOfReplacementLineFeeds, boolean filterOverPrinting,
            boolean exportByPages, boolean usePageRange, 
            SpooledFilePageRangeArray spooledFilePageRangeArray, FilterLineFeedType filterLineFeedType) {
        // The PDF-only fields keep their null or 0 defaults, and pdfConstructor stays false.
        this.numberOfReplacementLineFeeds = numberOfReplacementLineFeeds;
        this.filterOverPrinting = filterOverPrinting;
        this.exportByPages = exportByPages;
        this.usePageRange = usePageRange;
        this.spooledFilePageRangeArray = spooledFilePageRangeArray;
        this.filterLineFeedType = filterLineFeedType;

    }

    // for pdf constructor
    public ExportSpoolOptions(String title, String subject, String author, float fontSize,
            String paperSize, boolean landscape, boolean filterOverPrinting,
            float leftMargin, float topMargin, float rightMargin, float bottomMargin, boolean autoSize,
            String paperSize198, String fontName, boolean exportByPages,
            boolean usePageRange, SpooledFilePageRangeArray spooledFilePageRangeArray,
            float leading, FilterLineFeedType filterLineFeedType) {
        // The margin arguments come in as left, top, right, bottom, which is not the field order,
        // so callers must follow the parameter list.
        this.title = title;
        this.subject = subject;
        this.author = author;
        this.fontSize = fontSize;
        this.paperSize = paperSize;
        this.landscape = landscape;
        this.filterOverPrinting = filterOverPrinting;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.autoSize = autoSize;
        this.paperSize198 = paperSize198;
        this.fontName = fontName;
        this.exportByPages = exportByPages;
        this.usePageRange = usePageRange;
        this.spooledFilePageRangeArray = spooledFilePageRangeArray;
        this.leading = leading;
        this.filterLineFeedType = filterLineFeedType;
        // This makes toString describe the PDF settings instead of line-feed replacement.
        this.pdfConstructor = true;
    }

    public int getNumberOfReplacementLineFeeds() {
        return numberOfReplacementLineFeeds;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Reads filterOverPrinting. setFilterOverPrinting is the only way to change it after
     * construction.
     */
    public boolean useFilteredOverprinting() {
        return filterOverPrinting;
    }

	public void setFilterOverPrinting(boolean filterOverPrinting) {
		this.filterOverPrinting = filterOverPrinting;
	}
    public float getLeftMargin() {
        return leftMargin;
    }
    
    // converts points to inches (72 points per inch)
    public float getMarginInches(float mrg) {
    	// Dividing by 72 turns 36 points into 0.5 and 54 into 0.75. Zero or negative values are
    	// returned unchanged.
    	if (mrg > 0) return mrg / 72.0F;
    	else return mrg;
    }
    
    
    public float getRightMargin() {
        return rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public boolean getAutoSize() {
        return autoSize;
    }

    public String getPaperSize198() {
        return paperSize198;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Overwrites the size-related fields from the layout in one step. autoSize, leading, fontName,
     * paperSize198 and pdfConstructor keep their values.
     */
    public void setPDFSizeOptions(PageLayout pdfOptions) {
       fontSize = pdfOptions.getWidth();
       paperSize = pdfOptions.getName();
       landscape = pdfOptions.isRotated();
       leftMargin = pdfOptions.getHeight();
       rightMargin =  pdfOptions.getTopMargin();
       topMargin =  pdfOptions.getBottomMargin();
       bottomMargin =  pdfOptions.getLeftMargin();
    }
    
    public String printPDFSizeOptions() {
    	String retMsg = "";
    	 // Text is produced only when autoSize is on, and an empty string is returned otherwise.
    	 // Margins are printed in inches through getMarginInches.
    	 if (getAutoSize()) {
	     	StringBuffer sb = new StringBuffer();
	     		sb.append("            --------PDF Size options:--------\n");
	   	        sb.append("            Font Size: " + getFontSize() +"\n");
	            sb.append("            Paper Size: " + getPaperSize() +"\n");
	            sb.append("            Landscape: " + isLandscape() +"\n");
	            sb.append("            Left Margin: " + getMarginInches(getLeftMargin()) +"\n");
	            sb.append("            Right Margin: " + getMarginInches(getRightMargin()) +"\n");
	            sb.append("            Top Margin: " + getMarginInches(getTopMargin()) +"\n");
	            sb.append("            Bottom Margin: " + getMarginInches(getBottomMargin()) +"\n");
	     		
	     		retMsg = sb.toString();
    	 }
	     return retMsg;

    }
    
    public boolean isPDFConstructor() {
        return pdfConstructor;
    }

    /**
     * The fields are checked in turn, and the first difference returns false. String fields, which
     * may be null, go through SurveyorUtilities.stringsEqual. Float sizes, margins and leading
     * must match exactly under !=, so 0.1F and a computed value very close to 0.1F count as
     * different.
     */
    public boolean isEqual(ExportSpoolOptions rhs)
    {
        // A null argument is never equal.
        if (rhs == null)
            return false;

        if (useFilteredOverprinting() != rhs.useFilteredOverprinting())
            return false;
        if (!SurveyorUtilities.stringsEqual(getTitle(), rhs.getTitle()))
        	return false;
        if (!SurveyorUtilities.stringsEqual(getSubject(), rhs.getSubject()))
        	return false;
        if (!SurveyorUtilities.stringsEqual(getAuthor(), rhs.getAuthor()))
        	return false;

        if (isLandscape() != rhs.isLandscape())
            return false;
        if (!SurveyorUtilities.stringsEqual(getPaperSize(), rhs.getPaperSize()))
            return false;
        if (getFontSize() != rhs.getFontSize())
            return false;
        if (getLeftMargin() != rhs.getLeftMargin())
            return false;
        if (getRightMargin() != rhs.getRightMargin())
            return false;
        if (getTopMargin() != rhs.getTopMargin())
            return false;
        if (getBottomMargin() != rhs.getBottomMargin())
            return false;
        if (getAutoSize() != rhs.getAutoSize())
            return false;
        if (!SurveyorUtilities.stringsEqual(getPaperSize198(), rhs.getPaperSize198()))
            return false;
        if (getNumberOfReplacementLineFeeds() != rhs.getNumberOfReplacementLineFeeds())
            return false;
        if (!SurveyorUtilities.stringsEqual(getFontName(), rhs.getFontName()))
            return false;

        if (getLeading() != rhs.getLeading())
            return false;

        return true;

    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // In PDF mode, autoSize splits the output. Auto sizing shows only the 198-width paper
        // size, when one is set. Manual sizing lists the font size, paper size, orientation,
        // margins in inches, and leading when it is above zero.
        if (pdfConstructor)
        {
            sb.append("Title: " + getTitle() +"\n");
            sb.append("Subject: " + getSubject() +"\n");
            sb.append("Author: " + getAuthor() +"\n");

            sb.append("Auto size: " + getAutoSize()+"\n");
            sb.append("Font Name: " + getFontName()+"\n");
        
            if (getAutoSize()) {
                  if (getPaperSize198() != null)
                	  sb.append("198 width Paper Size: " + getPaperSize198() +"\n");
            }
            else
            {
                sb.append("Font Size: " + getFontSize() +"\n");
                sb.append("Paper Size: " + getPaperSize() +"\n");
                sb.append("Landscape: " + isLandscape() +"\n");
                sb.append("Left Margin: " + getMarginInches(getLeftMargin()) +"\n");
                sb.append("Right Margin: " + getMarginInches(getRightMargin()) +"\n");
                sb.append("Top Margin: " + getMarginInches(getTopMargin()) +"\n");
                sb.append("Bottom Margin: " + getMarginInches(getBottomMargin()) +"\n");
                if (getLeading() > 0.0)
                    sb.append("Leading: " + getLeading() +"\n");

            }
        }
        else
        {
            // Text exports show the replacement count only when it is positive, so 2 gives
            // "Replacement Line Feeds: 2".
            if (getNumberOfReplacementLineFeeds() > 0)
                sb.append("Replacement Line Feeds: " + getNumberOfReplacementLineFeeds() +"\n");
        }

        // These lines follow in both modes.
        sb.append("FilterOverprint: " + useFilteredOverprinting() +"\n");
        
        if (FilterLineFeedType.useFilter(getFilterLineFeedType()))
            sb.append("Filter Line Feed: " + getFilterLineFeedType() +"\n");

        sb.append("Export by pages: "+isExportByPages() +"\n");
        // Page ranges print only when exporting by pages with a range selected, and
        // getSpooledFilePageRangeArray must then be non-null.
        if (isExportByPages() && usePageRange())
        {
            sb.append("Page Ranges:\n");
            sb.append(getSpooledFilePageRangeArray().toString());
        }

        return sb.toString();
    }

    public boolean isExportByPages() {
        return exportByPages;
    }

    public boolean usePageRange() {
        return usePageRange;
    }

    public SpooledFilePageRangeArray getSpooledFilePageRangeArray() {
        return spooledFilePageRangeArray;
    }

    public float getLeading() {
        return leading;
    }

    /**
     * Leading and the line-feed filter type can still change after construction. Leading is
     * compared in isEqual and printed only when above zero.
     */
    public void setLeading(float leading) {
        this.leading = leading;
    }

    public FilterLineFeedType getFilterLineFeedType() {
        return filterLineFeedType;
    }

    public void setFilterLineFeedType(FilterLineFeedType filterLineFeedType) {
        this.filterLineFeedType = filterLineFeedType;
    }
}
