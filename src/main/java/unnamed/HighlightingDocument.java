/*
 * A styled document that recolours its text whenever it changes, using the styles and delimiters
 * of one SyntaxDefinition. Both insertString and remove pass the edited span to
 * processChangedLines. That method rebuilds quoteRanges from the whole text, restyles the changed
 * lines word by word, and carries on into the lines below while a delimiter from getEndChars or
 * getEscapeChars spans them. Unless the static multiLineCommentsOff is set, it then styles
 * delimited blocks. quoteRanges is shared by scanQuotes, removeSingleQuoteInComment and
 * findQuoteEnd, so the scan must come before the block pass. Tab stops are built from the
 * definition's flags value, and line and column lookups come from the root element's line
 * children.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class HighlightingDocument
	extends DefaultStyledDocument
{
	/**
	 * Cached at construction; each child element is one line, so a line number is a child index.
	 */
	private Element rootElement;
    private SyntaxDefinition settings;
    /**
     * Created on first use by getTabAttributes and reused, so the TabSet added or removed there is
     * the set applied to paragraphs.
     */
    private SimpleAttributeSet tabAttributes = null;
    /**
     * Static, so setting it switches the block pass off for every instance at once.
     */
    public static boolean multiLineCommentsOff = false;  
    /**
     * Raw list of QuoteRange, null until the first processChangedLines call and then replaced on
     * every pass; scanQuotes adds ranges in ascending start order, which findQuoteEnd depends on.
     */
    private ArrayList quoteRanges = null;

    public HighlightingDocument(SyntaxDefinition parms)
    {
        super();
        settings = parms;
        rootElement = this.getDefaultRootElement();
		// The editor kit uses this end-of-line property as the line separator when it writes the
		// text out.
		this.putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");
		// A flags value of zero or less leaves the default tabs in place.
		if(parms.getFlags() > 0)
        {
        	applyTabStops(parms.getFlags());
        }
    }

    //--------------------fixing tabs --------------

    private void applyTabStops(int spaceWidth)
    {
    	// Builds 100 stops spaced 7 times the width apart; for width 8 the stops fall at 56, 112,
    	// ... 5600. With replace false the TabSet is merged into the paragraphs that exist when
    	// this runs.
    	int incrementSize = 7 * spaceWidth;
		TabStop[] ts = new TabStop[100]; 
		for( int i=0; i < ts.length; i++)
		{
			ts[i] = new TabStop(incrementSize*(i+1)); 
		}
		TabSet tabs = new TabSet(ts);
		StyleConstants.setTabSet(this.getTabAttributes(), tabs);
		this.setParagraphAttributes(0, this.getLength(), this.getTabAttributes(), false);			
    }

    private SimpleAttributeSet getTabAttributes()
    {
        if(tabAttributes == null)
        {
        	tabAttributes = new SimpleAttributeSet();
        }
    	return tabAttributes;
    }
    
    public void clearTabStops()
    {
    	// With replace true, every paragraph's attributes are replaced by the shared set, which no
    	// longer holds a TabSet.
    	this.getTabAttributes().removeAttribute(StyleConstants.TabSet);
    	this.setParagraphAttributes(0, this.getLength(), this.getTabAttributes(), true);			
    }

    public void refreshTabStops()
    {
    	// Flags are read before and after SurveyorUtilities.applySqlTabSettings updates settings,
    	// and stops are rebuilt only if the value changed. Old stops are cleared first, so a new
    	// width never stacks on the old one; a new value of 0 just clears them.
    	int flags = settings.getFlags();
    	settings.getLastToken();
        SurveyorUtilities.applySqlTabSettings(settings);
        int newflags = settings.getFlags();
        settings.getLastToken();
    	if(flags != newflags)
    	{
    		if(newflags == 0)
    		{
    			clearTabStops();
    		}
    		else
    		{
    			clearTabStops();
            	applyTabStops(newflags);
    		}
    	}
    }

    //-------------end fixing tabs------------------------
    
    @Override
    public void insertString(int offset, String str, AttributeSet a) 
    throws BadLocationException 
    { 
        // Tabs are replaced by getLastToken, and the expanded length is passed on. For
        // "a\tb" with a 4-character token, 6 characters are inserted and rehighlighted.
        if(settings.getLastToken() == null)
        {
        	super.insertString(offset, str, a);
        }
        else
        {
        	super.insertString(offset, str.replaceAll("\t", settings.getLastToken()), a);
        }
        processChangedLines(offset, settings.getLastToken() == null ? str.length()
        		: str.replaceAll("\t", settings.getLastToken()).length());
    }

    
    @Override
    public void remove(int offset, int length) 
    throws BadLocationException 
    {
        super.remove(offset, length);
        // A length of 0 makes the start and end line the same, so only the line holding offset is
        // restyled directly.
        processChangedLines(offset, 0);  
    }

    public void reHighlightAll()
    throws BadLocationException
    {
        // Spanning 0 to getLength puts every line in the changed range.
        processChangedLines(0, getLength());
    }
    
    public void processChangedLines(int offset, int length)
    throws BadLocationException 
    {
    	int startLine;
    	int endLine ;
    	int startPosOfLine;
    	int endPosOfLine;
    	
        // Snapshot of the whole text; every offset the helpers use indexes into this string.
        String content = getText(0, getLength());
log("Method=processChangedLines ");
log("\toffset=" + offset);
log("\tlength=" + length);
         startLine = rootElement.getElementIndex(offset);
         endLine = rootElement.getElementIndex(offset + length);
log("\tstartLine=" + startLine);
log("\tendLine=" + endLine);
        // Quote ranges are recomputed over the whole text, not just the edited lines, because a
        // quote opened above the edit can still cover it.
        quoteRanges = new ArrayList();
    	scanQuotes(content, 0);
        for(int i=startLine; i<=endLine; i++) 
        {
           	highlightLine(content, i);
        }
        highlightRemainingLines(content, endLine);
        if(!multiLineCommentsOff)
        {
            // The block pass starts at offset 0, so a block opened above the edited lines is
            // restyled too.
            startPosOfLine = 0;
           	endPosOfLine = rootElement.getElement(endLine).getEndOffset() - 1;
            highlightMultiLineComments(content, startPosOfLine, endPosOfLine);
        }
   }

    /**
     * Returns the first occurrence of delimiter at or after startSearchPos whose line, trimmed,
     * starts or ends with it, or -1. Other occurrences are skipped by searching again one past
     * them. With delimiter "##", a line "  ## note" matches and "a ## b" is passed over.
     */
    private int indexOfDelimiter(String content, String delimiter, int startSearchPos)
    {
    	int index = -1;
		while(true)
        {
        	index = content.indexOf(delimiter, startSearchPos);
        	if(index == -1)
        	{
        		break;
        	}
        	else
        	{
       			String line = lineText(content, index).trim();
        		if(line.startsWith(delimiter) || line.endsWith(delimiter))
        		{
        			break;
        		}
        		else
        		{
        			startSearchPos = index + 1;
        		}
        	}
        }
        return index;
    }
    
    private String lineText(String content, int startSearchPos)
    {
      	// The line's end offset minus 1 drops its terminator from the returned text.
      	int line_num = rootElement.getElementIndex(startSearchPos);
      	Element el = rootElement.getElement(line_num);
    	return content.substring(el.getStartOffset(), el.getEndOffset()-1);
    }
    
    /**
     * Resets the line's attributes, gives the keyword style from the first getStartChars match to
     * the line end, and passes only the part before that match to highlightTokens. Because indexOf
     * searches past the line, a match on a later line fails the endOffset check and is ignored.
     */
    private void highlightLine(String content, int line)
    {
    	int startOffset;
    	int endOffset;
    	int lineLength;
    	int contentLength;
      	
        startOffset = rootElement.getElement(line).getStartOffset();
        endOffset = rootElement.getElement(line).getEndOffset() - 1;
        // lineLength excludes the terminator and is taken before the clamp below.
        lineLength = endOffset - startOffset;
        contentLength = content.length();

log("Method=applyHighlighting");
log("\tstartOffset=" + startOffset);
log("\tendOffset=" + endOffset);
log("\tlineLength=" + lineLength);
log("\tcontentLength=" + contentLength);

        if (endOffset >= contentLength){
            endOffset = contentLength - 1;
        }

        this.setCharacterAttributes(startOffset, lineLength, settings.getCommentStyle(),true);
    	this.setCharacterAttributes(startOffset, lineLength, settings.getNumberStyle(),true);

        int comStart = -1;
        comStart = content.indexOf(settings.getStartChars(), startOffset);

        if (comStart > -1 && comStart < endOffset) 
        {
            // The run is inclusive of endOffset, hence the +1; endOffset is then pulled back so
            // tokens stop before the match.
            this.setCharacterAttributes(comStart, endOffset - comStart + 1,settings.getKeywordStyle(), false);
            endOffset = comStart - 1;
        }
        highlightTokens(content, startOffset, endOffset);
   }
    
    /**
     * Walks an inclusive range. Characters for which startsToken is true are skipped, and the loop
     * returns once it reaches endOffset. A quote character starts a quoted run; anything else
     * starts a word. Each helper returns the position at which to continue.
     */
    private void highlightTokens(String content, int startOffset, int endOffset)
    {
    	log("Method=checkForTokens parms");
    	log("startOffset=" + startOffset + " endOffset " + endOffset);
    	while(startOffset <= endOffset)
        {
            //skip space characters
        	while (settings.startsToken(content.substring(startOffset, startOffset + 1)))
        	{
                if(startOffset >= endOffset)
                {
                	return;
                }
                startOffset++;
            }          

            if(settings.isQuote(content.substring(startOffset, startOffset + 1)))
        	{
        		startOffset = highlightQuote(content, startOffset, endOffset);
               	log("isQuoteDelimiter startOffset=" + startOffset);
        	}
        	else
        	{
        		startOffset = highlightWord(content, startOffset, endOffset);
               	log("isNOTQuoteDelimiter startOffset=" + startOffset);
        	}
	    }
    }
        
    /**
     * Extends the word from startOffset+1 until a startsToken character or past endOffset, then
     * looks it up in upper case. For "select x", where startsToken holds for the blank, kwEnd
     * stops at 6, "SELECT" is looked up, and 7 is returned, one past the delimiter.
     */
    private int highlightWord(String content, int startOffset, int endOffset)
    {
        int kwEnd;
        
        kwEnd = startOffset + 1;
        //scan for the end of a word then we have a token delimiter
        while (kwEnd <= endOffset)
        {
            if (settings.startsToken(content.substring(kwEnd, kwEnd + 1)))
            {
                break;
            }
	        else
	        {
	        	kwEnd++;
	        }
        }

	     String kw = content.substring(startOffset, kwEnd);
	     if (settings.hasStyle(kw.toUpperCase())) 
	     {
	         this.setCharacterAttributes(startOffset, kwEnd - startOffset,
	                                     settings.getStyle(kw.toUpperCase()), false);
	     }
	     startOffset = kwEnd + 1;
	     return startOffset;
     }
    
    private void highlightRemainingLines(String content, int startingLine)
    {
    	int remainingCommentStart;
        int stringStart;
        int lastPosOfStartLine;
        int firstPosOfNextLine;
        boolean single_line_comment = false;
        
        lastPosOfStartLine = rootElement.getElement(startingLine).getEndOffset();
        remainingCommentStart = indexOfDelimiter(content, settings.getEndChars(),lastPosOfStartLine);
        stringStart = indexOfDelimiter(content, settings.getEscapeChars(),lastPosOfStartLine);
        
        if(remainingCommentStart < 0) remainingCommentStart = content.length();
        if(stringStart < 0)
        {
        	stringStart = content.length();
        	single_line_comment = true;
        }
        
        firstPosOfNextLine = Math.min(remainingCommentStart, stringStart);
        // Both results are at least lastPosOfStartLine unless they fell back to content.length().
        // For the last line the end offset is one past the text, so this returns and nothing below
        // is touched.
        if(firstPosOfNextLine < lastPosOfStartLine) return;
        
        int endLineNum;
        if(single_line_comment == false)
        {
            endLineNum = rootElement.getElementIndex(firstPosOfNextLine);
        }
        else
        {
        	endLineNum = rootElement.getElementCount(); 
        }
        for(int i=startingLine+1; i<endLineNum; i++) 
        {
          	highlightLine(content, i);
        }
     }

    /**
     * Repeatedly finds a getEndChars start and the next getEscapeChars occurrence after it. A
     * start that lies inside a quote range is skipped to that range's end, which always lies past
     * startIndex, so the loop advances. Otherwise the block is styled. With no end found the rest
     * of the text is styled and the loop stops.
     */
    private void highlightMultiLineComments(String content, int startOffset, int endOffset)
    {
      	int startIndex;
       	int endIndex;
      	int quoteEnd;
      	int blockLen;
		
    	log("Method=processMultiLineComment parms");
    	log("\tstartOffset=" + startOffset);
    	log("\tendOffset=" + endOffset);
    	log("\tcontentLen=" + content.length());
            
    	while((startIndex = indexOfCommentStart(content, startOffset)) != -1)
    	{
    	    // Searched from startIndex, so an end marker before the start is not matched.
    	    endIndex = indexOfCommentEnd(content, startIndex);
    	    log("\tstartIndex=" + startIndex);
    	    log("\tendIndex=" + endIndex);

    	    if(endIndex > -1) 
    	    {
    	    	// Runs before findQuoteEnd so that a lone apostrophe inside the block no longer
    	    	// opens a range covering the block start.
    	    	removeSingleQuoteInComment(content, startIndex, endIndex+2);
    	    }
    	    
    	    quoteEnd = findQuoteEnd(startIndex);
    	    log("\tquoteEnd=" + quoteEnd);
    	    if(quoteEnd > -1)
    	    {
    	    	startOffset = quoteEnd;
    	    }
    	    else if(endIndex > startIndex)
    	    {
        	    // Covers startIndex through endIndex+1; for start 10 and end 20 that is 12
        	    // characters (10 to 21), and the next search begins at 21.
        	    blockLen = endIndex - startIndex + 2;
    	        this.setCharacterAttributes(startIndex, blockLen, settings.getKeywordStyle(), false);
    	        log("Method=processMultiLineComment block");
    	        log("\tstartIndex=" + startIndex + " length=" + blockLen);
    	        startOffset = endIndex + 1;
    	    }
    	    else
    	    {
        	    // The whole text length is used as the run length from startIndex.
        	    blockLen = content.length();
    	        if(blockLen > 0)this.setCharacterAttributes(startIndex, blockLen, settings.getKeywordStyle(), false);
    	        log("Method=processMultiLineComment Open endedcomment");
    	        log("\tstartIndex=" + startIndex + " length=" + blockLen);
    	        break;
    	    }
    	}
  }
    
    // debug output hook; intentionally does nothing
    private void log(String msg)
    {
    }


