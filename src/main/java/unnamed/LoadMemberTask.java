package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Runs an authority query for the node's member and description, and then adds the resulting nodes
 * under the tree node. execute relies on result having been set by doInBackground.
 */
class LoadMemberTask extends BackgroundTask{
    FileListing result;
    final IBMiSessionManager source;
    final VDSystem system;
    final ObjectNode parentRef;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadMemberTask(SystemExplorer owner,IBMiSessionManager source,VDSystem system,ObjectNode parentRef,DefaultMutableTreeNode node,TreePath path){
        this.owner=owner;
        this.source=source;
        this.system=system;
        this.parentRef=parentRef;
        this.node=node;
        this.path=path;
    }

    @Override
    public Object doInBackground(){
        this.result=source.runAuthorityQuery(system,parentRef.getMember(),parentRef.getDescription(),NamingTerminology.fromNamingSetting(),false);
        return null;
    }

    @Override
    public void execute(){
        // An error result is shown in a dialog. No nodes are added and the pending selection is
        // left as is.
        if(result.hasError())
            MessageDialogs.showException(owner,result.getError());
        else{
            owner.addLoadedNodes(result,node,path);
            if(owner.pendingSelection!=null){
                owner.selectChildNode();
                owner.pendingSelection=null;
            }
        }
        // The busy state is cleared only when hasPendingLoads() returns true, whether or not there
        // was an error.
        if(owner.hasPendingLoads())
            Main.setBusy(owner,false);
    }
}
