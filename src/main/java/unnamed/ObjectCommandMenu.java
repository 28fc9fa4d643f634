/*
 * Menu filtered by the object reference passed in. Each command whose compareAttributes accepts
 * that object's type and attribute becomes a CommandMenuItem wired to the inherited listener. With
 * no reference, nothing is added.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.Iterator;

public class ObjectCommandMenu extends ObjectReferencePanel{

    final CustomCommands owner;

    public ObjectCommandMenu(CustomCommands owner,Main prefs, String menuName, ActionListener al, boolean sbmt, ObjectReferenceNew objRef) {
        super(prefs, menuName, al, sbmt, objRef);
        this.owner = owner;
        // Called after owner is set, since rebuildItems reads owner.commands and the reference
        // from getObjectReference().
        rebuildItems();
    }

    @Override
    public void rebuildItems(){
        if(this.getObjectReference() != null){
            Iterator itor = owner.commands.iterator();
            while (itor.hasNext()) {
                SurveyorCommand cmd = (SurveyorCommand) itor.next();
                if (cmd.compareAttributes(this.getObjectReference().getObjectType(), this.getObjectReference().getObjectAttribute(), "", false)) {
                    CommandMenuItem cmi = new CommandMenuItem(cmd, isSubmitMenu());
                    cmi.addActionListener(listener);
                    this.add(cmi);
                }
            }
        }
        else{
            // A null reference only logs to standard output and leaves the menu without items.
            System.out.println("objref null");
        }
    }
}
