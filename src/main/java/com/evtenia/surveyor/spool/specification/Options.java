/*
 * Abstract base for the export options shared by PDF and text output: export method, overprint
 * filtering, page ranges and line-feed filtering. PDFOptions and TextOptions extend it and set
 * these fields through its setters in their constructors. Each subclass writes its own lines and
 * then appends this class's getDisplayString.
 */
package com.evtenia.surveyor.spool.specification;

import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;

import java.io.Serializable;

public abstract class Options implements Serializable {

	private static final long serialVersionUID = 9130117124702169939L;

	/**
	 * Null until set; getDisplayString calls isExportByPages on it, so it must be set before
	 * rendering.
	 */
	private ExportMethod exportMethod = null;

	// Filtered Overprinting
	private boolean filterOverPrinting = false;

	// Page Range
	private boolean usePageRange = false;
	/**
	 * Read only when usePageRange is true and the export method is PAGES; getDisplayString prints
	 * it through toString.
	 */
	private SpooledFilePageRangeArray spooledFilePageRangeArray = null;
	private FilterLineFeedType filterLineFeedType = null;

	public ExportMethod getExportMethod() {
		return exportMethod;
	}

	public void setExportMethod(ExportMethod exportMethod) {
		this.exportMethod = exportMethod;
	}

	public boolean useFilteredOverprinting() {
		return this.filterOverPrinting;
	}

	public void setFilterOverPrinting(boolean filterOverPrinting) {
		this.filterOverPrinting = filterOverPrinting;
	}

	public boolean usePageRange() {
		return this.usePageRange;
	}

	public void setUsePageRange(boolean usePageRange) {
		this.usePageRange = usePageRange;
	}

	public SpooledFilePageRangeArray getSpooledFilePageRangeArray() {
		return spooledFilePageRangeArray;
	}

	public void setSpooledFilePageRangeArray(SpooledFilePageRangeArray spooledFilePageRangeArray) {
		this.spooledFilePageRangeArray = spooledFilePageRangeArray;
	}

	public FilterLineFeedType getFilterLineFeedType() {
		return this.filterLineFeedType;
	}

	public void setFilterLineFeedType(FilterLineFeedType filterLineFeedType) {
		this.filterLineFeedType = filterLineFeedType;
	}

	public String getDisplayString() {
		StringBuilder returnValue = new StringBuilder();
		returnValue.append("FilterOverprint: " + this.useFilteredOverprinting() + "\n");
		// The line-feed setting is listed only when FilterLineFeedType.useFilter accepts it.
		if(FilterLineFeedType.useFilter(this.getFilterLineFeedType())) {
			returnValue.append("Filter Line Feed: " + this.getFilterLineFeedType() + "\n");
		}
		returnValue.append("Export Method: " + this.getExportMethod() + "\n");
		// Page ranges print only for PAGES with page ranges turned on; for BYTES or IBM they are
		// left out even when usePageRange is true.
		if (this.getExportMethod().isExportByPages() && this.usePageRange()) {
			returnValue.append("Page Ranges:\n");
			returnValue.append(this.getSpooledFilePageRangeArray().toString());
		}
		return returnValue.toString();
	}

	/**
	 * Bean-style getter that pairs with setFilterOverPrinting and returns the same flag as
	 * useFilteredOverprinting; isUsePageRange likewise mirrors usePageRange.
	 */
	public boolean isFilterOverPrinting() {
		return this.filterOverPrinting;
	}

	public boolean isUsePageRange() {
		return this.usePageRange;
	}


}
