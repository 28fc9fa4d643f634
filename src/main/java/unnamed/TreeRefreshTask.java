package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Marks the explorer busy, refreshes the currently selected object's node in doInBackground, and
 * clears the busy state in execute.
 */
class TreeRefreshTask extends BackgroundTask{
    final SystemExplorer owner;
    TreeRefreshTask(SystemExplorer owner){
        this.owner=owner;
        
    }

    @Override
    public Object doInBackground(){
        Main.setBusy(owner,true);
        owner.refreshNode(owner.getSelectedObject());
        return null;
    }

    @Override
    public void execute(){
        Main.setBusy(owner,false);
    }
}
