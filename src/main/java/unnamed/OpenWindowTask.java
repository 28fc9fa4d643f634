/*
 * Runnable that, when run, constructs a ContentDialog over Main.mainFrame for the SignOnPanel
 * given at construction.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class OpenWindowTask implements Runnable {
    final SignOnPanel product;
    final IBMiSessionManager controller;
    
    OpenWindowTask(final IBMiSessionManager controller, final SignOnPanel product) {
        this.controller = controller;
        this.product = product;
    }
    
    @Override
    public void run() {
        new ContentDialog(Main.mainFrame, this.product);
    }
}
