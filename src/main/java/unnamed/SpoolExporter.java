package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSTextFileOutputStream;
import com.ibm.as400.access.PrintObject;
import com.ibm.as400.access.PrintObjectPageInputStream;
import com.ibm.as400.access.PrintObjectTransformedInputStream;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.RequestNotSupportedException;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter;
import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.SpooledFileFilter;
import com.evtenia.surveyor.spool.specification.ExportMethod;
import com.evtenia.surveyor.spool.specification.FileFormat;
import com.evtenia.surveyor.spool.specification.Options;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.spool.specification.TextOptions;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;

public class SpoolExporter
{
        /**
         * When set, a stream export stops at 180000 bytes and a page export stops at 25 pages.
         */
        protected boolean limited = false;
        /** Spooled File being exported */
	protected SpooledFile spooledFile = null;
	/** Export mode */
	protected int exportMode;
	/** Output data format */
	protected FileFormat format = null;
	/** Spool document output stream */
	protected OutputStream outputStream = null;
	/** Spooled File name(s) and numbers */
	protected String[] fileNames = null;
	/**
	 * At most one of these is set. The text paths read textOptions and the PDF paths read
	 * pdfOptions.
	 */
	PDFOptions pdfOptions = null;
	TextOptions textOptions = null;
	/** Event listeners for this export process */
	protected EventListenerList listeners = null;
	/** User-requested cancellation */
	protected boolean cancelled = false;
	/** Event for reporting status information */
	protected StatusEvent event = null;
	/** Byte array for data transfer */
	protected byte[] buffer = new byte[4096];
	/** Number bytes read in each transfer */
	protected int bytesRead = 0;
	Document document = null;

	/**
	 * Calls SpoolExporter(boolean, SpooledFile, int, FileFormat,
                OutputStream, Options) and then sets field containing the spooled files names.
	 * @param limited boolean
	 * @param spooledFile SpooledFile 
	 * @param exportMode int 
	 * @param format FileFormat 
	 * @param outputStream OutputStream 
	 * @param fileNames String[]
	 * @param options Options
	 */
	public SpoolExporter(boolean limited, SpooledFile spooledFile, int exportMode, FileFormat format, OutputStream outputStream, String[] fileNames, Options options)
	{
		this(limited, spooledFile, exportMode, format, outputStream, options);
		this.fileNames = fileNames;
	}

	
	public SpoolExporter(boolean limited, SpooledFile spooledFile, int exportMode, FileFormat format, OutputStream outputStream, Options options)
	{
            this.limited = limited;
		this.spooledFile = spooledFile;
		this.exportMode = exportMode;
		this.format = format;
		this.outputStream = outputStream;
		// Any options that are not PDFOptions are cast to TextOptions. Null options leave both
		// fields null.
		if (options instanceof PDFOptions) 
			pdfOptions = (PDFOptions) options;
		else textOptions = (TextOptions) options;
		cancelled = false;
		listeners = new EventListenerList();
		// One event object is reused for every notification, so a listener must copy any values it
		// keeps.
		event = new StatusEvent(this, 3);
	}

	/**
	 * Sets field "cancelled" to true.
	 */
	public void cancel()
	{
		// The flag is read only between buffers or pages, so the one in progress is still written.
		cancelled = true;
	}

	/**
	 * Adds a listener to the event list.
	 * 
	 * @param listener StatusListener 
	 */
    public void addListener(StatusListener listener) 
    {
    	listeners.add(StatusListener.class, listener);
    }

    /**
	 * Checks listener list for instances of "StatusListener.class" then passes the event to their StatusListener.statusChanged() method.
	 * 
	 * @param event StatusEvent 
	 */
    public void fireEvent(StatusEvent event) 
    {
    	// EventListenerList stores class and listener pairs in one array. Stepping back by 2
    	// notifies the last-added listener first.
    	Object[] listenerList = listeners.getListenerList();
    	for (int i = listenerList.length-2; i >= 0; i -= 2) 
    	{
    		if (listenerList[i] == StatusListener.class) 
    			((StatusListener)listenerList[i+1]).statusChanged(event);
    	}
    }

    /**
	 * Sets field "event" event type code to the message code, sets its message then invokes fireEvent() method with field "event".
	 * 
	 * @param message String 
	 */
    private void sendMessage(String message)
    {
		event.setCode(3);
		event.setMessage(message);
		fireEvent(event);
   	}

    /**
	 * Sets field "event" event type code to input parm. Sets event index to second input parm then invokes fireEvent() method with field "event".
	 * 
	 * @param eventCode StatusEvent.event int code 
	 * @param index Index of event 
	 */
    private void sendProgress(int eventCode, int index)
    {
		event.setCode(eventCode);
		event.setIndex(index);
		// The message is cleared so a progress event does not repeat the last message.
		event.setMessage("");
		fireEvent(event);
   	}

    /**
	 * Resets the page progress to zero, sends the page maximum with value of parameter total, then sends
         * a message that no pages have been exported yet.
	 * 
	 * @param total int 
	 */
    private void reportTotalPages(int total)
    {
		// The progress is reset before the new maximum is sent, so listeners never see the old
		// progress against the new total.
		sendProgress(12, 0);
		sendProgress(11, total);
		sendMessage("0 of " + total + " pages exported. ");
    }

    /**
	 * Sends the page progress with value of the current page, then sends a message with the progress.
	 * 
	 * @param currentPage int 
	 * @param totalPages int 
	 */
    private void reportPagesExported(int currentPage, int totalPages)
    {
		sendProgress(12, currentPage);
		sendMessage(currentPage + " of " + totalPages + " pages exported. ");
    }

	public void export() throws Exception
	{
                Options options;
                if (pdfOptions != null)
                    options = pdfOptions;
                else options = textOptions;
		// Modes 0, 3 and 4 use the page path whenever filtering or page export is asked for, since
		// the filters work on page text. Modes 1 and 2 export by file names. Any other mode writes
		// nothing.
		if ((exportMode == 0) || (exportMode == 3) || (exportMode == 4))
                    if (options.getExportMethod() == ExportMethod.PAGES || options.useFilteredOverprinting() || FilterLineFeedType.useFilter(options.getFilterLineFeedType()))
                        exportPages();
                    else exportStream();
		else if ((exportMode == 1) || (exportMode == 2))
			exportStrings();
	}

