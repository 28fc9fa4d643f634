/*
 * Runs a stored SQL object search for one tree node after checking authority on the search's
 * library. On success, execute adds the results under the given node and path. If the owner holds
 * a pending selection, execute selects that child and then clears pendingSelection. An error
 * result shows a dialog. Without authority the search is skipped, result stays null, and execute
 * only deals with busy.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class SqlSearchLoader extends BackgroundTask {

     FileInfoResult result;
     boolean allowed;
     final ObjectNode reference;
     final VDSystem system;
     final DefaultMutableTreeNode node;
     final TreePath path;
     final SystemExplorer owner;
     
     SqlSearchLoader(SystemExplorer owner,ObjectNode reference,VDSystem system,
                     DefaultMutableTreeNode node,TreePath path){
        this.owner = owner;
        this.reference = reference;
        this.system = system;
        this.node = node;
        this.path = path;
     }

     @Override
     public Object doInBackground() {
         // The node's reference must be an SQLSearchReference, or this cast throws.
         SQLSearchReference spec = (SQLSearchReference)reference.getReference();
         allowed = Main.isLibraryAuthorized(owner.main.connectionManager,system,spec.getLibrary());
         if(allowed){
            result = owner.main.connectionManager.searchObjects(system,spec);
         }
         return null;
     }

     @Override
     public void execute(){
         if(allowed){
             if(result.hasError()){
                   MessageDialogs.showException(owner,result.getError());
             }else{
                   owner.addSearchResults(result,node,path);
                   if(owner.pendingSelection != null) {
                      owner.selectChildNode();
                      owner.pendingSelection = null;
                   }
             }
         }
         // Busy is cleared on every path, but only after a tree click (isTreeContext).
         if(owner.isTreeContext()){
            Main.setBusy(owner,false);
         }
    }
   
}
