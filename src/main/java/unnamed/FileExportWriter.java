package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

/**
 * Writes to a local file. An XML destination may have its tail cut before the stream opens in
 * append mode.
 */
public class FileExportWriter extends ExportWriter {

    Writer writer = null;

    public FileExportWriter(ExportSpecification specification) throws IOException {
        super(specification);
        
        // Trim XML closing tag if appending to existing XML file
        if (specification.getFileFormat() == ImportExportFileFormat.XML) {
            // Must run before the FileOutputStream opens, so appended text lands after the cut.
            trimXmlClosingTag();
        }
        
        // Open file output stream with append mode if specified
        FileOutputStream fileStream = new FileOutputStream(specification.getDestination(), specification.isAppend());
        BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
        
        // Create writer with or without Unicode encoding
        if (specification.isUnicode()) {
            // Without this flag, the JVM default charset is used.
            // A non-empty file already starts with a byte-order mark, so appended text carries none.
            writer = new OutputStreamWriter(bufferedStream,
                    fileStream.getChannel().size() > 0 ? "UTF-16BE" : "unicode");
        } else {
            writer = new OutputStreamWriter(bufferedStream);
        }
    }

    @Override
    public void write(String data) throws IOException {
        if (writer != null) {
            writer.write(data);
        }
    }

    @Override
    public void close() throws IOException {
        // The writer is nulled after closing, so a second close does nothing.
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
    
    /**
     * Trims the closing XML tag if appending to existing XML file
     * without creating a new recordset.
     */
    private void trimXmlClosingTag() throws IOException {
        boolean isIncludeRecordSet = specification.getXMLExportDetails().isIncludeRecordSetTag();
        boolean isAppendToExisting = specification.getXMLExportDetails().isAppendToXMLFile();
        
        RandomAccessFile raf = null;
        
        // Driven only by the XML details flags, not by the specification's general append flag.
        if (isAppendToExisting && !isIncludeRecordSet) {
            raf = new RandomAccessFile(specification.getDestination(), "rw");
            try {
            int trimBytes = 0;
            
            // Different byte count for Unicode vs ASCII
            if (specification.isUnicode()) {
                // 28 is twice the 14 used otherwise, matching two bytes per character in the
                // unicode encoding.
                trimBytes = 28;
            } else {
                trimBytes = 14;
            }
            
            long fileLength = raf.length();
            // Files no longer than the trim length are left whole, and the flag stays false.
            if (fileLength > trimBytes) {
                raf.setLength(fileLength - trimBytes);
                xmlTailTrimmed = true;
            }
            
            } finally {
                raf.close();
            }
        }
    }
}
