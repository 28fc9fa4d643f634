package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lists the objects of type "LF" for the node's member and adds them as child nodes. execute reads
 * the result filled in by doInBackground, so doInBackground must run first. Any pending child
 * selection is applied once after loading.
 */
class LoadLogicalFilesTask extends BackgroundTask{
    FileListing result=null;
    final ObjectNode objectNode;
    final VDSystem system;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadLogicalFilesTask(SystemExplorer owner,ObjectNode objectNode,VDSystem system,DefaultMutableTreeNode node,TreePath path){
        this.owner=owner;
        this.objectNode=objectNode;
        this.system=system;
        this.node=node;
        this.path=path;
    }

    @Override
    public Object doInBackground(){
        LibraryObjectSpec spec=LibraryObjectSpec.create(objectNode.getMember(),"LF",NamingTerminology.fromNamingSetting(),false);
        result=owner.app.connectionManager.getObjectSpecResult(system,spec);
        return null;
    }
    
    @Override
    public void execute(){
        // A null result skips adding nodes, but the pending-selection and busy handling still run.
        if(result!=null)
            owner.addLoadedNodes(result,node,path);
        if(owner.pendingSelection!=null){
            owner.selectChildNode();
            owner.pendingSelection=null;
        }
        // The busy state is cleared only when hasPendingLoads() returns true.
        if(owner.hasPendingLoads())
            Main.setBusy(owner,false);
    }
}
