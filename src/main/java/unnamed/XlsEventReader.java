/*
 * Streams a binary .xls workbook through POI's event model and delivers one sheet's rows to a
 * RowConsumer as RowData objects. process opens the file, finds the workbook stream, registers
 * this listener for ten record types and feeds records in stream order to abortableProcessRecord.
 * Workbook-level records come first and fill shared state: sheet names and the tab count pick the
 * target sheet, format and extended format records build the set of date styles, and the shared
 * string table resolves text cells. Cell records then pass through startRow and setColumn, which
 * emit a row when a higher row number appears and pad skipped columns; process emits the last row
 * itself. Throwing HSSFUserException ends the read at the row limit, at the next sheet, or on an
 * unknown sheet name.
 */
package unnamed;

import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.poi.hssf.eventusermodel.AbortableHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.HSSFUserException;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.TabIdRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.NumberToTextConverter;

public class XlsEventReader extends AbortableHSSFListener  {

    /**
     * An IFSJavaFile is opened through IFSFileInputStream, any other file through FileInputStream.
     */
    private File file = null;    
    private RowConsumer consumer = null; 
    /**
     * Row being filled; replaced by a new RowData each time startRow emits it.
     */
    private RowData currentRow = null;    
    /**
     * Sheet row number of currentRow. It stays -1 until the first cell arrives, which tells
     * process whether anything was read.
     */
    private int rowIndex = -1;    
    /**
     * Row number at which reading stops; zero means no limit.
     */
    private int maxRecords = -1;
    /**
     * Any value above zero is returned for every following record.
     */
    private short abortCode = 0;
    
    /**
     * XF indexes whose number format is a date; the list is created when the first one is found.
     */
    private ArrayList dateXfIndexes=null;
    /**
     * Position of the latest extended format record; starting at -1 makes the first one index 0.
     */
    private int xfCount = -1;
    private int sheetCount = 0;
    /**
     * Cleared when the row limit is hit, so process does not emit the partly read row.
     */
    private boolean shouldEmit = true;
    /**
     * Column of the last cell placed in currentRow; setColumn uses it to count gaps.
     */
    private int lastColumn = 0;
    /**
     * Custom format strings keyed by format index, taken from format records.
     */
    private HashMap formatStrings = null;
    
    private SSTRecord sstRecord;
    
    /**
     * One-based position of the sheet to read; the default 1 means the first sheet and is kept
     * when no name is given.
     */
    int targetSheetIndex = 1;
    /**
     * Set when the worksheet BOF whose count equals targetSheetIndex is seen.
     */
    boolean inTargetSheet = false;
    
    /**
     * Set once as many sheet names are gathered as the tab id record announced.
     */
    boolean sheetNamesComplete=false;
    boolean sheetFound = false;
    
    ArrayList sheetNames = new ArrayList();
    int tabCount = 0;
    
    String targetSheetName = null;
    
    /**
     * Holds the sheet-not-found exception so getError can return it.
     */
    HSSFUserException error = null;
    
    /**
     * True until the first cell record, so the first startRow adopts that row without emitting an
     * empty one.
     */
    private boolean firstRow = true;
    
    public XlsEventReader(File file, RowConsumer consumer, String targetSheetName) {
        
        // Delegates with maxRecords zero, so no row limit applies.
        this(file, consumer, 0,targetSheetName);
        
    }
    
    public XlsEventReader(File file, RowConsumer consumer, int maxRecords, String targetSheetName) {
        
        this.file = file;
        this.consumer = consumer;
        this.maxRecords = maxRecords;
        this.targetSheetName = targetSheetName;
        this.currentRow = new RowData();
                       
    }
    