	/**
	 * Creates a SpoolPages instance on the spooled file then calls writeOutput() or writePdfPages() method with that
         * SpoolPages as parm.
	 */
	private void exportPages() throws Exception
	{
		if (format == FileFormat.TEXT)
                    if (textOptions.usePageRange())
                        writeOutput(new SpoolPages(this, spooledFile, textOptions.getSpooledFilePageRangeArray()), outputStream);
                    else writeOutput(new SpoolPages(this, spooledFile), outputStream);
		else if (format == FileFormat.PDF)
                    if (pdfOptions.usePageRange())
                        writePdfPages(
                                new SpoolPages(this, spooledFile, pdfOptions.getSpooledFilePageRangeArray()),
                                outputStream);
                    else writePdfPages(new SpoolPages(this, spooledFile), outputStream);
	}

	/**
	 * Gets a PrintObjectTransformedInputStream from the spooled file then calls writeOutput() or writePdfStream()
         * method with that PrintObjectTransformedInputStream as parm.
	 */
	private void exportStream() throws Exception
	{
		try
		{
			PrintParameterList parms = new PrintParameterList();
			// These two parameters are also the first two used by getPageStream.
			parms.setParameter(PrintObject.ATTR_WORKSTATION_CUST_OBJECT, "/QSYS.LIB/QWPDEFAULT.WSCST");
			parms.setParameter(PrintObject.ATTR_MFGTYPE, "*WSCST");
			PrintObjectTransformedInputStream inputStream = spooledFile.getTransformedInputStream(parms);
			if (this.format == FileFormat.TEXT)
                            writeOutput(inputStream, this.outputStream);
			else if (this.format == FileFormat.PDF)
                            writePdfStream(inputStream, this.outputStream);
		} catch (Exception e)
		{
			logSpoolError();
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * If format is FileFormat.TEXT invokes writeOutput()
         *  method using the spooled files names as parm. Otherwise, if format is FileFormat.PDF invokes writePdfPages() method with an
         * instance of SpoolPages constructed with those names. Logs and rethrows exceptions.
	 */
	private void exportStrings() throws Exception
	{
		try
		{
			if (format == FileFormat.TEXT)
				writeOutput(fileNames, outputStream);
			else if (format == FileFormat.PDF)
				writePdfPages(new SpoolPages(this, fileNames), outputStream);
		} catch (Exception e)
		{
			logSpoolError();
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Object parameter is a PrintObjectTransformedInputStream, a String array or a SpoolPages. The input stream is read or the pages
         * processed, and output is written to the output stream. Depending on type, processing is different.
	 * @param source Object
	 * @param spoolWriter OutputStream
	 */
	public void writeOutput(Object source, OutputStream spoolWriter) throws IOException
	{
		PrintObjectTransformedInputStream spoolStream = null;
		SpoolPages pages = null;
		// A String array source is read as spooled file names and wrapped in SpoolPages. The
		// SpoolPages test that follows is a separate if, not an else.
		if (source instanceof PrintObjectTransformedInputStream)
			spoolStream = (PrintObjectTransformedInputStream) source;
		else if (source.getClass().isArray())
			if (((Object[]) source)[0] instanceof String)
				pages = new SpoolPages(this, (String[]) source);
		if (source instanceof SpoolPages)
			pages = (SpoolPages) source;
		Exception error = null;
		OutputStream out = null;
		try
		{
			// IFS text streams are written directly; every other stream gets a 4096-byte buffer.
			if(!(spoolWriter instanceof IFSTextFileOutputStream))
				out = new BufferedOutputStream(spoolWriter, 4096);
			else out = spoolWriter;
			if (Main.developerMode)
				System.err.println("[DEGUG] OPTIONS = " + this.textOptions.toString());
			// If source is an input stream
			if (spoolStream != null)
			{
				int totalBytesRead = 0;
				while (true)
				{
					bytesRead = spoolStream.read(buffer);
					if (bytesRead == -1)
						break;
					// Code to support filtering
					if (Main.developerMode)
					{
						System.err.println("[DEGUG] BYTES BEFORE filter " + describeBytes(buffer));
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < bytesRead; i++)
							sb.append((char) buffer[i]);
						System.err.println("\n[DEGUG] BEFORE filter " + encodeWhitespace(sb.toString()));
					}
					// A leading null in a read buffer is dropped from the output. This is checked
					// on every buffer, not only the first. filterBytes turns that null into a
					// blank, which the offset of 1 then skips.
					int sb = 0;
					if (buffer[0] == 0)
						sb = 1;
					// extended is true here because raw stream bytes still need their high bytes
					// mapped through code page 437.
					byte[] filteredBuffer = filterBytes(buffer, bytesRead, true);
					if (Main.developerMode)
					{
						System.err.println("[DEGUG] BYTES After filter " + describeBytes(filteredBuffer));
						StringBuffer dump = new StringBuffer();
						for (int i = 0; i < filteredBuffer.length; i++)
							dump.append((char) filteredBuffer[i]);
						System.err.println("\n[DEGUG] After filter " + encodeWhitespace(dump.toString()));
					}
					if (sb != 0)
						out.write(filteredBuffer, 1, filteredBuffer.length - sb);
					else out.write(filteredBuffer, 0, filteredBuffer.length);
					// After write
					totalBytesRead += bytesRead;
					// The event still carries the code last set, 3 from construction, so listeners
					// see a message update.
					event.setMessage(totalBytesRead + " bytes exported. ");
					fireEvent(event);
                                        // The cap is tested after each full buffer. Example: 44
                                        // reads of 4096 bytes reach 180224, which stops the export
                                        // with code 6.
                                        if(limited)
                                            if(totalBytesRead >= 180000)
                                            {
                                                cancelled = true;
                                                event.setCode(6);
                                                fireEvent(event);
                                            }
					if (cancelled)
						break;
				}
			}
			// Else source is a set of pages
			else if (pages != null && !pages.isEmpty())
			{
				int pagesExported = 0;
				reportTotalPages(pages.getPageCount());
				for (int i = 0; i < pages.getPageCount(); i++)
				{
					// Code to support filtering
					String text = "";
					// Overprint is resolved first and line feeds are filtered second. The form
					// feed is appended after both, so neither sees it.
					if (textOptions.useFilteredOverprinting() || FilterLineFeedType.useFilter(textOptions.getFilterLineFeedType()))
					{
						text = pages.getPageText();
						if (textOptions.useFilteredOverprinting())
							text = applyOverprint(text, 0);
						if (FilterLineFeedType.useFilter(textOptions.getFilterLineFeedType()))
							text = filterLineFeeds(text, textOptions.getFilterLineFeedType());
						text += "\f";
					}
					else
					{
						// Pages outside the requested range arrive as a marker string. It is
						// compared with the form feed attached and produces no output.
						text = pages.getPageText() + "\f"; 
						if (Main.developerMode)
							System.err.println("\n[DEGUG] PAGE BEFORE BYTES " + encodeWhitespace(text));
					}
					// Skip pages marked as out of range
					if (!text.equals("#<****_OUT_OF_RANGE_#<****\f"))
					{
						// Output page, including trailing form feed.
						buffer = text.getBytes();
						if (Main.developerMode)
							System.err.println("[DEGUG] BYTES BEFORE filter " + describeBytes(buffer));
						// Page text is already a Java string, so its high bytes are not re-mapped.
						byte[] filteredBuffer = filterBytes(buffer, buffer.length, false);
						
						out.write(filteredBuffer, 0, filteredBuffer.length);
						if (Main.developerMode)
							if (textOptions.useFilteredOverprinting())
								System.err.println("[DEGUG] BYTES AFTER filter " + describeBytes(filteredBuffer));
						pagesExported++;
						reportPagesExported(pagesExported, pages.getPageCount());
					}
					// After write
                                        if(limited)
                                            if(pagesExported >= 25)
                                            {
                                                // Only exported pages count toward the 25-page cap.
                                                // Reaching it fires code 7 and ends the loop.
                                                cancelled = true;
                                                event.setCode(7);
                                                fireEvent(event);
                                            }
					if (cancelled)
						break;
				}
			}
		} catch (Exception e)
		{
			// The failure is rethrown after cleanup as an IOException that keeps only the message.
			logSpoolError();
			e.printStackTrace();
			error = e;
		} finally
		{
			// The caller's stream is always closed here, and the spool stream or the pages too,
			// whether the export succeeded or not.
			if (out != null)
			{
                        out.flush();
				out.close();
			}
			if (spoolWriter != null)
                        if (spoolWriter != out)
			    {
				spoolWriter.flush();
				spoolWriter.close();
			}
			if (spoolStream != null)
			{
				spoolStream.close();
			}
			if (pages != null)
				pages.close();
		}
		if (error != null)
			throw new IOException(error.getMessage());
	}

	/**
	 * These fields keep state across filterBytes calls, so an exporter instance serves one export.
	 */
	int lineFeedCount = 0;
	int linesPerPage = 0;
	boolean replacementFailed = false;
	/**
	 * Turns nulls into blanks, handles form feeds according to the number of replacement line feeds
	 * and converts high bytes when asked to.
	 * @param buffer byte[]
	 * @param bytesRead int
	 * @param extended boolean
	 * @return byte[]
	 */
	public byte[] filterBytes(byte[] buffer, int bytesRead, boolean extended)
	{
		Object error = null;
		// x comes from the text options. Once reading the attribute has failed, replacementFailed
		// pins x to 0 for every later buffer of this exporter.
		int x = textOptions.getNumberOfReplacementLineFeeds();
		if (replacementFailed)
		{
			x = 0;
		}
		boolean constantIsNegative = false;
		// Handle logic for printing zero output lines on a new page
		if (x == -2)
		{
			try
			{
				// The value is kept in linesPerPage for the padding step below. On failure the
				// flag stays set for the rest of the export.
				linesPerPage = spooledFile.getFloatAttribute(PrintObject.ATTR_PAGELEN).intValue();
				constantIsNegative = true;
			} catch (Exception e)
			{
				e.printStackTrace();
				replacementFailed = true;
			}
		}
		// Else if we need only simple character substitution
		if ((x < 2) && !constantIsNegative)
		{
			// Output length equals bytesRead less any dropped form feeds. For an x other than 1 or
			// -1, a form feed is dropped. A leading null still gives the first byte, which is what
			// lets writeOutput skip exactly one leading byte.
			byte[] alteredBuffer = new byte[bytesRead];
			int n = 0;
			for (int i = 0; i < bytesRead; i++)
			{
				// Code to dump nulls to blanks
				if (buffer[i] == 0)
				{
					alteredBuffer[n++] = (byte) 32;
				}
				// Else if form feeds are getting replaced or removed,
				// do it
				else if (buffer[i] == 12)
				{
					if (x == 1)
						alteredBuffer[n++] = (byte) 10;
					else if (x == -1)
						alteredBuffer[n++] = (byte) 12;
				}
				// Else convert high bytes through code page 437
				else if (extended && isHighByte(buffer[i]))
				{
					// Only the first byte of the re-encoded character is kept, to preserve the
					// one-byte-per-input length.
					alteredBuffer[n++] = encodeCp437(buffer[i])[0];
				}
				// Else byte in to byte out
				else
				{
					alteredBuffer[n++] = buffer[i];
				}
			}
			return Arrays.copyOf(alteredBuffer, n);
		}
		// Complex effects to be done
		else
		{
			StringBuffer textBuffer = new StringBuffer();
			// lineFeedCount is a field, so the count carries over buffer boundaries within one
			// stream.
			for (int i = 0; i < bytesRead; i++)
			{
				// Count linefeeds, in case of zero page output
				if (buffer[i] == 10)
					lineFeedCount++;
				// Code to dump nulls to blanks
				if (buffer[i] == 0)
				{
					textBuffer.append(' ');
				}
				// Else if form feeds are getting replaced,
				// do it
				else if (buffer[i] == 12)
				{
					if (!(replacementFailed) && (constantIsNegative))
					{
						// Count UNFILTERED output lines,
						// skip down to the trailing top of page.
						x = linesPerPage - lineFeedCount;
						lineFeedCount = 0;
					}
					// Add a line feed for each one to be inserted
					for (int j = 0; j < x; j++)
					{
						// The first inserted feed is a bare LF and each further one is CR CR LF.
						// Example: x = 3 gives "\n\r\r\n\r\r\n". The form feed itself is dropped.
						if (j == 0)
							textBuffer.append('\n');
						else
						{
							// CRCRLF for each further line feed
							textBuffer.append('\r');
							textBuffer.append('\r');
							textBuffer.append('\n');
						}
					}
				}
				// Else convert high bytes through code page 437
				else if (extended && isHighByte(buffer[i]))
				{
					textBuffer.append(new String(encodeCp437(buffer[i])));
				}
				else if (!extended && isHighByte(buffer[i]))
				{
					// Without extended, a high byte is decoded alone through the platform default
					// charset.
					textBuffer.append(new String(new byte[] { buffer[i] }));
				}
				// Else byte in to byte out
				else
				{
					textBuffer.append((char) buffer[i]);
				}
			}
			// Converted through the platform default charset, so the length can differ from
			// bytesRead.
			return textBuffer.toString().getBytes();
		}
	}

	public void writePdfStream(PrintObjectTransformedInputStream spoolStream, OutputStream outputStream) throws IOException
	{
		Exception error = null;
		int totalBytesRead = 0;
		int chunkLength = 0;
		int sb = 0;
		try
		{
			document = createDocument();
			if(!(outputStream instanceof IFSTextFileOutputStream))
				PdfWriter.getInstance(document, new BufferedOutputStream(outputStream, 4096));
			else PdfWriter.getInstance(document, outputStream);	
			setMetadata();
			document.open();
			Font font = createFont();
			StringBuffer sbuf = new StringBuffer();
			while (true)
			{
				bytesRead = spoolStream.read(buffer);
				if (bytesRead == -1)
					break;

				// A leading null in the buffer is skipped, as in writeOutput.
				chunkLength = bytesRead;
				sb = 0;
				if (buffer[0] == 0)
					sb = 1;

				for (int i = sb; i < chunkLength; i++)
				{
					if (buffer[i] == 12)
					{
						String pageText = null;
						String rawText = "";
						if (pdfOptions.useFilteredOverprinting())
						{
							// The form feed is passed to applyPdfOverprint so that it is the last
							// character and the pending runs get merged.
							sbuf.append((char) buffer[i]);
						    rawText = applyPdfOverprint(sbuf.toString(), 0);
						}
						else rawText = sbuf.toString();
						pageText = replaceLeadingSpaces(rawText);

						document.add(pageParagraph(pageText, font));
						document.newPage();
						sbuf = new StringBuffer();
					}
					else if (buffer[i] == 13)
					{
                                            // Carriage returns are kept only for overprint, which
                                            // needs them to find overstruck text.
                                            if (pdfOptions.useFilteredOverprinting())
                                                sbuf.append('\r');
					}
					else if (isHighByte(buffer[i]))
						sbuf.append(new String(encodeCp437(buffer[i])));
					else sbuf.append((char) buffer[i]);
				}

				// After write
				totalBytesRead += chunkLength;
				event.setMessage(totalBytesRead + " bytes exported. ");
				fireEvent(event);
                                if(limited)
                                            if(totalBytesRead >= 180000)
                                            {
                                                cancelled = true;
                                                event.setCode(6);
                                                fireEvent(event);
                                            }
				if (cancelled)
					break;
			}
			// Text after the last form feed becomes the final page.
			String lastText = sbuf.toString();
			if (pdfOptions.useFilteredOverprinting())
				lastText = applyPdfOverprint(lastText + "\f", 0);
			lastText = replaceLeadingSpaces(lastText);
			document.add(pageParagraph(lastText, font));
			document.close();
		} catch (ArrayIndexOutOfBoundsException e)
   	    {
	    	error = e;
	    	System.err.println("OB");
	    	System.err.println("br " + bytesRead + " br2 " + chunkLength + " blen " + buffer.length + " sb " + sb + " ovp " + pdfOptions.useFilteredOverprinting());
	    	e.printStackTrace();
	    } catch (DocumentException e)
		{
			throw new IOException(e.getMessage());
		}  catch (Exception e)
		{
			error = e;
			e.printStackTrace();
		} finally
		{
			if (outputStream != null)
				outputStream.close();
			if (spoolStream != null)
				spoolStream.close();
		}
		if (error != null)
			throw new IOException(error.getMessage());
	}

    /**
     * Decodes the byte as code page 437 and re-encodes it with the platform default charset, so
     * the result may be longer than one byte. If decoding fails, the original byte is returned.
     */
    public static byte[] encodeCp437(byte byteToEncode)
    {
        try
        {
            return new String(new byte[] { byteToEncode }, "Cp437").getBytes();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new byte[] { byteToEncode };
    }

    /**
     * Java bytes are signed, so this holds for exactly the bytes 0x80 to 0xFF, which are negative.
     */
    public static boolean isHighByte(byte b)
    {
        return (b > 127) || (b < 0);
    }

    /**
     * Gives two lowercase hex digits. Example: (byte) 0xA5 gives "a5".
     */
    public static String toHex(byte in)
    {
        char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] out =
            { hex[(in >> 4) & 0x0F], hex[in & 0x0F] };
        return new String(out);
    }
    
    /**
     * A null or unrecognized font name gives Courier at the configured size.
     */
    private Font createFont()
    {
		Font font = null;
		if (pdfOptions.getFontName() == null || pdfOptions.getFontName().equals("Courier"))
		{
			font = new Font(Font.COURIER, pdfOptions.getFontSize(), Font.NORMAL);
		}
		else if (pdfOptions.getFontName().equals("Courier Bold"))
		{
			font = new Font(Font.COURIER, pdfOptions.getFontSize(), Font.BOLD);
		}
		else if (pdfOptions.getFontName().equals("Lucida Console"))
		{
			BaseFont bf = loadFont(pdfOptions.getFontName(), this);
			font = new Font(bf, pdfOptions.getFontSize(), Font.NORMAL);
		}
		else
		{
			font = new Font(Font.COURIER, pdfOptions.getFontSize(), Font.NORMAL);
		}
		return font;
    }

    /**
     * Null and unknown names get Courier. The result is null only if Courier itself cannot be
     * created.
     */
    public static BaseFont loadFont(String fontName, Object surveyor)
    {
    	BaseFont bf = null;
    	try 
    	{
    		if(fontName == null || fontName.equals("Courier Bold") || fontName.equals("Courier"))
    			bf = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, BaseFont.EMBEDDED);
    		else if(fontName.equals("Lucida Console"))
    		{
    			// The name is resolved against the package of surveyor's class. A missing resource
    			// fails on read and falls back to Courier.
    			InputStream is = surveyor.getClass().getResourceAsStream("fonts/lucon.ttf");
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
    			byte[] buffer = new byte[1024];
    			int len;
    			while ((len = is.read(buffer)) >= 0) 
    			{
    				baos.write(buffer, 0, len);
    			}
    			is.close();
    			return BaseFont.createFont("lucon.ttf", "Cp1252", true, true, baos.toByteArray(), null);
    		}
    		else bf = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, BaseFont.EMBEDDED);
		} catch (Exception e) 
		{
			e.printStackTrace();
    		// Load default font
			try 
			{
				bf = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, BaseFont.EMBEDDED);
			} catch (Exception fallbackError) 
			{
				fallbackError.printStackTrace();
			}
		}
    	return bf;
    }

