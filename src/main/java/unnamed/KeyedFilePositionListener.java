package unnamed;

import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Bin8;
import com.ibm.as400.access.AS400DataType;
import com.ibm.as400.access.AS400Float4;
import com.ibm.as400.access.AS400Float8;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400UnsignedBin2;
import com.ibm.as400.access.AS400UnsignedBin4;
import com.ibm.as400.access.DBCSEitherFieldDescription;
import com.ibm.as400.access.DBCSGraphicFieldDescription;
import com.ibm.as400.access.DBCSOnlyFieldDescription;
import com.ibm.as400.access.DBCSOpenFieldDescription;
import com.ibm.as400.access.KeyedFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * @see ActionListener
 */
class KeyedFilePositionListener implements ActionListener {
	
	/**
	 * Parallel to owner.fieldDescriptions: entry i of both describes the same key, so it needs at
	 * least as many entries.
	 */
	InputTextField []keyFields;
	
	final FileEditorPanel owner;
	
	/**
	 * Constructor for KeyedFilePositionListener.
	 */
	public KeyedFilePositionListener(FileEditorPanel z, InputTextField []keys) {
		super();
		
		owner = z;
		
		keyFields = keys;
	}

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Cleared before repositioning, whatever the outcome.
		owner.atEndOfFile = false;
		
		int keyCount = owner.fieldDescriptions.length;
		Object []keyValues = new Object[keyCount];

		for(int i = 0; i < keyCount; i ++) {
			AS400DataType dataType = owner.fieldDescriptions[
				i].getDataType();
			
			//make sure the key has a text value
			fillDefaultKeyValue(keyFields[i], 
				owner.fieldDescriptions[i].getFieldName(), dataType);
			
			//create an object of the appropriate type for the key of the record
			//being repositioned before
			if(dataType instanceof AS400Text) {
				//string values need to be padded with spaces up to the keyfield's
				//length
				if(owner.fieldDescriptions[i] instanceof DBCSEitherFieldDescription ||
						owner.fieldDescriptions[i] instanceof DBCSGraphicFieldDescription ||
						owner.fieldDescriptions[i] instanceof DBCSOnlyFieldDescription ||
						owner.fieldDescriptions[i] instanceof DBCSOpenFieldDescription)
					keyValues[i] = dataType.toObject(dataType.toBytes(keyFields[i].getText()));
				else {
					// Non-DBCS text keys are padded with spaces to the field's maximum length.
					// DBCS keys go through the data type's byte conversion instead.
					keyValues[i] = SurveyorUtilities.padRight(
							keyFields[i].getText(), keyFields[i].getMaxLength());
				}
			} else if(dataType instanceof AS400Bin2) {
				// Non-numeric text throws NumberFormatException out of this method before the
				// cursor moves. The unsigned types are widened, for example 65535 fits an Integer
				// but not a Short.
				keyValues[i] = new Short(keyFields[i].getText());
			} else if(dataType instanceof AS400Bin4)
				keyValues[i] = new Integer(keyFields[i].getText());
			else if(dataType instanceof AS400Bin8)
				keyValues[i] = new Long(keyFields[i].getText());
			else if(dataType instanceof AS400UnsignedBin2)
				keyValues[i] = new Integer(keyFields[i].getText());
			else if(dataType instanceof AS400UnsignedBin4)
				keyValues[i] = new Long(keyFields[i].getText());
			else if(dataType instanceof AS400Float4)
				keyValues[i] = new Float(keyFields[i].getText());
			else if(dataType instanceof AS400Float8)
				keyValues[i] = new Double(keyFields[i].getText());
			else  //decimal types
				keyValues[i] = new BigDecimal(keyFields[i].getText());
		}
	
		try {
			//the keyed file must be repositioned using these values
			((KeyedFile)owner.as400File).positionCursorBefore(keyValues);
			owner.statusLabel.setText("");
			owner.tableModel.loadRows(0);
			owner.scrollToLeft();
		} catch(Exception ee) {
			boolean reposition = false;

			// Only the message ids in the exception text are checked. If the retry also reports
			// CPF5006, the code falls through to positioning before the first record.
			if(ee.toString().indexOf("CPF5006") != -1) {				
				try { 
					//positionCursor must be used instead...
					((KeyedFile)owner.as400File).positionCursor(keyValues, KeyedFile.KEY_LE);
					owner.tableModel.loadRows(0);
					owner.scrollToLeft();
				} catch(Exception eee) {
					if(eee.toString().indexOf("CPF5006") != -1)
						reposition = true;
					else {
						eee.printStackTrace();
						owner.statusLabel.setText(eee.toString());
					}
				}
			} 
			
			// Any other error leaves the cursor and status label unchanged.
			if(ee.toString().indexOf("CPF5001") != -1 || reposition) {
				try {
					//try positioning at the top of the file
					owner.as400File.positionCursorBeforeFirst();
					owner.tableModel.loadRows(0);
					owner.scrollToLeft();
				} catch(Exception eee) { 
					eee.printStackTrace();
				}
			}
		}
		
		// Repaints after success and failure alike.
		owner.editorTable.revalidate();
		owner.editorTable.repaint();
	}
	
	/**
	 * Fills a key value with a default text value if it is empty.
	 * @param textField
	 */
	private void fillDefaultKeyValue(InputTextField textField, String keyName, AS400DataType dataType) {
		// Only empty fields are filled. Non-text keys get "0". Text keys get a low value only when
		// they match a key field of type Timestamp, Date or Time; any other text key stays empty.
		if(textField.getText().length() != 0) //field already has a value so don't replace it
			return;
		boolean useDefault = false;
		
		//fill it with the lowest supported text value depending on the type of
		//the key field this textfield represents
		if(dataType instanceof AS400Text) {
			//find the key among the file's fields
			int keyPosition;
			for(int i = 0; i < owner.fileInfo.getFieldCount(); i ++) {
				String curFieldName = owner.fileInfo.getFieldName(i);
				keyPosition = owner.fileInfo.getKeyPosition(i);
				// Only the first field that is a key and has a matching name is used.
				if(keyPosition != 0 &&
						keyName.equals(curFieldName)) {
					String type = owner.fileInfo.getFieldType(i);
					
					if(type.equalsIgnoreCase("Timestamp")) {
						//default timestamp value
						textField.setText("0001-01-01-00.00.00.000000");
						break;
					}
					
					if(type.equalsIgnoreCase("Date")) {
						textField.setText(
							owner.fileInfo.getDateLowValue(i));						
						break;
					}
					
					if(type.equalsIgnoreCase("Time")) {
						textField.setText(
							owner.fileInfo.getTimeLowValue(i));
					}
					
					break;
				}
			}
		} else
			useDefault = true;
		
		if(useDefault)
			textField.setText("0"); 
	}
}
