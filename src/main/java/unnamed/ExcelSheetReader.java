/*
 * Reads one sheet of a loaded XLSX workbook row by row and hands each non-null row to a
 * RowConsumer as a RowData of typed cell values. The constructors only store the workbook,
 * consumer, optional row limit and sheet name. readRows does all the work: it picks the sheet,
 * works out how many rows to scan and converts every cell by its type. Column positions inside a
 * row are kept by filling missing cells with empty strings, but null rows are skipped and produce
 * no call to the consumer. An exception on any row is reported with its column and row and then
 * rethrown, ending the scan.
 */
package unnamed;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelSheetReader {

    private XSSFWorkbook workbook;
    /**
     * Receives one RowData per non-null row, in increasing row order.
     */
    private RowConsumer rowConsumer = null;    
    /**
     * Upper bound on rows scanned from the top of the sheet; zero means no limit.
     */
    private int maxRows = 0;
    /**
     * Name of the sheet to read; null selects the first sheet by position.
     */
    private String sheetName;
    
    
    public ExcelSheetReader(XSSFWorkbook workbook, RowConsumer rowConsumer, String sheetName) {
    	
        // Delegates with a row limit of zero, so the whole sheet is scanned.
        this(workbook, rowConsumer, 0, sheetName);
        
    }
    
    public ExcelSheetReader(XSSFWorkbook workbook, RowConsumer rowConsumer, int maxRows, String sheetName) {
        
        this.workbook = workbook;
        this.rowConsumer = rowConsumer;
        this.maxRows = maxRows;
        this.sheetName = sheetName;
        
    }
    
    /**
     * Lombok's SneakyThrows lets checked exceptions from the consumer and the rethrow in the catch
     * block leave this method without a throws clause.
     */
    @SneakyThrows
    public void readRows() {
        
        int cellsRead = 0;
        int maxRowsToProcess = 0;
        
        XSSFSheet sheet = null;
        
        if (sheetName != null) {
        	sheet = workbook.getSheet(sheetName);
        } else {
        	sheet = workbook.getSheetAt(0);
        }
        
        // Rows are read from index 0 up to the last row number, so a sheet whose last row is 9
        // scans indexes 0 through 9, ten rows in all.
        maxRowsToProcess = sheet.getLastRowNum();
       
        // Fall back to the physical row count when the last row number is zero
        if (maxRowsToProcess == 0) {            
        	// A sheet holding only row 0 gives 1 here, so that single row is still read.
        	maxRowsToProcess = sheet.getPhysicalNumberOfRows();        	
        } else {
            // the last row number is zero-based
            maxRowsToProcess++;        	
        }
        
        // Example: maxRows 5 against 10 rows scans indexes 0 to 4, while maxRows 20 leaves 10 as
        // it is.
        if (maxRows != 0 && maxRows < maxRowsToProcess) {
        	maxRowsToProcess = maxRows;
        }
        
        for (int i=0; i<maxRowsToProcess; i++) {
            
        	// Declared outside the try so the catch block can report the failing position.
        	XSSFRow row = null;
        	XSSFCell cell = null;
                        
            try {
            
	            row = sheet.getRow(i);
	            
	            if (row != null) {
	                                                
	                // Only existing cells are counted, so the inner loop stops once that many
	                // non-null cells are read; blank columns past the last existing cell are never
	                // added.
	                int cellsWithData = row.getPhysicalNumberOfCells();
	            
	                cellsRead = 0;	                                    
	                RowData rowData = new RowData();
	                
	                // j walks column indexes while cellsRead counts existing cells. For example,
	                // cells in columns 0 and 2 give 2 physical cells, and j runs 0, 1, 2, adding a
	                // value, an empty string for the gap, then a value.
	                for (int j=0; cellsRead<cellsWithData; j++) {	                    
	                    
	                    cell = row.getCell(j);
	                    
	                    // log discards its argument, but the string is still built for every cell.
	                    log ("cell="+cell);
	                    
	                    if (cell != null) {
	                        
	                        cellsRead++;
	                        int cellType = 0;	                        
	                        
	                        switch (cell.getCellType()) {
	                            // Formula cells are converted from their cached result. Numeric
	                            // results are added as Double, or as java.util.Date when date
	                            // formatted, unlike plain numeric cells below, which become text.
	                            case FORMULA: 	    	
	                                
	                                // reference and division errors are read as zero
	                                if ("#REF!".equals( cell.getRawValue()) || "#DIV/0!".equals( cell.getRawValue() )) {
	                                    rowData.addCell(new Double(0));
	                                    break;
	                                }
	            
	                                // A numeric read is tried first. When the cached result is not
	                                // numeric, POI throws IllegalStateException. The string value
	                                // is tried next, and the boolean or error text last.
	                                try {

	                                	if (DateUtil.isCellDateFormatted(cell)) {
	                                        rowData.addCell(DateUtil.getJavaDate(cell.getNumericCellValue()));	                                		
	                                	} else {
	                                        rowData.addCell((cell.getNumericCellValue()));	
	                                	}
	                                } catch (NumberFormatException nfe) {
	                                    // A NumberFormatException during the numeric read falls
	                                    // back to the cell's string value.
	                                    rowData.addCell((cell.getRichStringCellValue()).getString());	                                		
	                                } catch (IllegalStateException e) {	                                	
	                                	String excelError = ""; 
	                                	
		                                
		                                try {
		                                    rowData.addCell((cell.getRichStringCellValue()).getString());
		                                } catch (IllegalStateException ise) {
		                                				
			                                // A cached boolean result becomes "true" or "false";
			                                // any other result is added as its error text.
			                                if (cell.getCachedFormulaResultType() == CellType.BOOLEAN) {
			                                    rowData.addCell(String.valueOf(cell.getBooleanCellValue()));
			                                } else {
			                                    excelError = cell.getErrorCellString();
			                                    rowData.addCell(excelError);
			                                }
		                                }
	                                }
	                                break;
	                            case NUMERIC:
	                            		                            	
	                            	double d = cell.getNumericCellValue();	                            	
	                                // The date check decides whether the number is turned into a
	                                // date at all; the format string then picks which date type is
	                                // added.
	                                boolean isDate= DateUtil.isCellDateFormatted(cell);
	                                
	                                String fmtStr = (cell.getCellStyle()).getDataFormatString();
	                                    
	                                if(isDate){
	                                	
	                                    Date date = DateUtil.getJavaDate(cell.getNumericCellValue()); 
	                                    
	                                    // The time check comes first, so a format that the helper
	                                    // counts as both time and date yields a Time.
	                                    if (ExcelStyleHelper.isTimeFormat(fmtStr)) {
	                                    	                                    
		                                    rowData.addCell( new Time(date.getTime()));
		                                    
		                                    
	                                    } else if (ExcelStyleHelper.isDateFormat(fmtStr)) {
		                                    
		                                    // Date formats give java.sql.Timestamp, holding the
		                                    // same millisecond instant as the converted Date.
		                                    rowData.addCell( new Timestamp(date.getTime()));
		                                    
		                                
		                                } else {
		                                    
		                                    // Date-formatted values that neither helper check
		                                    // recognizes stay a plain java.util.Date.
		                                    rowData.addCell( date );
		                                    
		                                }
	                                } else { //nothing special about it so we just pass the value in
	                                            
	                                    // Plain numbers are added as text, so 1.0 is added as "1".
	                                    rowData.addCell(NumberToTextConverter.toText(d));
	                                    
	                                }
	                                    
	                                break;
	                            case STRING:
	                            		                            	
	                                rowData.addCell((cell.getRichStringCellValue()).getString());
	                                break;
	                            case BOOLEAN:
	                                rowData.addCell(String.valueOf(cell.getBooleanCellValue()));
	                                break;
	                            case ERROR:
	                                rowData.addCell(cell.getErrorCellString());
	                                break;
	                            case BLANK:
	                                // Blank cells hold an empty string, the same as null cells, so
	                                // the consumer cannot tell them apart.
	                                rowData.addCell("");
	                                break;
	                            default:
	                                // Other types are printed to standard error and still add an
	                                // empty string, which keeps later columns at their index.
	                                System.err.println("Unsupported cell type="+cell.getCellType());
	                                rowData.addCell("");
	                                break;
	                        }
	                    } else {
	                        // A missing cell inside the row fills its column with an empty string
	                        // so later values keep their position.
	                        rowData.addCell("");
	                    }
	                }	                
	                
	                // Called once per non-null row after all its cells are added; anything the
	                // consumer throws goes to the catch below.
	                rowConsumer.onRow(rowData);
	            }
            } catch (Exception e) {
            	
            	// The nested try keeps a null cell or row from hiding the original exception while
            	// reporting. Positions print one-based, so column index 0 in row index 4 reads
            	// Column=1 row 5.
            	try {
            		System.err.println("Excel error: Column="+ (cell.getColumnIndex() + 1) + " row "+ (row.getRowNum() +1));
            	} catch(Exception ignored) {}
                // Rethrowing stops the scan, so later rows are not read.
                throw e;
                
            }
        }
        
        
    }
        
    /**
     * Discards every entry, so the calls above do nothing beyond building their text.
     */
    private void log(String logEntry) {
    }
}
