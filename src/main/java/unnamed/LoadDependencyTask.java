package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Loads the IFS file listing under a tree node and refreshes the owner's IFS permission flags.
 * doInBackground lists files for the node's member and then checks the two authorities on the
 * system named by parentRef.getLibrary(). execute then adds the nodes to the tree and applies any
 * pending child selection.
 */
class LoadDependencyTask extends BackgroundTask{
    FileInfoResult result=null;
    final IBMiSessionManager source;
    final VDSystem system;
    final ObjectNode parentRef;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadDependencyTask(SystemExplorer owner,IBMiSessionManager source,VDSystem system,ObjectNode parentRef,DefaultMutableTreeNode node,TreePath path){
        this.owner=owner;
        this.source=source;
        this.system=system;
        this.parentRef=parentRef;
        this.node=node;
        this.path=path;
    }

    @Override
    public Object doInBackground(){
        result=source.listIfsFiles(system,parentRef.getMember());
        // IFS read access is always checked, IFS write access only when IFS is available.
        owner.ifsSettings.setIfsAvailable(owner.main.connectionManager.hasAuthority(owner.systemList.findSystem(parentRef.getLibrary()),SurveyorAuthoritiesNew.ALLOWED_IFS));
        // When IFS is unavailable, ifsShared is not touched and keeps its earlier value.
        if(owner.ifsSettings.isIfsAvailable())
            owner.ifsSettings.setIfsShared(owner.main.connectionManager.hasAuthority(owner.systemList.findSystem(parentRef.getLibrary()),SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
        return null;
    }

    @Override
    public void execute(){
        // A failed result only prints its exception, and its nodes are still passed to
        // addLoadedNodes.
        if(result.isFailed())
            result.getException().printStackTrace();
        owner.addLoadedNodes(result,node,path);
        if(owner.pendingSelection!=null){
            // The pending selection is applied once after the children arrive and then cleared.
            owner.selectChildNode();
            owner.pendingSelection=null;
        }
        // Unlike the other load tasks, this always clears ifsExpanding and the busy state.
        owner.ifsExpanding=false;
        Main.setBusy(owner,false);
    }
}
