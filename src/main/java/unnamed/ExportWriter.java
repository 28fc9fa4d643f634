package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.io.IOException;
import java.sql.SQLException;

public abstract class ExportWriter {

    ExportSpecification specification = null;
    /**
     * Set by subclasses when they cut the tail off an existing XML destination before appending to
     * it.
     */
    boolean xmlTailTrimmed = false;

    // Abstract method to write data, implemented by subclasses
    public abstract void write(String data) throws IOException;

    // Abstract method to close the writer, implemented by subclasses
    public abstract void close() throws IOException, SQLException;

    /**
     * Returns true if XML tail tag is trimmed otherwise false
     */
    public boolean isXmlTailTrimmed() {
        return xmlTailTrimmed;
    }

    // Constructor specifying the export specification
    public ExportWriter(ExportSpecification specification) {
        this.specification = specification;
    }
}
