package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Bin8;
import com.ibm.as400.access.AS400Float4;
import com.ibm.as400.access.AS400Float8;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400ZonedDecimal;
import com.ibm.as400.access.BinaryFieldDescription;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.DBCSEitherFieldDescription;
import com.ibm.as400.access.DBCSGraphicFieldDescription;
import com.ibm.as400.access.DBCSOnlyFieldDescription;
import com.ibm.as400.access.DBCSOpenFieldDescription;
import com.ibm.as400.access.DateFieldDescription;
import com.ibm.as400.access.FieldDescription;
import com.ibm.as400.access.FloatFieldDescription;
import com.ibm.as400.access.PackedDecimalFieldDescription;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.TimeFieldDescription;
import com.ibm.as400.access.TimestampFieldDescription;
import com.ibm.as400.access.ZonedDecimalFieldDescription;

import java.math.BigDecimal;

/**
 * Builds RecordFormat descriptions from member lists.
 */
public class RecordFormatFactory {

	/**
	 * Builds the RecordFormat for the given fields and stores the Java
	 * class of each field in fieldClasses.
	 */
	public static RecordFormat createRecordFormat(MemberFieldList request,
		String formatName, AS400 system, Class[] fieldClasses)
	{
		// fieldClasses must have at least request.size() slots. Slot i matches the i-th field, and
		// fields are added to the format in list order.
		RecordFormat format = new RecordFormat(formatName);
		for (int i=0; i < request.size(); ++i) {
			MemberRecord field = request.getItem(i);
			FieldDescription fd = null;
			String name = field.getObjectName();
			// The type comes from getLibraryName and must equal one of the literal labels below
			// exactly. Any other label falls to the final branch.
			String type = field.getLibraryName();
			
			boolean isVarYes = false;
			
			// Character
			if (type.equals("Character") || type.equals("Var Char")
					|| type.equals("Hex"))
			{
				// Var Char is always variable length, while Character and Hex are variable only
				// when isSelected. createText uses the same rule when sizing the text.
				isVarYes = field.isSelected() || type.equals("Var Char");
				fd = new CharacterFieldDescription(createText(field, 
						system, type), name);
				
				if (isVarYes){
					// A positive getMemberCount becomes VARLEN. Otherwise the field is only marked
					// variable length.
					if (field.getMemberCount().intValue() > 0)
						((CharacterFieldDescription)
							fd).setVARLEN(field.getMemberCount());
					else
						((CharacterFieldDescription)
							fd).setVariableLength(true);
				}
				// A default is set only when getRecordLength is positive. A *NULL default text
				// gives a null default.
				if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					if (value == null)
						((CharacterFieldDescription) fd).setDFTNull();
					else
						((CharacterFieldDescription) fd).setDFT(value);
				}
				
				fieldClasses[i] = String.class;
			}
			// Numeric Binary
			else if (type.equals("Binary")){
				int dataLength = field.getDataLength();
				// The digit count picks the integer width. 1-4 digits use 2 bytes and Short, 5-9
				// use 4 bytes and Integer, and 10 or more use 8 bytes and Long. For example, 9
				// digits reach 999,999,999, which fits an int.
				if (dataLength < 5) {
					fd = new BinaryFieldDescription(new AS400Bin2(),
						name, name, dataLength);
					if (field.getRecordLength().intValue() > 0){
						// The trimmed text goes straight to new Short, so a value outside the
						// short range throws out of this method.
						String value = getBinaryDefaultValue(field.getTextValue());
						if (value == null)
							((BinaryFieldDescription) fd).setDFTNull();
						else
							((BinaryFieldDescription) fd).setDFT(
							new Short(value));
					}
					fieldClasses[i] = Short.class;
				}
				else if (dataLength < 10) {
					fd = new BinaryFieldDescription(new AS400Bin4(),
						name, name, dataLength);
					if (field.getRecordLength().intValue() > 0){
						String value = getBinaryDefaultValue(field.getTextValue());
						if (value == null)
							((BinaryFieldDescription) fd).setDFTNull();
						else
							((BinaryFieldDescription) fd).setDFT(
							new Integer(value));
					}
					fieldClasses[i] = Integer.class;
				}
				else {
					fd = new BinaryFieldDescription(new AS400Bin8(),
						name, name, dataLength);
					if (field.getRecordLength().intValue() > 0){
						String value = getBinaryDefaultValue(field.getTextValue());
						if (value == null)
							((BinaryFieldDescription) fd).setDFTNull();
						else
							((BinaryFieldDescription) fd).setDFT(
							new Long(value));
					}
					fieldClasses[i] = Long.class;
				}
			}
			// Alphanumeric DBCS
			else if (type.equals("DBCS/alpha")){
				fd = new DBCSEitherFieldDescription(createText(field,
						system, type), name);
					
				if (field.isSelected()){
					if (field.getMemberCount().intValue() > 0)
						((DBCSEitherFieldDescription)
							fd).setVARLEN(field.getMemberCount());
					else
						((DBCSEitherFieldDescription)
							fd).setVariableLength(true);
				}
				if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
						if (value == null)
							((DBCSEitherFieldDescription) fd).setDFTNull();
						else
							((DBCSEitherFieldDescription) fd).setDFT(value);
				}
				
				fieldClasses[i] = String.class;		
			}
			// FLoat or Double
			else if (type.equals("Float") || type.equals("Double")){
				int dataLength = field.getDataLength();
				int dataDecimal = field.getDeletedCount();
				
				// Single precision
				if (dataLength < 10){
					fd = new FloatFieldDescription(new AS400Float4(),
						name, name, dataLength, dataDecimal);

					if (field.getRecordLength().intValue() > 0){
						String value = getNumericDefaultValue(field.getTextValue());
						if (value == null)
							((FloatFieldDescription) fd).setDFTNull();
						else
							((FloatFieldDescription) fd).setDFT(
								new Float(value));
					}
					fieldClasses[i] = Float.class;
				}
				// Double precision
				else {
					fd = new FloatFieldDescription(new AS400Float8(),
						name, name, dataLength, dataDecimal);
					((FloatFieldDescription) fd).setFLTPCN("*DOUBLE");
					
					if (field.getRecordLength().intValue() > 0){
						String value = getNumericDefaultValue(field.getTextValue());
						if (value == null)
							((FloatFieldDescription) fd).setDFTNull();
						else
							((FloatFieldDescription) fd).setDFT(
								new Double(value));
					}
					fieldClasses[i] = Double.class;
				}
			}
			// Graphic, Var Graph or Open DBCS
			else if (type.equals("Graphic") || type.equals("Var Graph") ||
					type.equals("Open DBCS"))
			{
				fd = new DBCSGraphicFieldDescription(createText(
						field, system, type), name);
					
				if (field.isSelected()){
					if (field.getMemberCount().intValue() > 0)
						((DBCSGraphicFieldDescription)
									fd).setVARLEN(field.getMemberCount());
						else
							((DBCSGraphicFieldDescription)
									fd).setVariableLength(true);
				}
				if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					if (value == null)
						((DBCSGraphicFieldDescription) fd).setDFTNull();
					else
						((DBCSGraphicFieldDescription) fd).setDFT(value);
				}
				fieldClasses[i] = String.class;
			}
			// DBCS Data Only
			else if (type.equals("DBCS data")){
				fd = new DBCSOnlyFieldDescription(createText(field,
						system, type), name);
					
					if (field.isSelected()){
						if (field.getMemberCount().intValue() > 0)
							((DBCSOnlyFieldDescription)
									fd).setVARLEN(field.getMemberCount());
						else
							((DBCSOnlyFieldDescription)
									fd).setVariableLength(true);
					}
					if (field.getRecordLength().intValue() > 0){
						String value = getDefaultValue(field.getTextValue());
						if (value == null)
							((DBCSOnlyFieldDescription) fd).setDFTNull();
						else
							((DBCSOnlyFieldDescription) fd).setDFT(value);
					}
					fieldClasses[i] = String.class;
			}
			// Time, Date or Timestamp			
			else if (type.equals("Date")){
				fd = new DateFieldDescription(createText(field,
						system, type), name);
					
				((DateFieldDescription) fd).setDATFMT(field.getAttribute());
				if (!field.getAttribute().equals(" "))
					((DateFieldDescription) fd).setDATSEP(field.getComment());
				
				if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					// A default containing CURRENT anywhere becomes the current-value default
					// instead of a literal.
					if (value == null)
						((DateFieldDescription) fd).setDFTNull();
					else if (value.indexOf("CURRENT") != -1)
						((DateFieldDescription) fd).setDFTCurrent();
					else
						((DateFieldDescription) fd).setDFT(value);
				}
				fieldClasses[i] = String.class;
			}
			// Open DBCS (never reached, the Graphic branch above takes it)
			else if (type.equals("Open DBCS")){
				fd = new DBCSOpenFieldDescription(createText(
						field, system, type), name);
					
				if (field.isSelected()){
					if (field.getMemberCount().intValue() > 0)
						((DBCSOpenFieldDescription)
									fd).setVARLEN(field.getMemberCount());
						else
							((DBCSOpenFieldDescription)
									fd).setVariableLength(true);
				}
				if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					if (value == null)
						((DBCSOpenFieldDescription) fd).setDFTNull();
					else
						((DBCSOpenFieldDescription) fd).setDFT(value);
				}
				
				fieldClasses[i] = String.class;
			}
			else if (type.equals("Time")){
				fd = new TimeFieldDescription(createText(field,
				system, type), name);
			
			((TimeFieldDescription) fd).setTIMFMT(field.getAttribute());
			if (!field.getComment().equals(" "))
				((TimeFieldDescription) fd).setTIMSEP(field.getComment());
			
			if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					if (value == null)
						((TimeFieldDescription) fd).setDFTNull();
					else if (value.indexOf("CURRENT") != -1)
						((TimeFieldDescription) fd).setDFTCurrent();
					else
						((TimeFieldDescription) fd).setDFT(value);
			}
			fieldClasses[i] = String.class;
		}
		else if (type.equals("Timestamp")){
			fd = new TimestampFieldDescription(createText(field,
			system, type), name);
			
			// The same CURRENT rule applies here as for Date and Time.
			if (field.getRecordLength().intValue() > 0){
					String value = getDefaultValue(field.getTextValue());
					if (value == null)
						((TimestampFieldDescription) fd).setDFTNull();
					else if (value.indexOf("CURRENT") != -1)
						((TimestampFieldDescription) fd).setDFTCurrent();
					else
						((TimestampFieldDescription) fd).setDFT(value);
			}
			fieldClasses[i] = String.class;
		}
			// Numeric Packed or Zoned
			else if (type.equals("Packed Dec") || type.equals("Zoned Dec")){
				// Length is the total digits and decimal is the digits after the point. For
				// example, 7 and 2 allow up to 99999.99.
				int dataLength = field.getDataLength();
				int dataDecimal = field.getDeletedCount();
				
				// Packed Numeric
				if (type.equals("Packed Dec")){
					fd = new PackedDecimalFieldDescription(
						new AS400PackedDecimal(dataLength, 
								dataDecimal), name);
					if (field.getRecordLength().intValue() > 0){
						String value = getNumericDefaultValue(field.getTextValue());
						if (value == null)
							((PackedDecimalFieldDescription) fd).setDFTNull();
						else
							((PackedDecimalFieldDescription) fd).setDFT(
								new BigDecimal(value));
					}
					fieldClasses[i] = BigDecimal.class;
				}
				// Zoned Numeric
				else {
					fd = new ZonedDecimalFieldDescription(
						new AS400ZonedDecimal(dataLength,
								dataDecimal), name);
					if (field.getRecordLength().intValue() > 0){
						String value = getNumericDefaultValue(field.getTextValue());
						if (value == null)
							((ZonedDecimalFieldDescription) fd).setDFTNull();
						else
							((ZonedDecimalFieldDescription) fd).setDFT(
								new BigDecimal(value));
					}
					fieldClasses[i] = BigDecimal.class;
				}
			}			
			else {
				// Unrecognised types become a character field sized by getFileSize in the system
				// CCSID. The field is named Unknown Data Type rather than the field's own name.
				fd = new CharacterFieldDescription(new
						AS400Text(field.getFileSize().intValue(), 
						system.getCcsid(), system),
						"Unknown Data Type");	
			}
			
			// isHidden makes the field null-capable, whether or not a default was set.
			if (field.isHidden())
				fd.setALWNULL(true);
			format.addFieldDescription(fd);
		}
		return format;
	}


	private static AS400Text createText(MemberRecord field,
		AS400 system, String type)
	{
		// The CCSID is read from getRecordCount. 65535 is swapped for the system CCSID.
		int ccsid = field.getRecordCount();
		if (ccsid == 65535)
			ccsid = system.getCcsid();
		
		int length = field.getFileSize();			
		boolean isVarYes = field.isSelected() || type.equals("Var Char");
		// Variable-length fields lose 2 from the size, so a size of 52 gives a 50-byte text.
		if (isVarYes)
			length -= 2;
		return new AS400Text(length, ccsid, system);
	}


	/**
	 * Returns the default value extracted from the raw text string,
	 * the text between the quotes if it has any, or null for *NULL.
	 */
	private static String getDefaultValue(String raw) {
		// Null input returns null, the same as *NULL, so the caller sets a null default.
		if (raw == null)
			return null;
		try {
			String value = raw.trim();
			if ("*NULL".equals(value))
				return null;
			else {
				// Quoted text returns what lies between the first and last quote, so 'AB C' gives
				// AB C. With a single quote, the end index falls before the start and substring
				// throws.
				int index = value.indexOf("'");
				if (index == -1)
					return value;
				else
					return value.substring(index + 1,
						value.lastIndexOf("'"));
			}
		}
		catch (Exception e) {
			// Any failure logs to stderr and returns the raw text untrimmed.
			System.err.println("getDefaultValue=" + raw);	
			e.printStackTrace();
			return raw;
		}
	}

	
	private static String getBinaryDefaultValue(String raw) {
		if (raw == null)
			return null;
		try {
			// Drop a leading plus sign from the value.
			String value = raw.trim();
			if ("*NULL".equals(value))
				return null;
			else {
				// A lone + is kept as it is, while +12 gives 12.
				if ((value.length() > 1) && (value.charAt(0) == '+'))
					value = value.substring(1);
				return value;
			}
		}
		catch (Exception e) {
			System.err.println("getDefaultValueBinary=" + raw);	
			e.printStackTrace();
			return raw;
		}
	}
	
	private static String getNumericDefaultValue(String raw) {
		if (raw == null)
			return null;
		try {
			// Numeric defaults are only trimmed. The caller's Float, Double or BigDecimal
			// constructor does the parsing.
			String value = raw.trim();
			if ("*NULL".equals(value))
				return null;
			else
				return value;
		}
		catch (Exception e) {
			System.err.println("getDefaultValueNumeric=" + raw);	
			e.printStackTrace();
			return raw;
		}
	}
}
