/*
 * Reads and writes export specifications as XML through JAXB, from local files, IBM i IFS files or
 * any stream. Loading turns stored custom connection properties into a JDBC data source, and
 * saving does the reverse. Load failures are rethrown unchecked.
 */
package unnamed;

import lombok.SneakyThrows;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.CustomConnectionProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.ResultSetMetaData;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.stream.XMLInputFactory;

public class ExportSpecificationFiles {

	public static ExportSpecification loadFromFile(File xmlFile) throws FileNotFoundException {
		return loadAndClose(new FileInputStream(xmlFile));
	}
	
	@SneakyThrows
	public static ExportSpecification loadFromIfsFile(IFSFile xmlFile) {
		return loadAndClose(new IFSFileInputStream(xmlFile,IFSFileInputStream.SHARE_READERS));
	}

	/**
	 * Closes the stream after parsing whether or not parsing succeeds, and an IOException from
	 * closing is rethrown unchecked.
	 */
	private static ExportSpecification loadAndClose(InputStream in) {
		try (InputStream stream = in) {
			return loadFromStream(stream);
		} catch(IOException ex) {
			throw sneakyThrow(ex);
		}
	}
    
	public static ExportSpecification loadFromStream(InputStream xmlFile) {
		try {
	        JAXBContext jaxbContext = JAXBContext.newInstance(ExportSpecification.class);  
	        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
	        ValidationEventCollector eventHandler = new ValidationEventCollector();   
	        jaxbUnmarshaller.setEventHandler(eventHandler);
	        // parse without DTDs or external entities
	        XMLInputFactory inputFactory = XMLInputFactory.newFactory();
	        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	        ExportSpecification spec = (ExportSpecification) jaxbUnmarshaller.unmarshal(inputFactory.createXMLStreamReader(xmlFile));
	        // A spec that stored custom connection properties comes back with a data source built
	        // from them and with null properties.
	        if( spec.getCustomConnectionProperties()!=null ) {
	        	spec.setExportJDBCDataSource(CustomConnectionProperties.getAS400JDBCDataSourceFromCustomConnectionProperties(spec.getCustomConnectionProperties()));
	        	spec.setCustomConnectionProperties(null);
	        }
	        return spec;
	    } catch(Throwable ex) {  
			throw sneakyThrow(ex);
	    } 
	}

	public static void saveToFile(ExportSpecification exportSpec, File xmlFile) throws IOException, JAXBException {
		saveToStream(exportSpec,new FileOutputStream(xmlFile));
	}
	
	public static void saveToStream(ExportSpecification exportSpec, OutputStream xmlFile) throws IOException, JAXBException {
		// This swaps the data source for custom connection properties on the caller's own spec,
		// which keeps a null data source after saving.
		if( exportSpec.getExportJDBCDataSource()!=null ) {
			exportSpec.setCustomConnectionProperties(CustomConnectionProperties.getCustomConnectionPropertiesFromDataSource(exportSpec.getExportJDBCDataSource()));
			exportSpec.setExportJDBCDataSource(null);
		}

		JAXBContext jaxbContext = JAXBContext.newInstance(ExportSpecification.class);  
		Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
		jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		BufferedOutputStream bos = new BufferedOutputStream(xmlFile);
		try {
			jaxbMarshaller.marshal(exportSpec, bos);
		} finally {
			// Closing the buffered stream flushes it and closes the caller's stream too, even when
			// marshalling throws.
			bos.close();
		}
    }
	
	/**
	 * Builds fixed-width mappings from the result set metadata and stores them on the spec's
	 * fixed-width details. If building or storing throws, the exception is dropped and the spec
	 * keeps its previous mappings.
	 */
	public static void applyFixedWidthMappings(ExportSpecification exportSpec, ResultSetMetaData metaData) {
		try {
			FixedWidthFieldMappings mappings = new FixedWidthFieldMappings(metaData);
			exportSpec.getFixedWidthExportDetails().setFixedWidthFieldMappings(mappings);
		} catch(Exception ex) {
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable leaves unchanged, and the RuntimeException
		// return type only lets callers write throw sneakyThrow(ex).
		throw (T) thrown;
	}
}
