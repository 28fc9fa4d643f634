/*
 * Checks PatternFilter on IFSFile stubs that answer only getName and isDirectory. In pattern mode,
 * a file passes when its name matches one of the wildcard patterns, a directory passes, and a null
 * pattern array lets a file through; directory mode passes only directories.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.IFSFile;

import org.junit.jupiter.api.Test;

class PatternFilterTest {

    private static IFSFile entry(String name, boolean directory) {
        // The anonymous subclass overrides just getName and isDirectory, so the filter sees the
        // given name and kind without any system behind the file.
        return new IFSFile() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isDirectory() {
                return directory;
            }
        };
    }

    @Test
    void filesPassOnlyWhenANameMatchesOnePattern() {
        PatternFilter filter = new PatternFilter(new String[] { "*.txt", "report?.csv" });
        // Matching ignores case (notes.TXT matches *.txt), and ? stands for exactly one character
        // (report1.csv matches, report12.csv does not). A pattern must also cover the whole name,
        // so notes.txt.bak fails.
        assertTrue(filter.accept(entry("notes.TXT", false)));
        assertTrue(filter.accept(entry("report1.csv", false)));
        assertFalse(filter.accept(entry("report12.csv", false)));
        assertFalse(filter.accept(entry("notes.txt.bak", false)));
        assertTrue(filter.accept(entry("sub", true)));
        assertTrue(new PatternFilter((String[]) null).accept(entry("any.bin", false)));
    }

    @Test
    void directoryModePassesDirectoriesOnly() {
        PatternFilter filter = new PatternFilter(true);
        assertTrue(filter.accept(entry("dir", true)));
        assertFalse(filter.accept(entry("file.txt", false)));
    }
}
