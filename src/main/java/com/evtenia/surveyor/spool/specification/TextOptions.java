/*
 * Export options for text output, adding only the number of replacement line feeds to the shared
 * Options settings. Like PDFOptions, it has a no-argument constructor for JAXB and one that takes
 * every value.
 */
package com.evtenia.surveyor.spool.specification;

import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TextOptions extends Options implements Serializable {

	private static final long serialVersionUID = -8894546198689950073L;

	/**
	 * Defaults to 0 under the JAXB constructor, a value that getDisplayString omits.
	 */
	private int numberOfReplacementLineFeeds;


	/**
	 * default constructor for Jaxb
	 */
	public TextOptions() {
		super();
    }

	public TextOptions(int numberOfReplacementLineFeeds,
                        boolean filterOverPrinting,
                        ExportMethod exportMethod,
                        boolean usePageRange,
                        SpooledFilePageRangeArray pageRangeArray,
                        FilterLineFeedType filterLineFeedType) {

		super();

		this.numberOfReplacementLineFeeds = numberOfReplacementLineFeeds;

		this.setFilterOverPrinting(filterOverPrinting);
		this.setExportMethod(exportMethod);

		this.setUsePageRange(usePageRange);
		this.setSpooledFilePageRangeArray(pageRangeArray);
		this.setFilterLineFeedType(filterLineFeedType);
	}

	public int getNumberOfReplacementLineFeeds() {
		return this.numberOfReplacementLineFeeds;
	}

	public void setNumberOfReplacementLineFeeds(int numberOfReplacementLineFeeds) {
		this.numberOfReplacementLineFeeds = numberOfReplacementLineFeeds;
	}

	/**
	 * Compares only the replacement line-feed count; the inherited Options fields are not checked,
	 * and a null argument gives false.
	 */
	public boolean isEqual (TextOptions other) {
		boolean returnValue = false;
		if (other != null) {
			if (this.getNumberOfReplacementLineFeeds() !=
				other.getNumberOfReplacementLineFeeds()) {
				return returnValue;
			}
			returnValue = true;
		}
		return returnValue;
	}

	@Override
	public String getDisplayString() {
		StringBuilder returnValue = new StringBuilder();
		// Listed only when positive: 3 prints "Replacement Line Feeds: 3", while 0 prints nothing
		// before the base Options lines.
		if (this.getNumberOfReplacementLineFeeds() > 0) {
			returnValue.append("Replacement Line Feeds: " +
				this.getNumberOfReplacementLineFeeds() + "\n");
		}
		returnValue.append(super.getDisplayString());
		return returnValue.toString();
	}
}
