/*
 * Prepares an export of file records through a saved layout. doInBackground loads the layout if
 * needed, checks export authority, rejects journal layouts, compares format IDs and applies
 * restrictions the user may not change. It then builds a keyed or sequential AS400File with the
 * record format, applies the layout filter through a job-level override and a command if there is
 * one, and opens the file. The outcome is kept in failed, notAuthorized, errorMessage and
 * cancelled. execute then shows the matching error, or wraps the opened file in an export
 * specification and hands it to ExportAction as a dialog.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.KeyedFile;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;
import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

final class LayoutExportTask extends BackgroundTask
{final ActionContext context;
FileLayoutReference file = null;
MemberFieldList layoutInfo = null;
/**
 * Outcome flags written by doInBackground and read by execute; once a step sets failed, later
 * steps are skipped.
 */
boolean failed = false;
boolean notAuthorized = false;
String errorMessage = "";
boolean cancelled = false;
/**
 * Opened in doInBackground and passed, already open, into FixedWidthExportInput by execute.
 */
AS400File exportFile = null;

LayoutExportTask(ActionContext actionContext)
{
	context = actionContext;
	// The context object must be a FileLayoutReference, or construction throws ClassCastException.
	file = (FileLayoutReference) context.getObject();
}

@Override
public Object doInBackground()
{
	// A layout whose editor layout is not loaded is reloaded from the connection manager, and the
	// loaded record replaces the context object.
	if (file.getEditorLayout() == null) {
		file = context.getMain().connectionManager.getLayoutRecord(context.getSystem(), file.getLibrary(), file.getFileName(), file.getLayoutName(), file.getUserId());
		context.setObject(file);
	}
	try {
		// Authorities are looked up for the connection's user name with surrounding spaces
		// trimmed.
		FileLayoutAuthorities fileLayoutAuthorities = 
				file.getAuthorityRecords().getUserAuthorities(context.getMain().connectionManager, 
						context.getSystem(), context.getMain().connectionManager.getUserName(context.getSystem()).trim());
		// Without export authority both flags are set, so execute shows the authority error rather
		// than a message.
		if (!fileLayoutAuthorities.isExportRecords()) {
			notAuthorized = true;
			failed = true;
		} else {
			if (file.getEditorLayout().getJournalParms() != null) {
				failed = true;
				errorMessage = "Journal layouts cannot be exported.";
			} else {
				// Queries the data description of the first member. A null result, or one that
				// carries an error, sets failed, and execute shows that error when there is one.
				FileMemberKey fmk = new FileMemberKey(file.getObjectName(), file.getLibrary(), file.getMember(), "*FIRST");
				layoutInfo = context.getMain().connectionManager.runDataQuery(context.getSystem(), fmk);
				if (layoutInfo != null && !layoutInfo.hasError()) {
					FileInformation tmpFieldInfo = new FileInformation(file.getLibrary(), file.getObjectName(), file.getMember(), layoutInfo);
					String tmpFormatID = tmpFieldInfo.getFormatId();
					// A layout without a format ID skips this check; otherwise its ID must equal
					// the format ID of the file as read now.
					if (file.getFormatId() != null && !file.getFormatId().equals(tmpFormatID)) {
						failed = true;
						errorMessage = "Format ID does not match format ID of file.";
					}
					if (!failed) {
						// Restrictions the user has no authority to change are forced onto the
						// layout before export: restricted hidden columns are hidden, restricted
						// filter columns are hidden from the filter, and restricted protected
						// columns are protected.
						if (file.getEditorLayout().hasRestrictedHiddenColumns()) {
							if (!fileLayoutAuthorities.isModifyVisibleFields()) {
								file.getEditorLayout().hideRestrictHiddenColumns();
							}
						}
						if (file.getEditorLayout().hasRestrictedHiddenFilterColumns()) {
							if (!fileLayoutAuthorities.isModifyFilterFields()) {
								Integer i;
								for (Iterator<Integer> it = file.getEditorLayout().restrictHiddenFilterColumnsIterator(); it.hasNext(); ) {
									i = it.next();
									file.getEditorLayout().hideColumnFromFilter(i);
									// hideColumnFromFilter takes the iterator value while
									// setFieldHiddenInFilter takes it minus one, so column 3 marks
									// field index 2.
									file.getEditorLayout().getFileInformation().setFieldHiddenInFilter(i - 1, true);
								}
							}
						}
						if (file.getEditorLayout().hasRestrictedProtectedColumns()) {
							if (!fileLayoutAuthorities.isModifyProtectedFields()) {
								file.getEditorLayout().protectRestrictProtectedColumns();
							}
						}
						boolean hasFilter = file.getEditorLayout().hasFilter();
						String recordFormat = tmpFieldInfo.getRecordFormat();
						AS400 as400 = context.getMain().connectionManager.getAS400(context.getSystem());
						int n = tmpFieldInfo.getFieldCount();
						RecordFormat rformat = RecordFormatFactory.createRecordFormat(layoutInfo, recordFormat, as400, new Class[n]);
						// key field names indexed by their key position
						Hashtable<Integer,String> keyFieldNames = new Hashtable<Integer,String>(n);
						Integer i;
						// A key position of 0 becomes -1 and is skipped, and positions 1, 2 and so
						// on become map keys 0, 1 and so on. For example, fields A with key 2, B
						// with no key and C with key 1 give {0:C, 1:A}.
						for (int j = 0; j < n; j++) {
							i = tmpFieldInfo.getKeyPosition(j) - 1;
							if (i != -1) {
								keyFieldNames.put(i,tmpFieldInfo.getFieldName(j));
							}
						}
						String s;
						// Key fields are added in key order, not field order, so the example adds
						// C before A. Gaps in key positions are skipped, and positions at or above
						// the field count are never read.
						for (int k = 0; k < n; k++) {
							s = keyFieldNames.get(k);
							if (s != null) {
								rformat.addKeyFieldDescription(s);
							}
						}
						// Any key field makes the file a KeyedFile; no key field makes it a
						// SequentialFile.
						int keyType = 0;
						if (rformat.getNumberOfKeyFields() > 0) {
							keyType = 1;
						}
						String fName = file.getFullObjectPath();
						if (keyType == 1) {
							exportFile = new KeyedFile(as400, fName);
						} else {
							exportFile = new SequentialFile(as400, fName);
						}
						String queryResult = "";
						if (hasFilter) {
							// Prompt fields in the filter are filled in by the user in a modal
							// dialog. The values are put into the filter rows (sortRows[0]), and a
							// query is rebuilt from those rows and the saved sort spec
							// (sortRows[1]). Cancelling the dialog, or building an empty query,
							// counts as a cancel.
							if (file.getEditorLayout().filterContainsPromptFields()) {
							 	Object[] sortRows = file.getEditorLayout().getFilterTableObjects();
								String cmdText = ValuePromptPanel.layoutPromptTitle(context.getSystem().getSystem(), file.getLibrary(), file.getFileName(), file.getLayoutName());
								ValuePromptPanel valuePrompt = new ValuePromptPanel(QueryFilterPanel.buildPrompts(sortRows[0], file.getEditorLayout().getFileInformation()), cmdText);
								PanelDialog.showFor(context.getMain(), valuePrompt, true);
								cancelled = valuePrompt.isCancelled();
								if (!cancelled) {
									FieldInfoList valueFields = valuePrompt.getValues();
									QueryDialog queryDialog = new QueryDialog(context.getMain(), context.getSystem(), 
											file.getEditorLayout().getFileInformation(), 
											new StringBuffer(file.getEditorLayout().getFilter()), 
											file.getEditorLayout().getFileInformation().getShareOption());
									QueryFilterPanel.applyPromptValues(valueFields, sortRows[0]);
									queryDialog.queryPanel.setRows(sortRows[0]);
									queryDialog.sortPanel.setSpec(sortRows[1]);
									queryResult = queryDialog.buildQuery();
									if (queryResult.length() == 0) {
										cancelled = true;
									}
								}
							}
							if (!failed && !cancelled) {
								try {
									// A job-scoped override with SHARE(*YES) is set before the
									// filter command runs. If it fails, the export fails with the
									// exception text.
									s = "OVRDBF FILE(" + file.getObjectName() + ") TOFILE(" + file.getLibrary() + "/" + 
											file.getObjectName() + ") MBR(" + file.getMember() + ") SHARE(*YES) OVRSCOPE(*JOB)";
									FileEditorPanel.runCommand(exportFile, s, context.getComponent(), as400);
								} catch (Exception e) {
									e.printStackTrace();
									failed = true;
									errorMessage = MessageDialogs.formatText(e.toString());
								}
							}
							if (!failed && !cancelled) {
								try {
									// Without prompt fields queryResult is still empty, so the
									// saved filter text is run as the command unchanged.
									if (queryResult.length() == 0) {
										queryResult = file.getEditorLayout().getFilter();
									}
									FileEditorPanel.runCommand(exportFile, queryResult, context.getComponent(), as400);
								} catch (Exception e) {
									// Remove the job-level override so it does not stay in the
									// job. An exception thrown here is logged and the filter error is kept.
									failed = true;
									errorMessage = MessageDialogs.formatText(e.toString());
									try {
										FileEditorPanel.runCommand(exportFile, "DLTOVR FILE(" + file.getObjectName() + ") LVL(*JOB)", context.getComponent(), as400);
									} catch (Exception dltovrError) {
										dltovrError.printStackTrace();
									}
								}
							}
						}
						if (!failed && !cancelled) {
							exportFile.setRecordFormat(rformat);
							// open(open type, blocking factor, commit lock level)
							if (hasFilter) {
								int openRC = 0;
								try {
									exportFile.open(AS400File.READ_ONLY, 0, AS400File.COMMIT_LOCK_LEVEL_ALL);
								} catch (Exception e) {
									try {
										FileEditorPanel.runCommand(exportFile, "DLTOVR FILE(" + file.getObjectName() + ") LVL(*JOB)", context.getComponent(), as400);
									} catch (Exception dltovrError) {
										dltovrError.printStackTrace();
									}
									throw e;
								}
							} else {
								exportFile.open(AS400File.READ_ONLY, 1, AS400File.COMMIT_LOCK_LEVEL_ALL);
							}
						}
					}
				} else {
					failed = true;
				}
			}
		}
	} catch(Exception ex) {
		ex.printStackTrace();
		failed = true;
		// A message containing "Connection refused" gets the DDM hint; any other exception shows
		// its formatted text.
		if (ex.toString().indexOf("Connection refused") != -1) {
			errorMessage = "Connection refused. You need to enable DDM over TCP/IP.\n Use command: STRTCPSVR SERVER(*DDM).";
		} else {
			errorMessage = MessageDialogs.formatText(ex.toString());
		}
	}
	return null;
}

