/*
 * Checks the file type table: how names gain an extension, which names count as specification
 * files, which extensions each chooser filter accepts, and which type an export format maps to.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileTypeTest {

    @Test
    void savedNamesGetTheExtensionOnlyWhenItIsMissing() {
        // The extension test ignores case, so BACKUP.SAVF is left alone, while script.sql has a
        // different extension and gains .txt after it.
        assertEquals("backup.savf", FileType.SAVE_FILE.withExtension("backup"));
        assertEquals("BACKUP.SAVF", FileType.SAVE_FILE.withExtension("BACKUP.SAVF"));
        assertEquals("script.sql.txt", FileType.TEXT.withExtension("script.sql"));
        assertEquals(".sql", FileType.SQL.getDottedExtension());
    }

    @Test
    void everySpecificationExtensionIsASpecFile() {
        for (String name : new String[] { "a.exp", "a.IMP", "a.esp", "a.espx", "a.expx", "a.impx" })
            assertTrue(FileType.isSpecFile(name), name);
        assertFalse(FileType.isSpecFile("a.txt"));
        // A bare impx with no dot is not a specification file, so only a real extension counts.
        assertFalse(FileType.isSpecFile("impx"));
    }

    @Test
    void choosersAcceptTheRelatedExtensionsToo() {
        ExtensionFileFilter delimited = FileType.IMPORT_DELIMITED.createFileFilter();
        // The filter matches extensions in any case, as rows.CSV shows.
        assertTrue(delimited.accept(new File("rows.CSV")));
        assertTrue(delimited.accept(new File("rows.tab")));
        assertFalse(delimited.accept(new File("rows.xls")));
        ExtensionFileFilter sql = FileType.SQL.createFileFilter();
        assertTrue(sql.accept(new File("run.sql")));
        assertFalse(sql.accept(new File("run.txt")));
    }

    @Test
    void exportFormatsMapToTheirFileType() {
        assertSame(FileType.XLSX, FileType.fromFormat(ImportExportFileFormat.XLS_2007));
        assertSame(FileType.TEXT, FileType.fromFormat(ImportExportFileFormat.FIXED_WIDTH));
        // A null format falls back to the delimited export type.
        assertSame(FileType.EXPORT_DELIMITED, FileType.fromFormat(null));
    }
}
