package com.evtenia.surveyor.spool;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An object based model for an array of range of pages that need to be exported.
 */
@XmlRootElement
public class SpooledFilePageRangeArray implements Serializable { 
    static final long serialVersionUID = -3385914095950202801L;
    /**
     * The raw list gives JAXB no element type, so type names SpooledFilePageRange for each entry.
     */
    @XmlElement(name="pageRanges",type=SpooledFilePageRange.class)
    private ArrayList pageRanges = null;
    /**
     * Index of the range getNextPage reads from. It only moves forward until resetAll or
     * removeAllRanges sets it back to 0.
     */
    int currentRange = 0;
    
    public SpooledFilePageRangeArray() {
        pageRanges = new ArrayList();
    }
    
    /**
     * Returns the live list, so changes made by the caller affect iteration.
     */
    public ArrayList getAllageRanges() { 
        return this.pageRanges; 
    }
    
    public void addRange(SpooledFilePageRange range) {
        pageRanges.add(range);
    }
    
    public void removeAllRanges() {
        pageRanges.clear();
        this.currentRange = 0;
    }
    
    public int getNextPage() {
        int temp = 0;
        
        // When the current range ends, moves to the next one and returns its first page. With
        // ranges 1-2 and 5-5 the calls return 1, 2, 5, then -1 on every later call.
        if (this.currentRange < this.pageRanges.size()) {
            temp = ((SpooledFilePageRange)this.pageRanges.get(currentRange)).getNextPage();
            if (temp == SpooledFilePageRange.END_OF_RANGE) {
            	this.currentRange++;
            	if (this.currentRange < this.pageRanges.size()) {
            	    temp = ((SpooledFilePageRange)this.pageRanges.get(currentRange)).getNextPage();
            	} else {
            	    temp = SpooledFilePageRange.END_OF_RANGE;
            	}
            }
        } else {
            temp = SpooledFilePageRange.END_OF_RANGE;
        }
        return temp;
    }
    
    /**
     * Retrieves the true total number of pages in the ranges..
     *
     * Returns the total number of pages in the spooled file whether  
     * the actual end of the spooled file has been reached or not
     *
     * @return int the total number of pages
     */
    public int getTotalNumberOfPages() {
        int count = 0;
        for(int i = 0; i < this.pageRanges.size(); i++) {
            count+=((SpooledFilePageRange)this.pageRanges.get(i)).getTotalNumberOfPages();
        }
        
        return count;
    }
    
    /**
     * Retrieves the actual total number of pages in the spooled file between the beginning of
     * of range to the ending page of the range or the total number of pages in
     * the spooled file if they're less than those of the range.
     *
     * @return int the total number of pages
     */
    public int getActualTotalNumberOfPages(int pageLimit) {
        int count = 0;
        for(int i = 0; i < this.pageRanges.size(); i++) {
            count+=((SpooledFilePageRange)this.pageRanges.get(i)).getActualTotalNumberOfPages(pageLimit);
        }
        
        return count;
    }
    
    /**
     * Each range keeps its own cursor, so each must be reset too. Otherwise a range would resume
     * from its old cursor instead of its beginning page.
     */
    public void resetAll() { 
        this.currentRange = 0;
        
        for(int i = 0; i < this.pageRanges.size(); i++) {
            ((SpooledFilePageRange)this.pageRanges.get(i)).reset();
        }
    }
    
    public String toString() { 
        int count = 0;
        int rangeNum = 1;
        String tempString = "";
        
        while (count < this.pageRanges.size()) { 
            tempString += "Range "+rangeNum+": "+((SpooledFilePageRange)this.pageRanges.get(count)).toString()+"\n";
            count++;
            rangeNum++;
        }
        
        return tempString;
    }

	/**
	 * Takes the list as given; currentRange is not changed here.
	 */
	public void setPageRanges(ArrayList pageRanges) {
		this.pageRanges = pageRanges;
	}
    
    
}
