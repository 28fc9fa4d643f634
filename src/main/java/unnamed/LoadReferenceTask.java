package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lists the objects under parentRef with runListing and adds them under the tree node. Any pending
 * selection is applied once, and then the busy state is handled.
 */
class LoadReferenceTask extends BackgroundTask{
    FileInfoResult result=null;
    final IBMiSessionManager source;
    final VDSystem system;
    final ObjectNode parentRef;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadReferenceTask(SystemExplorer owner,IBMiSessionManager source,VDSystem system,ObjectNode parentRef,DefaultMutableTreeNode node,TreePath path){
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
        // No error check is made before adding nodes.
        owner.addLoadedNodes(result,node,path);
        if(owner.pendingSelection!=null){
            owner.selectChildNode();
            owner.pendingSelection=null;
        }
        // Unlike LoadObjectTask, an error result alone does not clear the busy state.
        if(owner.hasPendingLoads())
            Main.setBusy(owner,false);
    }
}