@Override
public void execute()
{
	// The query error is shown first, then the authority error, then errorMessage. errorMessage
	// can still be empty, for example when the data query returned null.
	if (failed) {
		if (layoutInfo != null && layoutInfo.hasError()) {
			MessageDialogs.showException(context.getComponent(), layoutInfo.getError());
		} else if (notAuthorized) {
			LayoutAuthorityListPanel.showAuthorityError(context.getComponent(), context.getSystem().getUserID(), FileLayoutAuthorities.EXPORT_RECORDS);
		} else {
			MessageDialogs.showMessage(context.getComponent(), "Export Layout Error",errorMessage, JOptionPane.ERROR_MESSAGE);
		}
	} else {
		// A cancel shows nothing and only clears the busy flag.
		if (!cancelled) {
			ExportSpecification spec = new ExportSpecification();
			spec.setSurveyorSystemName(context.getSystem().getSystem());
			// The specification names the layout's file, library and member, and uses wizard mode
			// 1 with the layout name.
			spec.getMainFile().setObjectName(file.getFileName());
			spec.getMainFile().setLibrary(file.getLibrary());
			spec.getMainFile().setMember(file.getMember());
			spec.setExportWizardMode(1);
			spec.setDataTransferExportFunction("Export Layout");
			spec.setExportLayoutName(file.getLayoutName());
			// On IllegalStateException the error is shown and busy is cleared here, because the
			// early return skips the final setBusy.
			try {
				spec.setExportInput(new FixedWidthExportInput(spec, file.getEditorLayout(), exportFile));
			} catch (IllegalStateException ex) {
				MessageDialogs.showException(context.getComponent(), ex, false);
				Main.setBusy(context.getComponent(), false);
				return;
			}
			// Dialog mode makes ExportDialogTask show the wizard in a PanelDialog; that path sets
			// and clears busy again on its own.
			context.setMode(WindowMode.SURVEYOR_DIALOG);
			ExportAction.exportSpecification(context, spec);
		}
	}
	Main.setBusy(context.getComponent(), false);
}
}