    /**
     * SneakyThrows lets checked exceptions from opening streams, the POI file system and the final
     * onRow call leave without a throws clause.
     */
    @SneakyThrows
    public void process() {
            
        InputStream is = null;
        InputStream documentStream = null;
        
        
        POIFSFileSystem poiFileSystem = null;      
        
        try {
        
            if (file instanceof IFSJavaFile) {            	
               
            	is = new IFSFileInputStream((IFSJavaFile) file);            	
                                	
            } else {

                try {
                    
                    is = new FileInputStream(file);
                    
                } catch (Exception e) {
                    
                    e.printStackTrace();                                                    
                    // The stack trace is printed, and the open failure is rethrown as
                    // FileOpenException carrying the absolute path.
                    throw new FileOpenException(file.getAbsolutePath());
                }                                                    
            }

            poiFileSystem = new POIFSFileSystem(is);
            
            try {
                
                // The stream is looked up as "Workbook" first. If that raises IOException, the
                // upper-case name is tried, and a second failure propagates.
                documentStream = poiFileSystem.createDocumentInputStream("Workbook");
                
            } catch (IOException ioe) {
                ioe.printStackTrace();
                
                documentStream = poiFileSystem.createDocumentInputStream("WORKBOOK");
            }
                                
            // construct our HSSFRequest object
        
            HSSFRequest request = new HSSFRequest();
            
            // Only these record types reach abortableProcessRecord, so records of other types,
            // such as blank cells, add nothing to a row.
            request.addListener(this, BOFRecord.sid);
            request.addListener(this, BoundSheetRecord.sid);
            request.addListener(this, LabelSSTRecord.sid);
            request.addListener(this, NumberRecord.sid);
            request.addListener(this, SSTRecord.sid);
            request.addListener(this, FormulaRecord.sid);
            request.addListener(this, ExtendedFormatRecord.sid);
            request.addListener(this, FormatRecord.sid);
            request.addListener(this, TabIdRecord.sid);
            request.addListener(this, LabelRecord.sid);
            
        
            // Create the event factory and feed the workbook
            // stream through this listener
        
            HSSFEventFactory factory = new HSSFEventFactory();
            
                        
            // Records arrive in stream order, so workbook-level records are handled before any
            // sheet's cells.
            factory.processEvents(request, documentStream);
            
            // The last row never meets a higher row number in startRow, so it is emitted here.
            // Nothing is sent if no cell was read or the row limit stopped the read, and unlike in
            // startRow, exceptions from onRow propagate here.
            if ((this.rowIndex > -1) && this.shouldEmit) {
                                
                this.consumer.onRow(this.currentRow);
            }
            	                        
        } finally {
            
            
            // Closing errors are caught, so they cannot replace an exception thrown in the try
            // block.
            try {
                
            	if (is != null)
            		is.close();
            	
                if (documentStream != null)
                    documentStream.close();
                
                if (poiFileSystem != null)
                    poiFileSystem.close();   

            } catch (IOException e) {
                
            } 
        }
    }
    
