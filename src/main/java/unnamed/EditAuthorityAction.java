/*
 * Action that opens AuthorityEditor for the context and places it in a surveyor frame, a child
 * frame or a PanelDialog according to the window mode.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.Icon;

/** Action that opens the authority editor for the selected object. */
public class EditAuthorityAction extends BaseSurveyorAction
{

    public static String EDIT_AUTHORITY_TEXT = "Edit Authority";

    public EditAuthorityAction (ContextProvider cntx)
    {
        this (EDIT_AUTHORITY_TEXT, defaultIcon, cntx);
    }

    public EditAuthorityAction (String label, Icon icon, ContextProvider cntx)
    {
        super (label, icon, cntx);
    }

    @Override
    public void perform (ContextProvider cntx)
    {
        // Uses the inherited context provider, not the cntx argument, and reads its context when
        // the action runs.
        EditAuthorityAction.editAuthority (context.getContext());
    }

    /**
     * Shows the editor in the window kind that the context's mode asks for.
     */
    public static void editAuthority (ActionContext aContext)
    {
        AuthorityEditor editor = new AuthorityEditor (aContext);
        // Any mode other than the two frame modes falls back to a PanelDialog on the context's
        // component.
        if (aContext.getMode () == WindowMode.SURVEYOR_FRAME)
            new SurveyorFrame (editor, aContext.getMain (), aContext.getComponent ());
        else if (aContext.getMode () == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME)
            new SurveyorChildFrame (editor, aContext.getMain (), aContext.getComponent ());
        else
            new PanelDialog (aContext.getComponent (), editor, true);
    }
}