    /**
     * One page's paragraph, with the leading from the options or else the rounded font size. An
     * explicit leading of 0 falls back to the paragraph's default leading.
     */
    private Paragraph pageParagraph(String pageText, Font font)
    {
        float leading = 0.0f;
        if (pdfOptions.getLeading() > 0.0f)
            leading = pdfOptions.getLeading();
        else leading = roundFontSize(font.getSize());
        if (leading != 0.0f)
            return new Paragraph(leading, pageText, font);
        return new Paragraph(pageText, font);
    }

    /**
     * Returns 0 when no rounded size applies, which makes callers use the default leading.
     * Example: 8.5 gives 8, 13 gives 14, and 3 gives 0.
     */
    private float roundFontSize(float fontSize)
    {
        if (fontSize >= 4.0 && fontSize < 5.0)
            return 4;
        if (fontSize >= 5.0 && fontSize < 6.0)
            return 5;
        if (fontSize >= 6.0 && fontSize < 7.0)
            return 6;
        if (fontSize >= 7.0 && fontSize < 8.0)
            return 7;
        if (fontSize >= 8.0 && fontSize < 9.0)
            return 8;
        if (fontSize >= 9.0 && fontSize < 10.0)
            return 9;
        if (fontSize >= 10.0 && fontSize < 11.0)
            return 11;
        if (fontSize >= 12.0)
            return 14;
        return 0.0f;
}

