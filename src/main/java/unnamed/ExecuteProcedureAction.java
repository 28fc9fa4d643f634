/*
 * Turns the selected object into a Procedure named by its library and object name, with that name
 * also as the specific name. It opens ExecuteProcedureDialog for it in a SurveyorFrame whatever
 * the window mode.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

/**
 * Opens the execute dialog for the selected stored procedure.
 */
public class ExecuteProcedureAction extends BaseSurveyorAction {

	public ExecuteProcedureAction(ContextProvider provider) {
		super("Execute", defaultIcon, provider);
	}

	@Override
	public void perform(ContextProvider provider) {
		execute(provider);
	}

	public static void execute(ContextProvider provider) {
		ActionContext context = provider.getContext();
		ObjectReferenceNew ref = context.getObject();
		Main main = context.getMain();
		Procedure p = new Procedure(null, ref.getLibrary(), ref.getObjectName(), "");
		p.setSpecificName(ref.getObjectName());
		new SurveyorFrame(new ExecuteProcedureDialog(main, context.getSystem(), p), main, context.getComponent());
	}
}
