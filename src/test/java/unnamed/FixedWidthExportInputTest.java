/*
 * Checks that date formatting in a fixed-width export follows the layout's column order rather
 * than the file's field order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.FileEditorLayout;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class FixedWidthExportInputTest {

    @Test
    void aDateFieldMovedInTheLayoutIsFormattedWhereItIsShown() throws Exception {
        // The file information is allocated without its constructor and given a Character and a
        // Date field through its fields vector.
        FileInformation info = (FileInformation) FakeHost.unsafe().allocateInstance(FileInformation.class);
        Vector<Object> fields = new Vector<>();
        for (String type : new String[] { "Character", "Date" })
            fields.add(info.new FieldInformation(type, type, "", "", "", type, 0, "", 37, false, 0, 10, 0, 0, false, 0, "", "", "", ""));
        FakeHost.set(info, "fields", fields);
        FileEditorLayout layout = new FileEditorLayout(2);
        layout.setFileInformation(info);
        layout.setNamingModeInt(0); // headings from the field names
        // the record number first, then the Date field before the Character field
        layout.setColumnMapper(new int[] { 0, 2, 1 });
        FixedWidthExportInput input = new FixedWidthExportInput(new ExportSpecification(), layout, null, false);
        // The mapper entries after the record number are 2 then 1, so export column 0 is the Date
        // field and column 1 the Character field.
        assertTrue(input.useDateFormatting(0));
        assertFalse(input.useDateFormatting(1));
    }
}
