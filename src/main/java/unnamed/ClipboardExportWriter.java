package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Text is collected in memory and reaches the system clipboard only when close is called.
 */
public class ClipboardExportWriter extends ExportWriter {

    StringWriter buffer = null;

    // Constructor initializing the writer with the given specification
    public ClipboardExportWriter(ExportSpecification specification) {
        super(specification);
        buffer = new StringWriter();
    }

    // Writes a string to the internal buffer
    @Override
    public void write(String s) {
        if (buffer != null) {
            buffer.write(s);
        }
    }

    // Closes the writer and transfers the buffer content to the system clipboard
    @Override
    public void close() throws IOException {
        StringSelection ss = new StringSelection(buffer.toString());
        // The same selection is passed as both contents and owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
        buffer.close();
    }
}
