/*
 * Lets the user pick a member of one file in one library, in mode 1 so that cells carry the member
 * icon. show starts a MemberLoader and opens the panel in a PanelDialog. getSelectedMemberName
 * closes the window and returns the chosen text only if OK confirmed it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class MemberChooser extends ObjectChooser
{
    Main main;
    VDSystem system;
    private boolean loading=false;
    String libraryName;
    String objectName;
    public MemberChooser(Main main,VDSystem system,String libraryName,String objectName)
    {
        super(1);
        setName("Member Chooser - "+system.getSystem()+" - "+libraryName+"/"+objectName);
        this.main=main;
        this.system=system;
        this.libraryName=libraryName;
        this.objectName=objectName;
    }
    public void show(Component c)
    {
        loading=true;
        new MemberLoader(this).startThread();
        new PanelDialog(c,this,true);
    }
    public String getSelectedMemberName()
    {
        return(super.closeAndGetSelection());
    }
    /**
     * loading is cleared on the first activation, so later activations do not re-enter the busy
     * state.
     */
    public void onActivated()
    {
        if (loading)
        {
            setBusyState(true);
            loading=false;
        }
    }
    public void onSelect()
    {
    }
}