	public void writePdfPages(SpoolPages pages, OutputStream outputStream) throws IOException
	{
		try
		{
			document = createDocument();
			if(!(outputStream instanceof IFSTextFileOutputStream))
				PdfWriter.getInstance(document, new BufferedOutputStream(outputStream, 4096));
			else PdfWriter.getInstance(document, outputStream);
			setMetadata();
			document.open();
			Font font = createFont();
			// The document is opened before this check, so an empty set still yields the opened
			// output stream, which is then closed.
			if (pages == null || pages.isEmpty())
				return;
			int exportedPages = 0;
			reportTotalPages(pages.getPageCount());
			for (int i = 0; i < pages.getPageCount(); i++)
			{
				String text;
				// Only the REMOVE line feed filter is applied for PDF. Carriage returns become
				// blanks right after, so a REPLACE would have no visible effect.
				if ((pdfOptions.useFilteredOverprinting()) || (FilterLineFeedType.useFilter(pdfOptions.getFilterLineFeedType())
						&& (pdfOptions.getFilterLineFeedType()) == FilterLineFeedType.REMOVE))
				{
					String filteredText = "";
					filteredText = pages.getPageText();
					if (pdfOptions.useFilteredOverprinting())
					{
						filteredText = applyOverprint(filteredText, 0);
					}
					if ((pdfOptions.getFilterLineFeedType()) == FilterLineFeedType.REMOVE)
						filteredText = filterLineFeeds(filteredText, FilterLineFeedType.REMOVE);
					text = filteredText.replace('\r', ' ');
				}
				else
				{
					text = pages.getPageText().replace('\r', ' ');
				}
				String pageText = "";
				pageText = replaceLeadingSpaces(text);
				// The out-of-range marker is compared without a form feed here, after leading
				// spaces are replaced.
				if (!(pageText.equals("#<****_OUT_OF_RANGE_#<****")))
				{
					document.add(pageParagraph(pageText, font));
					document.newPage();
					exportedPages++;
					reportPagesExported(exportedPages, pages.getPageCount());
				}
				// After write
                                if(limited)
					if(exportedPages >= 25)
					{
						cancelled = true;
						event.setCode(7);
						fireEvent(event);
					}
				if (cancelled)
					break;
			}
			document.close();
		} catch (DocumentException e)
		{
			throw new IOException(e.getMessage());
		} finally
		{
			if (outputStream != null)
				outputStream.close();
			if (pages != null)
				pages.close();
		}
	}

