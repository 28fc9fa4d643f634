/*
 * Replaces one field, chosen by the dialog's field index, in every record of the editor's
 * sequential file in the background. getErrorMode picks the new value: 0 parses the dialog text
 * once into the field's class, 1 and 2 upper- or lower-case each record's current text, 3 writes
 * null, and 4 copies another field named by getSecondaryText with a conversion chosen by field
 * kind. A failure on one record is rethrown, replaced by a low value or skipped, as
 * getContinueFlag and getReplaceLowFlag select. With auditing on, one journal edit describes the
 * whole run and is committed after the last record.
 */
package unnamed;

import com.ibm.as400.access.Record;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.math.BigDecimal;

class ReplaceFieldTask extends BackgroundTask {
    final FileEditorPanel editor;
    final FieldEditDialog dialog;
    Exception error;
    
    ReplaceFieldTask(final FileEditorPanel inner, FieldEditDialog ref) {
        editor = inner;
        dialog = ref;
    }

    @Override
    public Object doInBackground() {
        Object _newObject = null;
        // The written field's Java class drives both the parsing in mode 0 and the low value used
        // after a failure.
        Class _fieldType = editor.fieldClasses[dialog.getFieldIndex()];
        String _stringValue;
        try {
            // Mode 0 parses once before any record is read, so a malformed value such as letters
            // for an Integer field ends the task through the outer catch without touching the
            // file.
            if (dialog.getErrorMode() == 0) { // straight field replace
                if (_fieldType.equals(String.class)) {
                    // Strings lose only their trailing spaces.
                    _newObject = SurveyorUtilities.trimTrailingSpaces(dialog.getValueText());
                }
                else if (_fieldType.equals(Double.class)) {
                    _newObject = new Double(dialog.getValueText());
                }
                else if (_fieldType.equals(Float.class)) {
                    _newObject = new Float(dialog.getValueText());
                }
                else if (_fieldType.equals(Short.class)) {
                    _newObject = new Short(dialog.getValueText());
                }
                else if (_fieldType.equals(Integer.class)) {
                    _newObject = new Integer(dialog.getValueText());
                }
                else if (_fieldType.equals(BigDecimal.class)) {
                    // Blank text becomes 0. When getReplaceLength is positive, a value whose point
                    // is last is padded with that many zeros: with length 2, 12 becomes 12. and
                    // then 12.00, while 12.5 stays as it is because its point is not last.
                    _stringValue = dialog.getValueText().trim();
                    if (_stringValue.length() == 0) {
                        _stringValue = "0";
                    }
                    if (dialog.getReplaceLength() > 0) {
                        if (_stringValue.indexOf(".") == -1) {
                            _stringValue += ".";
                        }
                        if (_stringValue.indexOf(".") == (_stringValue.length() - 1)) {
                            int lengthx = _stringValue.length();
                            while (_stringValue.length() < (lengthx + dialog.getReplaceLength())) {
                                _stringValue += "0";
                            }
                        }
                    }
                    _newObject =  new BigDecimal(_stringValue);
                }
            }
            editor.sequentialFile.positionCursorBeforeFirst();
            Record record = editor.sequentialFile.readNext();
            // The journal gets one entry for the whole run: the parsed value in mode 0, otherwise
            // a label describing the mode.
            if (editor.auditEnabled) {
                editor.changeJournal.beginEdit();
                editor.changeJournal.setConnection(editor.mainApp.connectionManager
                        .getJdbcConnection(editor.system));
                if (editor.filter != null) {
                    editor.changeJournal.setFilter(editor.columnFilter.getFilterText());
                }
                // menuColumn is treated as one-based here.
                editor.changeJournal.setFieldName(editor.fileInfo.getFieldName(editor.menuColumn - 1));
                if (dialog.getErrorMode() == 0) {
                    editor.changeJournal.setNewValue(_newObject);
                }
                else if (dialog.getErrorMode() == 1) {
                    editor.changeJournal.setNewValue("Upper Case");
                }
                else if (dialog.getErrorMode() == 2) {
                    editor.changeJournal.setNewValue("Lower Case");
                }
                else if (dialog.getErrorMode() == 3) {
                    editor.changeJournal.setNewValue("Set Null");
                }
                else if (dialog.getErrorMode() == 4) {
                    editor.changeJournal.setNewValue("Field: " + dialog.getSecondaryText());
                }
            }
            while (record != null) {
                // Both are reset for each record; source is declared outside the try so the catch
                // can read the field's type when choosing a low value.
                boolean skipRecord = false;
                FileInformation.FieldInformation source = null;
                try {
                    if (dialog.getErrorMode() == 1 || dialog.getErrorMode() == 2) {
                        Object o = record.getField(editor.fileInfo.getFieldName(dialog.getFieldIndex()));
                        // A null value is left as it is by skipping the record.
                        if (o == null) {
                            skipRecord = true;
                        }
                        else {
                            if (o instanceof String) {
                                if (dialog.getErrorMode() == 1) {
                                    _newObject = ((String) o).toUpperCase();                            
                                }
                                else if (dialog.getErrorMode() == 2) {
                                    _newObject = ((String) o).toLowerCase();                            
                                }
                            }
                        }
                    }
                    else if (dialog.getErrorMode() == 3) {
                        _newObject = null;
                    }
                    else if (dialog.getErrorMode() == 4) { // updating with value from another field
                        String s = dialog.getSecondaryText();
                        // source describes the field being written and target the field selected
                        // in the dialog; the value is read from the field named by
                        // getSecondaryText, and the branch below is chosen by source's kind.
                        source = editor.fileInfo.getField(dialog.getFieldIndex());
                        FileInformation.FieldInformation target = (FileInformation.FieldInformation)
                                dialog.getSelectedValue();
                        // *** checks for field type compatibility
                        if (source.isCharacter()) { // source is character-based
                            _newObject = record.getField(s);
                            // A null read stays null only when the written field allows null;
                            // otherwise it becomes an empty string.
                            if(_newObject == null) {
                                if(source.isNull == true) {
                                    // let _newObject stay null
                                }
                                else {
                                    _newObject = "";
                                }
                            }
                            else {
                                // Two bytes are subtracted for each variable-length field. When
                                // target is longer than source, the value is cut to sourceLength
                                // characters; a shorter value is copied as is.
                                int targetLength = target.byteLength;
                                int sourceLength = source.byteLength;
                                if (source.isVariableLength) {
                                    sourceLength = sourceLength - 2;
                                }
                                if (target.isVariableLength) {
                                    targetLength = targetLength - 2;
                                }
                                _newObject = record.getField(s).toString();
                                if (targetLength > sourceLength && ((String) _newObject).length() > sourceLength) {
                                    _newObject = ((String) _newObject).substring(0, sourceLength);
                                }
                            }
                        }
                        else if (source.isNumeric()) { // source is numeric
                            // For a numeric written field, a numeric value is converted to the
                            // written field's class when the selected field's class differs. A
                            // value from a non-numeric selected field is trimmed, parsed as a
                            // BigDecimal and converted, so text like abc throws and goes to the
                            // per-record handler.
                            Class classTarget = editor.fieldClasses[editor.fileInfo.getFieldIndex(target)];
                            _newObject = record.getField(dialog.getSecondaryText());
                            if (target.isNumeric()) {
                                if (classTarget != _fieldType) { // check for numeric type 
                                    // conversion
                                    if (_newObject instanceof Number) {
                                        _newObject = SurveyorUtilities.convertNumberToType(
                                                _fieldType, (Number) _newObject);
                                    }
                                }
                            }
                            else {
                                _newObject = SurveyorUtilities.convertNumberToType(_fieldType,
                                        new BigDecimal(_newObject.toString().trim()));
                            }
                        }
                        else if (source.isDateTimeTimestamp()) {
                            // check for valid target type...which is also date/time/timestamp
                            _newObject = record.getField(dialog.getSecondaryText());
                            // A value from a field that is not date, time or timestamp is trimmed
                            // and checked by lookupFieldAttribute against the written field; a
                            // result of 1 counts as invalid and is handled per record.
                            if (!target.isDateTimeTimestamp()) {
                                _newObject = _newObject.toString().trim();
                                int result = editor.lookupFieldAttribute(_newObject.toString(), dialog
                                        .getFieldIndex());
                                if (result == 1) {
                                    throw new Exception("Invalid date, time, or timestamp format.");
                                }
                            }
                        }
                        else {
                            // Other field kinds copy the value unchanged.
                            _newObject = record.getField(dialog.getSecondaryText());
                        }
                    }
                }
                catch (Exception ex) {
                    // Flag 0 rethrows to the outer catch, which ends the loop and skips the
                    // journal commit after it.
                    if (dialog.getContinueFlag() == 0) {// fail on error
                        throw ex;
                    }
                    else if (dialog.getContinueFlag() == 1) { // continue on error
                        // Low values are an empty string for text, the field's own low value for
                        // date and time fields, the fixed earliest timestamp for timestamps, and
                        // zero for the numeric classes.
                        if (dialog.getReplaceLowFlag() == 1) { // replace with low value
                            if (_fieldType.equals(String.class)) {
                                if (source.isDateTimeTimestamp()) {
                                    if ("Date".equals(source.type)) {
                                        _newObject = source.dateLowValue;
                                    }
                                    else if ("Time".equals(source.type)) {
                                        _newObject = source.timeLowValue;
                                    }
                                    else if ("Timestamp".equals(source.type)) {
                                        _newObject = "0001-01-01-00.00.00.000000";
                                    }
                                }
                                else {
                                    _newObject = "";
                                }
                            }
                            else if (_fieldType.equals(Double.class)) {
                                _newObject = new Double("0");
                            }
                            else if (_fieldType.equals(Float.class)) {
                                _newObject = new Float("0");
                            }
                            else if (_fieldType.equals(Short.class)) {
                                _newObject = new Short("0");
                            }
                            else if (_fieldType.equals(Integer.class)) {
                                _newObject = new Integer("0");
                            }
                            else if (_fieldType.equals(BigDecimal.class)) {
                                _newObject = new BigDecimal("0");
                            }
                        }
                        else { // skip on error
                            // Any replace-low flag other than 1 leaves this record unchanged.
                            skipRecord = true;
                        }
                    }
                }
                // update rewrites the record at the cursor, so it must run before the next
                // readNext moves on.
                if (skipRecord == false) {
                    record.setField(editor.fileInfo.getFieldName(dialog.getFieldIndex()), _newObject);
                    editor.sequentialFile.update(record);
                }
                record = editor.sequentialFile.readNext();
            }
            // The commit runs only after the last record, so an aborted run leaves the journal
            // edit uncommitted.
            if (editor.auditEnabled) {
                editor.changeJournal.commit();
            }
        }
        catch (Exception e) {
            error = e;
        }
        
        return null;
    }
    
    @Override
    public void execute() {
        // Success reloads from the top; the busy state is cleared and the end logged either way.
        if (error != null) {
            MessageDialogs.showException(editor, error);
        }
        else {
            editor.goToTop();
        }
        Main.setBusy(editor, false);
        editor.writeLog("replace ", "false");
        return;
    }
}
