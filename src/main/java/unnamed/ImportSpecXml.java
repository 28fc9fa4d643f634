/*
 * Reads and writes ImportSpecification objects as XML using JAXB. On reading, custom connection
 * properties found in the XML are turned into a JDBC data source and then cleared. On writing, the
 * reverse happens, and the passed spec itself is changed. So the XML stores the properties form
 * and a spec in memory holds the data source. The file and IFS readers both funnel into readSpec.
 */
package unnamed;

import lombok.SneakyThrows;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.CustomConnectionProperties;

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

public class ImportSpecXml {


	/**
	 * IOException from closing the stream is rethrown unchecked through throwUnchecked.
	 */
	public static ImportSpecification readSpecFile(File specFile) throws FileNotFoundException {
		try (InputStream in = new FileInputStream(specFile)) {
			return readSpec(in);
		} catch (IOException e) {
			throw throwUnchecked(e);
		}
	}
	@SneakyThrows
	public static ImportSpecification readSpecFromIfs(IFSFile specFile) {
		// -3 is the share option for the IFS stream
		try (InputStream in = new IFSFileInputStream(specFile,-3)) {
			return readSpec(in);
		}
	}

	/**
	 * The caller keeps ownership of iStream; this method does not close it.
	 */
	public static ImportSpecification readSpec(InputStream iStream) {

		OutputStream os = null;

		JAXBContext jc;
		try {
			jc = JAXBContext.newInstance(ImportSpecification.class);
			Unmarshaller u = jc.createUnmarshaller();
			// Unmarshalling events go to a ValidationEventCollector rather than to JAXB's default
			// handler.
			u.setEventHandler(new ValidationEventCollector());

			// parse without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);

			ImportSpecification spec = (ImportSpecification) u.unmarshal(xif.createXMLStreamReader(iStream));
			// The connection properties are cleared after conversion, so only the data source
			// remains on the returned spec.
			if (spec.getCustomConnectionProperties() != null) {
				spec.setImportJDBCDataSource(CustomConnectionProperties.getAS400JDBCDataSourceFromCustomConnectionProperties(spec.getCustomConnectionProperties()));
				spec.setCustomConnectionProperties(null);
			}
			return spec;
		} catch (JAXBException | XMLStreamException ex) {
			// rethrown without a throws clause on the method
			throw throwUnchecked(ex);
		}
	}

	/**
	 * The FileOutputStream is closed by writeSpec.
	 */
	public static void writeSpecFile(ImportSpecification importSpecification, File specFile) throws IOException, JAXBException {
		writeSpec(importSpecification,new FileOutputStream(specFile));
	}

	public static void writeSpec(ImportSpecification importSpecification, OutputStream oStream) throws IOException, JAXBException {
		
		if (importSpecification.getImportJDBCDataSource() != null) {
			importSpecification.setCustomConnectionProperties(CustomConnectionProperties.getCustomConnectionPropertiesFromDataSource(importSpecification.getImportJDBCDataSource()));
			importSpecification.setImportJDBCDataSource(null);
		}


		JAXBContext jc = JAXBContext.newInstance(ImportSpecification.class);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

		BufferedOutputStream bStream = new BufferedOutputStream(oStream);
		try {
			m.marshal(importSpecification, bStream);
		} finally {
			// Closing the buffered wrapper also closes the caller's oStream.
			bStream.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
