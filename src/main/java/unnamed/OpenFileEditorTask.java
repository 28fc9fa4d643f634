/*
 * Background task that turns the context's selection into a file, checks that the file exists, and
 * for layouts checks authorities and handles journal layouts, then builds a FileEditorPanel.
 * doInBackground records the outcome in opened, alreadyOpen, journalOk and errorMessage. execute
 * then either shows the editor in a frame chosen by the window mode or reports the errors, and
 * finally clears the refreshing and busy flags set by OpenFileAction.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.journal.JournalParameters;

import javax.swing.JFrame;

final class OpenFileEditorTask extends BackgroundTask
{final ActionContext context;
final JournalParameters journalParams;
String errorMessage = null;
FileEditorPanel fileOpener = null;
boolean opened = false;
/**
 * Set to false only when an enabled layout lacks the open-without-filter authority.
 */
boolean journalOk = true;
/**
 * Set only when the user is excluded from the layout.
 */
boolean alreadyOpen = false;
/**
 * Stays empty when the object name is empty or resolution returns null, which is reported as file
 * not found.
 */
String resolvedObjectName = "";

OpenFileEditorTask(ActionContext actionContext, JournalParameters journalParms)
{
	context = actionContext;
	journalParams = journalParms;
}

@Override
public Object doInBackground()
{
	FileObjectReference file;
	ObjectReferenceNew original = context.getObject();
	if (original instanceof FileObjectReference) {
		if (original instanceof FileLayoutReference) {
			FileLayoutReference layout = (FileLayoutReference) original;
			// A layout whose editor layout is not loaded is reloaded by library, unquoted file
			// name, layout name and user id, and the loaded copy replaces the context object.
			if (layout.getEditorLayout() == null) {
				boolean enableSave = layout.isEnabled();
				FileLayoutReference loaded = context.getMain().connectionManager.getLayoutRecord(context.getSystem(),layout.getLibrary(),layout.getFileNameNoQuotes(),layout.getLayoutName(),layout.getUserId());
				if (loaded != null) {
					loaded.setEnabled(enableSave);
				} else {
					// A missing layout returns early with opened still false, so execute shows
					// only this message.
					errorMessage = "Layout "+layout.getLayoutName()+" not found.";
					return null;
				}
				file = loaded;
				context.setObject(file);
			} else {
				file = (FileLayoutReference) original;
			}
		} else {
			file = (FileObjectReference) original;
		}
	} else {
		// A selection that is not a file uses its first member's file reference.
		file = context.getObject().getFileObjectReferenceFirstMember();
	}
	// resolve the short object name from the long name
	if (file.getObjectName().isEmpty() && !file.getLongName().isEmpty()) {
		String shortName = context.getMain().connectionManager.runStringCommand(context.getSystem(),file.getLongName(),file.getLibrary()).trim();
		// "GETSHRTERR" leaves the object name empty, so resolution below is skipped and the file
		// is reported not found.
		if (!"GETSHRTERR".equals(shortName)) {
			file.setObjectName(shortName);
		}
	}
	if (!file.getObjectName().isEmpty()) {
		// A null resolution becomes an empty string through Objects.toString before trimming.
		resolvedObjectName = java.util.Objects.toString(context.getMain().connectionManager.resolveObjectName(context.getSystem(),file.getObjectName(),file.getLibrary(),file.getObjectType()), "").trim();
	}
	if (!resolvedObjectName.isEmpty()) {
		// Existence is checked against the resolved name, not the short name.
		opened = Main.checkObjectExists(context.getMain().connectionManager,context.getSystem(),resolvedObjectName);
	} else {
		opened = false;
		errorMessage = "File "+file.getFileName()+" not found in library "+file.getLibrary()+".";
	}
	if (opened) {
		String member;
		// A DDMF file with no member uses member *FIRST, and any other file uses its own member
		// even when that is empty. member is only used for plain files; layouts open with their
		// own member.
		if ("DDMF".equals(file.getObjectAttribute()) && file.getMember().length() == 0) {
			member = "*FIRST";
		} else {
			member = file.getMember();
		}
		if (file instanceof FileLayoutReference) {
			FileLayoutReference layoutFile = (FileLayoutReference) file;
			// If the user is excluded from the layout, the open stops and alreadyOpen is set. In
			// plugin mode, execute then shows the authority error and exits.
			if (layoutFile.hasAuthority(context.getMain().connectionManager,context.getSystem(),context.getSystem().getUserID(),FileLayoutAuthorities.EXCLUDE)) {
				alreadyOpen = true;
				opened = false;
			} else {
				// An enabled layout (opened without filter) also needs the open-without-filter
				// authority. Without it, execute shows the error for that authority.
				if (layoutFile.isEnabled() && !layoutFile.hasAuthority(context.getMain().connectionManager,context.getSystem(),context.getSystem().getUserID(),FileLayoutAuthorities.OPEN_WITHOUT_FILTER)) {
					journalOk = false;
					opened = false;
				}
				if (journalOk) {
					if (layoutFile.getEditorLayout().getJournalParms() != null) {
						// A journal layout first shows a modal retrieve dialog. On success the
						// layout is redirected to the retrieved journal file's first member and
						// keeps the original file in linkedReference. If nothing is retrieved,
						// nothing opens and no message is shown.
						RetrieveJournalDialog dialog = new RetrieveJournalDialog(context.getMain(),context.getSystem(),new FileObjectReference(layoutFile.getFileName(),layoutFile.getLibrary()),null,layoutFile.getEditorLayout().getJournalParms());
						PanelDialog.showFor(context.getComponent(),dialog,true);
						if (dialog.isRetrieved()) {
							FileObjectReference journalFile = dialog.getJournalReference();
							FileObjectReference originalFile = new FileObjectReference(layoutFile.getObjectName(),layoutFile.getLibrary(),layoutFile.getMember());
							layoutFile.setObjectName(journalFile.getObjectName());
							layoutFile.setLibrary(journalFile.getLibrary());
							layoutFile.setMember("*FIRST");
							layoutFile.linkedReference = originalFile;
							fileOpener = new FileEditorPanel(context.getMain(),context.getSystem(),layoutFile);
						} else {
							opened = false;
						}
					} else {
						fileOpener = new FileEditorPanel(context.getMain(),context.getSystem(),layoutFile);
					}
				}
			}
		} else {
			// A plain file opens by its short and resolved names, with the journal parameters
			// given to OpenFileAction, which are null for a normal open.
			fileOpener = new FileEditorPanel(context.getMain(),context.getSystem(),file.getObjectName(),resolvedObjectName,member,null,journalParams);
		}
	}
	return null;
}

