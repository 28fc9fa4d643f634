package com.evtenia.surveyor.spool;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An object based model of the range of pages that need to be exported.
 */
@XmlRootElement
public class SpooledFilePageRange implements Serializable { 
    static final long serialVersionUID = 611735458400641245L;
    private int beginningPage = 0;
    private int endingPage = 0;
    /**
     * 0 means iteration has not started; getNextPage then returns beginningPage first.
     */
    private int currentPage = 0;
    
    /**
     * Returned by getNextPage once the range is exhausted.
     */
    public static int END_OF_RANGE = -1;

    
    /**
     * JAXB needs a no-argument constructor; all pages start at 0.
     */
    public SpooledFilePageRange(){

    }
    
    public SpooledFilePageRange(int begPage, int endPage) {
        this.beginningPage = begPage;
        this.endingPage = endPage;
    }
    
    /**
     * Gets the beginningPage.
     * @return int
     */
    public int getBeginningPage() {
        return this.beginningPage;
    }
    
    /**
     * Sets the beginningPage.
     * @param beginningPage The beginningPage to set
     */
    public void setBeginningPage(int beginningPage) {
        this.beginningPage = beginningPage;
    }
    
    /**
     * Gets the currentPage.
     * @return int
     */
    public int getCurrentPage() {
        return this.currentPage;
    }
    
    /**
     * Sets the currentPage.
     * @param currentPage The currentPage to set
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
    
    /**
     * Gets the endingPage.
     * @return int
     */
    public int getEndingPage() {
        return this.endingPage;
    }
    
    /**
     * Sets the endingPage.
     * @param endingPage The endingPage to set
     */
    public void setEndingPage(int endingPage) {
        this.endingPage = endingPage;
    }
    
    /**
     * Retrieves the next page within the current range of pages.
     * @return int the next page, -1 if the last page has been reached.
     */
    public int getNextPage() { 
    	// For pages 3 to 5, successive calls return 3, 4, 5, then -1. reset sets the cursor back
    	// to 0 to start again.
    	if (this.getCurrentPage() == 0) {
    		this.setCurrentPage(this.getBeginningPage());
    	} else { 
    		int temp = this.getCurrentPage()+1;
    		if (temp > this.getEndingPage()) {
    			this.setCurrentPage(END_OF_RANGE);
    		} else {
    			this.setCurrentPage(temp);
    		}
    	}
    	
    	return this.getCurrentPage();
    }
    
    /**
     * Retrieves the true total number of pages between the beginning of
     * of range to the ending page of the range.
     * @return int the total number of pages
     */
    public int getTotalNumberOfPages() {
    	// Inclusive count: pages 3 to 5 give 3.
    	return (this.getEndingPage()-this.getBeginningPage())+1;
    }
    
    /**
     * Retrieves the actual total number of pages in the spooled file between the beginning of
     * of range to the ending page of the range or the total number of pages in
     * the spooled file if its less than the ending page of the range.
     * @param pageLimit
     * @return int the total number of pages
     */
    public int getActualTotalNumberOfPages(int pageLimit) { 
        // Clamps the end to pageLimit: pages 3 to 10 with a limit of 7 give 5. A limit below
        // beginningPage gives zero or a negative count.
        int newEnd = 0;
        
        if (this.getEndingPage()>pageLimit) {
            newEnd = pageLimit;
        } else {
            newEnd = this.getEndingPage();
        }
        
        return (newEnd-this.getBeginningPage())+1;
    }
    
    /**
     * Reset the range to start from the beginning when getNextPage is called next time.
     */
    public void reset() { 
    	setCurrentPage(0);
    }
    
    public String toString() {
        return "Beginning Page: " + this.getBeginningPage() + " Ending Page: " + this.getEndingPage();    
    }
    
    
}
