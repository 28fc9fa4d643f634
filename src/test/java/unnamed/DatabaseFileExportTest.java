/*
 * Checks that DatabaseFileExport writes its outcome to the given result file even when the export
 * is refused before it starts, with the file text beginning with the SVY0001 message id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseFileExportTest {

    @TempDir
    Path dir;

    @Test
    void anInvalidOverrideLibraryIsReportedInTheResultFile() throws Exception {
        Path result = dir.resolve("result.txt");
        // The library part, 1SALES, is the invalid override the test name refers to. The
        // constructor does all the work, and no method is called after it.
        new DatabaseFileExport(new ExportSpecification(), "orders.xml", "1SALES.ORDERS", null, result.toString());
        assertTrue(Files.readString(result).startsWith("SVY0001 "));
    }
}