    /**
     * Handles one record and returns 0 to continue; returning a nonzero abort code tells POI to
     * stop delivering records.
     */
    public short abortableProcessRecord(Record record) throws HSSFUserException
    {
        
        //if we hit an error abort processing
        if (this.getAbortCode() > 0) {
            
            return this.getAbortCode();
        }
                    
        // Runs before each record. With maxRecords 3, rows 0 to 2 have been emitted by the time
        // currentRow holds row 3, and the next record throws, so row 3 is dropped. Row numbers are
        // compared, not rows counted, so sparse sheets yield fewer rows.
        if ( (maxRecords != 0) && (rowIndex >= maxRecords)) {
            
            shouldEmit = false;
            
            throw new HSSFUserException("User defined number of records reached. "+ maxRecords);	                            
        
        }
        
        //if we know what sheet we are looking for but don't know its index we fill it in now when we have a name
        if (targetSheetName != null && sheetNamesComplete && sheetFound == false) {
            
            // Runs at the start of the record after the one that completed the names. Matching
            // ignores case and does not stop at a match, so the last matching name wins; names
            // Summary and Data with target "data" give index 2.
            Object[] tempSheets = sheetNames.toArray();
            
            for (int ii=0; ii < tempSheets.length; ii++){
                
                if (targetSheetName.equalsIgnoreCase(tempSheets[ii].toString())) {
                    targetSheetIndex =ii+1;
                    sheetFound = true;
                }
            }
            
            if (sheetFound == false) {

                // Stored before throwing, so callers can read it through getError once processing
                // has ended.
                error = new HSSFUserException("Sheet " + targetSheetName + " not found. ");
                
                throw error;                
            }
        }
        
        
        // When the target is not the first sheet, shared-string, number and formula records are
        // skipped until inTargetSheet is set. Every other record type is always handled, so names,
        // formats and sheet counts stay current.
        if ((targetSheetIndex == 1) || (inTargetSheet == true) || ((record.getSid() != LabelSSTRecord.sid) && (record.getSid() != NumberRecord.sid) && (record.getSid() != FormulaRecord.sid))) {
        
        switch (record.getSid())
        {
            
            case BOFRecord.sid:
                
                BOFRecord bof = (BOFRecord) record;
                
                if (bof.getType() == bof.TYPE_WORKBOOK) {
                    
                    log("Encountered workbook");
                    
                } else if (bof.getType() == bof.TYPE_WORKSHEET) {
                    
                    log("Encountered workSHEET");
                    
                    // Only worksheet BOF records advance sheetCount, which is compared directly to
                    // targetSheetIndex.
                    sheetCount++;
                    
                    if (sheetCount == this.targetSheetIndex) {
                        
                        inTargetSheet = true;
                    }
                    
                    // The first worksheet after the target throws, ending the read; with target 1
                    // this happens when sheetCount reaches 2.
                    if ((inTargetSheet == true) && (sheetCount > this.targetSheetIndex)) {
                        
                        log("New sheet encountered");
                        
                        throw new HSSFUserException("New sheet encountered");
                        
                        
                    }
                    
                }
                
                break;
                
            case BoundSheetRecord.sid:	
                
                BoundSheetRecord boundSheetRecord = (BoundSheetRecord)record;                
                log ("sheet name " + boundSheetRecord.getSheetname());                
                this.sheetNames.add(boundSheetRecord.getSheetname());
                
                // Relies on the tab id record arriving before the sheet name records; while
                // tabCount is still 0, the names are never marked complete.
                if (this.sheetNames.size() == tabCount) {
                    
                    this.sheetNamesComplete = true;
                }
                
                break;
                
            
            case TabIdRecord.sid:
                        
            	TabIdRecord tabIdRecord = (TabIdRecord)record;
            	
                log(tabIdRecord.toString());
                
                // The number of tab ids is taken as the number of sheets.
                this.tabCount = tabIdRecord.getTabIdSize();
                
                break;
                
            
            case SSTRecord.sid:
            
                log ("SSTRecord ");
                // Kept for shared-string label records, which hold an index into this table rather
                // than the text itself.
                this.sstRecord = (SSTRecord) record;
                
                break;
            
            case LabelSSTRecord.sid:
                
                LabelSSTRecord lRec = (LabelSSTRecord) record;

                log ("LabelSSTRecord " + this.sstRecord.getString(lRec.getSSTIndex()) + " at row " + lRec.getRow() +" and column " + lRec.getColumn());
                
                // startRow must run before setColumn, because it may emit the old row and reset
                // lastColumn to 0 for the new one.
                this.startRow(lRec.getRow());
                
                this.setColumn(lRec.getColumn());                                
                                                
                currentRow.addCell(this.sstRecord.getString(lRec.getSSTIndex()));                                
                
                break;
                
            
            case NumberRecord.sid:

                NumberRecord numRec = (NumberRecord) record;

                log ("NumberRecord " + numRec.getValue()+ " at row " + numRec.getRow() +" and column " + numRec.getColumn());
                
                this.startRow(numRec.getRow());
                
                this.setColumn(numRec.getColumn());   
                
                double value = numRec.getValue();

                // Date styles give java.util.Date; other numbers are added as text, so 42.0
                // becomes "42".
                if (this.isDateXf(numRec.getXFIndex())) {
                	
                    currentRow.addCell(DateUtil.getJavaDate(value));
                    
                } else {
                	currentRow.addCell(NumberToTextConverter.toText(value));                	
                }               
                
                
                break;
            
            case FormulaRecord.sid:
                
                FormulaRecord frec = (FormulaRecord) record;
                
                log("formulaRecord " + frec.toString());
                
                this.startRow(frec.getRow());

                this.setColumn(frec.getColumn());  
                
                double d = frec.getValue();

                // Compared through Double.compareTo, which treats NaN as equal to NaN where ==
                // does not; NaN results are added as Double 0.
                Double dd = new Double(d);
                
                if (dd.compareTo(new Double(Double.NaN)) == 0) {

                    currentRow.addCell(new Double(0));
                    
                } else {
                    
                    if (isDateXf(frec.getXFIndex())) {
                        
                        currentRow.addCell(DateUtil.getJavaDate(d));
                        
                    } else {
                    
                        // Non-date formula results stay Double, unlike number records, which
                        // become text.
                        currentRow.addCell(dd);                    
                    }
                }               
                
                break;
            
            case LabelRecord.sid:
                
                LabelRecord lblRec = (LabelRecord) record;

                log ("LabelRecord " + lblRec.getValue() + " at row " + lblRec.getRow() +" and column " + lblRec.getColumn());
                
                this.startRow(lblRec.getRow());

                this.setColumn(lblRec.getColumn());                                                
                                
                currentRow.addCell(lblRec.getValue());                
                
                break;
                
            case ExtendedFormatRecord.sid:
                
                ExtendedFormatRecord exRec = (ExtendedFormatRecord) record;

                log ("exRec " + exRec.getFormatIndex());
                
                // Extended format records are counted in arrival order, so the nth one, counting
                // from 0, gets the XF index that cell records refer to.
                this.xfCount++;
                
                // isDateFormat reads formatStrings for custom indexes, so format records must
                // arrive before the extended format records that use them.
                if (this.isDateFormat(exRec.getFormatIndex())) {
                    
                    if (this.dateXfIndexes == null) {
                        this.dateXfIndexes=new ArrayList();
                    }

                    dateXfIndexes.add(new Integer(xfCount));
                }
                
                break;    

            case FormatRecord.sid:
                
                FormatRecord formRec = (FormatRecord) record;
                
                if (this.formatStrings == null) {
                    
                    this.formatStrings = new HashMap();
                }

                // Keys are boxed ints, so isDateFormat can look them up by format number.
                formatStrings.put(new Integer(formRec.getIndexCode()), formRec.getFormatString());

                log ("FormatRecord " + formRec.getFormatString()+ " index code " + formRec.getIndexCode());
                
                break;
            }
        }
        
        return 0;
    }
    
    
    public String[] getSheetNames()
    {
        
        
        // Names come back in the order their records arrived; the array is empty before process
        // runs.
        Object[] tempSheets = this.sheetNames.toArray();
        
        if (tempSheets == null) {
            
            return null;
        }
        
        String[] sheets = new String[this.sheetNames.size()];
        
        for (int i=0; i<tempSheets.length; i++) {
            
            sheets[i] = tempSheets[i].toString();
        }
                
        return sheets;        
    }
    
