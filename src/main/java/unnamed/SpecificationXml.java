/*
 * Reads and writes ExportSpoolSpecification as XML through JAXB, from local files, IFS files on an
 * IBM i system, or any stream. Every read and write path ends in readStream or writeStream, which
 * build a JAXB context that also knows the option and page range classes. Checked errors in the
 * read paths leave unwrapped through sneakyThrow.
 */
package unnamed;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.spool.SpooledFilePageRange;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SpecificationXml {

	public static ExportSpoolSpecification readFile(File file) throws FileNotFoundException {
		// try-with-resources closes the file stream even when parsing throws.
		try (InputStream in = new FileInputStream(file)) {
			return readStream(in);
		} catch (IOException e) {
			// Any IOException, including FileNotFoundException from opening the file, is rethrown
			// as the same object without wrapping.
			throw sneakyThrow(e);
		}
	}

	public static ExportSpoolSpecification readIfsFile(IFSFile file) throws AS400SecurityException, IOException {
		try (InputStream in = new IFSFileInputStream(file, -3)) {
			return readStream(in);
		}
	}

	public static ExportSpoolSpecification readStream(InputStream in) {
		try {
            // PDFOptions, TextOptions and the page range classes are listed so JAXB can bind them
            // when they appear inside a specification, such as the concrete Options subclass.
            JAXBContext context = JAXBContext.newInstance(ExportSpoolSpecification.class,
                    PDFOptions.class, TextOptions.class, SpooledFilePageRange.class, SpooledFilePageRangeArray.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            unmarshaller.setEventHandler(new ValidationEventCollector());
            // Parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(in);
            // The cast expects the root element to map to ExportSpoolSpecification; any other
            // bound root type raises ClassCastException.
            return (ExportSpoolSpecification) unmarshaller.unmarshal(reader);
        } catch(JAXBException | XMLStreamException exception) {
        	throw sneakyThrow(exception);
        }
	}

	/**
	 * writeStream closes the new FileOutputStream. An existing file is truncated when the stream
	 * opens.
	 */
	public static void writeFile(ExportSpoolSpecification spec, File file) throws IOException, JAXBException {
		writeStream(spec, new FileOutputStream(file));
	}

	public static void writeStream(ExportSpoolSpecification spec, OutputStream out) throws IOException, JAXBException {
        JAXBContext context = JAXBContext.newInstance(ExportSpoolSpecification.class,
                PDFOptions.class, TextOptions.class, SpooledFilePageRange.class, SpooledFilePageRangeArray.class);
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        BufferedOutputStream outputStream = new BufferedOutputStream(out);
        try {
            marshaller.marshal(spec, outputStream);
        } finally {
            // Closing the buffer flushes it and also closes the caller's stream, so a stream
            // passed in cannot be written to afterwards.
            outputStream.close();
        }
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so this cast checks nothing and the original exception propagates. The
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