	/**
	 * Replaces only the first blank after each line feed with a no-break space (160). Example: "\n
	 * ab" becomes "\n" + 160 + "  ab". The first line is not touched.
	 */
	private static String replaceLeadingSpaces(String input)
	{
		return input.replaceAll("\n ", "\n" + ((char) 160));
	}

	private void setMetadata()
	{
		document.addTitle(pdfOptions.getTitle());
		document.addSubject(pdfOptions.getSubject());
		document.addAuthor(pdfOptions.getAuthor());
	}

	private Document createDocument()
	{
		return new Document(pageRectangle(), pdfOptions.getLeftMargin(), pdfOptions.getRightMargin(), pdfOptions.getTopMargin(), pdfOptions.getBottomMargin());
	}

	/**
	 * An unknown paper size gives portrait A4, and rotate() gives the landscape form.
	 */
	private Rectangle pageRectangle()
	{
		if (pdfOptions.getPaperSize().equals("A3"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.A3.rotate();
			return PageSize.A3;
		}
		else if (pdfOptions.getPaperSize().equals("A4"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.A4.rotate();
			return PageSize.A4;
		}
		else if (pdfOptions.getPaperSize().equals("A5"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.A5.rotate();
			return PageSize.A5;
		}
		else if (pdfOptions.getPaperSize().equals("LETTER"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.LETTER.rotate();
			return PageSize.LETTER;
		}
		else if (pdfOptions.getPaperSize().equals("LEGAL"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.LEGAL.rotate();
			return PageSize.LEGAL;
		}
		else if (pdfOptions.getPaperSize().equals("LEDGER"))
		{
			if (pdfOptions.isLandscape())
				return PageSize.LEDGER.rotate();
			return PageSize.LEDGER;
		}
		else return PageSize.A4;
	}

	
	// Line Feed filtering code
        
                public static String filterLineFeeds(String input,
			FilterLineFeedType filter)
	{
		// Null or blank input is returned unchanged. A line feed at the start counts as bare,
		// since prevChar starts as a blank.
		char nextChar = ' ';
		if (SurveyorUtilities.isNullOrBlank(input))
			return input;
		if (FilterLineFeedType.useFilter(filter))
		{
			char prevChar = ' ';
			StringBuilder output = new StringBuilder(input.length());
			for (int i = 0; i < input.length(); i++)
			{
				nextChar = input.charAt(i);
				if (nextChar == '\n')
				{
					// CR LF is kept. A bare LF becomes CR LF under REPLACE and is dropped
					// otherwise. Example: "a\nb\r\nc" under REMOVE gives "ab\r\nc".
					if (prevChar == '\r')
						output.append(nextChar);
					else if (filter == FilterLineFeedType.REPLACE)
					{
						// Add a CR if a LF was bare in the input
						// stream
						output.append('\r');
						output.append(nextChar);
					}
				}
				else
				{
					output.append(nextChar);
				}
				prevChar = nextChar;
			}
			return output.toString();
		}
		else
		{
			return input;
		}
	}

	/**
	 * Lays text that follows a carriage return over the blanks and underscores of the line it returns to.
	 * @param input
	 *            String
	 * @param srcLength
	 *            int, 0 for the whole input
	 * @return String
	 */
	public static String applyOverprint(String input, int srcLength)
	{
		if (Main.developerMode)
		{
			System.err.println("[DEGUG] BEFORE OVERPRINT " + encodeWhitespace(input));
		}
		// Text is copied into result until a carriage return. The characters after it, up to the
		// next line feed or form feed, are gathered into runs anchored at capturePoint, the start
		// of the current line in result. At the break each run is laid over that line. Example:
		// "AB  \r  CD\n" gives "ABCD\n", and "__\rAB" gives "AB".
		boolean overprinting = false;
		boolean backspacing = false;
		int totalLength = 0;
		if (srcLength == 0)
			totalLength = input.length();
		else totalLength = srcLength;
		int lastIndex = 0;
		int capturePoint = 0;
		StringBuffer result = new StringBuffer(totalLength);
		// Positions of the carriage returns in the current line
		List<Integer> lfMarks = new ArrayList<Integer>();
		char nextChar;
		OverprintRun overprintRun = null;
		List<OverprintRun> segmentList = new ArrayList<OverprintRun>();
		// With srcLength 0 the whole input is used; otherwise only its first srcLength characters.
		// Empty input skips the loop and returns the trimmed empty string.
		lastIndex = totalLength - 1;
		for (int i = 0; i < totalLength; i++)
		{
			nextChar = input.charAt(i);
			// The last character never enters this branch, so it is never gathered into a run. It
			// is appended after the pending runs are merged.
			if ((i != lastIndex) && (overprinting || (nextChar == '\r') || backspacing))
			{
				if (backspacing)
				{
					if (nextChar != '\r')
					{
						if ((nextChar != '\n') && (nextChar != '\f'))
						{
							// Collect the overprinting characters
							if (!overprinting)
							{
								// Every run of one line starts at the same anchor, so a second
								// carriage return overlays from the line start again rather than
								// from where the first run ended.
								overprintRun = new OverprintRun(capturePoint);
								segmentList.add(overprintRun);
							}
							overprintRun.append(nextChar);
							overprinting = true;
						}
						else
						{
							// Line break: overprint the segments onto result
							for (int oIndex = 0; oIndex < segmentList.size(); oIndex++)
							{
								OverprintRun segment = segmentList.get(oIndex);
								StringBuffer thisSegment = segment.getText();
								int thisSegmentIndex = segment.getOffset();
								if (thisSegment.length() > 0)
								{
									for (int charIndex = 0; charIndex < thisSegment.length(); charIndex++)
									{
										int rIndex = thisSegmentIndex + charIndex;
										// if result index out of range, append at end
										if (rIndex < result.length())
										{
											// if a blank and new char
											// not a blank, overprint
											if (result.charAt(rIndex) == ' ' && thisSegment.charAt(charIndex) != ' ')
											{
												result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
											}
											// else if underscore and
											// overlay not one, replace it
											else if (result.charAt(rIndex) == '_' && thisSegment.charAt(charIndex) != '_')
											{
												result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
											}
										}
										else
										{
											result.append(thisSegment.charAt(charIndex));
										}
									}
								}
							}
							// Handle loss of CR's: sequential CR's are
							// added back WITHOUT a line feed.
							int firstUnwantedLF = 0;
							// lfMarks holds the positions of this line's carriage returns.
							// Adjacent pairs set delCount to 2, and each further adjacent one adds
							// 1; that many carriage returns are appended. Example: "x\r\r\n"
							// appends two.
							int recentEvent = i - 1;
							int delCount = 0;
							int insCount = 0;
							boolean sequentialLineFeeds = false;
							for (int j = 0; j < lfMarks.size(); j++)
							{
								int listItem = lfMarks.get(j);
								if (j == 0)
									firstUnwantedLF = listItem;
								else
								{
									if ((firstUnwantedLF + 1) == listItem)
									{
										if (delCount == 0)
											delCount = 2;
										else delCount++;
										if (recentEvent == listItem)
											sequentialLineFeeds = true;
									}
									firstUnwantedLF = listItem;
								}
							}
							while (insCount < delCount)
							{
								result.append('\r');
								insCount++;
							}
							// A single carriage return just before the break is written back, so a
							// CR LF in the input stays CR LF in the output. This is skipped when
							// that return was already counted in delCount.
							if ((sequentialLineFeeds == false) && (i > 0))
							{
								char checkChar = input.charAt(i - 1);
								if (checkChar == '\r')
									result.append(checkChar);
							}
							result.append(nextChar);
							// The next line's runs anchor after the break just written.
							capturePoint = result.length();
							segmentList = new ArrayList<OverprintRun>();
							lfMarks.clear();
							backspacing = false;
							overprinting = false;
						}
					}
					else
					{
						// Another carriage return starts a new segment
						overprintRun = new OverprintRun(capturePoint);
						segmentList.add(overprintRun);
					}
				}
				if (nextChar == '\r')
				{
					backspacing = true;
					lfMarks.add(i);
				}
			}
			else
			{
				if (i == lastIndex)
				{
					// Last character: overprint the remaining segments onto result
					for (int oIndex = 0; oIndex < segmentList.size(); oIndex++)
					{
						OverprintRun segment = segmentList.get(oIndex);
						StringBuffer thisSegment = segment.getText();
						int thisSegmentIndex = segment.getOffset();
						if (thisSegment.length() > 0)
						{
							for (int charIndex = 0; charIndex < thisSegment.length(); charIndex++)
							{
								int rIndex = thisSegmentIndex + charIndex;
								if (rIndex < result.length())
								{
									if (result.charAt(rIndex) == ' ' && thisSegment.charAt(charIndex) != ' ')
									{
										result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
									}
									else if (result.charAt(rIndex) == '_' && thisSegment.charAt(charIndex) != '_')
									{
										result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
									}
								}
								else
								{
									result.append(thisSegment.charAt(charIndex));
								}
							}
						}
					}
					int firstUnwantedLF = 0;
					int recentEvent = i - 1;
					int delCount = 0;
					int insCount = 0;
					boolean sequentialLineFeeds = false;
					for (int j = 0; j < lfMarks.size(); j++)
					{
						int listItem = lfMarks.get(j);
						if (j == 0)
							firstUnwantedLF = listItem;
						else
						{
							if ((firstUnwantedLF + 1) == listItem)
							{
								if (delCount == 0)
									delCount = 2;
								else delCount++;
								if (recentEvent == listItem)
									sequentialLineFeeds = true;
							}
							firstUnwantedLF = listItem;
						}
					}
					while (insCount < delCount)
					{
						result.append('\r');
						insCount++;
					}
					if ((sequentialLineFeeds == false) && (i > 0))
					{
						char checkChar = input.charAt(i - 1);
						if (checkChar == '\r')
							result.append(checkChar);
					}
				}
				// The character is appended after any overlay, so a break keeps its place at the
				// end of the merged line.
				result.append(nextChar);
				if (((nextChar == '\n') || (nextChar == '\f')) && (i != lastIndex))
					capturePoint = result.length();
			}
		}
		if (Main.developerMode)
		{
			String finish = SurveyorUtilities.trimTrailingSpaces(result.toString());
			System.err.println("[DEGUG] AFTER  OVERPRINT " + encodeWhitespace(finish));
			return finish;
		}
		return SurveyorUtilities.trimTrailingSpaces(result.toString());
	}

	/**
	 * This is the PDF form of applyOverprint. Runs are laid over the line by the same blank and
	 * underscore rules, but carriage returns are never written back, since the PDF text has no use
	 * for them.
	 */
	public static String applyPdfOverprint(String input, int srcLength)
	{
		if (Main.developerMode)
		{
			System.err.println("[DEGUG PDF] BEFORE OVERPRINT " + encodeWhitespace(input));
		}
		boolean overprinting = false;
		boolean backspacing = false;
		int totalLength = 0;
		if (srcLength == 0)
			totalLength = input.length();
		else totalLength = srcLength;
		int lastIndex = 0;
		int capturePoint = 0;
		StringBuffer result = new StringBuffer(totalLength);
		char nextChar;
		OverprintRun overprintRun = null;
		List<OverprintRun> segmentList = new ArrayList<OverprintRun>();
		lastIndex = totalLength - 1;
		for (int i = 0; i < totalLength; i++)
		{
			nextChar = input.charAt(i);
			if ((i != lastIndex) && (overprinting || (nextChar == '\r') || backspacing))
			{
				if (backspacing)
				{
					if (nextChar != '\r')
					{
						if ((nextChar != '\n') && (nextChar != '\f'))
						{
							// Collect the overprinting characters
							if (!overprinting)
							{
								overprintRun = new OverprintRun(capturePoint);
								segmentList.add(overprintRun);
							}
							overprintRun.append(nextChar);
							overprinting = true;
						}
						else
						{
							// Line break: overprint the segments onto result
							for (int oIndex = 0; oIndex < segmentList.size(); oIndex++)
							{
								OverprintRun segment = segmentList.get(oIndex);
								StringBuffer thisSegment = segment.getText();
								int thisSegmentIndex = segment.getOffset();
								if (thisSegment.length() > 0)
								{
									for (int charIndex = 0; charIndex < thisSegment.length(); charIndex++)
									{
										int rIndex = thisSegmentIndex + charIndex;
										// if result index out of range, append at end
										if (rIndex < result.length())
										{
											// if a blank and new char
											// not a blank, overprint
											if (result.charAt(rIndex) == ' ' && thisSegment.charAt(charIndex) != ' ')
											{
												result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
											}
											// else if underscore and
											// overlay not one, replace it
											else if (result.charAt(rIndex) == '_' && thisSegment.charAt(charIndex) != '_')
											{
												result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
											}
										}
										else
										{
											result.append(thisSegment.charAt(charIndex));
										}
									}
								}
							}
							result.append(nextChar);
							capturePoint = result.length();
							segmentList = new ArrayList<OverprintRun>();
							backspacing = false;
							overprinting = false;
						}
					}
					else
					{
						// Another carriage return starts a new segment
						overprintRun = new OverprintRun(capturePoint);
						segmentList.add(overprintRun);
					}
				}
				if (nextChar == '\r')
					backspacing = true;
			}
			else
			{
				// Form feeds are not added to the PDF text
				if (nextChar != '\f')
					result.append(nextChar);
				if ((nextChar == '\n') || (nextChar == '\f'))
				{
					// Pending overprint runs are merged only when the last character is a line
					// feed or form feed. Any other last character is appended and the pending runs
					// are dropped, which is why writePdfStream appends the form feed before
					// calling this.
					if (i != lastIndex)
						capturePoint = result.length();
					else
					{
						// Last character: overprint the remaining segments onto result
						for (int oIndex = 0; oIndex < segmentList.size(); oIndex++)
						{
							OverprintRun segment = segmentList.get(oIndex);
							StringBuffer thisSegment = segment.getText();
							int thisSegmentIndex = segment.getOffset();
							if (thisSegment.length() > 0)
							{
								for (int charIndex = 0; charIndex < thisSegment.length(); charIndex++)
								{
									int rIndex = thisSegmentIndex + charIndex;
									if (rIndex < result.length())
									{
										if (result.charAt(rIndex) == ' ' && thisSegment.charAt(charIndex) != ' ')
										{
											result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
										}
										else if (result.charAt(rIndex) == '_' && thisSegment.charAt(charIndex) != '_')
										{
											result.replace(rIndex, rIndex + 1, String.valueOf(thisSegment.charAt(charIndex)));
										}
									}
									else
									{
										result.append(thisSegment.charAt(charIndex));
									}
								}
							}
						}
					}
				}
			}
		}
		if (Main.developerMode)
		{
			String finish = SurveyorUtilities.trimTrailingSpaces(result.toString());
			System.err.println("[DEGUG PDF] AFTER  OVERPRINT " + encodeWhitespace(finish));
			return finish;
		}
		return SurveyorUtilities.trimTrailingSpaces(result.toString());
	}
	
	/**
	 * Prints the spooled file and job identity to standard error.
	 */
	final void logSpoolError()
	{
		System.err.println(spooledFile.getName() + " " + spooledFile.getNumber() + " " + spooledFile.getJobName() + " " + spooledFile.getJobNumber() + " " + spooledFile.getJobUser());
	}

	/**
	 * A debug view of whitespace. Example: "a b\r\n" gives "a&b~%".
	 */
	public static String encodeWhitespace(String input)
	{
		StringBuffer sb = new StringBuffer(input.length());
		for (int i = 0; i < input.length(); i++)
		{
			char c = input.charAt(i);
			if (c == '\f')
				sb.append('@');
			else if (c == '\r')
				sb.append('~');
			else if (c == '\n')
				sb.append('%');
			else if (c == ' ')
				sb.append('&');
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Dumps the whole array, not only the bytes read. Example: 65 gives "(I)65(C)A(H)41".
	 */
	public static String describeBytes(byte[] in)
	{
		StringBuffer buffy = new StringBuffer(in.length * 2);
		for (int i = 0; i < in.length; i++)
		{
			buffy.append("(I)" + in[i]);
			buffy.append("(C)" + (char) in[i]);
			buffy.append("(H)" + toHex(in[i]));
		}
		return buffy.toString();
	}
	
	/**
     * Get the page input stream of a spooled file.
     * @return the PrintObjectPageInputStream, or null if there is no spooled file or the stream could not be opened.
     */
    
    public static PrintObjectPageInputStream getPageStream(SpooledFile spooledFile) throws RequestNotSupportedException
    {
    	// Returns null when the spooled file is null or opening fails. Only
    	// RequestNotSupportedException reaches the caller.
    	PrintObjectPageInputStream pis = null;
        if (spooledFile != null)
        {
            try
            {
            	    PrintParameterList printParms = new PrintParameterList();
                    printParms.setParameter(PrintObject.ATTR_WORKSTATION_CUST_OBJECT, "/QSYS.LIB/QWPDEFAULT.WSCST");
                    printParms.setParameter(PrintObject.ATTR_MFGTYPE, "*WSCST");
                    printParms.setParameter(PrintObject.ATTR_VIEWING_FIDELITY, "*CONTENT");                	
                    printParms.setParameter(PrintObject.ATTR_PAPER_SOURCE_1, "*LETTER");                	
    			   pis = spooledFile.getPageInputStream(printParms);                
            }
            catch (RequestNotSupportedException rns)
            {
                throw rns;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return pis;
    }


    public static SpoolLookupResult lookupSpool(Main main, VDSystem system, SpooledFile spooledFile)
    {
    	return main.connectionManager.getSpoolFileInfo(system, spooledFile);
    }

    public static SpooledFile[] listSpooledFiles(Connection con, AS400 system, SpooledFileFilter filter)
    {
        ExportSpoolCreateDateFilter exportSpoolCreateDateFilter = filter.getExportSpoolCreateDateFilter();
        return IBMiSessionManager.getSpooledFilesStatic(con, new InputParmsVDRP236A
                (
                    filter.getJob(), 
                    filter.getUser(), 
                    filter.getOutq(), 
                    filter.getOutqLib(), 
                    filter.getFormType(), 
                    filter.getUserData(), 
                    filter.getSpooledFileName(), 
                    filter.getStatus(), 
                    InputParmsVDRP236A.Date_Type.fromLabel(exportSpoolCreateDateFilter.getDateType()), 
                    "*ALL", 
                    exportSpoolCreateDateFilter.getDays(), 
                    filter.getSpooledFileNumber(), 
                    exportSpoolCreateDateFilter.getBeginDate(),
                    exportSpoolCreateDateFilter.getEndDate(),
                    new Time(0L),
                    new Time(0L)), system);                                
    }

    public static SpooledFileHolder fetchSpooledFile(Connection con, AS400 system, String spooledFileName, int spooledFileNumber, String qualifiedJobName)
    {
    	// A blank name returns a holder with no files and keepOpen set.
    	SpooledFileHolder sf = new SpooledFileHolder(null);
    	if (SurveyorUtilities.isNullOrBlank(spooledFileName))
    	{
                sf.setKeepOpen(true);
                return sf;
    	}
    	// If no spool file number given, figure it out...
    	int numberOfSpool = spooledFileNumber;
    	JobIdentifier jid = new JobIdentifier(qualifiedJobName);
    	// A negative number means the number is looked up by name. A failed lookup is printed and
    	// returns the empty holder.
    	if(spooledFileNumber < 0)
    	{
    	    SpoolLookupResult spool = IBMiSessionManager.getSpoolFileByName(con, spooledFileName, spooledFileNumber, jid);
            if(spool.isError())
            {
                System.err.println(spool.getError().getMessage());
                return sf;
            }
            numberOfSpool = spool.getThirdNumber();
    	}
    	
    	sf.setFiles(new SpooledFile[]{new SpooledFile(system, spooledFileName, numberOfSpool, 
                jid.getJobName(), jid.getJobUser(), jid.getJobNumberText())});
    	return sf;
    }
}
