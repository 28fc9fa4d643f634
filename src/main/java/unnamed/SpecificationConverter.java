/*
 * Converts legacy ExportSpoolSpecs objects into ExportSpoolSpecification and maps export options
 * into the PDF or text Options subclass. It also compares two Options and reads a serialized
 * specification of either kind. readSpecification passes legacy objects to toSpecification, which
 * calls toOptions and then fills the fields that both Options kinds share.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.spool.ExportSpoolOptions;
import com.evtenia.surveyor.spool.ExportSpoolSpecs;
import com.evtenia.surveyor.spool.SpooledFileFilter;
import com.evtenia.surveyor.spool.specification.AdditionalFileNameTextOption;
import com.evtenia.surveyor.spool.specification.ExportMethod;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.spool.specification.Options;
import com.evtenia.surveyor.spool.specification.OverwriteDestination;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.io.IOException;
import java.io.ObjectInputStream;

public class SpecificationConverter {

	/**
	 * Builds a new specification field by field from the legacy object. The source system must be
	 * present, while a null destination system just leaves the destination name unset.
	 */
	public static ExportSpoolSpecification toSpecification(ExportSpoolSpecs exportSpecification) {
		ExportSpoolSpecification spec = new ExportSpoolSpecification();
		spec.setSurveyorSourceSystemName(exportSpecification.getSourceSystem().getSystem());
		if(exportSpecification.getDestinationSystem()!=null) {
			spec.setSurveyorDestinationSystemName(exportSpecification.getDestinationSystem().getSystem());
		}
		spec.setDestinationName(exportSpecification.getDestinationName());
		spec.setDestinationNameFormat(com.evtenia.surveyor.spool.specification.DestinationFileFormat.getDestinationFileFormatFromNativeString(exportSpecification.getDestinationNameFormat()));
		spec.setTypeOfExport(com.evtenia.surveyor.spool.specification.FileFormat.getFileFormatFromString(exportSpecification.getTypeOfExport()));
		spec.setOverwriteDestination(OverwriteDestination.getOverwriteDestinationFromBoolean(exportSpecification.getOverwriteDestination()));
		// Legacy data has only an append flag: true gives APPEND, false with non-blank text gives
		// PREPEND, and false with null or blank text gives NONE. For example, appendText false
		// with the text "_bak" yields PREPEND.
		if(exportSpecification.getAppendText()) {
			spec.setAdditionalFileNameTextOption(AdditionalFileNameTextOption.APPEND);
		} else if(!SurveyorUtilities.isNullOrBlank(exportSpecification.getTextToAppend())){
			spec.setAdditionalFileNameTextOption(AdditionalFileNameTextOption.PREPEND);
		} else {
			spec.setAdditionalFileNameTextOption(AdditionalFileNameTextOption.NONE);
		}
		// The text is copied whichever option was chosen, so a NONE specification may still carry
		// a null or blank string.
		spec.setTextToAppend(exportSpecification.getTextToAppend());
		// Location code 1 maps to Workstation; every other value, such as 0 or 2, maps to IFS.
		if(exportSpecification.getLocation()==1) {
			spec.setLocation(Location.Workstation);
		} else {
			spec.setLocation(Location.IFS);
		}
		//Fill out Specification filter with the original filter values
		SpooledFileFilter sFilter = new SpooledFileFilter();
		sFilter.setJob(exportSpecification.getJob());
		sFilter.setUser(exportSpecification.getUser());
		sFilter.setOutq(exportSpecification.getOutq());
		sFilter.setOutqLib(exportSpecification.getOutqLib());
		sFilter.setFormType(exportSpecification.getFormType());
		sFilter.setUserData(exportSpecification.getUserData());
		sFilter.setSpooledFileName(exportSpecification.getSpooledFileName());
		sFilter.setSpooledFileNumber(exportSpecification.getSpooledFileNumber());
		sFilter.setStatus(exportSpecification.getStatus());
		sFilter.setExportSpoolCreateDateFilter(exportSpecification.getExportSpoolCreateDateFilter());
		spec.setSpooledFileFilter(sFilter);
		ExportSpoolOptions exportSpoolOptions = exportSpecification.getExportSpoolOptions();
		// toOptions sets only the fields specific to PDF or text output; the fields common to both
		// Options types are copied onto its result here.
		Options options = toOptions(exportSpoolOptions);
		options.setFilterOverPrinting(exportSpoolOptions.useFilteredOverprinting());
		// The legacy page-by-page flag becomes an ExportMethod value.
		options.setExportMethod(ExportMethod.getExportMethodFromBoolean(exportSpoolOptions.isExportByPages()));
		options.setUsePageRange(exportSpoolOptions.usePageRange());
		options.setSpooledFilePageRangeArray(exportSpoolOptions.getSpooledFilePageRangeArray());
		options.setFilterLineFeedType(exportSpoolOptions.getFilterLineFeedType());
		spec.setOptions(options);
		return spec;
	}
	
	/**
	 * Chooses the Options subclass from isPDFConstructor. A PDF result gets page, margin, font and
	 * document settings; a text result gets only the replacement line feed count. Returns null
	 * when given null.
	 */
	public static Options toOptions(ExportSpoolOptions exportSpoolOptions ) {
		Options options = null;
		if(exportSpoolOptions!=null) {
			if(exportSpoolOptions.isPDFConstructor())
			{
				PDFOptions pdfOptions = new PDFOptions();
				pdfOptions.setTitle(exportSpoolOptions.getTitle());
				pdfOptions.setSubject(exportSpoolOptions.getSubject());
				pdfOptions.setAuthor(exportSpoolOptions.getAuthor());
				pdfOptions.setFontSize(exportSpoolOptions.getFontSize());
				pdfOptions.setPaperSize(exportSpoolOptions.getPaperSize());
				pdfOptions.setLandscape(exportSpoolOptions.isLandscape());
				pdfOptions.setLeftMargin(exportSpoolOptions.getLeftMargin());
				pdfOptions.setRightMargin(exportSpoolOptions.getRightMargin());
				pdfOptions.setTopMargin(exportSpoolOptions.getTopMargin());
				pdfOptions.setBottomMargin(exportSpoolOptions.getBottomMargin());
				pdfOptions.setAutoSize(exportSpoolOptions.getAutoSize());
				pdfOptions.setPaperSize198(exportSpoolOptions.getPaperSize198());
				pdfOptions.setFontName(exportSpoolOptions.getFontName());
				pdfOptions.setLeading(exportSpoolOptions.getLeading());
				options = pdfOptions;
			}
			else
			{
				TextOptions textOptions = new TextOptions();
				textOptions.setNumberOfReplacementLineFeeds(exportSpoolOptions.getNumberOfReplacementLineFeeds());
				options = textOptions;
			}
			
		}
		return options;
		
	}

	/**
	 * Two nulls are equal and one null is not. Otherwise the shared fields are compared first,
	 * then the runtime class names. Only when both are PDFOptions, or both TextOptions, does the
	 * subclass isEqual decide. Two options of some other matching class that pass the shared
	 * checks count as equal.
	 */
	public static boolean optionsEqual(com.evtenia.surveyor.spool.specification.Options options, com.evtenia.surveyor.spool.specification.Options spooledFileOptions) {
		
		if (spooledFileOptions == null && options == null)
		{
			return true;
		}
		else
		{
			if (  ( spooledFileOptions != null && options == null ) || ( spooledFileOptions == null && options != null ) )
			{
				return false;
			}
			else
			{
				if ( options.getExportMethod() != spooledFileOptions.getExportMethod() )
				{
					return false;
				}
				else if ( options.useFilteredOverprinting() != spooledFileOptions.useFilteredOverprinting() )
				{
					return false;
				}
				else if ( options.usePageRange() != spooledFileOptions.usePageRange() )
				{
					return false;
				}
				else if ( options.getFilterLineFeedType() != spooledFileOptions.getFilterLineFeedType() )
				{
					return false;
				}
				else if ( !options.getClass().getName().equals( spooledFileOptions.getClass().getName() ) )
				{
					// Always check first for these the same, PDF or Text...
					return false;
				}
				else
				{
					// THis is the base class so cast this back first to see its options are the same (PDF or Text)
					if ( options instanceof PDFOptions )
					{
						if ( ((PDFOptions)options).isEqual( (PDFOptions)spooledFileOptions ) == false)
						{
							return false;
						}
					}
					else if ( options instanceof TextOptions )
					{
						if ( ((TextOptions)options).isEqual( (TextOptions)spooledFileOptions ) == false)
						{
							return false;
						}
					}

					return true;
				}
			}
		}
	}

	/**
	 * Decides by the file extension alone; the file content is not opened.
	 */
	public static boolean isSpecificationFileName(String name) {
		return FileType.EXPORT_SPOOL_SPEC_XML.endsWithExtension(name);
	}

	/**
	 * Reads one object. A legacy ExportSpoolSpecs is converted and an ExportSpoolSpecification is
	 * returned as is. Anything else, including null, raises an IOException naming the file.
	 */
	public static ExportSpoolSpecification readSpecification(ObjectInputStream in, String fileName) throws IOException, ClassNotFoundException {
		ExportSpoolSpecification spec = null;
		Object o = in.readObject();
		if(o instanceof ExportSpoolSpecs || o instanceof ExportSpoolSpecification) {
			if(o instanceof ExportSpoolSpecs) {
				spec = toSpecification((ExportSpoolSpecs) o);
			} else if(o instanceof ExportSpoolSpecification){
				spec = (ExportSpoolSpecification) o;
			} else {
				throw new IOException(fileName+ " is not a valid Export Spool Specification");
			}
		} else {
			throw new IOException(fileName + " is not a valid Export Spool Specification");
		}
		return spec;
	}

}
