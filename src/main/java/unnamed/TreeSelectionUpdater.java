/*
 * Runnable that sets the owner's selectedNode to the tree node at the owner's selectedRow, as read
 * when it runs.
 */
package unnamed;

class TreeSelectionUpdater implements Runnable{
    
    final SystemExplorer owner;
    
    TreeSelectionUpdater(SystemExplorer owner){
        this.owner = owner;
    }
    
    @Override
    public void run(){
        owner.selectedNode = owner.tree.getNodeForPath(owner.tree.getPathForRow(owner.selectedRow));
    }    
}
