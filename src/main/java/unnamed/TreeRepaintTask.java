/*
 * Runnable that repaints the owner's explorer tree each time it runs.
 */
package unnamed;

class TreeRepaintTask implements Runnable{
    
    final SystemExplorer owner;
    
    TreeRepaintTask(SystemExplorer owner){
        this.owner = owner;
    }
       
    @Override
    public void run(){
        owner.tree.repaint();
    }    
}
