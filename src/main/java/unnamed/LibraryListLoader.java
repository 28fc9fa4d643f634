/*
 * Connects to one system and fetches its library list for the SystemExplorer tree. A failed
 * connection sets denied, and execute then moves the selection to row 0 and clears busy instead of
 * applying a result.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

class LibraryListLoader extends BackgroundTask {

     LibraryListSource result = null;
     boolean denied = false;
     final IBMiSessionManager manager;
     final VDSystem system;
     final SystemExplorer owner;
     
     LibraryListLoader(SystemExplorer owner, IBMiSessionManager manager, VDSystem system){
         this.owner = owner;
         this.manager = manager;
         this.system = system;
     }

     @Override
     public Object doInBackground() {
            boolean connected = manager.connect(system);
            if(connected){
                result = manager.getLibraries(system,true);
            }else{
                denied = true;
            }
         return null;
     }

     @Override
     public void execute(){
        if(denied){
               owner.tree.setSelectionRow(0);
               Main.setBusy(owner,false);
               return;
        }
        owner.applyResult(result,TableType.GENERAL_TABLE.getCode());
        owner.refreshSelection();
        owner.loading = false;
    }
}