//------------------------quote highlighting--------------------------

	private int indexOfCommentStart(String content, int startOffset)
	{
	    // Plain indexOf, without the line-edge rule that indexOfDelimiter applies.
	    return content.indexOf(settings.getEndChars(),startOffset);
	}

	private int indexOfCommentEnd(String content, int startOffset)
	{
	    return content.indexOf(settings.getEscapeChars(),startOffset);
	}

    /**
     * From startOffset to the end, each quote character hands off to processQuote in recording
     * mode, and the scan resumes just after the closing position. In "x 'ab' y", the quote at 2
     * closes at 5, processQuote returns 6, and the loop sets 5 and then increments to 6.
     */
    private void scanQuotes(String content, int startOffset)
    {
        int len = content.length();
        int begin;
        int end;
        begin = end = startOffset;
        for(; startOffset < len;)
        {
        	char c = content.charAt(startOffset);
        	if(settings.isQuoteChar(c))
        	{
        		if(begin == end) begin = startOffset;
        		end = this.processQuote(content, startOffset, len, false);
        		startOffset = end-1;
        	}
        	++startOffset;
        }
    }

	private int highlightQuote(String content, int startOffset, int endOffset)
	{
		// Display mode, bounded by the line's endOffset, so an unclosed quote is styled only to
		// the end of the line.
		startOffset = this.processQuote(content, startOffset, endOffset, true);
		return startOffset;
	}

	/**
	 * The closing quote is the next occurrence of the same character; if there is none, or it lies
	 * past endOffset, endOfQuote becomes endOffset. In recording mode a range is added only when
	 * that position holds a quote character, so "'ab" (closing search fails, endOfQuote 3, checked
	 * at 2) records nothing. Returns one past endOfQuote.
	 */
	private int processQuote(String content, int startOffset, int endOffset, boolean isForDisplay)
	{
	    int endOfQuote;
	    String quoteChar = content.substring(startOffset, startOffset + 1);
	    endOfQuote = content.indexOf(quoteChar,startOffset+1);
	    if(endOfQuote < 0 || endOfQuote > endOffset)
	    {
	    	endOfQuote = endOffset; 
	    }
		log("\nMethod=getQuoteToken ");
		log("\tstartOffset=" + startOffset + " endOfQuote=" + endOfQuote + " end " + (endOfQuote - 
								 startOffset + 1));
		if(isForDisplay == false)
		{
            int i = endOfQuote;
            // In scanQuotes endOffset is the text length, which is not a valid index, so the last
            // character is checked instead.
            if(i >= content.length()) --i;
            if(settings.isQuoteChar(content.charAt(i)))
            { 
     	    	quoteRanges.add(new QuoteRange(this, startOffset, endOfQuote));
            }
		}
		else
		{
	    	this.setCharacterAttributes(startOffset, endOfQuote - startOffset + 1,
	                settings.getStringStyle(), false);
		}
        return ++endOfQuote;
	}

