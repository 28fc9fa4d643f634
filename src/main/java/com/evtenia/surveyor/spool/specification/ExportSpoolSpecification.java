/*
 * Holds every setting of one spooled-file export: source and destination system names, the
 * destination name and naming format, file type, overwrite mode, extra file-name text, the
 * spooled-file filter and location, and the format-specific Options. It is a JAXB root element and
 * is Serializable, so it can be stored as XML or in a Java stream. It is also Cloneable for
 * shallow copies. isEqual compares the settings field by field, and getDisplayString renders them
 * as labelled text, delegating the filter and options sections to those objects.
 */
package com.evtenia.surveyor.spool.specification;

import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.spool.SpooledFileFilter;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;

import unnamed.SpecificationConverter;
import unnamed.SurveyorUtilities;

@XmlRootElement
public class ExportSpoolSpecification implements Serializable, Cloneable {

	private static final long serialVersionUID = 1484823606954816756L;

	private String surveyorSourceSystemName = null;
	private String surveyorDestinationSystemName = null;

	private String destinationName = null;
	private DestinationFileFormat destinationNameFormat = null;

	private FileFormat typeOfExport = null;

	/**
	 * Left null by the constructor, as are additionalFileNameTextOption, location and options. A
	 * freshly built specification therefore has no overwrite mode, text placement, location or
	 * export options until they are set.
	 */
	private OverwriteDestination overwriteDestination;

	private AdditionalFileNameTextOption additionalFileNameTextOption;
	/**
	 * Text added to the file name; where it goes is decided by additionalFileNameTextOption.
	 */
	private String textToAppend = null;

	// Spool File Filter
	private Location location;
	private SpooledFileFilter spooledFileFilter = null;

	// Export options
	private Options options = null;

	/**
	 * Defaults a new specification to destination "/", DATE_TIME naming, PDF output, empty extra
	 * text and a new SpooledFileFilter.
	 */
	public ExportSpoolSpecification() {
		super();

		this.destinationName = "/";
		this.destinationNameFormat = DestinationFileFormat.DATE_TIME;
		this.typeOfExport = FileFormat.PDF;

		this.textToAppend = "";

		this.spooledFileFilter = new SpooledFileFilter();
	}

	public String getSurveyorSourceSystemName() {
		return surveyorSourceSystemName;
	}

	public void setSurveyorSourceSystemName(String surveyorSourceSystemName) {
		this.surveyorSourceSystemName = surveyorSourceSystemName;
	}

	public String getSurveyorDestinationSystemName() {
		return surveyorDestinationSystemName;
	}

