package unnamed;

import com.evtenia.surveyor.spool.SpooledFilePageRange;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;
import com.ibm.as400.access.PrintObjectPageInputStream;
import com.ibm.as400.access.SpooledFile;

/**
 * The pages of an export, read one after the other: the pages of a spooled file, all of them or
 * those of a page range, or texts already loaded, one text a page.
 */
public class SpoolPages
{
	/** What getPageText returns for a page of the range past the end of the spooled file. */
	static final String OUT_OF_RANGE = "#<****_OUT_OF_RANGE_#<****";

	final SpoolExporter exporter;
	private PrintObjectPageInputStream stream = null;
	private SpooledFilePageRangeArray ranges = null;
	private String[] texts = null;
	private int filePages = 0;
	private int pageCount = 0;
	private int nextPage = 1;

	public SpoolPages(SpoolExporter exporter, SpooledFile spooledFile) throws Exception
	{
		this.exporter = exporter;
		stream = SpoolExporter.getPageStream(spooledFile);
		if (stream != null)
			filePages = stream.getNumberOfPages();
		pageCount = filePages;
	}

	public SpoolPages(SpoolExporter exporter, SpooledFile spooledFile, SpooledFilePageRangeArray ranges) throws Exception
	{
		this(exporter, spooledFile);
		this.ranges = ranges;
		ranges.resetAll();
		pageCount = ranges.getTotalNumberOfPages();
	}

	public SpoolPages(SpoolExporter exporter, String[] texts)
	{
		this.exporter = exporter;
		this.texts = texts;
		pageCount = texts.length;
	}

	public boolean isEmpty()
	{
		return pageCount == 0;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	/**
	 * The text of the next page; the first and last byte of a spooled file page are left out, as
	 * the viewer does.
	 */
	public String getPageText() throws java.io.IOException
	{
		int page = nextPage++;
		if (texts != null)
			return texts[page - 1];
		if (ranges != null)
			page = ranges.getNextPage();
		if (stream == null || page == SpooledFilePageRange.END_OF_RANGE || page > filePages)
			return OUT_OF_RANGE;
		stream.selectPage(page);
		int available = stream.available();
		if (available < 2)
			return "";
		byte[] buffer = new byte[available];
		stream.read(buffer, 0, available);
		return new String(buffer, 1, available - 2, "Cp437");
	}

	/** Closes the spooled file's page stream, if one was opened. */
	public void close() throws java.io.IOException
	{
		if (stream != null)
			stream.close();
	}
}