//------------------- support for line/column treatment --------------

    public int getLineOfOffset(int offset)
    throws BadLocationException 
    {
        // Offsets 0 through getLength inclusive are accepted; anything outside throws, reporting
        // -1 or getLength+1 as the position.
        if (offset < 0) 
        {
            throw new BadLocationException("Can't translate offset to line", -1);
        } 
        else if (offset > getLength()) 
        {
            throw new BadLocationException("Can't translate offset to line",
                                           getLength() + 1);
        } 
        else 
        {
            return rootElement.getElementIndex(offset);
        }
    }

    public int getOffsetInLine(int offset)
    {
    	Element map = rootElement;
 	    int lineNum = map.getElementIndex(offset);
	    Element lineElement = map.getElement(lineNum);
	    int startOffset = lineElement.getStartOffset();
	    return offset - startOffset;
    }
   
//-------------------------end support for line/column treatment -------------------------

    public void setFont(Font font)
    {
        // Only forwards to the definition; no restyling is done here.
        settings.applyFont(font);
    }
    
    /**
     * Documents the kit creates share this same settings object.
     */
    public static EditorKit createEditorKit(SyntaxDefinition settings)
    {
    	EditorKit kit = new HighlightingEditorKit(settings);
    	return kit;
    }
   
    /**
     * Counts apostrophes in [commentStart, commentEnd). An odd count means the last one is
     * unmatched inside the block, so it may have opened a range running past the block. The range
     * starting there and every later one are dropped, and quotes are rescanned from commentEnd. If
     * no range starts at that apostrophe, nothing changes.
     */
    private void removeSingleQuoteInComment(String content, int commentStart, int commentEnd)
    {
    	log("removeSingleQuoteInComment");
    	String str = content.substring(commentStart, commentEnd);
    	int qc = 0;
    	for(int i=0; i < str.length(); ++i)
    	{
    		if(str.charAt(i) == '\'') ++qc;
    	}
    	if(qc > 0 && qc % 2 > 0)
    	{
    		int start = commentStart + str.lastIndexOf('\'');
    		int i = 0;
    		for(Object r : quoteRanges)
    		{
    			QuoteRange range = (QuoteRange) r;
    			if(range.getStart() == start)
    			{
    				log("removeSingleQuoteInComment=" + range.getStart() + " " + range.getEnd());
    	    		quoteRanges.subList(i, quoteRanges.size()).clear();
    				this.scanQuotes(content, commentEnd);
    				// The loop stops right after the list is cut, since the list was just
    				// modified.
    				break;
    			}
    			++i;
    		}
    	}
    }

    /**
     * Returns the end of the first range strictly containing startOffset, or -1. The search gives
     * up at once if the first range starts after startOffset. With ranges (2,5) and (8,12),
     * position 10 gives 12 and position 1 gives -1.
     */
    private int findQuoteEnd(int startOffset)
    {
    	int quoteEnd = -1;
    	boolean startFound = false;
    	log("Method=getBetweenQuotesEndQuotePos ");
    	log("\tpos=" + startOffset);
    	for(Object r : quoteRanges)
    	{
    		QuoteRange range = (QuoteRange) r;
    		if(startFound == false)
    		{
    			if(startOffset < range.getStart())
    			{
    				quoteEnd = -1;
    				break;
    			}
    			else
    			{
    				startFound = true;
    			}
    		}
    		if(range.contains(startOffset))
    		{
    			quoteEnd = range.getEnd();
    			log("\tTRUE=" + startOffset);
    			break;
    		}
    	}
    	
    	return quoteEnd;
    }


}
