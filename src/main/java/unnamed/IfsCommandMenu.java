/*
 * Menu listing only the owner's commands whose getIFSCommand() is true, in the set's sort order,
 * with each item wired to the inherited listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.Iterator;

public class IfsCommandMenu extends CustomCommandMenu{

    final CustomCommands owner;

    public IfsCommandMenu(CustomCommands owner,Main prefs, String menuName, ActionListener al, boolean sbmt) {
        super(prefs, menuName, al, sbmt);
        this.owner = owner;
        // Must follow the owner assignment, since rebuildItems iterates owner.commands.
        rebuildItems();
    }

    @Override
    public void rebuildItems(){
        Iterator itor = owner.commands.iterator();
        while(itor.hasNext()){
            SurveyorCommand cmd= (SurveyorCommand) itor.next();
            if (cmd.getIFSCommand()) {
                CommandMenuItem cmi = new CommandMenuItem(cmd, isSubmitMenu());
                cmi.addActionListener(listener);
                this.add(cmi);
            }
        }
    }
}
