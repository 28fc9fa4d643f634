package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lists the objects under parentRef with runListing and adds them as child nodes. execute applies
 * any pending selection once afterwards.
 */
class LoadObjectTask extends BackgroundTask{
    FileInfoResult result=null;
    final IBMiSessionManager source;
    final VDSystem system;
    final ObjectNode parentRef;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadObjectTask(SystemExplorer owner,IBMiSessionManager source,VDSystem system,ObjectNode parentRef,DefaultMutableTreeNode node,TreePath path){
        this.owner=owner;
        this.source=source;
        this.system=system;
        this.parentRef=parentRef;
        this.node=node;
        this.path=path;
    }
    @Override
    public Object doInBackground(){
        result=source.runListing(system,parentRef);
        return null;
    }

    @Override
    public void execute(){
        // Nodes are added without checking for an error.
        owner.addLoadedNodes(result,node,path);
        if(owner.pendingSelection!=null){
            owner.selectChildNode();
            owner.pendingSelection=null;
        }
        // An error result also clears the busy state, even when hasPendingLoads() returns false.
        if(owner.hasPendingLoads() || result.hasError())
            Main.setBusy(owner,false);
    }
}
