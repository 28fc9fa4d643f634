package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSFileWriter;
import com.ibm.as400.access.IFSRandomAccessFile;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.ifs.IFSFileFormat;

import java.io.Writer;

/**
 * The encoding path picked in the constructor must match the branch taken in write, because only
 * one of writer and outputStream is opened.
 */
public class IfsFileExportWriter extends ExportWriter {

    Writer writer = null;
    IFSFileOutputStream outputStream = null;
    IFSFile ifsFile = null;
    As400Version unicodeChecker = null;

    // Constructor initializing the writer with the given specification and AS/400 system
    public IfsFileExportWriter(ExportSpecification specification, AS400 system) {
        super(specification);
        try {
            ifsFile = new IFSFile(system, specification.getDestination());
            if (specification.getFileFormat() == ImportExportFileFormat.XML) {
                // Trimming runs before any stream is opened, so appended output starts at the
                // shortened end of the file.
                trimXmlClosingTag(ifsFile);
            }
            unicodeChecker = new As400Version();

            boolean append = specification.isAppend();
            if (specification.isUnicode()) {
                // Unicode output uses the byte stream when the IFS format is EBCDIC or the version
                // check fails. Otherwise it uses a character writer and creates a missing file
                // with CCSID 1208 first.
                if (specification.getIfsFileFormat() == IFSFileFormat.EBCDIC || !unicodeChecker.isSupported()) {
                    outputStream = new IFSFileOutputStream(ifsFile.getSystem(), ifsFile.getAbsolutePath(), -3, append, 1208);
                } else {
                    if (!ifsFile.exists()) {
                        ifsFile.createNewFile();
                        ifsFile.setCCSID(1208);
                    }
                    writer = new IFSFileWriter(ifsFile, append, -3, 1208);
                }
            } else {
                outputStream = new IFSFileOutputStream(ifsFile.getSystem(), ifsFile.getAbsolutePath(), -3, append, 437);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Writes a string to the IFS file, handling encoding based on file format and Unicode support
    @Override
    public void write(String s) {
        try {
            if (specification.getIfsFileFormat() == IFSFileFormat.EBCDIC) {
                // The string is converted with the host system's CCSID, with the buffer sized from
                // the string's character count.
                AS400Text converter = new AS400Text(s.length(), ifsFile.getSystem().getCcsid(), ifsFile.getSystem());
                byte[] b = converter.toBytes(s);
                outputStream.write(b);
            } else if (specification.isUnicode() && unicodeChecker.isSupported()) {
                writer.write(s);
            } else {
                // Uses the charset matching the stream's CCSID.
                outputStream.write(s.getBytes(specification.isUnicode() ? "UTF-8" : "Cp437"));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Closes the writer and output stream
    @Override
    public void close() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Trims the closing XML tag if appending to an existing XML file
    private void trimXmlClosingTag(IFSFile ifsFile) {
        try {
            boolean includeRecordSet = specification.getXMLExportDetails().isIncludeRecordSetTag();
            boolean append = specification.getXMLExportDetails().isAppendToXMLFile();

            IFSRandomAccessFile raf = null;
            // Driven only by the XML details flags, not by the specification's general append
            // flag.
            if (append && !includeRecordSet) {
                raf = new IFSRandomAccessFile(ifsFile.getSystem(), ifsFile.getAbsolutePath(), "rw", IFSRandomAccessFile.SHARE_READERS, IFSRandomAccessFile.OPEN_OR_CREATE);
                try {
                    long size = raf.length();
                    // Files of 14 bytes or fewer are left whole, and the flag stays false.
                    if (size > 14) {
                        raf.setLength((int) (size - 14));
                        xmlTailTrimmed = true;
                    }
                } finally {
                    raf.close();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows the given throwable unchanged, including checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets checked exceptions leave methods that do not declare them, keeping their original
        // type. Callers use "throw sneakyThrow(t)" so the compiler sees a throw.
        throw (T) thrown;
    }
}
