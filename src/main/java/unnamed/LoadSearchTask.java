package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Runs an object reference search stored in the node's reference. The search runs only when
 * library access to the search's library is confirmed, and matches are added as child nodes. found
 * is set in doInBackground and gates execute.
 */
class LoadSearchTask extends BackgroundTask{
    ObjectResultList result;
    boolean found;
    final ObjectNode parentRef;
    final VDSystem system;
    final DefaultMutableTreeNode node;
    final TreePath path;
    final SystemExplorer owner;
    LoadSearchTask(SystemExplorer owner,ObjectNode parentRef,VDSystem system,DefaultMutableTreeNode node,TreePath path){
        this.owner=owner;
        this.parentRef=parentRef;
        this.system=system;
        this.node=node;
        this.path=path;
    }
    @Override
    public Object doInBackground(){
        ObjectReferenceSearch search=(ObjectReferenceSearch)parentRef.getReference();
        // When access fails, result stays null, and execute skips straight to the busy check.
        found=Main.checkLibraryAccess(owner.main.connectionManager,system,search.getLibrary());
        if(found)
            this.result=owner.main.connectionManager.searchObjectReferences(system,search);
        return null;
    }

    @Override
    public void execute(){
        // Without access, nothing is shown or added. Only the busy check below runs.
        if(found){
            if(result.hasError()){
                MessageDialogs.showException(owner,result.getError());
            }
            else{
                owner.addLoadedNodes(result,node,path);
                if(owner.pendingSelection!=null){
                    owner.selectChildNode();
                    owner.pendingSelection=null;
                }
            }
        }
        // The busy state is cleared only when hasPendingLoads() returns true.
        if(owner.hasPendingLoads())
            Main.setBusy(owner,false);
    }
}