@Override
public void execute()
{
	// A file the host marks not editable is shown too, in View mode.
	if (opened) {
		// An opened file in any mode other than the two frame modes gets no window.
		if (context.getMode() == WindowMode.SURVEYOR_FRAME) {
			// A JFrame component hands over its bounds; any other component is passed itself.
			if (context.getComponent() instanceof JFrame) {
				new SurveyorFrame(fileOpener,context.getMain(),((JFrame) context.getComponent()).getBounds());
			} else {
				new SurveyorFrame(fileOpener,context.getMain(),context.getComponent());
			}
		} else if (context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME) {
			new SurveyorChildFrame(fileOpener,context.getMain(),context.getComponent());
		}
	} else {
		// Outside plugin mode, an excluded user gets no message.
		if (alreadyOpen && context.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME) {
			LayoutAuthorityListPanel.showAuthorityError(context.getComponent(),context.getSystem().getUserID(),FileLayoutAuthorities.EXCLUDE);
			Main.exitApp();
		}
		if (!journalOk) {
			LayoutAuthorityListPanel.showAuthorityError(context.getComponent(),context.getSystem().getUserID(),FileLayoutAuthorities.OPEN_WITHOUT_FILTER);
		}
		// errorMessage is set only for a missing layout or an unresolved file.
		if (errorMessage != null) {
			MessageDialogs.showError(context.getComponent(),errorMessage);
		}
	}
	Main.setRefreshing(false);
	Main.setBusy(context.getComponent(),false);
}
}
