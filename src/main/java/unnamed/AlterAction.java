/*
 * Opens the alter view for the selected object: runAlter marks the action's component busy and
 * starts an AlterTask on its own thread.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

/** Action that opens the alter view for the selected file. */
public class AlterAction extends BaseSurveyorAction
{
    
	public static String ALTER_TEXT = "Alter";
	
    public AlterAction (ContextProvider cntx)
    {
        this (ALTER_TEXT, defaultIcon, cntx);
    }
    
    public AlterAction (String label, Icon icon, ContextProvider cntx)
    {
        super (label, icon, cntx);
    }

    @Override
    public void perform (ContextProvider cntx)
    { 
        AlterAction.runAlter (context.getContext());
    }

    public static void runAlter (ActionContext aContext)
    {
        // The busy state set here is cleared by AlterTask.execute, whether or not the dialog could
        // be built.
        Main.setBusy (aContext.getComponent (), true);
        new AlterTask (aContext).startThread ();
    }    
}
