/*
 * Formats audit events as text and writes them to an IBM i spooled file, buffering one page in
 * memory at a time. An action method (pause, resume, finish, flush, close, reset) prints a header,
 * starts a banner line and sets the phase. The detail methods then append lines to the page
 * buffer, with a layout that depends on mode and phase. stop() sends the buffered page to the
 * spool and ends the page, and start() does the same before closing the writer. In mode 2, before
 * and after values are collected into two pipe-separated logs that are only written at stop().
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SCS5256Writer;
import com.ibm.as400.access.SpooledFileOutputStream;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;

/**
 * Prints an audit just like how the audit looks in the file.
 */
public class AuditPrinter extends Auditor
{

private PrintWriter printWriter;
private StringBuffer pageBuffer;
private String lineSeparator;
/**
 * Mode 2 only: the latest before value, held until handleRecord pairs it with the matching after
 * value.
 */
private String beforeValue = "";
private SCS5256Writer spoolWriter;
/**
 * True from construction until start() closes the writer; finalize checks it.
 */
private boolean open;
private AS400 system = null;
private String fileName;
private String library;
private String member;
private String user;
private String format;
/**
 * 0, 1 and 2 select the layouts that writeHeader labels All Fields, Changed Fields and Record.
 */
private int mode = 0;
/**
 * -1 until an action method sets 0 to 5; several layout choices below depend on it.
 */
private int phase = -1;
/**
 * Mode 1 update phase: the name saved by setLibrary, printed later by handleEvent.
 */
private String fieldName = "";
/**
 * Mode 2: the first handleFile value of a page is formatted differently from later ones.
 */
private boolean firstValue = true;
/**
 * These keep the Before/After labels from being inserted more than once per page.
 */
private boolean beforeStarted = false;
private boolean afterStarted = false;
/**
 * Null unless mode is 2; code reading these checks getMode() first.
 */
private StringBuffer beforeLog = null;
private StringBuffer afterLog = null;

public AuditPrinter(AS400 sys, String fileName, String library, String member, String format, String user, String printerFile, int mode) throws Exception
{
	super();
	this.fileName = fileName;
	this.library = library;
	this.member = member;
	this.format = format;
	this.user = user;
	this.mode = mode;
	if (mode == 2)
	{
		beforeLog = new StringBuffer();
		afterLog = new StringBuffer();
	}
	PrintParameterList params = new PrintParameterList();
	params.setParameter(104, "SFEAUDIT");
	params.setParameter(116, fileName);
	if (printerFile != null)
		params.setParameter(-6, printerFile);
	SpooledFileOutputStream os = new SpooledFileOutputStream(sys, params, null, null);
	system = sys;
	spoolWriter = new SCS5256Writer(os, sys.getCcsid(), sys);
	// Because of the BufferedWriter, printed text reaches the spool only when stop() flushes it.
	printWriter = new PrintWriter(new BufferedWriter(spoolWriter));
	pageBuffer = new StringBuffer();
	lineSeparator = System.getProperty("line.separator");
	open = true;
}

private void appendText(String text)
{
	pageBuffer.append(text);
}

private void appendLine(String text)
{
	pageBuffer.append(text).append(lineSeparator);
}

// Replaces characters whose host encoding falls below 0x40 (control codes) with '?'.
private String toPrintable(String s)
{
	char[] result = s.toCharArray();
	AS400Text text = new AS400Text(s.length(), system);
	byte[] bbytes = text.toBytes(s);
	// Byte i is matched with char i, so each character is judged by the byte at the same index. A
	// byte of 0x25 becomes '?', while a byte of 0x40 or higher keeps its character.
	for (int i = 0; i < bbytes.length; i++)
	{
		int unsignedByte = bbytes[i] & 0x00FF;
		if (unsignedByte < 0x0040)
		{
			result[i] = '?';
		}
	}
	return new String(result);
}

@Override
public void stop()
{
	// The before log is written as a full line, followed in the update phase by the after log.
	// Each is broken into 132-column chunks.
	if (getMode() == 2 && beforeLog.length() > 0)
	{
		appendLine(SurveyorUtilities.splitIntoChunks(beforeLog.toString(), 132, lineSeparator));
		if (getPhase() == 1)
		{
			appendText(SurveyorUtilities.splitIntoChunks(afterLog.toString(), 132, lineSeparator));
		}
	}
	// An empty buffer writes nothing, so a second stop() with no new text adds no blank page.
	if (pageBuffer.length() > 0)
	{
		printWriter.print(pageBuffer.toString());
		printWriter.flush();
		try
		{
			spoolWriter.endPage();
		}
		catch (IOException ioe)
		{
			// An endPage failure is only printed, and the page state is still reset below.
			ioe.printStackTrace();
		}
		resetPage();
	}
}

/**
 * Starts a fresh page; in mode 2 it also clears the logs and flags so the next record gets new
 * Before/After labels.
 */
private void resetPage()
{
	pageBuffer = new StringBuffer();
	if (mode == 2)
	{
		firstValue = true;
		afterLog = new StringBuffer();
		beforeLog = new StringBuffer();
		beforeStarted = false;
		afterStarted = false;
	}
}

@Override
public void start()
{
	// Any pending page must be flushed before close, or its text would be lost.
	stop();
	printWriter.close();
	open = false;
}

@Override
public void finalize()
{
	// Closes the writer only if start() has not already done so.
	if (open)
		start();
}

/**
 * Prints straight to printWriter, bypassing pageBuffer, so the header reaches the writer ahead of
 * the buffered page text.
 */
private void writeHeader()
{
	printWriter.println("Surveyor/400 File Editor Audit Log");
	printWriter.println("User: " + user + " " + "Library: " + library + " " + "File: " + fileName + " Member: " + member.trim() + " Format: " + format);
	if (getMode() == 0)
		printWriter.println("Audit Type: All Fields");
	else if (getMode() == 1)
		printWriter.println("Audit Type: Changed Fields");
	else if (getMode() == 2)
		printWriter.println("Audit Type: Record");
}

@Override
public void pause()
{
	// The banner has no line separator, so the following setAuditLevel or setStartTime finishes
	// the line. For example, resume then setAuditLevel(42) gives "**** UPDATE RECORD:  RRN: 42".
	writeHeader();
	appendText("**** RECORD ADDED ");
	setPhase(0);
}

@Override
public void resume()
{
	writeHeader();
	appendText("**** UPDATE RECORD: ");
	setPhase(1);
}

@Override
public void finish()
{
	writeHeader();
	appendText("**** CLRPFM ");
	setPhase(2);
}

@Override
public void flush()
{
	writeHeader();
	appendText("**** DELETE RECORD: ");
	setPhase(3);
}

@Override
public void close()
{
	writeHeader();
	appendText("**** MASS UPDATE: ");
	setPhase(4);
}

@Override
public void reset()
{
	writeHeader();
	appendText("**** MASS DELETE: ");
	setPhase(5);
}

@Override
public void setAuditLevel(int level)
{
	appendLine(" RRN: " + level);
}

@Override
public void setStartTime(Timestamp startTime)
{
	// Completes a banner such as "**** RECORD ADDED " with the timestamp and closing asterisks.
	appendLine(" " + startTime + " ****");
}

@Override
public void setLibrary(String fieldName)
{
	// Mode 2 prints a field name only in phase 4. Mode 0 and mode 1 outside updates print it at
	// once. A mode 1 update stores it until a before value arrives.
	if (getMode() == 2)
	{
		if (getPhase() != 4)
			return;
		appendLine(" Field: " + fieldName);
	}
	else if (getMode() == 0 || (getMode() == 1 && getPhase() != 1))
		appendLine(" Field: " + fieldName);
	else if (getMode() == 1 && getPhase() == 1)
		this.fieldName = fieldName;
}

@Override
public void handleEvent(Object before)
{
	// Inserting at index 0 puts the label ahead of any value handleFile has already appended.
	if (getMode() == 2)
	{
		if (!beforeStarted)
		{
			beforeLog.insert(0, " Before: ");
			beforeStarted = true;
		}
		beforeValue = toPrintable(before.toString());
	}
	else
	{
		if (getMode() == 1)
			appendLine(" Field: " + fieldName);
		appendLine(" Before: " + toPrintable(before.toString()));
	}
}

@Override
public void handleRecord(Object after)
{
	if (getMode() == 2)
	{
		if (!afterStarted)
		{
			afterLog.insert(0, " After:  ");
			afterStarted = true;
		}
		String afterString = toPrintable(after.toString());
		// Pads the shorter value so both columns line up. For example, before "AB" and after
		// "ABCD" calls padRight("AB", 4).
		if (afterString.length() > beforeValue.length())
		{
			beforeValue = SurveyorUtilities.padRight(beforeValue, afterString.length());
		}
		else if (beforeValue.length() > afterString.length())
			afterString = SurveyorUtilities.padRight(afterString, beforeValue.length());
		beforeLog.append(beforeValue + "|");
		afterLog.append(afterString + "|");
	}
	else
	{
		appendLine(" After:  " + toPrintable(after.toString()));
	}
}

@Override
public void handleFile(Object record)
{
	// Mode 1 update phase matches no branch, so such values produce no output here.
	if (getMode() == 0 || (getMode() == 1 && getPhase() != 1))
	{
		appendLine(SurveyorUtilities.splitIntoChunks(" Value: " + toPrintable(record.toString()), 132, lineSeparator));
	}
	else if (getMode() == 2)
	{
		if (firstValue)
		{
			firstValue = false;
			String recordOut;
			// In the update phase the first value goes into both logs; otherwise it is shown once,
			// labelled " Record value: ".
			if (getPhase() == 1)
			{
				recordOut = toPrintable(record.toString()) + "|";
				afterLog.append(recordOut);
			}
			else
				recordOut = " Record value: " + toPrintable(record.toString());
			beforeLog.append(recordOut);
		}
		else
		{
			// The "|" separator is converted along with the value, and its byte is not below 0x40,
			// so it is kept.
			String recordOut = toPrintable(record.toString() + "|");
			beforeLog.append(recordOut);
			if (getPhase() == 1)
				afterLog.append(recordOut);
		}
	}
}

@Override
public void setOutputName(String outputName)
{
	appendLine(" Filter:  " + outputName);
}

public int getMode()
{
	return mode;
}
public int getPhase()
{
	return phase;
}
public void setPhase(int phase)
{
	this.phase = phase;
}
}