    public void startRow(int newRowIndex)
    {
        
    	// A lower or equal row number leaves the current row open, and cells keep being appended
    	// to it.
    	if (firstRow) {
    		
    		this.rowIndex = newRowIndex;
    		firstRow = false;
    		this.lastColumn = 0; //the first row starts at column 0
    		
    	} else if (newRowIndex > this.rowIndex) {
            
            try {
                
                // Consumer exceptions here are printed and swallowed, so reading goes on with the
                // next row.
                this.consumer.onRow(this.currentRow);
                
            } catch (HSSFUserException ue) {
                
                ue.printStackTrace();
                
            }
            
            
            this.currentRow = new RowData();
            this.rowIndex = newRowIndex;
            this.lastColumn = 0; //each new row will start at column 0
        
        }
    }
    

    /**
     * Discards every entry.
     */
    private void log(String logEntry) {
    }
    
    public void setColumn(int columnIndex) {
        
        // Example: lastColumn 2 and columnIndex 5 give diff 3, which adds two empty strings for
        // columns 3 and 4 before the caller adds column 5.
        int diff = (columnIndex - this.lastColumn);
        
        // An empty row whose first cell is in column 3 gets three empty strings for columns 0 to
        // 2. The size test keeps a row that already holds a column 0 value from being padded from
        // the start again.
        if ((this.lastColumn == 0) && (columnIndex > 0) && currentRow.size() == 0) {
            
            for(int i=0; i<columnIndex; i++) { 
                
                currentRow.addCell("");
            }
            
        } else if (diff > 1) {
            
            for(int i=1; i<diff; i++) {
                currentRow.addCell("");
            }
        }
        
        // Updated after padding, so the next call measures its gap from this cell.
        this.lastColumn = columnIndex;
    }
    
    private boolean isDateXf(short xfIndex) {

        boolean result = false;
        
        // Boxed so that indexOf matches the stored Integer values by equals; with no date styles
        // seen, the result is false.
        Integer xfKey = new Integer(xfIndex);
        
        if ((dateXfIndexes != null) && (dateXfIndexes.indexOf(xfKey) > -1)) {
            
            result = true;
        }
        
        return result;
    }
    
    /**
     * Determines whether or not a number indicates a date value. The number is
     * an <tt>int</tt> as determined from a <tt>FormatRecord</tt> value.
     * 
     * see FormatRecord
     */
    public boolean isDateFormat(int formatNumber) {
        
        boolean result = false;
        
        // Custom indexes from 164 up are checked by text, and a text counts as a date when it
        // holds dd, mm or yy. Because "mm" also matches minutes, "h:mm" counts too.
        if (formatNumber > 163) {
            
            // The lookup needs formatStrings to have been filled by earlier format records.
            String formatString = (String) this.formatStrings.get(formatNumber);
            
            if ((formatString != null) && (formatString.length() > 0) &&
                ((formatString.indexOf("dd") != -1) || (formatString.indexOf("mm") != -1) || (formatString.indexOf("yy") != -1))) {
                
                result = true;
                
            } else {
                
                result = false;
            }
            
        } else {
            
            // Built-in indexes below 164 that are not listed return false.
            switch (formatNumber) {
                case 14: // m/d/yy format
                case 15: // d-mmm-yy format
                case 16: // d-mmm format
                case 17: // mmm-yy format
                case 18: // h:mm AM/PM
                case 19: // h:mm:ss AM/PM
                case 20: // h:mm
                case 21: // h:mm:ss
                case 22: // m/d/yy h:mm
                case 45: // mm:ss
                case 46: // [h]:mm:ss
                case 47: // mm:ss.0
                    result = true;
            }
        }
        
        return result;
    }
    
    public short getAbortCode() {
        return abortCode;
    }
    
    /**
     * A value above zero makes abortableProcessRecord return it for each later record, which stops
     * the read.
     */
    public void setAbortCode(short abortCode) {
        this.abortCode = abortCode;
    }
    
    /**
     * Non-null only after a named sheet was not found.
     */
    public HSSFUserException getError() {
        
        return this.error;
    }
}
