/*
 * Opens a properties window for the object held in the provider's context. showProperties marks
 * the context component busy and starts a Task. The Task's doInBackground picks a properties
 * builder from the object's kind and keeps the content it returns. Its execute then opens a
 * SurveyorFrame with that content and clears the busy mark.
 */
package unnamed;

import com.evtenia.surveyor.FileFieldObjectReference;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

/**
 * Properties of any selected object: fields, record formats, database files, DDM files, libraries
 * and other objects each get their own properties window.
 */
public class ObjectPropertiesAction extends BaseSurveyorAction {

	public ObjectPropertiesAction(ContextProvider contextProvider) {
		super(PropertiesAction.NAME, PropertiesAction.ICON, contextProvider);
	}

	@Override
	public void perform(ContextProvider contextProvider) {
		showProperties(contextProvider);
	}

	public static void showProperties(ContextProvider contextProvider) {
		ActionContext context = contextProvider.getContext();
		// The busy mark set here is cleared only by Task.execute.
		Main.setBusy(context.getComponent(), true);
		new Task(context).startThread();
	}

	static final class Task extends BackgroundTask {
		final ActionContext context;
		PropertiesDialog content = null;

		Task(ActionContext context) {
			this.context = context;
		}

		@Override
		public Object doInBackground() {
			ObjectReferenceNew object = context.getObject();
			// A non-file object that is a database file or DDM is shown through the file reference
			// of its first member. The branches below are checked in order: a field reference
			// first, then a non-empty format name, then a DDMF attribute, then a specific member.
			if (object instanceof FileObjectReference || object.isDataBaseFileOrDDM()) {
				FileObjectReference file = object instanceof FileObjectReference ? (FileObjectReference) object
						: object.getFileObjectReferenceFirstMember();
				if (file instanceof FileFieldObjectReference) {
					content = new FilePropertiesTabs(context.getMain(), file, context.getSystem(), true).createPropertiesDialog();
				} else if (file.getFormatName().length() != 0) {
					content = new FormatPropertiesTabs(context.getMain(), file, context.getSystem()).createAdapter();
				} else if (file.getObjectAttribute().startsWith("DDMF")) {
					content = new PropertiesTabbedPane(context.getMain(), file, context.getSystem()).getPropertiesHandle();
				} else if (!"*FIRST".equals(file.getMember()) && file.getMember().length() != 0) {
					content = new FileObjectPropertiesTabs(context.getMain(), file, context.getSystem()).createFrameContent();
				} else {
					content = new DatabaseFilePropertiesTabs(context.getMain(), file, context.getSystem()).createAdapter();
				}
			} else if ("*LIB".equals(object.getObjectType())) {
				content = new LibraryPropertiesTabs(context).createFrameContent();
			} else if (object instanceof EntityReference && ((EntityReference) object).getTarget().getType() == ObjectType.AS400) {
				content = new SystemPropertiesTabs(context.getMain(), context.getSystem()).buildEditor();
			} else {
				content = new PropertiesTabs(context).createHelper();
			}
			return null;
		}

		@Override
		public void execute() {
			// If no content was built, no window opens, but the busy mark is still cleared.
			if (content != null)
				new SurveyorFrame(content, context.getMain(), context.getComponent());
			Main.setBusy(context.getComponent(), false);
		}
	}
}
