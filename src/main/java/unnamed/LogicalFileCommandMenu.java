/*
 * Menu listing the owner's commands that compareAttributes matches against "*FILE" and "LF", each
 * as a CommandMenuItem wired to the inherited listener.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.event.ActionListener;
import java.util.Iterator;

public class LogicalFileCommandMenu extends CustomCommandMenu{

    final CustomCommands owner;

    public LogicalFileCommandMenu(CustomCommands owner,Main prefs, String menuName, ActionListener al, boolean sbmt) {
        super(prefs, menuName, al, sbmt);
        this.owner = owner;
        // Called after owner is set, because rebuildItems reads owner.commands. It appends items
        // and does not clear existing ones.
        rebuildItems();
    }

    @Override
    public void rebuildItems(){
        Iterator itor = owner.commands.iterator();
        while(itor.hasNext()){
            SurveyorCommand cmd= (SurveyorCommand) itor.next();
            if(cmd.compareAttributes("*FILE","LF","",false)){
                CommandMenuItem cmi = new CommandMenuItem(cmd,isSubmitMenu());
                cmi.addActionListener(listener);
                this.add(cmi);
            }
        }
    }
}