	public void setSurveyorDestinationSystemName(String surveyorDestinationSystemName) {
		this.surveyorDestinationSystemName = surveyorDestinationSystemName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public DestinationFileFormat getDestinationNameFormat() {
		return destinationNameFormat;
	}

	public void setDestinationNameFormat(DestinationFileFormat destinationNameFormat) {
		this.destinationNameFormat = destinationNameFormat;
	}

	public FileFormat getTypeOfExport() {
		return typeOfExport;
	}

	public void setTypeOfExport(FileFormat typeOfExport) {
		this.typeOfExport = typeOfExport;
	}

	public OverwriteDestination getOverwriteDestination() {
		return this.overwriteDestination;
	}

	public void setOverwriteDestination(OverwriteDestination overwriteDestination) {
		this.overwriteDestination = overwriteDestination;
	}

	public AdditionalFileNameTextOption getAdditionalFileNameTextOption() {
		return this.additionalFileNameTextOption;
	}

	public void setAdditionalFileNameTextOption(AdditionalFileNameTextOption additionalFileNameTextOption) {
		this.additionalFileNameTextOption = additionalFileNameTextOption;
	}

	/**
	 * Renames the XML element from the property name textToAppend to additionalFileNameText.
	 */
	@XmlElement(name = "additionalFileNameText")
	public String getTextToAppend() {
		return this.textToAppend;
	}

	public void setTextToAppend(String textToAppend) {
		this.textToAppend = textToAppend;
	}

	public Location getLocation() {
		return this.location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public SpooledFileFilter getSpooledFileFilter() {
		return spooledFileFilter;
	}

	public void setSpooledFileFilter(SpooledFileFilter spooledFileFilter) {
		this.spooledFileFilter = spooledFileFilter;
	}

	@XmlElementRef
	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/**
	 * Returns false for a null argument and at the first differing setting, checking in this
	 * order: type, naming format, destination name, filter, overwrite mode, location, options,
	 * both system names, extra text and its placement. It returns true only when every check
	 * passes. Enums and location are compared by identity, strings through stringsEqual, and
	 * options through SpecificationConverter.optionsEqual.
	 */
	public boolean isEqual(ExportSpoolSpecification other) {
		boolean returnValue = false;
		if (other != null) {
			if (this.getTypeOfExport() != other.getTypeOfExport()) {
				return returnValue;
			}
			if (this.getDestinationNameFormat() != other.getDestinationNameFormat()) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getDestinationName(), other.getDestinationName())) {
				return returnValue;
			}
			// Calls isEqual on this specification's own filter, so that filter must be set.
			if (!this.getSpooledFileFilter().isEqual(other.getSpooledFileFilter())) {
				return returnValue;
			}
			if (this.getOverwriteDestination() != other.getOverwriteDestination()) {
				return returnValue;
			}
			if (this.getLocation() != other.getLocation()) {
				return returnValue;
			}
			if (!SpecificationConverter.optionsEqual(
				this.getOptions(), other.getOptions())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getSurveyorSourceSystemName(), other.getSurveyorSourceSystemName())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getSurveyorDestinationSystemName(), other.getSurveyorDestinationSystemName())) {
				return returnValue;
			}
			if (!SurveyorUtilities.stringsEqual(this.getTextToAppend(), other.getTextToAppend())) {
				return returnValue;
			}
			if (this.getAdditionalFileNameTextOption() != other.getAdditionalFileNameTextOption()) {
				return returnValue;
			}
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Builds the text from the filter's own display string, then the destination, export and
	 * option sections, with each line ending in a newline.
	 */
	public String getDisplayString() {
		StringBuilder returnValue = new StringBuilder();
		returnValue.append(this.getSpooledFileFilter().getDisplayString());
		returnValue.append("--------Destination Information--------\n");
		returnValue.append("Destination Name: " + this.getDestinationName() + "\n");
		returnValue.append("Destination Name Format: " + this.getDestinationNameFormat() + "\n");
		returnValue.append("Overwrite Destination: " + this.getOverwriteDestination() + "\n");
		// The extra text is shown only when non-blank; PREPEND selects the prepend labels, and any
		// other option, including NONE or null, selects the append labels.
		if (!SurveyorUtilities.isNullOrBlank(this.getTextToAppend())) {
			if (this.getAdditionalFileNameTextOption() == AdditionalFileNameTextOption.PREPEND) {
                returnValue.append("Prepend?: true\n");
                returnValue.append("Prepend Text: " + this.getTextToAppend() + "\n");
            } else {
	            returnValue.append("Append?: true\n");
	            returnValue.append("Append Text: " + this.getTextToAppend() + "\n");
            }
        }
		returnValue.append("--------Export Information--------\n");
		returnValue.append("Type of Export: " + this.getTypeOfExport() + "\n");
		returnValue.append("--------Export Option Information--------\n");
		// Requires options to be set; this section's text comes from the runtime Options subtype's
		// getDisplayString.
		returnValue.append(this.getOptions().getDisplayString() + "\n");
		return returnValue.toString();
	}

	/**
	 * Object.clone gives a shallow copy: the copy shares the filter, location and options objects
	 * with the original, so changing fields inside them affects both. Because the class implements
	 * Cloneable, the exception is not thrown and the null return in the catch is not reached.
	 */
	@Override
	public Object clone() {
		Object returnValue = null;
		try {
			returnValue = super.clone();
		} catch (CloneNotSupportedException cnse) {
			System.err.println(cnse);
		}
		return returnValue;
	}
}
