package unnamed;

import lombok.SneakyThrows;
import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.Record;
import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

/**
 * Reads records from an AS400File. Positions passed in are display positions, mapped to file field
 * indexes through columnIndexes.
 */
public class FixedWidthExportInput extends ExportInput {

    private FileEditorLayout layout;
    private AS400File file;
    private boolean positionCursor;
    private int[] columnIndexes;
    private Record currentRecord = null;
    private boolean[] hiddenColumns;
    String[] columnHeadings;

    public FixedWidthExportInput(ExportSpecification specs, FileEditorLayout layout, AS400File file) {
        this(specs, layout, file, true);
    }

    // Constructor initializing with specification, layout, file, and optional cursor positioning
    public FixedWidthExportInput(ExportSpecification specs, FileEditorLayout layout, AS400File file, boolean positionCursor) {
        super(specs);
        this.layout = layout;
        this.file = file;
        this.positionCursor = positionCursor;
        loadColumnMetadata();
    }

    // Loads metadata about columns including hidden status, field indexes, and headings
    private void loadColumnMetadata() {
        // Any failure is printed and rethrown, so no object is built with missing arrays.
        try {
            int columnCount = getColumnCount();
            hiddenColumns = new boolean[columnCount];

            for (int i = 0; i < columnCount; i++) {
                // The layout numbers columns from 1.
                if (layout.isColumnHidden(Integer.valueOf(i + 1))) {
                    hiddenColumns[i] = true;
                } else {
                    hiddenColumns[i] = false;
                }
            }

            columnIndexes = buildColumnMap(columnCount);
            if (positionCursor) {
                // Leaves the cursor before the first record, so the first readNext returns record
                // one.
                file.positionCursorBeforeFirst();
            }

            // Naming mode 1 uses field descriptions as headings
            if (layout.getNamingModeInt() == 1) {
                columnHeadings = layout.getFileInformation().getFieldDescriptions();
                try {
                    String[] custom = layout.getCustomColumnsHeadings();
                    if (custom != null) {
                        for (int i = 0; i < columnHeadings.length; i++) {
                            int idx = i + 1;
                            // Custom headings are offset by one: heading i comes from custom[i +
                            // 1]. A blank custom entry keeps the field description.
                            if (idx < custom.length) {
                                if (custom[idx].trim().length() > 0) {
                                    columnHeadings[i] = custom[idx];
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                columnHeadings = layout.getFileInformation().getFieldNames();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    // Gets the total number of columns from the file information
    @Override
    public int getColumnCount() {
        return layout.getFileInformation().getFieldCount();
    }

    // Gets the name of the column at the specified index, trimmed of whitespace
    @Override
    public String getColumnName(int pos) {
        return layout.getFileInformation().getFieldName(columnIndexes[pos]).trim();
    }

    // Creates field mappings for non-hidden columns with their lengths
    public FixedWidthFieldMappings createFieldMappings() {
        FixedWidthFieldMappings mappings = new FixedWidthFieldMappings();
        for (int i = 0; i < getColumnCount(); i++) {
            if (!isFieldHidden(i)) {
                mappings.addMap(new FixedWidthFieldMap(getColumnName(i), getFieldDisplayLength(i)));
            }
        }
        return mappings;
    }

    // Gets the description of the column at the specified index, trimmed of whitespace
    @Override
    public String getColumnDescription(int pos) {
        return layout.getFileInformation().getFieldDescription(columnIndexes[pos]).trim();
    }

    // Gets the heading for the column to be used in export at the specified index
    @Override
    public String getColumnHeadingForExport(int pos) {
        // columnHeadings is in file field order, so it is looked up through columnIndexes.
        return columnHeadings[columnIndexes[pos]].trim();
    }

    // Checks if there are more records to read
    @Override
    public boolean areThereMoreRecords() {
        // This is false until readNextRecord has returned a record. Callers must read before
        // checking.
        return currentRecord != null;
    }

    // Reads the next record from the file
    @Override
    @SneakyThrows
    public void readNextRecord() {
        currentRecord = file.readNext();
    }

    // Gets the field data at the specified position
    @Override
    @SneakyThrows
    public Object getFieldData(int pos) {
        return currentRecord.getField(columnIndexes[pos]);
    }

    // Gets the field data as bytes at the specified position
    @Override
    public Object getFieldDataBytes(int fieldIndex) {
        return currentRecord.getFieldAsBytes(columnIndexes[fieldIndex]);
    }

    // Gets the fixed width field length at the specified index
    @Override
    public int getFixedWidthFieldLength(int pos) {
        return specs.getFixedWidthExportDetails().getFixedWidthFieldMappings().getFieldLengthAtIndex(pos);
    }

    // Gets the display length of the field at the specified index
    public int getFieldDisplayLength(int pos) {
        return layout.getFileInformation().getField(columnIndexes[pos]).getDisplayLength();
    }

    // Checks if the field at the specified index is a character field
    @Override
    public boolean isCharacterField(int pos) {
        return layout.getFileInformation().isFieldExportCharacter(columnIndexes[pos]);
    }

    // Gets the data type name of the field at the specified index
    @Override
    public String getDataTypeName(int pos) {
        return layout.getFileInformation().getFieldType(columnIndexes[pos]);
    }

    // Checks if the field at the specified index is hidden
    @Override
    public boolean isFieldHidden(int pos) {
        // The hidden flags are indexed by file field, so they are looked up through columnIndexes.
        return hiddenColumns[columnIndexes[pos]];
    }

    // Checks if date formatting should be used for the field at the specified index
    @Override
    public boolean useDateFormatting(int pos) {
        if ("Date".equals(layout.getFileInformation().getField(columnIndexes[pos]).type)) {
            return true;
        } else {
            return false;
        }
    }

    // Checks if the field at the specified index has decimal places
    @Override
    public boolean hasDecimalPlaces(int pos) {
        if (layout.getFileInformation().getField(columnIndexes[pos]).decLength > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Checks if time formatting should be used for the field at the specified index
    @Override
    public boolean useTimeFormatting(int pos) {
        if ("Time".equals(layout.getFileInformation().getField(columnIndexes[pos]).type)) {
            return true;
        } else {
            return false;
        }
    }

    // Closes the export input (no resources to close)
    @Override
    public void close() {
    }

    // Builds a map of column indexes based on the layout's column mapper
    protected int[] buildColumnMap(int columnCount) {

        boolean columnRemoved = false;
        // tempMap must hold at least columnCount + 1 one-based entries. A 0 marks a removed slot,
        // and every entry after it moves down one place. For example, tempMap {2,0,1,3} with
        // columnCount 3 gives {1,0,2}.
        int[] map = new int[columnCount];

        int[] tempMap = layout.getColumnMapper();
        for (int i = 0; i < columnCount + 1; i++) {
            int colIndex = tempMap[i];
            if (colIndex == 0) {
                columnRemoved = true;
            } else if (!columnRemoved) {
                map[i] = colIndex - 1;
            } else {
                map[i - 1] = colIndex - 1;
            }
        }
        return map;
    }
}
