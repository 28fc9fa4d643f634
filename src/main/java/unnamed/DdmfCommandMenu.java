/*
 * Menu listing the owner's commands whose attributes match "*FILE" and "DDMF", with one
 * CommandMenuItem per match wired to the inherited listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.Iterator;

public class DdmfCommandMenu extends CustomCommandMenu{

    final CustomCommands owner;

    public DdmfCommandMenu(CustomCommands owner,Main prefs, String menuName, ActionListener al, boolean sbmt) {
        super(prefs, menuName, al, sbmt);
        this.owner = owner;
        // Runs after owner is assigned, because rebuildItems reads owner.commands.
        rebuildItems();
    }

    @Override
    public void rebuildItems(){
        // Items are appended in the set's sort order; existing menu items are not removed here.
        Iterator itor = owner.commands.iterator();
        while(itor.hasNext()){
            SurveyorCommand cmd= (SurveyorCommand) itor.next();
            if(cmd.compareAttributes("*FILE","DDMF","",false)){
                CommandMenuItem cmi = new CommandMenuItem(cmd,isSubmitMenu());
                cmi.addActionListener(listener);
                this.add(cmi);
            }
        }
    }
}
