/*
 * Connects to one system and builds the root rows for the explorer. It adds a Database row and an
 * IFS row when authorized, then on any successful connection the layout root from layoutRootFor.
 * Each row is a node, an empty string and a subtitle, closed by endRow. execute applies the rows
 * as a general table, or after a failed connection selects row 0 and clears busy.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

class RootNodesLoader extends BackgroundTask {

     FileInfoResult result = null;
     boolean denied = false;
     final IBMiSessionManager manager;
     final VDSystem system;
     final SystemExplorer owner;
     
     RootNodesLoader(SystemExplorer owner, IBMiSessionManager manager, VDSystem system){
         this.owner = owner;
         this.manager = manager;
         this.system = system;
     }

     @Override
     public Object doInBackground() {
            boolean connected = manager.connect(system);
            if(connected){
                // The column count of 3 matches the three addValue calls before each endRow. With
                // both authorities held the result has three rows of three values.
                result = new FileInfoResult(3);
                // Object access gates the Database node and IFS read access gates the IFS node.
                // Both are checked on the system found by the selected object's library name, not
                // on the system passed in.
                if(owner.main.connectionManager.hasAuthority(owner.systemList.findSystemByName(owner.getSelectedObject().getLibrary()),SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS)){
                   ObjectNode newNode = new ObjectNode(ObjectType.DB2,"Database",system.getSystem(), "", "");
                   newNode.setSubtitle("QSYS File System");
                   result.addValue(newNode);
                   result.addValue("");
                   result.addValue("QSYS File System");
                   result.endRow();      
                }
                if(owner.main.connectionManager.hasAuthority(owner.systemList.findSystemByName(owner.getSelectedObject().getLibrary()),SurveyorAuthoritiesNew.ALLOWED_IFS)){
                       ObjectNode newNode = new ObjectNode(ObjectType.IFS_ROOT,"IFS",system.getSystem(), "/", "");
                       newNode.setSubtitle("Integrated File System");
                       result.addValue(newNode);
                       result.addValue("");
                       result.addValue("Integrated File System");
                       result.endRow();      
                }
                // This row is added whatever authorities are held, so a connected system always
                // lists at least one root.
                ObjectNode newNode = owner.layoutRootFor(system);
                result.addValue(newNode);
                result.addValue("");
                result.addValue(newNode.getSubtitle());
                result.endRow();      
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
