package unnamed;

import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Connects to the system of the selected object, then prepares and shows the
 * library menu on the <code>SystemExplorer</code> tree.
 */
class TreeNodeExpandTask extends BackgroundTask {

     final DefaultMutableTreeNode node;
     final TreePath path;
     final int row;
     final int rowAlt;
    final SystemExplorer owner;

    TreeNodeExpandTask(SystemExplorer owner,DefaultMutableTreeNode node,TreePath path,int rowIndex,int altRow){
      this.owner = owner;
      this.node = node;
      this.path = path;
      this.row = rowIndex;
      this.rowAlt = altRow;
    }
    
     @Override
     public Object doInBackground(){
        // The system is looked up using the selected object's library name. The connect outcome
        // does not change execute, since both paths return null.
        VDSystem system = owner.systemList.findSystemByName(owner.getSelectedObject().getLibrary());
        if(!owner.main.connectionManager.connect(system)){
           return null;
        }
        return null;
    }

    @Override
    public void execute(){
         // The library menu is built once, with the expand item at index 0. Later runs, for nodes
         // that allow children, swap expand and collapse at index 0 to match the path's current
         // state.
         if(owner.libraryNode == null){
            owner.libraryNode = MenuFactory.createLibraryMenu(owner,owner.main,owner.getSelectedObject().getLibrary());           
            owner.libraryNode.insert(owner.expandItem,0);
        }else if(node.getAllowsChildren()){
            if(owner.tree.isExpanded(path)){
               owner.libraryNode.remove(owner.expandItem);
               owner.libraryNode.insert(owner.collapseItem,0);
            }else{
              owner.libraryNode.remove(owner.collapseItem);
              owner.libraryNode.insert(owner.expandItem,0);
            }
        }
         // The library rows are updated on every run, whichever branch ran above.
         owner.libraryNode.showPopupAt(owner.tree,row,rowAlt,owner.getSelectedObject().getLibrary());
    }
}
