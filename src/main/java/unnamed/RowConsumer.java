package unnamed;

import org.apache.poi.hssf.eventusermodel.HSSFUserException;

/**
 * Consumer exceptions propagate from ExcelSheetReader, but XlsEventReader prints and skips them
 * mid-sheet.
 */
public interface RowConsumer {
    
    // Consume one row of cells at a time
    
    public void onRow(RowData rowData) throws HSSFUserException;
}
