package unnamed;

import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Connects to the system of the selected object, then prepares and shows the
 * connection menu on the <code>SystemExplorer</code> tree.
 */
class TreeNodeExpandTask extends BackgroundTask {

     final DefaultMutableTreeNode node;
     final TreePath path;
     final int x;
     final int y;
    final SystemExplorer owner;

    TreeNodeExpandTask(SystemExplorer owner,DefaultMutableTreeNode node,TreePath path,int x,int y){
      this.owner = owner;
      this.node = node;
      this.path = path;
      this.x = x;
      this.y = y;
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
         // The connection menu is built once, with the expand item at index 0. Later runs, for nodes
         // that allow children, swap expand and collapse at index 0 to match the path's current
         // state.
         if(owner.treeConnectionMenu == null){
            owner.treeConnectionMenu = MenuFactory.createLibraryMenu(owner,owner.main,owner.getSelectedObject().getLibrary());           
            owner.treeConnectionMenu.insert(owner.expandItem,0);
        }else if(node.getAllowsChildren()){
            if(owner.tree.isExpanded(path)){
               owner.treeConnectionMenu.remove(owner.expandItem);
               owner.treeConnectionMenu.insert(owner.collapseItem,0);
            }else{
              owner.treeConnectionMenu.remove(owner.collapseItem);
              owner.treeConnectionMenu.insert(owner.expandItem,0);
            }
        }
         // The menu is shown on every run, whichever branch ran above.
         owner.treeConnectionMenu.showPopupAt(owner.tree,x,y,owner.getSelectedObject().getLibrary());
    }
}
